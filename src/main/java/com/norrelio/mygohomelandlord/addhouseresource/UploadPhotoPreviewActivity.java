/*
 * Shows a list of house photos full screen in a swipe pager, with a page counter, opening at the
 * index passed as CURRENT_ITEM. The user can delete the current photo after confirming in a
 * dialog. The list comes in and goes back as Gson JSON under "PictureFile". The cancel button
 * returns the possibly shortened list with RESULT_OK, while the back key finishes without setting
 * a result. Deleting changes the list the pager adapter reads, and every page is rebuilt because
 * getItemPosition reports each page as changed.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.ExtendedViewPager;
import com.norrelio.mygohomeclient.view.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoPreviewActivity extends BaseActivity {
	TextView pageIndicator;
	ExtendedViewPager viewPager;
	/**
	 * Replaced by the decoded list when the intent carries one; the pager adapter holds the same
	 * object.
	 */
	List<File> pictures = new ArrayList<>();
	UploadPhotoPreviewActivity.PhotoPagerAdapter pagerAdapter;
	/**
	 * Context used to create each page's image view; set to this activity in onCreate.
	 */
	private Context hostActivity;

	public UploadPhotoPreviewActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFullScreen();
		this.setContentView(R.layout.activity_house_photo_preview);
		hostActivity = this;
		String Files = this.getIntent().getStringExtra("PictureFile");
		if (Files != null && !Files.isEmpty()) {
			final Gson g = new Gson();
			pictures = g.fromJson(Files, new TypeToken<List<File>>() {
			}.getType());
			Logger.logWarn("*** " + pictures.size());
		}
		this.pageIndicator = (TextView) this.findViewById(R.id.textViewPage);
		// The counter starts at the first page and is corrected below when a start index applies.
		this.pageIndicator.setText("1/" + this.pictures.size());
		this.viewPager = (ExtendedViewPager) this.findViewById(R.id.view_pager);
		this.pagerAdapter = new UploadPhotoPreviewActivity.PhotoPagerAdapter(pictures);
		this.viewPager.setAdapter(pagerAdapter);
		this.findViewById(R.id.imageViewShareButton).setVisibility(View.GONE);
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public final void onPageScrollStateChanged(int state) {
			}

			public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public final void onPageSelected(int position) {
				// The current index plus one over the page count; for example, the third of five
				// pages shows "3/5".
				pageIndicator.setText(viewPager.getCurrentItem() + 1 + "/" + viewPager.getAdapter().getCount());
			}
		});

		final ImageView imageViewDel = (ImageView) this.findViewById(R.id.imageViewDel);
		imageViewDel.setVisibility(View.VISIBLE);
		imageViewDel.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				// The confirmation is shown only when there is a photo to delete.
				if (UploadPhotoPreviewActivity.this.pictures.size() > 0) {
					UploadPhotoPreviewActivity.DeletePhotoDialog dialog = new UploadPhotoPreviewActivity.DeletePhotoDialog();
					DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							// Removes the photo on the current page. notifyDataSetChanged then
							// rebuilds the pages because getItemPosition reports every page as
							// changed.
							UploadPhotoPreviewActivity.this.pictures.remove(viewPager.getCurrentItem());
							pagerAdapter.pictures = pictures;
							pagerAdapter.notifyDataSetChanged();
							// Once the last photo is gone, the counter is set to "0/0" directly.
							if (pictures.size() == 0) {
								pageIndicator.setText("0/0");
							}
						}
					};
					dialog.deleteListener = okListener;
					UploadPhotoPreviewActivity.this.getFragmentManager().beginTransaction().add(dialog, UploadPhotoPreviewActivity.DeletePhotoDialog.class.getSimpleName()).commitAllowingStateLoss();
				}
			}
		});
		View cancel = this.findViewById(R.id.imageViewCancelButton);
		cancel.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				final Gson g = new Gson();
				Intent Content = new Intent();
				// Returns the list after any deletions; the caller replaces its own list with it.
				Content.putExtra("PictureFile", g.toJson(pictures));
				UploadPhotoPreviewActivity.this.setResult(RESULT_OK, Content);
				finish();
			}
		});
		// Creates the DCIM/Camera folder on external storage if it does not yet exist.
		File pictureDcim = Environment.getExternalStorageDirectory();
		if (pictureDcim != null) {
			File cameraFolder = new File(pictureDcim, "DCIM/Camera");
			if (!cameraFolder.exists()) {
				cameraFolder.mkdirs();
			}
		}

		if (pictures.size() > 1) {
			// The start index is applied only with more than one photo and an index above 0, since
			// 0 is the pager's default. For example, CURRENT_ITEM 2 with four photos shows "3/4".
			if(getIntent().getIntExtra("CURRENT_ITEM", 0) > 0){
				viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
				pageIndicator.setText(getIntent().getIntExtra("CURRENT_ITEM", 0) + 1 + "/" + pictures.size());
			}
		}
	}

	final class PhotoPagerAdapter extends PagerAdapter {
		List<File> pictures;

		private PhotoPagerAdapter(List<File> pictures) {
			this.pictures = pictures;
		}

		@Override
		public final int getCount() {
			return this.pictures.size();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this page.
			container.removeView((View) object);
		}

		@Override
		public final Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a zoomable TouchImageView loaded from the file at that position.
			TouchImageView photoView = new TouchImageView(hostActivity);
			File photo = this.pictures.get(position);
			ImageLoader2.loadFile(UploadPhotoPreviewActivity.this, photoView, photo);
			container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			return photoView;
		}

		@Override
		public final int getItemPosition(Object object) {
			// -2 is PagerAdapter.POSITION_NONE. It makes the pager drop and re-create every page
			// on notifyDataSetChanged, so a deleted photo disappears.
			return -2;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view.
			return view == object;
		}
	}

	public static class DeletePhotoDialog extends DialogFragment {
		/**
		 * Set by the host before the dialog is added; while it is null, Delete only dismisses the
		 * dialog.
		 */
		DialogInterface.OnClickListener deleteListener = null;
		AlertDialog dialog;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			dialog = (new AlertDialog.Builder(getActivity())).setTitle(R.string.text_title_del_photo).setMessage(R.string.text_del_photo).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					// Runs the host's delete action first, then closes the dialog.
					if (deleteListener != null) {
						deleteListener.onClick(dialog, which);
					}
					DeletePhotoDialog.this.dismiss();
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					DeletePhotoDialog.this.dismiss();
				}
			}).create();
			return dialog;
		}

		@Override
		public void onResume() {
			super.onResume();
			// The buttons exist only once the dialog is shown, which happens before onResume.
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(UiUtil.getColorCompat(this.getActivity(), R.color.purple_673ab7));
			this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(UiUtil.getColorCompat(this.getActivity(), R.color.purple_673ab7));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes without calling setResult, so the caller gets RESULT_CANCELED and keeps its
		// list unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

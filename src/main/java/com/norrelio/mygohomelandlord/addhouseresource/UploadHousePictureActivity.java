/*
 * Lets the user build an ordered set of house photos in a two-column grid. Photos come from the
 * camera, from a separate picker screen or from a crop result, can be reordered by dragging, and
 * open full screen on tap. The list arrives and leaves as Gson JSON of List<File> under
 * "PictureFile", and the same encoding carries it to and from the preview and picker screens.
 * After each result handler runs, the activity's pictures field and the adapter's list are the
 * same object. The handler then calls replacePictures so the grid redraws and the first-photo
 * label moves. The pending camera file path is kept across activity recreation through the saved
 * instance state.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.GridSpacingItemDecoration;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.dialog.ThreeButtonDialog;
import com.norrelio.mygohomelandlord.addhouseresource.callback.ItemTouchAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.callback.ItemTouchCallback;
import com.norrelio.mygohomelandlord.addhouseresource.callback.TouchViewHolder;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadHousePictureActivity extends AppCompatActivity {
	/**
	 * Shared with the adapter without copying. It is replaced wholesale when a JSON list arrives
	 * from the caller or from the preview screen.
	 */
	List<File> pictures = new ArrayList<>();
	/**
	 * Request code for the camera capture, matched in onActivityResult.
	 */
	int cameraRequestCode = 125;
	/**
	 * Set just before the camera is launched and read back when its result arrives. It is saved in
	 * onSaveInstanceState because the activity may be recreated while the camera is open.
	 */
	public String picturePath;
	HousePhotoAdapter pictureAdapter;
	/**
	 * Request code for the full-screen preview. Its result replaces the whole list because the
	 * preview can delete photos.
	 */
	int previewRequestCode = 225;
	private ItemTouchHelper touchHelper;

	public UploadHousePictureActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		StatusBarUtil.setStatusBarGradient(this);
		super.onCreate(savedInstanceState);
		// Restoring the pending camera path here lets a camera result delivered after recreation
		// still find its file.
		if (savedInstanceState != null) {
			picturePath = savedInstanceState.getString("picturePath");
		}
		setContentView(R.layout.activity_upload_house_pic);
		String Files = getIntent().getStringExtra("PictureFile");
		// When the extra is absent or empty, the field keeps its empty ArrayList and the grid
		// starts blank.
		if (Files != null && !Files.isEmpty()) {
			final Gson g = new Gson();
			// The TypeToken keeps the generic type, so Gson builds a List<File> instead of a list
			// of maps.
			pictures = g.fromJson(Files, new TypeToken<List<File>>() {
			}.getType());
			Logger.logWarn("*** " + pictures.size());
		}
		TextView textTitle = (TextView) findViewById(R.id.textViewChangeLanguage);
		final String Title = getResources().getString(R.string.text_title_house_photo);
		textTitle.setText(Title);

		findViewById(R.id.frameLayoutUpLoad).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {

				// Adding is offered only below ten photos; with ten or more, the tap does nothing.
				if (pictures.size() < 10) {

					ThreeButtonDialog newDialog = ThreeButtonDialog.newInstance();
					ThreeButtonDialog dialog = newDialog.setTitle(UploadHousePictureActivity.this.getString(R.string.upload_personal_img)).setMessage("")
							.setFirstButton(UploadHousePictureActivity.this.getString(R.string.open_camera_take_pic), new View.OnClickListener() {
								public final void onClick(View v) {
									// A fresh PNG name under the profile directory is chosen for
									// each capture and kept in the field for onActivityResult.
									picturePath = PhotoUtil.createPngFileName(AppPaths.profileDir);
									PhotoUtil.takePhoto(UploadHousePictureActivity.this, new File(picturePath), cameraRequestCode);
								}
							}).setSecondButton(UploadHousePictureActivity.this.getString(R.string.chose_from_album), new View.OnClickListener() {
						public final void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(UploadHousePictureActivity.this, SelectHousePhotoViewActivity.class);
							// The picker is told how many more photos it may return; for example,
							// with 7 already present it gets 3.
							intent.putExtra("PHOTO_SIZE", (10 - pictureAdapter.pictures.size()));
							// 18 is the request code that onActivityResult checks for picker
							// results.
							startActivityForResult(intent, 18);
						}
					});
					// With no cancel listener and cancelable set, dismissing the dialog by back or
					// an outside tap simply closes it.
					dialog.cancelListener = null;
					dialog.setCancelable(true);
					// commitAllowingStateLoss lets the dialog be added even after state has been
					// saved, at the cost of losing the transaction on recreation.
					UploadHousePictureActivity.this.getFragmentManager().beginTransaction().add(newDialog, ThreeButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
				}
			}
		});
		findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Return the ordered photo list to the caller
				final Gson g = new Gson();
				Intent Content = new Intent();
				// Only logs the names; the list actually returned is the adapter's.
				for (File f : pictures) {
					Logger.logWarn("*** intent " + f.getName());
				}
				// The adapter's list is sent because drag moves reorder it in place.
				Content.putExtra("PictureFile", g.toJson(pictureAdapter.pictures));
				UploadHousePictureActivity.this.setResult(RESULT_OK, Content);
				finish();
			}
		});
		RecyclerView photoView = (RecyclerView) findViewById(R.id.recyclerViewPhoto);
		// Two columns with 3 dp spacing between cells.
		GridLayoutManager layout = new GridLayoutManager(this, 2);
		photoView.setLayoutManager(layout);
		int spacing = DensityUtils.dpToPx(this, 3);
		photoView.addItemDecoration(new GridSpacingItemDecoration(spacing));
		pictureAdapter = new HousePhotoAdapter(pictures, photoView);
		photoView.setAdapter(pictureAdapter);
		ItemTouchCallback touchCallBack = new ItemTouchCallback(pictureAdapter);

		// The callback is given the adapter, whose onItemMove and onItemDismiss carry out drags
		// and removals on the shared list.
		this.touchHelper = new ItemTouchHelper(touchCallBack);
		touchHelper.attachToRecyclerView(photoView);
		findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picturePath", picturePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result means the file at picturePath was written, so it is appended to the end
		// of the list.
		if (resultCode == RESULT_OK && requestCode == this.cameraRequestCode) {
			File newFile = new File(this.picturePath);
			pictures.add(newFile);
			pictureAdapter.replacePictures(pictures);
		}

		// Picker results are appended after the existing photos, keeping their current order.
		if (resultCode == RESULT_OK && requestCode == 18) {
			String fileCode = data.getStringExtra("PictureFile");
			if (fileCode != null) {
				Gson g = new Gson();
				List<File> photos = g.fromJson(fileCode, new TypeToken<List<File>>() {
				}.getType());
				pictures.addAll(photos);
				pictureAdapter.replacePictures(pictures);
			}
		}
		// This branch is checked for any result code, so a failed crop is logged instead of
		// ignored; a cancelled crop falls through with no effect.
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.getUri();
				File pic = new File(resultUri.getPath());
				Logger.logWarn("*** requestCode從剪裁回來 " + pic.getPath());
				pictures.add(pic);
				pictureAdapter.replacePictures(pictures);
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Exception error = result.getError();
				Logger.logWarn("CropError: " + error);
			}
		}
		// The preview returns the full list after any deletions. The field is replaced first and
		// then handed to the adapter, so both keep holding one object.
		if (resultCode == RESULT_OK && requestCode == previewRequestCode) {
			String filePath = data.getStringExtra("PictureFile");
			if (filePath != null && !filePath.isEmpty()) {
				Gson g = new Gson();
				this.pictures = g.fromJson(filePath, new TypeToken<List<File>>() {
				}.getType());
				this.pictureAdapter.replacePictures(pictures);
			}
		}

	}

	/**
	 * Reads the list it is given directly, so moves and removals change the activity's list too.
	 * The photo at position 0 is marked with a top label.
	 */
	public final class HousePhotoAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
		List<File> pictures;
		/**
		 * Kept so refreshTopMarker can look up the holders currently bound.
		 */
		RecyclerView recyclerView;

		public HousePhotoAdapter(List<File> pictures, RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
			this.pictures = pictures;
		}

		/**
		 * notifyDataSetChanged rebinds later; refreshTopMarker updates the labels on holders still
		 * on screen right away.
		 */
		public final void replacePictures(List<File> data) {
			this.pictures = data;
			notifyDataSetChanged();
			refreshTopMarker();
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_house_photo, parent, false);
			return new PhotoViewHolder(view);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;
			// Only the first slot shows the top label; recycled holders must have it hidden
			// explicitly.
			if (position == 0) {
				photoHolder.topLabel.setVisibility(View.VISIBLE);
			} else {
				photoHolder.topLabel.setVisibility(View.GONE);
			}

			File picture = this.pictures.get(position);
			final ImageView imageView = photoHolder.photoView;
			ImageLoader2.loadFile(UploadHousePictureActivity.this, imageView, picture);
			// Tapping opens the preview with the whole list and the position captured when this
			// holder was bound.
			photoHolder.photoView.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View v) {
					Gson g = new Gson();
					Intent intent = new Intent(UploadHousePictureActivity.this, UploadPhotoPreviewActivity.class);
					intent.putExtra("PictureFile", g.toJson(pictures));
					intent.putExtra("CURRENT_ITEM", position);
					startActivityForResult(intent, previewRequestCode);

				}
			});

		}

		@Override
		public final void onItemDismiss(int position) {
			// Removes the item and animates it out of the grid.
			this.pictures.remove(position);
			this.notifyItemRemoved(position);
		}

		@Override
		public final boolean onItemMove(int fromPosition, int toPosition) {
			// Example: with [A,B,C] and a move from 0 to 2, removing A gives [B,C] and inserting
			// at 2 gives [B,C,A]. notifyItemMoved does not rebind, so the top label is refreshed
			// by hand.
			final File picture = this.pictures.get(fromPosition);
			this.pictures.remove(fromPosition);
			this.pictures.add(toPosition, picture);
			this.notifyItemMoved(fromPosition, toPosition);
			refreshTopMarker();
			return true;
		}

		@Override
		public final int getItemCount() {
			return this.pictures.size();
		}

		final class PhotoViewHolder extends RecyclerView.ViewHolder implements TouchViewHolder {
			ImageView photoView;
			TextView topLabel;

			public PhotoViewHolder(View view) {
				super(view);
				this.photoView = (ImageView) view.findViewById(R.id.imgPhoto);
				this.topLabel = (TextView) view.findViewById(R.id.textViewTopPhoto);
			}

			@Override
			public final void onItemSelected() {
				// Highlights the cell while it is being dragged.
				this.itemView.setBackgroundColor(-3355444);
			}

			@Override
			public final void onItemClear() {
				// 0 is a fully transparent colour, which clears the drag highlight.
				this.itemView.setBackgroundColor(0);
			}
		}

		/**
		 * findViewHolderForAdapterPosition returns null for positions not on screen. Those holders
		 * get the right label from onBindViewHolder when they are bound.
		 */
		private void refreshTopMarker() {
			for (int i = 0; i < getItemCount(); i++) {
				UploadHousePictureActivity.HousePhotoAdapter.PhotoViewHolder holder = (UploadHousePictureActivity.HousePhotoAdapter.PhotoViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
				if (holder != null)
					if (i == 0) {
						holder.topLabel.setVisibility(View.VISIBLE);
					} else {
						holder.topLabel.setVisibility(View.GONE);
					}
			}

		}
	}

}

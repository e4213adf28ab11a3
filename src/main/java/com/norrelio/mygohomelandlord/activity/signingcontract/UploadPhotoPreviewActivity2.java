/*
 * Full-screen pager that previews a list of attachments, lets the user delete the current one and
 * hands the edited lists back. onCreate reads the items and the already-deleted items as JSON from
 * the "PictureFile" and "DEL" extras. The pager adapter shares the same photos list that the
 * delete handler edits. Deleting goes through DeleteConfirmDialog, whose confirm listener records
 * items that have a URL in deletedPhotos and removes the item from photos. Only the cancel button
 * returns both lists with RESULT_OK; the back key finishes without setting a result.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.app.Activity;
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
import android.text.TextUtils;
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
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.ExtendedViewPager;
import com.norrelio.mygohomeclient.view.TouchImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoPreviewActivity2 extends BaseActivity {
    ExtendedViewPager viewPager;
    PhotoPagerAdapter adapter;
    TextView pageText;
    List<FileOutline> photos = new ArrayList<>();
    private Context context;
    List<FileOutline> deletedPhotos = new ArrayList<>();


    /**
     * Delete confirmation whose positive button runs confirmListener and then dismisses, while the
     * negative button only dismisses.
     */
    public static class DeleteConfirmDialog extends DialogFragment {
        AlertDialog dialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DeleteConfirmDialog.this.dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.text_title_del_photo)
                    .setMessage(R.string.text_del_photo)
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        if (confirmListener != null) {
                            confirmListener.onClick(dialog, which);
                        }
                        dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                    .create();
            return DeleteConfirmDialog.this.dialog;

        }

        /**
         * Set by the activity right before the dialog is added. A fragment recreated by the system
         * starts with it null, which is why the positive handler checks it first.
         */
        DialogInterface.OnClickListener confirmListener = null;


        /**
         * The buttons are coloured here rather than in onCreateDialog because
         * AlertDialog.getButton returns null until the dialog has been shown, which happens in
         * onStart, before onResume.
         */
        @Override
        public void onResume() {
            super.onResume();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(UiUtil.getColorCompat(getActivity(), R.color.purple_673ab7));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(UiUtil.getColorCompat(getActivity(), R.color.purple_673ab7));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_house_photo_preview);
        context = this;
        String json = getIntent().getStringExtra("PictureFile");
        String del = getIntent().getStringExtra("DEL");
        if (json != null&&!json.isEmpty()) {

            Gson gson = new Gson();
            Type type = new TypeToken<List<FileOutline>>() {
            }.getType();
            // Both extras are parsed with the same list type, and each replaces its field's
            // initial empty list rather than being merged into it.
            photos = gson.fromJson(json, type);

            deletedPhotos = gson.fromJson(del, type);
            // 移除最後一筆沒有檔案也沒有網址的項目
            if (photos.get(photos.size() - 1).getFile() == null && photos.get(photos.size() - 1).getUrl() == null) {
                photos.remove(photos.size() - 1);
            }

        }

        pageText = findViewById(R.id.textViewPage);
        pageText.setText("1" + "/" + photos.size());
        viewPager = findViewById(R.id.view_pager);
        adapter = new PhotoPagerAdapter(photos);
        viewPager.setAdapter(adapter);

        findViewById(R.id.imageViewShareButton).setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The total comes from the adapter, so after a deletion it shows the smaller count
                // once a page is selected.
                pageText.setText((viewPager.getCurrentItem() + 1) + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final ImageView delButton = findViewById(R.id.imageViewDel);
        delButton.setVisibility(View.VISIBLE);
        delButton.setOnClickListener((v) -> {
            DeleteConfirmDialog dialog = new DeleteConfirmDialog();
            // Removes the item on the current page. An item with a URL is also recorded in
            // deletedPhotos so the caller learns of it, while an item with only a local file is
            // simply dropped.
            dialog.confirmListener = (dialogInterface, which) -> {
                new StringBuilder().append(photos.size()).append("**** ").append(viewPager.getCurrentItem());
                Logger.logDebug();
                if (photos.isEmpty()) {
                    return;
                }
                if(photos.get(viewPager.getCurrentItem()).getUrl()!=null){
                    deletedPhotos.add(photos.get(viewPager.getCurrentItem()));
                }
                photos.remove(viewPager.getCurrentItem());
                // getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every
                // page and the removed item's view is not left on screen. For example, with 3
                // items on the last page, deleting leaves 2 items and the pager moves back to
                // index 1.
                adapter.photos = photos;
                adapter.notifyDataSetChanged();
                new StringBuilder("**** ").append(photos.size());
                Logger.logDebug();
                new StringBuilder("**** listDel ").append(deletedPhotos.size());
                Logger.logDebug();

            };
            getFragmentManager().beginTransaction()
                    .add(dialog, DeleteConfirmDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
        });

        // Returns both lists as JSON under the same keys they arrived with, so a caller can pass
        // them straight back into the next preview.
        findViewById(R.id.imageViewCancelButton).setOnClickListener((v) -> {
            Gson gson = new Gson();
            Intent intent = new Intent();
            intent.putExtra("PictureFile", gson.toJson(photos));
            intent.putExtra("DEL", gson.toJson(deletedPhotos));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        // Creates the DCIM/Camera folder on external storage when it does not exist yet.
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            File path = new File(externalStorage, "DCIM/Camera");
            if (!path.exists()) {
                path.mkdirs();
            }
        }
        // The starting page from CURRENT_ITEM is applied only when there are at least two items
        // and the index is above 0, since page 0 is already showing. For example, CURRENT_ITEM 2
        // with 5 items opens the third page and shows "3/5".
        if (photos.size() > 1) {
            if (getIntent().getIntExtra("CURRENT_ITEM", 0) > 0) {
                viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
                pageText.setText((getIntent().getIntExtra("CURRENT_ITEM", 0) + 1) + "/" + photos.size());
            }
        }
    }

    /**
     * Adapter whose list is the activity's own photos list, assigned in the constructor, so
     * removals made in the activity appear on the next notifyDataSetChanged.
     */
    final class PhotoPagerAdapter extends PagerAdapter {

        List<FileOutline> photos = new ArrayList<>();


        @Override
        public int getCount() {
            return photos.size();
        }


        private PhotoPagerAdapter(List<FileOutline> listPhotos) {
            photos = listPhotos;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds a zoomable view for each item. A PDF shows a fixed icon, an image loads from its
         * URL when that is non-empty and otherwise from its local file, and any other type leaves
         * the view blank. The view itself is returned as the page key, matching isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView photoView = new TouchImageView(context);
            switch (photos.get(position).getFileType()) {
                case PDF:
                    photoView.setImageResource(R.drawable.ic_picture_as_pdf);
                    break;
                case IMAGE:
                    if (!TextUtils.isEmpty(photos.get(position).getUrl())) {
                        ImageLoader2.loadResizedImage(UploadPhotoPreviewActivity2.this, photoView, photos.get(position).getUrl());
                    } else {
                        ImageLoader2.loadFile(UploadPhotoPreviewActivity2.this, photoView, photos.get(position).getFile());
                    }
                    break;
                default:
                    break;
            }
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }
    }


    /**
     * The back key finishes without calling setResult, so the caller receives neither edited list
     * and the deletions made here are not passed back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

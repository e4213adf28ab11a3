/*
 * Full-screen, swipeable photo viewer that takes a JSON array of image URLs from the intent. A
 * pager adapter builds one zoomable image view per page and loads its URL. It records the page the
 * pager marks as primary, and the share button reads that page. A page-change listener keeps the
 * "current/total" counter in step with swipes. An optional starting index from the intent is
 * applied after the pager is set up.
 */
package com.norrelio.mygohomeclient.activity.housepreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.ExtendedViewPager;
import com.norrelio.mygohomeclient.view.TouchImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class HousePhotoPreviewActivity extends BaseActivity{

    ExtendedViewPager viewPager;
    TextView pageCounter;
    /**
     * Kept so the inner adapter can create page views with this activity as their context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_photo_preview);

        context = this;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        // PHOTO_LIST is expected to hold a JSON array of strings, which Gson turns into the URL
        // list that drives both the adapter and the counter.
        ArrayList<String> photoList = gson.fromJson(getIntent().getStringExtra("PHOTO_LIST"), type);

        pageCounter = (TextView)findViewById(R.id.textViewPage);
        // The counter starts on the first page, so five photos show "1/5".
        pageCounter.setText("1/" + photoList.size());

        viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter(photoList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The pager index is zero-based and the counter is one-based: the third page
                // (index 2) of five shows "3/5".
                pageCounter.setText(viewPager.getCurrentItem() + 1 + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        findViewById(R.id.imageViewShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap icon;

                // The share action depends on setPrimaryItem having stored the visible page. It
                // snapshots that view's drawing cache, so the shared image is the page as drawn,
                // not the file behind its URL.
                View currentPage = ((PhotoPagerAdapter) viewPager.getAdapter()).currentView;
                currentPage.setDrawingCacheEnabled(true);
                icon = currentPage.getDrawingCache();
                Intent share = new Intent(Intent.ACTION_SEND);
                // insertImage saves the bitmap to the device image store and returns its URI as a
                // string, or null on failure. On failure the click does nothing further.
                String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), icon, "title", null);
                if (insertedPath == null) {
                    return;
                }
                Uri intentUri = Uri.parse(insertedPath);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM,
                        intentUri);
                share.setType("image/png");
                startActivity(Intent.createChooser(share, "照片分享..."));
            }
        });

        findViewById(R.id.imageViewCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Makes sure a DCIM/Camera folder exists under external storage, creating any missing
        // parent folders.
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            File dir = new File(file, "DCIM/Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        // The starting index is applied only when there is more than one photo and the index is
        // above 0, since index 0 is already shown. The counter is written directly here as well,
        // so a start index of 2 with four photos shows "3/4".
        if (photoList.size() > 1 && getIntent().getIntExtra("CURRENT_ITEM", 0) > 0) {
            viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0));
            pageCounter.setText(getIntent().getIntExtra("CURRENT_ITEM", 0) + 1 + "/" + photoList.size());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the viewer at once, and returning true marks the key as handled so it is not
        // passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private final class PhotoPagerAdapter extends PagerAdapter {
        ArrayList<String> photoUrls;
        View currentView;

        public PhotoPagerAdapter(ArrayList<String> photoUrls) {
            super();
            this.photoUrls = photoUrls;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page's key object is its view itself, which is why instantiateItem returns the
            // view and destroyItem casts the object back to a View.
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new zoomable view is created for each page instance; the URL is passed to the
            // loader together with the "/2" suffix.
            TouchImageView imageView = new TouchImageView(context);
            ImageLoader2.loadImageWithSuffixRaw(context, imageView, photoUrls.get(position), "/2");
            container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return imageView;
        }

        // Remembers the page currently shown so that it can be shared
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }
    }
}

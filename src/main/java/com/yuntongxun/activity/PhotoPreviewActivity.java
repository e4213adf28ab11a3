/*
 * Shows a full-screen, swipeable preview of a list of image paths that arrives as a JSON string
 * array, opening on the page whose path equals a separately passed file path. onCreate parses the
 * list with Gson, finds the starting index, builds one pager page per path and jumps to that
 * index. onResume reports the screen name.
 */
package com.yuntongxun.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.yuntongxun.chat.PhotoPreviewFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BaseActivity {

    private int position;
    private String filePath;
    public List<String> paths = new ArrayList<>();
    public boolean enabled = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        filePath = getIntent().getStringExtra("KEY_FILE_PATH");
        getIntent().getStringExtra("KEY_JSON_STRING");
        Logger.logWarn();

        Gson gson = new Gson();

        Type type = new TypeToken<List<String>>() {}.getType();
        paths = gson.fromJson(getIntent().getStringExtra("KEY_JSON_STRING"),type);
        // The scan does not stop at the first match, so with duplicate paths the last matching
        // index wins, and with no match position keeps its default of 0. For paths [a, b, a] and
        // filePath a, position ends as 2.
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(filePath)) {
                position = i;
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Each page is an untitled PhotoPreviewFragment with no arguments, and the page count
        // equals the number of paths.
        for (int i = 0; i < paths.size(); i++) {
            pages.add(FragmentPagerItem.of("", PhotoPreviewFragment.class));
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen(getClass().getSimpleName());
    }
}

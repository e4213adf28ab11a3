/*
 * Presents a three-page swipeable promotion that the user cannot back out of. The system back
 * press is swallowed, and the only exit is the "more" text, which launches MainActivity with the
 * LANDLORD_PERSON flag and finishes this screen. Pages are inflated once into the pages list and
 * handed to a ViewPager through the inner adapter, while a page-change listener recolours the
 * indicator dots in dotViews. The pages and dots lists are index-aligned, and both hold three
 * entries.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PrizeAdActivity extends AppCompatActivity {

    private List<View> pages;
    private ViewPager pager;
    List<ImageView> dotViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_cc0000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_ad);

        ((TextView) findViewById(R.id.textViewMore)).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(PrizeAdActivity.this, MainActivity.class);
                    intent.putExtra("LANDLORD_PERSON", true);
                    // CLEAR_TOP removes any activities stacked above an existing MainActivity in
                    // its task, and finish() then drops this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        );

        // Each page is inflated with no parent. The adapter attaches and detaches these same View
        // instances as the pager needs them.
        View page1 = getLayoutInflater().inflate(R.layout.layout_prize_ad_1, null);
        View page2 = getLayoutInflater().inflate(R.layout.layout_prize_ad_2, null);
        View page3 = getLayoutInflater().inflate(R.layout.layout_prize_ad_3, null);

        pages = new ArrayList<>();
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);

        dotViews = new ArrayList<>();
        ImageView imageViewDot1 = findViewById(R.id.imageViewDot1);
        ImageView imageViewDot2 = findViewById(R.id.imageViewDot2);
        ImageView imageViewDot3 = findViewById(R.id.imageViewDot3);

        dotViews.add(imageViewDot1);
        dotViews.add(imageViewDot2);
        dotViews.add(imageViewDot3);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PrizeAdActivity.PrizeAdPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // Exactly one dot gets the background_circle_757779 drawable. For example,
                // selecting position 1 paints dot 2 that way and dots 1 and 3 white. Until the
                // first selection, the dots keep whatever the layout assigns them.
                for (int idx = 0; idx < dotViews.size(); idx++) {
                    dotViews.get(idx).setImageResource(position == idx ? R.drawable.background_circle_757779 : R.drawable.background_circle_white);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back press is ignored on this screen
    }

    /**
     * Serves the prebuilt views rather than creating new ones. instantiateItem returns the view
     * itself as the page key, which is why isViewFromObject can compare by identity.
     */
    private final class PrizeAdPagerAdapter extends PagerAdapter {

        private PrizeAdPagerAdapter() {
        }

        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));

            return pages.get(position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }
}

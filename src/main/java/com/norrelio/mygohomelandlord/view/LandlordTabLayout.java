/*
 * Extends SmartTabLayout with tabs built from an array of string resource ids, each tab holding a
 * title and a LandlordTabArrow, and animates them as the pager scrolls. setTabTitles installs both
 * the tab factory and a page listener. While a page is dragged, that listener fades the current
 * title down and the next one up, and hands the arrow from the current tab to the next. Because
 * this listener takes the library's page-listener slot, callers get page selection through
 * setOnPageChangeListener2.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class LandlordTabLayout extends SmartTabLayout {

    /**
     * String resource ids indexed by tab position; the array must cover every page, or the lookups
     * below throw.
     */
    int[] tabTitles;
    /**
     * listener told about page selection, set through {@link #setOnPageChangeListener2}
     */
    ViewPager.OnPageChangeListener userPageListener;

    public LandlordTabLayout(Context context) {
        super(context);
    }

    public LandlordTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandlordTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTabTitles(final int[] tabTitles) {
        this.tabTitles = tabTitles;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        setCustomTabView(new TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Each tab root must be a LinearLayout holding a TextView customText and a
                // LandlordTabArrow indicator, as the casts in onPageScrolled expect.
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.tab_textview_style_landlord, container, false);
                TextView tabText = (TextView) view.findViewById(R.id.customText);
                tabText.setText(LandlordTabLayout.this.tabTitles[position]);
                // Titles start in the white_40_opacity color and are switched to white with an
                // alpha once scrolling reaches them.
                tabText.setTextColor(getResources().getColor(R.color.white_40_opacity));
                return view;
            }
        });

        // During a drag this listener only touches tabs position and position + 1, which are the
        // current tab and the next one.
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                LandlordTabArrow indicator;
                TextView tabText;
                float alphaRange = 0.6f;
                float unSelectedALPHA = 0.4f;

                // left part
                indicator = (LandlordTabArrow) ((LinearLayout) getTabAt(position)).findViewById(R.id.indicator);
                // At rest, only the arrow of the settled tab stays visible. During a drag the
                // current tab's arrow is shown and given the offset, which LandlordTabArrow draws
                // only up to 0.5.
                if (positionOffset == 0) {
                    for (int i = 0; i < LandlordTabLayout.this.tabTitles.length; i++) {
                        LandlordTabArrow pathIndicator = (LandlordTabArrow) ((LinearLayout) getTabAt(i)).findViewById(R.id.indicator);

                        if (position == i) {
                            pathIndicator.setVisibility(View.VISIBLE);
                        } else {
                            pathIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }
                indicator.setFraction(positionOffset);
                tabText = (TextView) ((LinearLayout) getTabAt(position)).findViewById(R.id.customText);
                tabText.setTextColor(getResources().getColor(R.color.white));
                // Alpha runs from 1.0 at offset 0 down toward 0.4. At offset 0.25 the current
                // title gets 0.85 and the next title gets 0.55.
                tabText.setAlpha((1 - positionOffset) * alphaRange + unSelectedALPHA);


                // right part
                if (position != LandlordTabLayout.this.tabTitles.length - 1) {

                    // Reached only when the current tab is not the last one, since the last tab
                    // has no neighbor to hand the arrow to.
                    indicator = (LandlordTabArrow) ((LinearLayout) getTabAt(position + 1)).findViewById(R.id.indicator);

                    if (positionOffset - 1 == 0) {
                        for (int i = 0; i < LandlordTabLayout.this.tabTitles.length; i++) {
                            LandlordTabArrow pathIndicator = (LandlordTabArrow) ((LinearLayout) getTabAt(i)).findViewById(R.id.indicator);

                            if (position + 1 == i) {
                                pathIndicator.setVisibility(View.VISIBLE);
                            } else {
                                pathIndicator.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        indicator.setVisibility(View.VISIBLE);
                    }
                    // offset - 1 lies between -1 and 0, so the next tab's arrow appears only from
                    // offset 0.5 and reaches full size as the offset nears 1.
                    indicator.setFraction(positionOffset - 1);
                    tabText = (TextView) ((LinearLayout) getTabAt(position + 1)).findViewById(R.id.customText);
                    tabText.setTextColor(getResources().getColor(R.color.white));
                    tabText.setAlpha(positionOffset * alphaRange + unSelectedALPHA);
                }


            }

            @Override
            public void onPageSelected(int position) {
                // Only onPageSelected is forwarded; scroll and state calls never reach the user
                // listener.
                if (userPageListener != null) {
                    userPageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public void setOnPageChangeListener2(ViewPager.OnPageChangeListener listener) {
        userPageListener = listener;
    }


}

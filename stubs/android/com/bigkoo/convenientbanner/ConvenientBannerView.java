/* Stand-in for the ConvenientBanner library (not served); only the members this app calls. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** A pager of pages, each made by a holder from one data item. */
public class ConvenientBannerView extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> pages = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener itemClickListener;
    private int[] indicatorIds;
    private boolean manualPageable = true;

    public ConvenientBannerView(Context context) {
        this(context, null);
    }

    public ConvenientBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBannerView setPages(CBViewHolderCreator holderCreator, List<?> data) {
        this.holderCreator = holderCreator;
        pages.clear();
        pages.addAll(data);
        // Pages don't loop here; the library by default wraps from the last page back to the
        // first.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder holder = (Holder) ConvenientBannerView.this.holderCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, pages.get(position));
                if (itemClickListener != null) {
                    page.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position);
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public int getCount() {
        return pages.size();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * Only stored: no indicator dots are drawn, unlike the library, which shows them under the
     * pages.
     */
    public ConvenientBannerView setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        return this;
    }

    /**
     * Only stored, so swiping between pages stays possible even when false, unlike the library.
     */
    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    public ConvenientBannerView setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }
}

/*
 * Fills the banner with house photos from a list of URLs, files or drawable resource ids, each
 * through its own holder type. In all three cases, one item turns off manual paging and shows no
 * indicator, and several items get the two-state page indicator. A null or empty list shows the
 * default background instead of pages. Only the URL variant reacts to taps, opening
 * HousePhotoPreviewActivity with the photo list as JSON and the current page index.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBannerView;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.housepreview.HousePhotoPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源图片轮播界面
 */

public class MyGoConvenientBannerView extends ConvenientBannerView {

    public MyGoConvenientBannerView(Context context) {
        super(context);
    }

    public MyGoConvenientBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 为轮播图设置图片资源
     *
     * @param bannerUrls 放置图片的url集合
     */
    public void setBannerUrlResources(List<String> bannerUrls) {
        setBannerUrl(bannerUrls);
    }

    private void setBannerUrl(final List<String> urls) {
        if (urls != null && urls.size() > 0) {
            // Null URLs are dropped so holders never receive one; the list is final so the click
            // listeners below can capture it.
            final List<String> images = new ArrayList<>();
            for (int i = 0; i < urls.size(); ++i) {
                String res = urls.get(i);
                if (res != null) {
                    images.add(res);
                }
            }
            if (urls.size() == 1) {
                //设置不可滑动
                setManualPageable(false);
                //当图片只有一张时候时,为图片设置监听事件
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HousePhotoPreviewActivity.class);
                        Gson gson = new Gson();
                        //将url集合序列化后传递
                        String jsonString = gson.toJson(images);
                        intent.putExtra("PHOTO_LIST", jsonString);
                        //传递当前显示的item
                        intent.putExtra("CURRENT_ITEM", getCurrentItem());
                        getContext().startActivity(intent);
                    }
                });
            } else {
                //设置轮播图指示点
                setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(getContext(), HousePhotoPreviewActivity.class);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(images);
                        intent.putExtra("PHOTO_LIST", jsonString);
                        //传递当前显示的item
                        intent.putExtra("CURRENT_ITEM", getCurrentItem());
                        getContext().startActivity(intent);
                    }
                });
            }
            // The filtered list is what gets paged, so pages and the preview extras share the same
            // indexes.
            setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new UrlBannerHolder();
                }
            }, images);
        } else {
            //没有图片时显示默认背景图片
            setBackgroundResource(R.mipmap.img_d4_mygohome);
        }
    }

    /**
     * 给轮播图设置图片资源
     * @param uris 放置图片资源的文件集合
     */
    public void setBannerUriResources(List<File> uris) {
        setBannerUri(uris);
    }

    private void setBannerUri(List<File> uris) {
        // Same paging rules as the URL variant, but no tap handler is attached.
        if (uris != null && uris.size() > 0) {
            if (uris.size() == 1) {
                setManualPageable(false);
            } else {
                setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            }
            setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new FileBannerHolder();
                }
            }, uris);
        } else {
            setBackgroundResource(R.mipmap.img_d4_mygohome);
        }
    }

    /**
     * 给轮播图设置图片资源
     * @param resources 放置图片资源的集合
     */
    public void setBannerResources(List<Integer> resources) {
        setBanner(resources);
    }

    private void setBanner(List<Integer> resources) {
        // Same as the file variant, with resource ids shown through ResourceBannerHolder.
        if (resources != null && resources.size() > 0) {
            if (resources.size() == 1) {
                setManualPageable(false);
            } else {
                setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            }
            setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new ResourceBannerHolder();
                }
            }, resources);
        } else {
            setBackgroundResource(R.mipmap.img_d4_mygohome);
        }
    }
}

/*
 * Shows a description screen for the cleaning service: a two-image banner, a fixed list of room
 * cards, two collapsible sections and two links to NotificationThingsActivity. Both expand flags
 * start false; each tap on a section header flips its flag and passes it to ToggleAnimator with
 * that section's arrow and content layout. The precautions link starts the notice screen with no
 * extras, while the agreement link adds a "title" extra that the notice screen compares with the
 * same string resource to switch its text. The list adapter is attached through a Runnable posted
 * to the RecyclerView rather than directly in onCreate.
 */
package com.norrelio.mygohomelandlord.addhouseresource.addservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打掃服務說明
 */
public class CleaningServiceDescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    /** -- 變數宣告 -- */
    // 服務區域展開
    private boolean serviceAreaExpanded = false;

    // 保證卡展開
    private boolean guaranteeExpanded = false;

    /** -- 物件宣告 -- */
    // LinearLayout
    LinearLayout serviceAreaContent, guaranteeContent;

    // FrameLayout
    FrameLayout serviceAreaFrame, guaranteeFrame, precautionsFrame, agreementFrame;

    // ImageView
    ImageView serviceAreaArrow, guaranteeArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 設置狀態列
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.grey_f8f8f8));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_service_description);

        // 找出Linear
        serviceAreaContent = (LinearLayout)findViewById(R.id.linearLayoutServiceArea);
        guaranteeContent = (LinearLayout)findViewById(R.id.linearLayoutGuarantee);

        // 找出Frame
        serviceAreaFrame = (FrameLayout)findViewById(R.id.frameLayoutServiceArea);
        guaranteeFrame = (FrameLayout)findViewById(R.id.frameLayoutGuarantee);
        precautionsFrame = (FrameLayout)findViewById(R.id.frameLayoutPrecautions);
        agreementFrame = (FrameLayout)findViewById(R.id.frameLayoutAgreement);

        // 找出Image
        serviceAreaArrow = (ImageView)findViewById(R.id.imageViewServiceArea);
        guaranteeArrow = (ImageView)findViewById(R.id.imageViewGuarantee);

        // 找出Banner
        MyGoConvenientBannerView banner = (MyGoConvenientBannerView) findViewById(R.id.convenientBanner);

        // 裝上圖片
        List<Integer> image = new ArrayList<>();
        image.add(R.mipmap.pic_storage);
        image.add(R.mipmap.pic_wipe);

        // The banner gets drawable resource IDs, not loaded images, in the order added: storage
        // first, then wipe.
        banner.setBannerResources(image);

        // 找出RecyclerView
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With nested scrolling off, the list does not scroll on its own inside the scrolling
        // parent and moves with the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);

        // adapter
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The post call queues this on the view's message queue, so the adapter and its
                // getString calls run after onCreate has returned.
                recyclerView.setAdapter(new ServiceAdapter());
            }
        });

        // 設置按鍵監聽
        serviceAreaFrame.setOnClickListener(this);
        guaranteeFrame.setOnClickListener(this);
        precautionsFrame.setOnClickListener(this);
        agreementFrame.setOnClickListener(this);

        // 關閉Activity
        findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // 服務區域 展開Layout
            case R.id.frameLayoutServiceArea:

                // Each tap inverts the current state, so taps alternate between expanding and
                // collapsing; the arrow and content are animated together.
                serviceAreaExpanded = ! serviceAreaExpanded;
                ToggleAnimator.toggleViews(serviceAreaExpanded, serviceAreaArrow, serviceAreaContent);
                break;

            // 保證卡 展開Layout
            case R.id.frameLayoutGuarantee:

                guaranteeExpanded = ! guaranteeExpanded;
                ToggleAnimator.toggleViews(guaranteeExpanded, guaranteeArrow, guaranteeContent);
                break;

            // 注意事項 直接開啟Activity
            case R.id.frameLayoutPrecautions:

                // No extras are sent, so NotificationThingsActivity keeps the precautions text
                // from its layout.
                startActivity(new Intent(CleaningServiceDescriptionActivity.this, NotificationThingsActivity.class));
                break;

            // 聲明同意 使用同一個Activity 設置與注意事項內容不同
            case R.id.frameLayoutAgreement:

                Intent intent = new Intent(this, NotificationThingsActivity.class);
                // The value must equal this exact resource string, because the target screen
                // switches content only on an equals match.
                intent.putExtra("title", getString(R.string.text_statement_and_agreement));
                startActivity(intent);
                break;
        }
    }

    // Bean
    private final class ServiceItem {
        /**
         * Holds a drawable resource ID plus title and content strings that were already resolved
         * through getString.
         */
        private ServiceItem(int imageRes, String title, String content) {
            this.imageRes = imageRes;
            this.title = title;
            this.content = content;
        }
        int imageRes;
        String title;
        String content;
    }

    // 資料來源 Adapter
    final class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ItemHolder> {

        /**
         * Filled once in the constructor and never changed afterwards, so getItemCount always
         * returns four.
         */
        List<ServiceItem> items = new ArrayList<>();

        private ServiceAdapter() {
            items.add(new ServiceItem(R.mipmap.pic_livingroom, getString(R.string.livingroom), getString(R.string.text_livingroom_content)));
            items.add(new ServiceItem(R.mipmap.pic_bedroom, getString(R.string.bedroom), getString(R.string.text_livingroom_content)));
            items.add(new ServiceItem(R.mipmap.pic_kitchen, getString(R.string.kitchen), getString(R.string.text_kitchen_content)));
            items.add(new ServiceItem(R.mipmap.pic_bathroom, getString(R.string.text_bathroom), getString(R.string.text_bathroom_content)));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.titleView.setText(items.get(position).title);
            holder.contentView.setText(items.get(position).content);
            // Integer.valueOf boxes the value so Glide treats it as a resource ID and loads that
            // drawable into the row's image.
            Glide.with(CleaningServiceDescriptionActivity.this)
                    .load(Integer.valueOf(items.get(position).imageRes))
                    .into(holder.image);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself; the
            // parent is passed only so layout params are read.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
            return new ItemHolder(itemView);
        }

        // ViewHolder
        public final class ItemHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView titleView, contentView;

            /**
             * Looks up the three child views once per inflated row, so onBindViewHolder can set
             * text and images on recycled rows without searching again.
             */
            private ItemHolder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.imageView);
                titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
                contentView = (TextView) itemView.findViewById(R.id.textViewContent);
            }
        }
    }
}

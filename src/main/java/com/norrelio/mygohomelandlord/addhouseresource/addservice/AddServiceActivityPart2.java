/*
 * Lets the user pick how many cleaning visits to add, shows the count with a price of 2000 per
 * visit, and returns the choice as JSON to the calling screen. onCreate starts with a fresh
 * AddServiceBeanPart2, but if HouseProfileActivity.addServiceBean already holds an extra service
 * it adopts that shared object and its unit count instead. The less and more buttons change
 * unitCount and call updateDisplay to refresh the labels. The next-step handler writes unitCount
 * into the first ExtraService and returns the serialized bean with RESULT_OK. The checked flag
 * only drives the toggle animation and is never written into the bean.
 */
package com.norrelio.mygohomelandlord.addhouseresource.addservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.ToggleAnimator;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.AddServiceBeanPart2;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.ExtraService;

import java.text.NumberFormat;

/**
 * 新增打掃服務
 */
public class AddServiceActivityPart2 extends AppCompatActivity implements View.OnClickListener {

    /** -- 物件宣告 -- */
    // TextView
    private TextView countText, serviceLabel, countLabel, sumLabel, priceLabel;

    // Button
    private Button lessButton, moreButton;

    // ImageView
    private ImageView checkImage;

    // Frame
    private FrameLayout checkFrame;

    // 打掃服務Bean
    AddServiceBeanPart2 serviceBean;

    /** -- 變數宣告 -- */
    // 打掃次數
    int unitCount = 1;

    // 是否打勾
    private boolean checked = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 狀態列設定
        StatusBarUtil.setStatusBarGradient(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_srevice_part2);

        // 實體化Bean
        serviceBean = new AddServiceBeanPart2();

        // 標題
        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_added_service));

        // 回上頁
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves without calling setResult, so the caller gets the default canceled
                // result and no bean.
                finish();
            }
        });

        // 下一步
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 次數大於0 存入服務物件
                if (unitCount > 0) {
                    // Only index 0 is ever read or written, so pressing next again in edit mode
                    // updates that entry instead of adding a duplicate.
                    if (serviceBean.getExtraServiceList().size() > 0) {
                        serviceBean.getExtraServiceList().get(0).setUnit(unitCount);
                    } else {
                        ExtraService service = new ExtraService();
                        service.setUnit(unitCount);
                        serviceBean.getExtraServiceList().add(service);
                    }

                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    // The whole bean is serialized with Gson under "TypeAddService", so the caller
                    // receives the service list, not just the bare count.
                    intent.putExtra("TypeAddService", gson.toJson(serviceBean));
                    setResult(RESULT_OK, intent);
                }
                // This runs in both branches; with a count of 0 no result is set, so the screen
                // closes as canceled.
                finish();
            }
        });


        // 開啟打掃服務說明
        findViewById(R.id.textViewDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddServiceActivityPart2.this, CleaningServiceDescriptionActivity.class));
            }
        });

        // 找出Button
        lessButton = (Button) findViewById(R.id.buttonCleaningServiceLess);
        moreButton = (Button) findViewById(R.id.buttonCleaningServiceMore);

        // 找出TextView
        countText = (TextView) findViewById(R.id.textViewCleaningServiceNo);
        serviceLabel = (TextView) findViewById(R.id.textViewCleaningService);
        checkImage = (ImageView)findViewById(R.id.imageViewCleaningService);
        checkFrame = (FrameLayout)findViewById(R.id.frameLayoutCleaningService);
        countLabel = (TextView) findViewById(R.id.textViewCleaningServiceCount);
        sumLabel = (TextView) findViewById(R.id.textViewCleaningServiceSum);
        priceLabel = (TextView) findViewById(R.id.textViewPriceSum);

        // 設置監聽
        lessButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        serviceLabel.setOnClickListener(this);

        // 初始化動畫
        ToggleAnimator.toggleViews(checked, checkImage, checkFrame);

        new StringBuilder(" *** size ").append(HouseProfileActivity.addServiceBean.getExtraServiceList().size());
        Logger.logDebug();

        // 編輯模式
        if (HouseProfileActivity.addServiceBean.getExtraServiceList().size() > 0) {
            // Edit mode swaps in the shared static bean itself, so setUnit on next step changes
            // HouseProfileActivity.addServiceBean directly and the fresh bean from above is
            // discarded.
            serviceBean = HouseProfileActivity.addServiceBean;
            // The stored unit must be loaded before updateDisplay below, otherwise the screen
            // would show the default count of 1.
            unitCount = serviceBean.getExtraServiceList().get(0).getUnit();
        }

        // First render: with no earlier service this shows 1 and "TWD 2,000" in a locale that
        // groups thousands with commas.
        updateDisplay();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.textViewCleaningService:
                // Flips only the check icon and frame through ToggleAnimator; next step ignores
                // this flag.
                checked = !checked;
                ToggleAnimator.toggleViews(checked, checkImage, checkFrame);
                break;

            case R.id.buttonCleaningServiceLess:

                // 若為零則不執行
                if (unitCount == 0) {
                    // The count never goes below zero; returning early also skips updateDisplay,
                    // since nothing changed.
                    return;
                }
                unitCount--;
                updateDisplay();
                break;

            case R.id.buttonCleaningServiceMore:
                // There is no upper limit on the count.
                unitCount++;
                updateDisplay();
                break;
        }
    }

    /** 更新畫面 */
    private void updateDisplay() {
        countText.setText(String.valueOf(unitCount));
        countLabel.setText(String.valueOf(String.format(getString(R.string.text_count), unitCount)));
        sumLabel.setText(String.valueOf(String.format(getString(R.string.text_cleaning_service_sum), unitCount)));
        // Price is unitCount times 2000, grouped by the default locale, e.g. a count of 3 gives
        // "TWD 6,000" with comma grouping.
        priceLabel.setText("TWD " + NumberFormat.getNumberInstance().format(unitCount * 2000));
    }
}

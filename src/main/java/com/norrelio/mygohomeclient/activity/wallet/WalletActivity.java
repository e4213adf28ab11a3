/*
 * Wallet home screen. It shows the user's name and avatar from the cached
 * BaseActivity.userProfile, a two-tab pager with the assets and transaction-record fragments, and
 * three buttons that each reveal one of three card panels. Each panel has a king, a sale and a
 * xiaodai card, and a card of the same kind opens the same activity whichever panel it is in. This
 * activity is the single click listener for all nine cards and the three buttons, and onClick
 * routes by view id. The back image first closes an open panel and resets the button highlights,
 * and finishes the activity only when no panel is open.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.wallet.clean.WalletCleanActivity;
import com.norrelio.mygohomeclient.activity.wallet.credit.WalletCreditActivity;
import com.norrelio.mygohomeclient.activity.wallet.fragment.AssetsFragment;
import com.norrelio.mygohomeclient.activity.wallet.fragment.TransactionRecordFragment;
import com.norrelio.mygohomeclient.activity.wallet.sale.WalletSaleActivity;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import de.hdodenhof.circleimageview.CircleImageView;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager contentPager;
    private SmartTabLayout tabLayout;
    private TextView userNameText;

    /**
     * Taken from the static BaseActivity.userProfile. onCreate dereferences it and its nested
     * results without null checks, so it must be loaded before this screen opens.
     */
    private UserProfileResponse profile;
    private CircleImageView avatar;
    /**
     * The three panel containers. onClick keeps at most one of them visible at a time.
     */
    LinearLayout allLayout;
    LinearLayout hotLayout;
    LinearLayout loveLayout;
    /**
     * Each button's icon and label show whether its panel is open: the "_pre" icon with red text
     * for the open panel, the "_nor" icon with grey text otherwise.
     */
    ImageView allIcon, hotIcon, loveIcon;
    TextView allText, hotText, loveText;

    /**
     * Cards are grouped by panel, one group per line; the king, sale and xiaodai kinds map to the
     * clean, sale and credit activities.
     */
    private CardView kingCard, saleCard, xiaodaiCard;
    private CardView hotKingCard, hotSaleCard, hotXiaodaiCard;
    private CardView loveKingCard, loveSaleCard, loveXiaodaiCard;

    private FrameLayout allButton, hotButton, loveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        userNameText = (TextView) findViewById(R.id.textViewUserName);
        tabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);
        contentPager = (ViewPager) findViewById(R.id.viewPagerContent);
        avatar = (CircleImageView) findViewById(R.id.circleImageView);
        userNameText = (TextView) findViewById(R.id.textViewUserName);

        allLayout = (LinearLayout) findViewById(R.id.linearLayoutAll);
        hotLayout = (LinearLayout) findViewById(R.id.linearLayoutHot);
        loveLayout = (LinearLayout) findViewById(R.id.linearLayoutLove);

        allIcon = (ImageView) findViewById(R.id.imageViewAll);
        hotIcon = (ImageView) findViewById(R.id.imageViewHot);
        loveIcon = (ImageView) findViewById(R.id.imageViewLove);

        allText = (TextView) findViewById(R.id.textViewAll);
        hotText = (TextView) findViewById(R.id.textViewHot);
        loveText = (TextView) findViewById(R.id.textViewLove);

        // Landlords get the provider gradient on the header; other users get the default gradient,
        // which matches the status bar chosen above.
        if (UserPrefs.isLandlord()) {
            findViewById(R.id.relativeLayoutEdit).setBackgroundResource(R.drawable.background_gradient_provider);
        } else {
            findViewById(R.id.relativeLayoutEdit).setBackgroundResource(R.drawable.background_gradient);
        }

        // Closes the panels before it exits: if any panel is visible, all three are hidden and
        // every highlight is reset to grey. Only a press with no panel open finishes the activity.
        findViewById(R.id.imageViewBack).setOnClickListener((v) -> {
            if (allLayout.getVisibility() == View.VISIBLE || hotLayout.getVisibility() == View.VISIBLE || loveLayout.getVisibility() == View.VISIBLE) {
                allLayout.setVisibility(View.GONE);
                hotLayout.setVisibility(View.GONE);
                loveLayout.setVisibility(View.GONE);

                allIcon.setImageResource(R.drawable.ic_btn_all_nor);
                hotIcon.setImageResource(R.drawable.ic_btn_hot_nor);
                loveIcon.setImageResource(R.drawable.ic_btn_love_nor);

                allText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                hotText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                loveText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
            } else {
                finish();
            }
        });

        // Each card and button passes this activity as its listener, so every click is handled in
        // the id switch in onClick.
        kingCard = (CardView) findViewById(R.id.cardViewKing);
        kingCard.setOnClickListener(this);
        saleCard = (CardView) findViewById(R.id.cardViewSale);
        saleCard.setOnClickListener(this);
        xiaodaiCard = (CardView) findViewById(R.id.cardViewXiaodai);
        xiaodaiCard.setOnClickListener(this);

        hotKingCard = (CardView) findViewById(R.id.cardViewHotKing);
        hotKingCard.setOnClickListener(this);
        hotSaleCard = (CardView) findViewById(R.id.cardViewHotSale);
        hotSaleCard.setOnClickListener(this);
        hotXiaodaiCard = (CardView) findViewById(R.id.cardViewHotXiaodai);
        hotXiaodaiCard.setOnClickListener(this);

        loveKingCard = (CardView) findViewById(R.id.cardViewLoveKing);
        loveKingCard.setOnClickListener(this);
        loveSaleCard = (CardView) findViewById(R.id.cardViewLoveSale);
        loveSaleCard.setOnClickListener(this);
        loveXiaodaiCard = (CardView) findViewById(R.id.cardViewLoveXiaodai);
        loveXiaodaiCard.setOnClickListener(this);

        allButton = (FrameLayout) findViewById(R.id.frameLayoutAllBtn);
        allButton.setOnClickListener(this);
        hotButton = (FrameLayout) findViewById(R.id.frameLayoutHotBtn);
        hotButton.setOnClickListener(this);
        loveButton = (FrameLayout) findViewById(R.id.frameLayoutLoveBtn);
        loveButton.setOnClickListener(this);

        // Tab titles come from string resources, and the adapter creates the two fragment classes
        // on demand. The adapter is set on the pager before setViewPager because the tab strip
        // builds its tabs from that adapter.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of(getString(R.string.my_assets), AssetsFragment.class));
        pages.add(FragmentPagerItem.of(getString(R.string.transaction_record), TransactionRecordFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        contentPager.setAdapter(adapter);
        tabLayout.setViewPager(contentPager);

        profile = BaseActivity.userProfile;
        // The full name is first and last name joined by a space, used if either part is
        // non-empty. For example, first "Ann" with an empty last name shows "Ann " with a trailing
        // space. Otherwise a non-empty alias is used, and failing that the mobile number. The
        // first and last names are read without null checks.
        String name = profile.getResults().getUser().getFirstname() + " " + profile.getResults().getUser().getLastname();
        if (profile.getResults().getUser().getFirstname().length() > 0 || profile.getResults().getUser().getLastname().length() > 0) {
            userNameText.setText(name);
        } else {
            if (profile.getResults().getUser().getAlias() != null && profile.getResults().getUser().getAlias().length() > 0) {
                userNameText.setText(profile.getResults().getUser().getAlias());
            } else {
                userNameText.setText(profile.getResults().getUser().getPhoneMobile());
            }
        }
        // Only the first image URL is loaded. When the list is null or empty, the avatar keeps the
        // image from the layout.
        if (profile.getResults().getImageUrl()!= null && profile.getResults().getImageUrl().size() > 0) {
            ImageLoader2.loadImageSize3(this, avatar, profile.getResults().getImageUrl().get(0));
        }
    }

    @Override
    public void onClick(View v) {
        // The king, sale and xiaodai cases each cover that card kind in all three panels. The last
        // three cases switch panels.
        switch (v.getId()) {
            case R.id.cardViewKing:
            case R.id.cardViewHotKing:
            case R.id.cardViewLoveKing:
                // Logs a warning before opening the activity; the same happens for each card kind.
                Logger.logWarn();
                startActivity(new Intent(this, WalletCleanActivity.class));
                break;
            case R.id.cardViewSale:
            case R.id.cardViewHotSale:
            case R.id.cardViewLoveSale:
                Logger.logWarn();
                startActivity(new Intent(WalletActivity.this, WalletSaleActivity.class));
                break;
            case R.id.cardViewXiaodai:
            case R.id.cardViewHotXiaodai:
            case R.id.cardViewLoveXiaodai:
                Logger.logWarn();
                startActivity(new Intent(WalletActivity.this, WalletCreditActivity.class));
                break;
            // Shows the all panel and hides the other two, then highlights its button and greys
            // the others. Pressing the same button again keeps the panel open, so only the back
            // image closes it.
            case R.id.frameLayoutAllBtn:
                allLayout.setVisibility(View.VISIBLE);
                hotLayout.setVisibility(View.GONE);
                loveLayout.setVisibility(View.GONE);
                allIcon.setImageResource(R.drawable.ic_btn_all_pre);
                hotIcon.setImageResource(R.drawable.ic_btn_hot_nor);
                loveIcon.setImageResource(R.drawable.ic_btn_love_nor);
                allText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.red_ed3c48));
                hotText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                loveText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                break;
            // Same pattern as the all button, applied to the hot panel.
            case R.id.frameLayoutHotBtn:
                allLayout.setVisibility(View.GONE);
                hotLayout.setVisibility(View.VISIBLE);
                loveLayout.setVisibility(View.GONE);
                allIcon.setImageResource(R.drawable.ic_btn_all_nor);
                hotIcon.setImageResource(R.drawable.ic_btn_hot_pre);
                loveIcon.setImageResource(R.drawable.ic_btn_love_nor);
                allText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                hotText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.red_ed3c48));
                loveText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                break;
            // Same pattern, applied to the love panel.
            case R.id.frameLayoutLoveBtn:
                allLayout.setVisibility(View.GONE);
                hotLayout.setVisibility(View.GONE);
                loveLayout.setVisibility(View.VISIBLE);
                allIcon.setImageResource(R.drawable.ic_btn_all_nor);
                hotIcon.setImageResource(R.drawable.ic_btn_hot_nor);
                loveIcon.setImageResource(R.drawable.ic_btn_love_pre);
                allText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                hotText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.grey_cacaca));
                loveText.setTextColor(UiUtil.getColorCompat(getApplicationContext(), R.color.red_ed3c48));
                break;
        }
    }

}

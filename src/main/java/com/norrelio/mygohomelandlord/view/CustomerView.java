/*
 * Shows a tenant's name, rental period and avatar for one order, and lets the landlord open the
 * tenant profile or contact them. Calls must come in order: the attribute constructor inflates the
 * layout, setBaseActivity binds child views and click handlers, and then bindOrder and
 * setTenantImId supply the data that onClick later reads. Tapping the avatar opens the profile
 * screen for the order. The message button opens a dialog that offers chat or a voice call, unless
 * the account is logged in on another device.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.MessageDialog;
import com.norrelio.mygohomelandlord.activity.OrderCustomerProfileActivity;
import com.yuntongxun.CallLauncher;
import com.yuntongxun.SdkManager;
import com.yuntongxun.activity.ChatActivity;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerView extends LinearLayout implements View.OnClickListener {

  BaseActivity activity;
  private TextView nameText;
  private TextView dateText;
  private CircleImageView headPicture;
  private TextView sendMessageButton;
  private Context context;
  private String orderUuid;
  private String buyerName;
  private String avatarUrl;
  private String tenantImId;
  private String productUuid;
  private String productImageUrl;
  private String cityName;

  public CustomerView(final Context context) {
    super(context);
    this.context = context;
  }

  public CustomerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.layout_customer_preview, this, true);
  }

  /**
   * Child views and click listeners are bound here rather than in the constructor, so the view
   * cannot be filled or clicked before this runs.
   */
  public void setBaseActivity(BaseActivity baseActivity) {
    this.activity = baseActivity;
    sendMessageButton = (TextView) findViewById(R.id.textViewSendMessageButton);
    nameText = (TextView) findViewById(R.id.textViewName);
    dateText = (TextView) findViewById(R.id.textViewDateDesc);
    headPicture = (CircleImageView) findViewById(R.id.circleImageViewHeadPicture);
    headPicture.setOnClickListener(this);
    sendMessageButton.setOnClickListener(this);
  }

  public final void bindOrder(String orderUUID,
                              OrderResponse.Result.BuyerInfo buyerInfo,
                              OrderResponse.Result.OrderInfo orderInfo,
                              OrderResponse.Result.ProductInfo productInfo) {
    this.orderUuid = orderUUID;
    // The display name is the first name, a space, then the last name.
    buyerName = buyerInfo.getFirstname() + " " + buyerInfo.getLastname();
    nameText.setText(buyerName);
    // Start and end dates are joined with " ~ ".
    String dateString = DateUtil.convertDateToSlash(orderInfo.getStartDate()) + " ~ " +
        DateUtil.convertDateToSlash(orderInfo.getEndDate());
    dateText.setText(dateString);
    avatarUrl = buyerInfo.getAvatar();
    ImageLoader2.loadImageSize3(context, headPicture, avatarUrl);
    productUuid = productInfo.getProduct().getProductUuid();
    // Takes the first product image, so the product must have at least one image URL or get(0)
    // throws.
    productImageUrl = productInfo.getProduct().getImageUrl().get(0);
    setCity(productInfo);
  }

  /**
   * Picks the first source whose isDefault is 1 and falls back to index 0 when none is, e.g. flags
   * [0, 1, 1] select index 1. An empty source list makes the final get(0) throw.
   */
  private void setCity(OrderResponse.Result.ProductInfo productInfo) {
    int first = 0;
    for(int i=0; i<productInfo.getProduct().getSource().size();i++){
      if(productInfo.getProduct().getSource().get(i).getIsDefault() == 1){
        first = i;
        break;
      }
    }
    // County and district are concatenated with no separator.
    cityName = productInfo.getProduct().getSource().get(first).getContent().getCounty() +
    productInfo.getProduct().getSource().get(first).getContent().getDistrict();
  }

  public void setTenantImId(final String tenantImId) {
    this.tenantImId = tenantImId;
    // Messaging is disabled when the tenant's IM id equals the logged-in user's; tenantImId must
    // be non-null here, because equals is called on it.
    if (tenantImId.equals(UserPrefs.getImUserId())) {
      disableMessaging();
    } else {
      // Restores full opacity and clickability.
      sendMessageButton.setAlpha(1f);
      sendMessageButton.setEnabled(true);
    }
  }

  public final void disableMessaging() {
    sendMessageButton.setText(R.string.can_not_send_message);
    sendMessageButton.setAlpha(0.5f);
    sendMessageButton.setEnabled(false);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.circleImageViewHeadPicture:
        Intent intent = new Intent(activity, OrderCustomerProfileActivity.class);
        intent.putExtra("orderUuid", orderUuid);
        activity.startActivity(intent);
        break;
      case R.id.textViewSendMessageButton:
        // When the account is logged in on another device, an alert is shown and the method
        // returns before any dialog is created.
        if (SdkManager.isLoggedInOnOtherDevice()) {
          activity.showAlertWithButton(activity.getString(R.string.error),
            activity.getString(R.string.send_message_only_on_one_device),
            activity.getString(R.string.confirm),
            null, true);
          return;
        }
        // Copies the fields into final locals so the dialog listeners capture the values current
        // at click time; later bindOrder calls do not change an open dialog.
        final String name = buyerName;
        final String imId = tenantImId;
        final String avatar = avatarUrl;
        final String productUuid = this.productUuid;
        final String productImageUrl = this.productImageUrl;
        final String city = cityName;
        final MessageDialog messageDialog = MessageDialog.newInstance();
        messageDialog.name = buyerName;
        messageDialog.fileId = avatarUrl;
        messageDialog.avatarName = tenantImId;
        messageDialog.secondButtonListener = new OnClickListener() {
          @Override
          public final void onClick(final View v) {
            // Starts a voice call to the tenant's IM id, passing the "landlord" role string.
            CallLauncher.startVoipCall(activity, ECVoIPCallManager.CallType.VOICE,
              name, imId, "landlord");
          }
        };
        messageDialog.firstButtonListener = new OnClickListener() {
          @Override
          public final void onClick(final View v) {
            new StringBuilder("name : ").append(name).append("   ImACC:").append(imId);
            Logger.logWarn();
            // Opens chat with the landlord identity and the captured name, IM id, avatar, product
            // and city as extras.
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("identity", "landlord");
            intent.putExtra("uid", avatar);
            intent.putExtra("nickname", name);
            intent.putExtra("sessionId", imId);
            intent.putExtra("productid", productUuid);
            intent.putExtra("productphotourl", productImageUrl);
            intent.putExtra("city", city);
            activity.startActivity(intent);
          }
        };
        messageDialog.cancelButtonListener = null;
        messageDialog.cancelable = true;
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the dialog not being restored if that state is later restored.
        activity.getFragmentManager().beginTransaction()
          .add(messageDialog, MessageDialog.class.getSimpleName()).commitAllowingStateLoss();
        break;
    }
  }
}

/*
 * Renders one landlord appointment slot: its time, a colored status label, the number of bookings,
 * and a product card with image, price and address. The attribute constructor inflates the layout
 * and binds the child views; setData then fills them from a ProductBookInfo and keeps it for later
 * clicks. Clicks on the product card or the reject-time text are routed through onClick to the
 * ScheduleActionListener given to setOnButtonClickListener. setData must run before any click,
 * because onClick reads the stored booking.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.model.ProductBookInfo;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageLandlordResponse;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppointmentScheduleLandlordView extends LinearLayout
  implements View.OnClickListener {


  /**
   * Formats the slot time as 24-hour hours and minutes, e.g. a 2:05 PM booking shows as 14:05.
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.TAIWAN);
  private ScheduleActionListener listener;
  /**
   * Price formatter for the device's default locale, which adds grouping separators such as 12,000
   * where that locale uses them.
   */
  private NumberFormat priceFormat = NumberFormat.getInstance();
  private ProductBookInfo bookInfo;
  private Context context;
  private CardView productCard;
  private TextView timeText;
  private View statusView;
  private TextView statusText;
  private TextView appointmentCountText;
  private ImageView productImage;
  private TextView productNameText;
  private TextView productDesc1Text;
  private TextView productDesc2Text;
  private TextView rejectTimeText;
  private View bottomSpace;
  private int colorRed;
  private int colorOrange;
  private int colorGrey;

  /**
   * Only the two-argument constructor inflates the layout and binds child views; with this one the
   * view fields stay null.
   */
  public AppointmentScheduleLandlordView(final Context context) {
    super(context);
    this.context = context;
  }

  public AppointmentScheduleLandlordView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layoutInflater.inflate(R.layout.layout_appointment_schedule_landlord, this, true);

    // Status colors are resolved once here and reused on every setData call.
    colorRed = context.getResources().getColor(R.color.red_ed3c48);
    colorOrange = context.getResources().getColor(R.color.orange_f88008);
    colorGrey = context.getResources().getColor(R.color.grey_dddddd);
    productCard = (CardView) findViewById(R.id.cardViewProduct);
    timeText = (TextView) findViewById(R.id.textViewTime);
    statusView = findViewById(R.id.viewStatus);
    statusText = (TextView) findViewById(R.id.textViewStatus);
    appointmentCountText = (TextView) findViewById(R.id.textViewAppointmentCount);
    productImage = (ImageView) findViewById(R.id.imageViewProduct);
    productNameText = (TextView) findViewById(R.id.textViewProductName);
    productDesc1Text = (TextView) findViewById(R.id.textViewProductDesc1);
    productDesc2Text = (TextView) findViewById(R.id.textViewProductDesc2);
    rejectTimeText = (TextView) findViewById(R.id.textViewRejectTheTime);
    bottomSpace = findViewById(R.id.bottomSpace);

    // Both clickable children share this view's onClick, which tells them apart by view id.
    productCard.setOnClickListener(this);
    rejectTimeText.setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.cardViewProduct:
        if (listener != null) {
          listener.onProductClick(bookInfo);
        }
        break;
      case R.id.textViewRejectTheTime:
        if (listener != null) {
          bookInfo.getProductInfo().getProductUuid();
          // Only the booking's date-time is handed to the listener.
          listener.onRejectTimeClick(bookInfo.getDateTime());
        }
        break;
    }
  }

  public void setBottomSpaceVisible(boolean visible) {
    // GONE also removes the space from layout, so the following content moves up.
    bottomSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setData(final ProductBookInfo order) {
    bookInfo = order;
    timeText.setText(timeFormat.format(bookInfo.getDateTime()));
    statusText.setText(com.norrelio.mygohomeclient.data.AppointmentStatuses.landlordStatusNames.get(bookInfo.getStatusId()));
    // The count is the size of the booking's list, formatted into the string resource's
    // placeholder.
    appointmentCountText.setText(context.getString(R.string.appointment_schedule_landlord_s1, bookInfo.getBookInfoList().size()));
    BookManageLandlordResponse.ProductInfo product = bookInfo.getProductInfo();
    // Only the first image URL is loaded, and only when the list is non-empty; otherwise the image
    // view keeps what it already showed.
    if (!product.getImageUrl().isEmpty()) {
      ImageLoader2.loadImageSize3(context, productImage, product.getImageUrl().get(0));
    }
    productNameText.setText(product.getName());
    // Concatenates the currency id, the grouped price, " / " and the period label for the price
    // unit.
    String desc1 = product.getIdCurrency() + priceFormat.format(product.getPrice()) +
      " / " + FormatUtil.getPeriodLabel(context, product.getPriceUnit());
    productDesc1Text.setText(desc1);
    // City id, district id and street are joined with no separator.
    String desc2 = product.getIdCity() + product.getIdDistrict() + product.getStreet();
    productDesc2Text.setText(desc2);
    // Status 9 gets orange styling and an enabled reject button; statuses 10 to 13 get grey
    // styling and a disabled one. Any other id leaves the colors and the button state from the
    // previous setData call.
    switch (bookInfo.getStatusId()) {
      case 9:
        statusView.setBackgroundResource(R.drawable.background_circle_concentric_orange);
        timeText.setTextColor(colorOrange);
        statusText.setTextColor(colorOrange);
        setEnabledWithAlpha(rejectTimeText, true);
        break;
      case 10:
      case 11:
      case 12:
      case 13:
        statusView.setBackgroundResource(R.drawable.background_circle_grey_in_transparent);
        timeText.setTextColor(colorGrey);
        statusText.setTextColor(colorGrey);
        setEnabledWithAlpha(rejectTimeText, false);
        break;
    }
  }

  private static void setEnabledWithAlpha(final TextView textView, boolean enabled) {
    // A disabled button is drawn at 20% opacity, so it still shows but looks inactive.
    textView.setAlpha(enabled ? 1f : 0.2f);
    textView.setEnabled(enabled);
  }

  public void setOnButtonClickListener(final ScheduleActionListener listener) {
    this.listener = listener;
  }

  /**
   * Callbacks for the two actions; each fires only if a listener has been set.
   */
  public interface ScheduleActionListener {
    void onProductClick(ProductBookInfo bookInfo);
    void onRejectTimeClick(Date time);
  }
}

/*
 * Shows one booking as a schedule card and reports taps on it. setData stores the BookInfo and
 * fills in the time, product image, price and address. It then picks colours, an optional mask and
 * which of the three action buttons are enabled, first from the product's sale state and then from
 * the booking status ID. onClick later reads that stored BookInfo to build the arguments for a
 * single ScheduleActionListener, so setData must run before the card can be tapped. Only the
 * two-argument constructor inflates the layout and finds the child views; after the one-argument
 * constructor every view field is null.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageResponse;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppointmentScheduleView extends LinearLayout implements View.OnClickListener {

    /**
     * 24-hour hour:minute pattern, so an order at 2:05 pm shows as "14:05". SimpleDateFormat is
     * not thread-safe, so this per-view instance belongs on the UI thread.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.TAIWAN);
    /**
     * Uses the device's default locale, so grouping follows it; for example, 15000 formats as
     * "15,000" under an English locale.
     */
    private NumberFormat priceFormat = NumberFormat.getInstance();

    private CardView cardView;
    private TextView timeView;
    private View statusBackgroundView;
    private TextView statusView;
    private ImageView productImage;
    private TextView productNameView;
    private TextView productDesc1View;
    private TextView productDesc2View;
    private TextView sendMessageButton;
    private TextView cancelButton;
    private TextView modifyButton;
    private TextView maskStatusView;
    private View bottomSpaceView;

    /**
     * Resolved once in the two-argument constructor. In setData, red marks status 9, orange marks
     * status 10, and grey marks every inactive or unavailable case.
     */
    private int colorRed;
    private int colorOrange;
    private int colorGrey;

    private ScheduleActionListener listener;

    /**
     * Last booking passed to setData; onClick reads it on every tap, so a tap before the first
     * setData has no booking to read.
     */
    private BookManageResponse.BookInfo bookInfo;

    /**
     * Needed later by setData for image loading and for the period label lookup.
     */
    private Context context;

    public AppointmentScheduleView(Context context) {
        super(context);
        this.context = context;
    }

    public AppointmentScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_appointment_schedule, this, true);

        colorRed = context.getResources().getColor(R.color.red_ed3c48);
        colorOrange = context.getResources().getColor(R.color.orange_f88008);
        colorGrey = context.getResources().getColor(R.color.grey_dddddd);

        cardView = findViewById(R.id.cardViewProduct);
        timeView = findViewById(R.id.textViewTime);
        statusBackgroundView = findViewById(R.id.viewStatus);
        statusView = findViewById(R.id.textViewStatus);
        productImage = findViewById(R.id.imageViewProduct);
        productNameView = findViewById(R.id.textViewProductName);
        productDesc1View = findViewById(R.id.textViewProductDesc1);
        productDesc2View = findViewById(R.id.textViewProductDesc2);
        sendMessageButton = findViewById(R.id.textViewSendMessage);
        cancelButton = findViewById(R.id.textViewCancel);
        modifyButton = findViewById(R.id.textViewModify);
        maskStatusView = findViewById(R.id.textViewMaskStatus);
        bottomSpaceView = findViewById(R.id.bottomSpace);

        // All four clickable views share this view as their listener, and onClick tells them apart
        // by view ID.
        cardView.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    /**
     * Every branch does nothing when no listener is set. Card and send-message taps also need
     * productInfo and are dropped when it is null, while cancel and modify need only the listener.
     * Buttons disabled in setData do not fire click events, so the status rules there decide which
     * of these callbacks can happen.
     */
    @Override
    public void onClick(View v) {
        String imageUrl;
        switch (v.getId()) {
            case R.id.cardViewProduct:
                if (listener != null && bookInfo.getProductInfo() != null) {
                    imageUrl = null;
                    // An empty image list passes a null URL to the listener. The image list must
                    // be non-null here; a tap on a card with a null productInfo is ignored.
                    if (!bookInfo.getProductInfo().getImageUrl().isEmpty())
                        imageUrl = bookInfo.getProductInfo().getImageUrl().get(0);
                    DateUtil.parseDateTime(bookInfo.getOrderDate());
                    // Arguments follow onCardClick's order: booking ID, product UUID, first image
                    // or null, full address, city ID joined to district ID with no separator (city
                    // "A" and district "B" give "AB"), and status ID.
                    listener.onCardClick(bookInfo.getBookID(), bookInfo.getProductInfo().getProductUuid(), imageUrl, bookInfo.getProductInfo().getFullAddress(), (bookInfo.getProductInfo().getIdCity() + bookInfo.getProductInfo().getIdDistrict()), bookInfo.getStatusID());
                }
                break;
            case R.id.textViewCancel:
                if (listener != null) {
                    // The stored order date string is parsed again on each tap, and the listener
                    // gets whatever DateUtil.parseDateTime returns, which setData treats as
                    // possibly null.
                    listener.onCancelClick(bookInfo.getBookID(), DateUtil.parseDateTime(bookInfo.getOrderDate()));
                }
                break;
            case R.id.textViewModify:
                if (listener != null) {
                    listener.onModifyClick(bookInfo.getBookID(), DateUtil.parseDateTime(bookInfo.getOrderDate()));
                }
                break;
            case R.id.textViewSendMessage:
                if (listener != null && bookInfo.getProductInfo() != null) {
                    imageUrl = null;
                    if (!bookInfo.getProductInfo().getImageUrl().isEmpty())
                        imageUrl = bookInfo.getProductInfo().getImageUrl().get(0);
                    // The product's user UUID is passed as tenantUuid, and the image follows the
                    // same first-image-or-null rule as the card tap.
                    listener.onSendMessageClick(bookInfo.getProductInfo().getUserUuid(),
                            bookInfo.getProductInfo().getProductUuid(),
                            imageUrl,
                            bookInfo.getProductInfo().getIdCity() + bookInfo.getProductInfo().getIdDistrict());
                }
                break;

        }
    }

    public void setBottomSpaceVisible(boolean visible) {
        // GONE removes the spacer from layout entirely instead of leaving empty space as INVISIBLE
        // would.
        bottomSpaceView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Views are only overwritten, never cleared. When productInfo is null, only the time changes,
     * and when the product has no images, the picture keeps whatever an earlier call loaded; this
     * matters when one instance is rebound to several bookings.
     */
    public void setData(BookManageResponse.BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        Date date = DateUtil.parseDateTime(bookInfo.getOrderDate());
        // A date that parses to null leaves the time field blank instead of showing a stale value.
        timeView.setText(date != null ? timeFormat.format(date) : "");
        BookManageResponse.ProductInfo productInfo = bookInfo.getProductInfo();
        if (productInfo != null) {
            if (!productInfo.getImageUrl().isEmpty())
                ImageLoader2.loadImageSize3(context, productImage, productInfo.getImageUrl().get(0));
            productNameView.setText(productInfo.getName());

            // Currency ID, grouped price, " / " and the period label, with no space after the
            // currency: currency "X" and price 15000 give "X15,000 / " followed by the label.
            String priceText = productInfo.getIdCurrency()
                    + priceFormat.format(productInfo.getPrice())
                    + " / "
                    + FormatUtil.getPeriodLabel(context, productInfo.getPriceUnit());
            productDesc1View.setText(priceText);

            // City, district and street IDs are joined with no separators.
            String addressText = productInfo.getIdCity() + productInfo.getIdDistrict() + productInfo.getStreet();
            productDesc2View.setText(addressText);

            // Product state overrides booking status: an off-sale or cannot-provide product greys
            // the card and disables all three actions whatever the status ID. Off-sale is checked
            // first and also replaces the status text, while cannot-provide puts status 11's name
            // in the mask but leaves statusView text unchanged.
            if (!productInfo.isOnSell() || productInfo.isCannotProvide()) {
                if (!productInfo.isOnSell()) {
                    maskStatusView.setVisibility(VISIBLE);
                    maskStatusView.setText(R.string.appointment_schedule_s11);
                    statusView.setText(R.string.appointment_schedule_s11);
                } else if (productInfo.isCannotProvide()) {
                    maskStatusView.setVisibility(VISIBLE);
                    maskStatusView.setText(AppointmentStatuses.tenantStatusNames.get(11));
                }
                statusBackgroundView.setBackgroundResource(R.drawable.background_circle_grey_in_transparent);
                timeView.setTextColor(colorGrey);
                statusView.setTextColor(colorGrey);
                setActionEnabled(sendMessageButton, false);
                setActionEnabled(cancelButton, false);
                setActionEnabled(modifyButton, false);

            } else {
                // Hidden first so a rebound view does not keep a mask from an earlier booking;
                // only status 11 turns it back on below.
                maskStatusView.setVisibility(GONE);
                statusView.setText(AppointmentStatuses.tenantStatusNames.get(bookInfo.getStatusID()));
                switch (bookInfo.getStatusID()) {
                    case 9: {
                        statusBackgroundView.setBackgroundResource(R.drawable.background_circle_concentric_red);
                        timeView.setTextColor(colorRed);
                        statusView.setTextColor(colorRed);
                        setActionEnabled(sendMessageButton, true);
                        // Cancel and modify stay enabled only while the appointment time is still
                        // in the future, and a null date disables them.
                        setActionEnabled(cancelButton, date != null && date.after(new Date()));
                        setActionEnabled(modifyButton, date != null && date.after(new Date()));
                        break;
                    }
                    // Status 10 enables every action regardless of the appointment time.
                    case 10: {
                        statusBackgroundView.setBackgroundResource(R.drawable.background_circle_orange_in_transparent);
                        timeView.setTextColor(colorOrange);
                        statusView.setTextColor(colorOrange);
                        setActionEnabled(sendMessageButton, true);
                        setActionEnabled(cancelButton, true);
                        setActionEnabled(modifyButton, true);
                        break;
                    }
                    // Status 11 gets the same mask text and all-disabled grey look as a
                    // cannot-provide product.
                    case 11: {
                        maskStatusView.setVisibility(VISIBLE);
                        maskStatusView.setText(AppointmentStatuses.tenantStatusNames.get(11));
                        statusBackgroundView.setBackgroundResource(R.drawable.background_circle_grey_in_transparent);
                        timeView.setTextColor(colorGrey);
                        statusView.setTextColor(colorGrey);
                        setActionEnabled(sendMessageButton, false);
                        setActionEnabled(cancelButton, false);
                        setActionEnabled(modifyButton, false);
                        break;
                    }
                    // Statuses 12 and 13 look identical: grey, messaging still allowed, cancel and
                    // modify disabled.
                    case 12: {
                        statusBackgroundView.setBackgroundResource(R.drawable.background_circle_grey_in_transparent);
                        timeView.setTextColor(colorGrey);
                        statusView.setTextColor(colorGrey);
                        setActionEnabled(sendMessageButton, true);
                        setActionEnabled(cancelButton, false);
                        setActionEnabled(modifyButton, false);
                        break;
                    }
                    case 13: {
                        statusBackgroundView.setBackgroundResource(R.drawable.background_circle_grey_in_transparent);
                        timeView.setTextColor(colorGrey);
                        statusView.setTextColor(colorGrey);
                        setActionEnabled(sendMessageButton, true);
                        setActionEnabled(cancelButton, false);
                        setActionEnabled(modifyButton, false);
                        break;
                    }
                    // Any unlisted status ID greys the card and disables all three actions.
                    default: {
                        statusBackgroundView.setBackgroundResource(R.drawable.background_circle_grey_in_transparent);
                        timeView.setTextColor(colorGrey);
                        statusView.setTextColor(colorGrey);
                        setActionEnabled(sendMessageButton, false);
                        setActionEnabled(cancelButton, false);
                        setActionEnabled(modifyButton, false);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Fades the button to 20% opacity as well as disabling it, so the disabled state is visible
     * and taps are ignored.
     */
    private static void setActionEnabled(TextView view, boolean enable) {
        view.setAlpha(enable ? 1.0f : 0.2f);
        view.setEnabled(enable);
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null stops every callback.
     */
    public void setOnButtonClickListener(ScheduleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the card's actions; every argument is taken from the BookInfo bound by the
     * most recent setData.
     */
    public interface ScheduleActionListener {
        void onCancelClick(int bookingId, Date orderDate);

        void onModifyClick(int bookingId, Date orderDate);

        void onSendMessageClick(String tenantUuid, String productUuid, String productImageUrl, String city);

        void onCardClick(int bookingId, String productUuid, String productImageUrl, String productTitle, String city, int statusId);
    }
}

package com.norrelio.mygohomelandlord.activity.longRent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ProductBookInfo;
import com.norrelio.mygohomeclient.api.pojo.request.BlockRequest;
import com.norrelio.mygohomeclient.api.pojo.request.BookRefuseRequest;
import com.norrelio.mygohomeclient.api.pojo.request.BookUnavailableAllRequest;
import com.norrelio.mygohomeclient.api.pojo.request.BookUnavailableRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageLandlordResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Shows one appointment slot, a product at one date and time with one status, and the tenants
 * booked into it. The slot comes either as a serialized ProductBookInfo extra or is rebuilt from
 * the statusID, orderDate and productUUID extras.
 */
public class AppointmentContentLandlordActivity extends BaseActivity implements View.OnClickListener {

    ProductBookInfo bookInfo;

    private ImageView productImageView;
    private TextView titleView;
    private TextView productNameView;
    private TextView productDescView1;
    private TextView productDescView2;
    private TextView peopleCountView;
    private TextView dateTimeView;
    private TextView statusView;
    Switch rejectSwitch;
    private RecyclerView recyclerView;
    ScheduleAdapter adapter;

    private NumberFormat priceFormat = NumberFormat.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_content_landlord);

        // Null when the screen was opened with the three key extras instead. Everything else then
        // waits for the lookup below.
        bookInfo = (ProductBookInfo) getIntent().getSerializableExtra("ProductBookInfo");

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.appointment_schedule_content_landlord_s2);
        productNameView = (TextView) findViewById(R.id.textViewProductName);
        productDescView1 = (TextView) findViewById(R.id.textViewProductDesc1);
        productDescView2 = (TextView) findViewById(R.id.textViewProductDesc2);
        peopleCountView = (TextView) findViewById(R.id.textViewAppointmentPeopleCount);
        dateTimeView = (TextView) findViewById(R.id.textViewAppointmentDateTime);
        statusView = (TextView) findViewById(R.id.textViewAppointmentStatus);
        productImageView = (ImageView) findViewById(R.id.imageViewProduct);
        rejectSwitch = (Switch) findViewById(R.id.switchRejectTheTime);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewAppointment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ScheduleAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.imageViewBackButton).setOnClickListener(this);
        rejectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a change to unchecked acts here. setChecked in bindProductInfo also fires
                // this listener when it changes the state, not just a user tap.
                if (b == false) {
                    showConfirmDialog(R.string.appointment_schedule_content_landlord_s4,
                            getString(R.string.appointment_schedule_content_landlord_s5, DateUtil.formatDateMinutes(bookInfo.getDateTime())),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BookUnavailableAllRequest request = new BookUnavailableAllRequest();
                                    request.setProductID(bookInfo.getProductInfo().getIdProduct());
                                    request.setOrderDate(DateUtil.formatDateTime(bookInfo.getDateTime()));

                                    LongRentApiAdapter.bookUnavailableAll(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AppointmentContentLandlordActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse results) {

                                            // The status is set locally rather than refetched.
                                            // Rebinding with 10 turns the switch off and disables
                                            // it, and makes the adapter editable, which masks
                                            // every row.
                                            bookInfo.setStatusId(10);
                                            bindProductInfo();

                                        }
                                    }.showProgress());
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Flips the switch back after cancel. It is then checked, so
                                    // this listener runs again with b true and does nothing, with
                                    // no second dialog.
                                    rejectSwitch.setChecked(!rejectSwitch.isChecked());
                                }
                            });
                }
            }
        });

        if (bookInfo == null) {

            final int statusID = getIntent().getIntExtra("statusID", -1);
            final String orderDate = getIntent().getStringExtra("orderDate");
            final String productUUID = getIntent().getStringExtra("productUUID");
            final Date date = DateUtil.parseDateTime(orderDate);
            // -1 is the default when statusID is absent. Any missing key leaves nothing to look
            // up, so the screen closes. The return is needed because finish does not stop
            // onCreate.
            if (statusID == -1 || date == null || TextUtils.isEmpty(productUUID)) {
                finish();
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based. An order in March gives 2, so 3 is sent. Only that one
            // month of the landlord's bookings is fetched.
            LongRentApiAdapter.bookManageLandlord(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1).enqueue(new MyGoLiveClientApiCallback(this) {
                @Override
                protected void onSuccess(BaseResponse results) {
                    BookManageLandlordResponse landlordResponse = (BookManageLandlordResponse) results;
                    // The loop variable shadows the bookInfo field. collectBookInfo writes the
                    // field through this.bookInfo.
                    for (BookManageLandlordResponse.BookInfo bookInfo : landlordResponse.getBookListInfo().getSuccess()) {
                        collectBookInfo(bookInfo, statusID, date, orderDate, productUUID);
                    }
                    for (BookManageLandlordResponse.BookInfo cancel : landlordResponse.getBookListInfo().getCancel()) {
                        collectBookInfo(cancel, statusID, date, orderDate, productUUID);
                    }
                    // This refers to the field, since the loop variable is out of scope. If no
                    // booking matched, there is nothing to show, so the screen closes.
                    if (bookInfo == null) {
                        AppointmentContentLandlordActivity.this.finish();
                        return;
                    }
                    bindProductInfo();
                }

                @Override
                protected void onErrorMessageAccept(Call call, double errorCode, String errorMessage) {
                    AppointmentContentLandlordActivity.this.finish();
                }
            }.showProgress());
        } else {
            bindProductInfo();
        }
    }

    /**
     * Requires bookInfo with its product info set. It is called again after a status change to
     * rebind the whole screen, including the switch and row masks.
     */
    void bindProductInfo() {
        if (!bookInfo.getProductInfo().getImageUrl().isEmpty()) {
            ImageLoader2.loadImageSize3(this, productImageView, bookInfo.getProductInfo().getImageUrl().get(0));
        }
        productNameView.setText(bookInfo.getProductInfo().getName());
        StringBuilder productDesc1 = new StringBuilder();
        productDesc1
                        .append(bookInfo.getProductInfo().getIdCurrency()).append(priceFormat.format(bookInfo.getProductInfo().getPrice()))
                        .append(" / ").append(FormatUtil.getPeriodLabel(this, bookInfo.getProductInfo().getPriceUnit()));
        productDescView1.setText(productDesc1.toString());
        StringBuilder productDesc2 = new StringBuilder();
                productDesc2
                .append(bookInfo.getProductInfo().getIdCity()).append(bookInfo.getProductInfo().getIdDistrict())
                .append(bookInfo.getProductInfo().getStreet());
        productDescView2.setText(productDesc2.toString());
        // Counts bookings in the slot, not the people summed across them.
        peopleCountView.setText(Integer.toString(bookInfo.getBookInfoList().size()));
        dateTimeView.setText(DateUtil.formatDateMinutes(bookInfo.getDateTime()));
        statusView.setText(AppointmentStatuses.landlordStatusNames.get(bookInfo.getStatusId()));
        statusView.setTextColor(getResources().getColor(R.color.orange_f88008));
        adapter.bookInfoList = bookInfo.getBookInfoList();
        adapter.notifyDataSetChanged();
        // Only status 9 leaves the switch on and enabled. Once it is turned off and the slot
        // becomes 10, it cannot be turned back on here.
        rejectSwitch.setChecked(bookInfo.getStatusId() == 9);
        rejectSwitch.setEnabled(bookInfo.getStatusId() == 9);
        // The adapter rebinds every row after this change, so the masks follow the new status.
        adapter.editable = bookInfo.getStatusId() != 9;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
        }
    }

    private void collectBookInfo(final BookManageLandlordResponse.BookInfo bookInfo, final int statusID, final Date date, final String orderDate, final String productUUID) {
        // All three keys must match. orderDate is compared as an exact string, so the extra must
        // use the same format as the server's order dates.
        if (bookInfo.getStatusID() == statusID && bookInfo.getOrderDate().equals(orderDate) && bookInfo.getProductInfo().getProductUuid().equals(productUUID)) {
            // This runs after the match test, so a status-9 booking whose slot time has passed
            // still matches and is kept, but its row shows status 13. The slot built below keeps
            // the passed statusID (9), so the switch stays on while every row keeps its mask.
            if (bookInfo.getStatusID() == 9 && date != null && date.before(new Date())) {
                bookInfo.setStatusID(13);
            }
            if (this.bookInfo == null) {
                // The first match creates the slot from the extras' date and status and from that
                // booking's product info. Later matches only add rows.
                this.bookInfo = new ProductBookInfo(date, statusID, bookInfo.getProductInfo(), new ArrayList<BookManageLandlordResponse.BookInfo>());
                this.bookInfo.getBookInfoList().add(bookInfo);
            } else {
                this.bookInfo.getBookInfoList().add(bookInfo);
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the state was saved, for example
     * when a network callback lands late. Such a dialog is not restored. cancelListener may be
     * null.
     */
    private void showConfirmDialog(int titleRes, String message, View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        ConfirmDialog dialog = ConfirmDialog.newInstance();
        ConfirmDialog titledDialog = dialog.setTitleRes(titleRes);
        titledDialog.message = message;
        titledDialog.setAcceptText(R.string.confirm, acceptListener).setCancelText(R.string.cancel).cancelListener = cancelListener;
        getFragmentManager().beginTransaction().add(dialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    public final class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

        /**
         * bindProductInfo replaces this with the slot's own list, so removals here also change
         * bookInfo's list.
         */
        List<BookManageLandlordResponse.BookInfo> bookInfoList = new ArrayList<>();
        boolean editable = false;

        @Override
        public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_detail_landlord, parent, false);
            ScheduleViewHolder viewHolder = new ScheduleViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ScheduleViewHolder holder, int position) {
            final BookManageLandlordResponse.BookInfo bookInfo = bookInfoList.get(position);
            // The catch covers a null or empty tenant image list. Either case leaves the avatar
            // unloaded instead of failing the bind.
            try {
                if (!TextUtils.isEmpty(bookInfo.getTenantInfo().getImageUrl().toString())) {
                    List<String> url = bookInfo.getTenantInfo().getImageUrl();
                    ImageLoader2.loadImageSize3(getActivity(), holder.avatarView, url.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(bookInfo.getTenantInfo().getAlias());

            StringBuilder desc = new StringBuilder();
            // Pets and smoking show "with" only for 1. Any other value shows "without".
            desc.append(getActivity().getString(R.string.make_appointment_s11, bookInfo.getPeople())).append(" / ")
                    .append(bookInfo.getPets() == 1 ? getActivity().getString(R.string.with_pet) : getActivity().getString(R.string.without_pet)).append(" / ")
                    .append(bookInfo.getSmoke() == 1 ? getActivity().getString(R.string.with_smoking) : getActivity().getString(R.string.without_smoking));
            holder.descView.setText(desc.toString());
            holder.datePeriodView.setText(getActivity().getString(R.string.appointment_schedule_content_landlord_s3,
                    DateUtil.convertDateToSlash(bookInfo.getStartDate()), DateUtil.convertDateToSlash(bookInfo.getEndDate())));

            // The mask is hidden only when the slot is status 9 (editable false) and the row is
            // still 9. Rows rewritten to 13, and every row once the slot leaves 9, stay masked, so
            // their buttons cannot be reached.
            if (!editable && bookInfo.getStatusID() == 9) {
                holder.maskView.setVisibility(View.GONE);
            } else {
                holder.maskView.setVisibility(View.VISIBLE);
            }
            // Swallows clicks on the mask
            holder.maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.sendMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, before the request, so the callback uses the product
                    // image of this row's booking.
                    final String productImageUrl = bookInfo.getProductInfo().getImageUrl().isEmpty() ? null : bookInfo.getProductInfo().getImageUrl().get(0);
                    UserApiAdapter.getOtherUserProfile(bookInfo.getTenantInfo().getUserUUID()).enqueue(new MyGoLiveClientApiCallback(AppointmentContentLandlordActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse results) {
                            UserProfileResponse profileResponse = (UserProfileResponse) results;
                            UserProfileResponse.User user = profileResponse.getResults().getUser();
                            // Chat needs both the landlord's and the tenant's IM id. If either is
                            // missing, an error dialog is shown instead.
                            if (TextUtils.isEmpty(UserPrefs.getImUserId()) || TextUtils.isEmpty(user.getImid())) {
                                AppointmentContentLandlordActivity activity = AppointmentContentLandlordActivity.this;
                                OneButtonDialog dialog = OneButtonDialog.newInstance();
                                dialog.setTitle(activity.getString(R.string.error)).setMessage(activity.getString(R.string.can_not_send_message)).setButton(activity.getString(R.string.confirm), null).setCancelable(true);
                                activity.getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                            } else {
                                String head = profileResponse.getResults().getImageUrl().isEmpty() ? null : profileResponse.getResults().getImageUrl().get(0);
                                Intent intent = new Intent(AppointmentContentLandlordActivity.this, ChatActivity.class);
                                intent.putExtra("identity", "landlord");
                                // Carries the tenant's avatar URL, or null when the profile has no
                                // image.
                                intent.putExtra("uid", head);
                                intent.putExtra("nickname", user.getAlias());
                                intent.putExtra("sessionId", user.getImid());
                                intent.putExtra("productid", bookInfo.getProductInfo().getProductUuid());
                                intent.putExtra("productphotourl", productImageUrl);
                                // Built from the city id followed by the district id, the same
                                // order as the address line.
                                intent.putExtra("city", bookInfo.getProductInfo().getIdCity() + bookInfo.getProductInfo().getIdDistrict());
                                AppointmentContentLandlordActivity.this.startActivity(intent);
                            }
                        }
                    });
                }
            });
            holder.notConvenientView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog(R.string.appointment_schedule_content_landlord_s8,
                            getActivity().getString(R.string.appointment_schedule_content_landlord_s9),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BookUnavailableRequest request = new BookUnavailableRequest();
                                    request.setBookID(bookInfo.getBookID());

                                    LongRentApiAdapter.bookUnavailable(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AppointmentContentLandlordActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse results) {
                                            // The row is removed only after the server accepts.
                                            // Removing the last row closes the screen.
                                            adapter.removeBook(bookInfo.getBookID());
                                        }
                                    });
                                }
                            }, null);
                }
            });
            holder.rejectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog(R.string.appointment_schedule_content_landlord_s10,
                            getActivity().getString(R.string.appointment_schedule_content_landlord_s11),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BookRefuseRequest request = new BookRefuseRequest();
                                    request.setBookID(bookInfo.getBookID());

                                    LongRentApiAdapter.bookRefuse(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AppointmentContentLandlordActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse results) {
                                            adapter.removeBook(bookInfo.getBookID());
                                        }
                                    });
                                }
                            }, null);
                }
            });
            holder.blockadeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog(R.string.appointment_schedule_content_landlord_s6,
                            getActivity().getString(R.string.appointment_schedule_content_landlord_s7),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BlockRequest request = new BlockRequest();
                                    request.setType(BlockRequest.BlockType.block.name());
                                    request.setBlockedUUID(bookInfo.getTenantInfo().getUserUUID());
                                    // On success, nothing changes on screen, and the row stays
                                    // listed.
                                    UserApiAdapter.block(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AppointmentContentLandlordActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse results) {

                                        }
                                    });
                                }
                            }, null);
                }
            });

        }

        @Override
        public int getItemCount() {
            return bookInfoList.size();
        }

        /**
         * Removes only the first row with this id and does nothing if none matches. An empty list
         * closes the screen instead of animating the removal.
         */
        public void removeBook(final int bookID) {
            for (int i = 0; i < bookInfoList.size(); i++) {
                if (bookInfoList.get(i).getBookID() == bookID) {
                    bookInfoList.remove(i);
                    // adapter is this same instance, so this is the size after the removal.
                    if (adapter.getItemCount() == 0) {
                        finish();
                    } else {
                        notifyItemRemoved(i);
                    }
                    break;
                }
            }
        }

        public final class ScheduleViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            CircleImageView avatarView;
            TextView nameView;
            TextView descView;
            TextView datePeriodView;
            TextView sendMessageView;
            TextView notConvenientView;
            TextView rejectView;
            ImageView blockadeView;
            View maskView;

            public ScheduleViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                avatarView = (CircleImageView) itemView.findViewById(R.id.circleImageViewClient);
                nameView = (TextView) itemView.findViewById(R.id.textViewName);
                descView = (TextView) itemView.findViewById(R.id.textViewDesc);
                datePeriodView = (TextView) itemView.findViewById(R.id.textViewDatePeriod);
                sendMessageView = (TextView) itemView.findViewById(R.id.textViewSendMessage);
                notConvenientView = (TextView) itemView.findViewById(R.id.textViewNotConvenient);
                rejectView = (TextView) itemView.findViewById(R.id.textViewReject);
                blockadeView = (ImageView) itemView.findViewById(R.id.imageViewBlockade);
                maskView = itemView.findViewById(R.id.viewMask);
            }

        }

        private AppointmentContentLandlordActivity getActivity() {
            return AppointmentContentLandlordActivity.this;
        }

    }

}

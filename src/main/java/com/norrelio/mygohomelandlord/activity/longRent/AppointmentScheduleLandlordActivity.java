/*
 * Shows a landlord's appointment schedule for one month as a seven-column day grid, with two lists
 * below it for the selected day: successful bookings and cancelled bookings. loadSchedule fetches
 * the year and month from the long-rent API and builds one cell per day, padded at the front with
 * blank cells so day 1 falls under its weekday. It groups each booking into its day's lists, picks
 * a default day and fills both ProductBookAdapter lists. DateAdapter keeps the whole month in
 * allItems and shows either all of it or only the selected week in visibleItems, switching as the
 * sliding panel opens and closes. selectedIndex always indexes allItems, while highlightIndex
 * indexes visibleItems, so in week view they differ by the week's offset. Opening a booking starts
 * the detail screen with request code 0, and its result reloads the month while keeping the
 * selected day.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.SlideAnimUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.DateBookListInfo;
import com.norrelio.mygohomeclient.api.pojo.model.ProductBookInfo;
import com.norrelio.mygohomeclient.api.pojo.request.BookUnavailableAllRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageLandlordResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomelandlord.view.AppointmentScheduleLandlordView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * A single click handler serves the potential-property button, the cancel-list title and both
 * month arrows, switching on the view id.
 */
public class AppointmentScheduleLandlordActivity extends BaseActivity implements View.OnClickListener{
    static final String TAG = AppointmentScheduleLandlordActivity.class.getSimpleName();

    private TextView titleView;

    //potential
    private ImageView potentialButton;

    //date
    private TextView summaryText;
    private TextView calendarTitle;
    private ImageView previousMonthButton;
    private ImageView nextMonthButton;
    private RecyclerView dateRecycler;
    /**
     * The displayed month is 1-based (1 to 12), unlike Calendar.MONTH, so it gets +1 when read
     * from a Calendar and -1 when written back into one.
     */
    private int year;
    private int month;
    /**
     * Today at local midnight. Day cells are also built at midnight, so exact millisecond
     * comparisons against this value mean "same day", and "less than" means a past day.
     */
    private Calendar currentDate;
    DateAdapter dateAdapter;

    //success
    LinearLayout verticalLine;
    RecyclerView successRecycler;
    ProductBookAdapter successAdapter;

    //cancel
    LinearLayout cancelLayout;
    private LinearLayout cancelTitleLayout;
    private ImageView arrowView;
    private RecyclerView cancelRecycler;
    ProductBookAdapter cancelAdapter;
    /**
     * The cancel section starts collapsed and is toggled by tapping its title.
     */
    private boolean cancelExpanded = false;

    //panel
    private SlidingUpPanelLayout slidingPanel;

    /**
     * "d" gives the day of month without a leading zero, e.g. 5 rather than 05.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.TAIWAN);

    /**
     * Runs delayed month loads. loadSchedule clears every pending callback first, so only the most
     * recently requested month is fetched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_schedule_landlord);

        //取得螢幕資料
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Calendar currentCalendar = Calendar.getInstance();
        year = currentCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so for example 0 (January) is stored as 1.
        month = currentCalendar.get(Calendar.MONTH) + 1;

        currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.appointment_schedule_s1);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        potentialButton = (ImageView) findViewById(R.id.imageViewPotential);

        summaryText = (TextView) findViewById(R.id.textViewSummaryInfo);
        calendarTitle = (TextView) findViewById(R.id.textViewCalenderTitle);
        previousMonthButton = (ImageView) findViewById(R.id.imageViewPreviousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.imageViewNextMonth);
        dateRecycler = (RecyclerView) findViewById(R.id.recyclerViewDate);
        // Seven spans, one per weekday column starting with Sunday. GridLayoutManager extends
        // LinearLayoutManager, so one variable is reused for all three recyclers.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 7);
        dateRecycler.setLayoutManager(layoutManager);
        dateAdapter = new DateAdapter();
        dateRecycler.setAdapter(dateAdapter);

        verticalLine = (LinearLayout) findViewById(R.id.linearLayoutVerticalLine);
        successRecycler = (RecyclerView) findViewById(R.id.recyclerViewSuccessSchedule);
        layoutManager = new LinearLayoutManager(this);
        successRecycler.setLayoutManager(layoutManager);
        successRecycler.setNestedScrollingEnabled(false);
        successAdapter = new ProductBookAdapter(new ArrayList<>());
        successRecycler.setAdapter(successAdapter);

        cancelLayout = (LinearLayout) findViewById(R.id.linearLayoutCancelSchedule);
        cancelTitleLayout = (LinearLayout) findViewById(R.id.linearLayoutCancelScheduleTitle);
        arrowView = (ImageView) findViewById(R.id.imageViewArrow);
        cancelRecycler = (RecyclerView) findViewById(R.id.recyclerViewCancelSchedule);
        layoutManager = new LinearLayoutManager(this);
        cancelRecycler.setLayoutManager(layoutManager);
        cancelRecycler.setNestedScrollingEnabled(false);
        cancelAdapter = new ProductBookAdapter(new ArrayList<>());
        cancelRecycler.setAdapter(cancelAdapter);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanelLayout);

        // Applies the initial collapsed look: white background, arrow turned 180 to 360 degrees,
        // and the cancel list collapsed.
        setCancelExpanded(cancelExpanded);

        potentialButton.setOnClickListener(this);
        cancelTitleLayout.setOnClickListener(this);
        previousMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Once the panel is more than 35% open while the grid shows one week, the grid
                // switches to the whole month. The expanded flag makes this run once per opening.
                // highlightIndex is reset to selectedIndex because, with every cell visible, the
                // visible index equals the allItems index.
                if (slideOffset > 0.35 && !dateAdapter.expanded) {
                    dateAdapter.expanded = true;
                    dateAdapter.visibleItems.clear();
                    dateAdapter.visibleItems.addAll(dateAdapter.allItems);
                    dateAdapter.highlightIndex = dateAdapter.selectedIndex;
                    dateAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Only a fully collapsed panel trims the grid back to the selected week.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && dateAdapter.expanded) {
                    dateAdapter.collapseToWeek();
                }
            }
        });

        // The first load runs without delay and picks a default day. Because initialLoad is still
        // true, it then collapses the grid to one week.
        loadSchedule(false, 0);
        updateCalendarTitle();
    }


    private void updateCalendarTitle() {
        // Builds the title from the year number, the localized year word, the month number and the
        // localized month word, separated by spaces.
        String calendarTitleString = year + " " + getString(R.string.year) + " " + month + " " + getString(R.string.month);
        calendarTitle.setText(calendarTitleString);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewPotential:
                Intent intent = new Intent();
                intent.setClass(this, PotentialPropertyActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayoutCancelScheduleTitle:
                cancelExpanded = !cancelExpanded;
                setCancelExpanded(cancelExpanded);
                break;
            case R.id.imageViewPreviousMonth:
                // Going back stops at January of year 1.
                if (year == 1 && month == 1) {
                    break;
                }
                // Wraps January back to December of the previous year.
                --month;
                if (month == 0) {
                    --year;
                    month = 12;
                }
                // A new month re-picks its default day. The 250 ms delay, together with the
                // cleared handler in loadSchedule, turns several quick taps into a single request.
                loadSchedule(false, 250);
                updateCalendarTitle();
                break;
            case R.id.imageViewNextMonth:
                // Wraps December forward to January of the next year.
                ++month;
                if (month == 13) {
                    ++year;
                    month = 1;
                }
                loadSchedule(false, 250);
                updateCalendarTitle();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 0 is the one used by onProductClick. The result code is ignored, so returning from
        // the detail screen always reloads the same month and keeps selectedIndex, and the lists
        // refresh for the same day.
        if (requestCode == 0) {
            loadSchedule(true, 0);
        }
    }

    /**
     * Adapter for the day grid. It owns the selection state, and it also handles taps that push
     * the tapped day's bookings into the two lists below.
     */
    public final class DateAdapter extends RecyclerView.Adapter {
        //Color
        int whiteColor;
        int greyTextColor;
        int greyDividerColor;

        /**
         * Index into allItems of the selected day, or -1 when no day is selected.
         */
        int selectedIndex;
        /**
         * Column 0 to 6 of the selection while only one week is shown.
         */
        int selectedColumn;
        /**
         * Index into visibleItems of the cell drawn with the orange circle, or -1 when no cell is
         * highlighted.
         */
        int highlightIndex;
        /**
         * True while visibleItems holds every cell of the month.
         */
        boolean expanded;
        /**
         * Makes the first successful load collapse to a week even though expanded starts as true.
         */
        boolean initialLoad;
        /**
         * Number of grid rows, which is the cell count divided by 7 and rounded up.
         */
        int weekCount;
        List<DateBookListInfo> allItems;
        List<DateBookListInfo> visibleItems;

        public DateAdapter() {
            whiteColor = getResources().getColor(R.color.white);
            greyTextColor = getResources().getColor(R.color.grey_6c6965);
            greyDividerColor = getResources().getColor(R.color.grey_dddddd);
            selectedIndex = -1;
            selectedColumn = -1;
            highlightIndex = -1;
            expanded = true;
            initialLoad = true;
            allItems = new ArrayList<>();
            visibleItems = new ArrayList<>();
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_date_landlord, parent, false);
            return new DateViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            final DateBookListInfo item = visibleItems.get(position);

            // A null date marks a leading blank cell. Every property is reset, including the click
            // listener, because holders are recycled from real day cells.
            if (item.getDate() == null) {
                dateViewHolder.dayText.setText(null);
                dateViewHolder.dayText.setBackgroundResource(0);
                dateViewHolder.dotView.setVisibility(View.INVISIBLE);
                dateViewHolder.itemView.setOnClickListener(null);
                return;
            }

            dateViewHolder.dayText.setText(dayFormat.format(item.getDate()));

            // The dot appears when the day has any success or cancel entry.
            if (item.getSuccessList().isEmpty() && item.getCancelList().isEmpty()) {
                dateViewHolder.dotView.setVisibility(View.INVISIBLE);
            } else {
                dateViewHolder.dotView.setVisibility(View.VISIBLE);
            }

            dateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the highlight by rebinding the old cell and the new one.
                    final int oldHighlightIndex = highlightIndex;
                    highlightIndex = position;
                    notifyItemChanged(oldHighlightIndex);
                    notifyItemChanged(position);

                    // In month view the position is already an allItems index. In week view it is
                    // a column, so selectedIndex is shifted by the column change. Example:
                    // selectedIndex 10 is highlighted at column 3; tapping column 5 gives 10 + (5
                    // - 3) = 12.
                    if (expanded) {
                        selectedIndex = position;
                    } else {
                        selectedColumn = position;
                        selectedIndex += (selectedColumn - oldHighlightIndex);
                    }

                    successAdapter.updateItems(item.getSuccessList());
                    cancelAdapter.updateItems(item.getCancelList());

                    // Visibility rules: the cancel block hides when the day has no cancel entries,
                    // the vertical line hides when both lists are empty, and the success list
                    // hides when it has no entries.
                    if (item.getCancelList().isEmpty()) {
                        cancelLayout.setVisibility(View.GONE);
                    } else {
                        cancelLayout.setVisibility(View.VISIBLE);
                    }

                    if (item.getSuccessList().isEmpty() && item.getCancelList().isEmpty()) {
                        verticalLine.setVisibility(View.GONE);
                    } else {
                        verticalLine.setVisibility(View.VISIBLE);
                    }

                    if (item.getSuccessList().isEmpty()) {
                        successRecycler.setVisibility(View.GONE);
                    } else {
                        successRecycler.setVisibility(View.VISIBLE);
                    }
                }
            });

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getDate());

            // Days before today get grey text and a grey dot. Today and later days get normal text
            // and an orange dot.
            if (calendar.getTime().getTime() < currentDate.getTime().getTime()) {
                dateViewHolder.dayText.setTextColor(greyDividerColor);
                dateViewHolder.dotView.setBackgroundResource(R.drawable.background_circle_dddddd);
            } else {
                dateViewHolder.dayText.setTextColor(greyTextColor);
                dateViewHolder.dotView.setBackgroundResource(R.drawable.background_circle_orange);
            }

            // The highlight is applied after the past/future colouring, so the white text
            // overrides either colour.
            if (position == highlightIndex) {
                dateViewHolder.dayText.setBackgroundResource(R.drawable.background_circle_orange);
                dateViewHolder.dayText.setTextColor(whiteColor);
            } else {
                // The background is cleared explicitly because a recycled holder may still carry
                // the highlight circle.
                dateViewHolder.dayText.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        public final class DateViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            public TextView dayText;
            public View dotView;

            public DateViewHolder(View v) {
                super(v);
                itemView = v;
                dayText = (TextView) itemView.findViewById(R.id.textViewName);
                dotView = itemView.findViewById(R.id.viewDot);
            }
        }

        /**
         * Trims visibleItems in place down to one seven-cell row. loadSchedule passes allItems as
         * a separate list from visibleItems, so trimming never touches allItems and the month can
         * be restored from it.
         */
        public void collapseToWeek() {
            expanded = false;

            // With nothing selected, only the first row is kept, by clearing from index 7 onward
            // when the month has more than one week.
            if (selectedIndex == -1) {
                selectedColumn = -1;

                int topIndex = 7;
                if (1 < weekCount) {
                    visibleItems.subList(topIndex, visibleItems.size()).clear();
                }

                highlightIndex = -1;
            } else {
                // Example: selectedIndex 17 gives column 3 and week 3. Cells from index 21 onward
                // are cleared first, then indices 0 to 13, leaving original indices 14 to 20, and
                // the highlight goes to visible index 3. The tail is cleared before the head so
                // that bottomIndex still refers to the original positions.
                selectedColumn = selectedIndex % 7;

                int selectedWeek = selectedIndex / 7 + 1;

                int bottomIndex = selectedWeek * 7;
                // The last week is not trimmed at the bottom. It may have fewer than seven cells.
                if (selectedWeek < weekCount) {
                    visibleItems.subList(bottomIndex, visibleItems.size()).clear();
                }

                int topIndex = (selectedWeek - 1) * 7;
                if (selectedWeek > 1) {
                    visibleItems.subList(0, topIndex).clear();
                }

                highlightIndex = selectedColumn;
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Lists the booking groups of one day. The same class serves both the success list and the
     * cancel list.
     */
    public final class ProductBookAdapter extends RecyclerView.Adapter {
        List<ProductBookInfo> items;

        public ProductBookAdapter(List<ProductBookInfo> items) {
            this.items = items;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void updateItems(List<ProductBookInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_object_landlord, parent, false);
            ProductViewHolder productViewHolder = new ProductViewHolder(v);
            return productViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            final ProductBookInfo productBookInfo = items.get(position);

            productViewHolder.scheduleView.setData(productBookInfo);
            // The listener is set again on every bind because holders are reused. It captures this
            // row's productBookInfo.
            productViewHolder.scheduleView.setOnButtonClickListener(new AppointmentScheduleLandlordView.ScheduleActionListener() {
                @Override
                public void onRejectTimeClick(Date date) {
                    // The confirmation message embeds the booking time formatted to minutes.
                    String s = getString(R.string.appointment_schedule_content_landlord_s5, DateUtil.formatDateMinutes(date));

                    View.OnClickListener acceptListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BookUnavailableAllRequest request = new BookUnavailableAllRequest();
                            // The request identifies the slot by the product id and the group's
                            // order time, formatted with DateUtil.formatDateTime.
                            request.setProductID(productBookInfo.getProductInfo().getIdProduct());
                            request.setOrderDate(DateUtil.formatDateTime(productBookInfo.getDateTime()));
                            LongRentApiAdapter.bookUnavailableAll(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AppointmentScheduleLandlordActivity.this) {
                                @Override
                                protected void onSuccess(BaseResponse response) {
                                    // mark the matching booked item of the success list as unavailable
                                    String productUuid = productBookInfo.getProductInfo().getProductUuid();
                                    // The match uses the product uuid and the exact time within
                                    // whatever list successAdapter holds when the response
                                    // arrives.
                                    Date dateTime = productBookInfo.getDateTime();
                                    for (int i = 0; i < successAdapter.items.size(); i++) {
                                        if (successAdapter.items.get(i).getProductInfo().getProductUuid().equals(productUuid)
                                                && successAdapter.items.get(i).getDateTime().compareTo(dateTime) == 0) {
                                            // Only the first matching row is set to status 10 and
                                            // redrawn; the loop then returns.
                                            successAdapter.items.get(i).setStatusId(10);
                                            successAdapter.notifyItemChanged(i);
                                            return;
                                        }
                                    }
                                }
                            }.showProgress());
                        }
                    };

                    // The confirm button runs acceptListener and the cancel button has no
                    // listener. commitAllowingStateLoss lets the dialog be added even after the
                    // activity state has been saved, where a plain commit would throw.
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                    ConfirmDialog titledDialog = confirmDialog.setTitleRes(R.string.appointment_schedule_content_landlord_s4);
                    titledDialog.message = s;
                    titledDialog.setAcceptText(R.string.confirm, acceptListener).
                            setCancelText(R.string.cancel).cancelListener = null;
                    AppointmentScheduleLandlordActivity.this.getFragmentManager().beginTransaction()
                            .add(confirmDialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
                }

                @Override
                public void onProductClick(ProductBookInfo info) {
                    Intent intent = new Intent();
                    intent.setClass(AppointmentScheduleLandlordActivity.this, AppointmentContentLandlordActivity.class);
                    intent.putExtra("ProductBookInfo", info);
                    // Request code 0 is the value checked in onActivityResult to trigger a reload.
                    startActivityForResult(intent, 0);
                }
            });

            // Only the last row shows the bottom spacer. Both branches set it explicitly because
            // views are recycled.
            if (position == items.size() - 1) {
                productViewHolder.scheduleView.setBottomSpaceVisible(true);
            } else {
                productViewHolder.scheduleView.setBottomSpaceVisible(false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final class ProductViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            AppointmentScheduleLandlordView scheduleView;

            public ProductViewHolder(View v) {
                super(v);
                itemView = v;
                scheduleView = (AppointmentScheduleLandlordView) itemView.findViewById(R.id.appointmentScheduleLandlordView);
            }
        }
    }

    /**
     * When opening, the background becomes transparent and the arrow turns 0 to 180 degrees. When
     * closing, the background becomes white and the arrow turns 180 to 360 degrees. setFillAfter
     * keeps the arrow at its end angle.
     */
    private void setCancelExpanded(boolean expanded) {
        if (expanded) {
            cancelLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            cancelLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        RotateAnimation anim;
        if (expanded) {
            anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        anim.setDuration(250);
        anim.setFillAfter(true);
        arrowView.startAnimation(anim);

        if (expanded) {
            SlideAnimUtil.expand(cancelRecycler);
        } else {
            SlideAnimUtil.collapse(cancelRecycler);
        }
    }

    /**
     * Groups raw bookings into ProductBookInfo entries keyed by product uuid, exact order time and
     * status id. A booking matching an existing entry is appended to that entry's bookInfoList;
     * otherwise it starts a new entry. A booking whose order date does not parse is dropped.
     */
    private static void addBookToList(List<ProductBookInfo> list, BookManageLandlordResponse.BookInfo bookInfo) {
        Date dateTime = DateUtil.parseDateTime(bookInfo.getOrderDate());

        if (dateTime == null) {
            return;
        }

        int existedIndex = -1;
        for (int i = 0; i < list.size(); ++i) {
            ProductBookInfo existedBookInfo = list.get(i);

            if (existedBookInfo.getProductInfo().getProductUuid().equals(bookInfo.getProductInfo().getProductUuid()) &&
                    dateTime.compareTo(existedBookInfo.getDateTime()) == 0 &&
                    existedBookInfo.getStatusId() == bookInfo.getStatusID()) {
                existedIndex = i;
                break;
            }
        }

        if (existedIndex != -1) {
            ProductBookInfo existedBookInfo = list.get(existedIndex);
            existedBookInfo.getBookInfoList().add(bookInfo);
        } else {
            ProductBookInfo newBookInfo = new ProductBookInfo(dateTime, bookInfo.getStatusID(), bookInfo.getProductInfo(),
                    new ArrayList<>(Arrays.asList(bookInfo)));
            list.add(newBookInfo);
        }
    }

    /**
     * Cancels any pending load and posts one after the delay. Panel touch stays disabled during
     * the request and is re-enabled on success or when the error message is accepted.
     */
    private void loadSchedule(boolean keepSelection, int delay) {
        handler.removeCallbacksAndMessages(null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                slidingPanel.setTouchEnabled(false);
                LongRentApiAdapter.bookManageLandlord(year, month).enqueue(new MyGoLiveClientApiCallback(AppointmentScheduleLandlordActivity.this) {
                    @Override
                    protected void onErrorMessageAccept(Call call, double code, String message) {
                        slidingPanel.setTouchEnabled(true);
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        BookManageLandlordResponse bookManageLandlordResponse = (BookManageLandlordResponse) response;
                        List<DateBookListInfo> allItems = new ArrayList<>();

                        {
                            // clear() zeroes every field, so each day's Date is local midnight and
                            // compares exactly with currentDate.
                            Calendar calendar = Calendar.getInstance();
                            calendar.clear();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month - 1);
                            // Sunday is set as the first day of the week, matching the grid's
                            // first column.
                            calendar.setFirstDayOfWeek(Calendar.SUNDAY);

                            // Gives 28 to 31 depending on the month and leap year. Index i - 1 of
                            // allItems is day i.
                            int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            for (int i = 1; i <= daysInMonth; ++i) {
                                calendar.set(Calendar.DAY_OF_MONTH, i);
                                allItems.add(new DateBookListInfo(calendar.getTime()));
                            }

                            // Both response lists are consumed and emptied through their iterators
                            // as they are grouped.
                            Iterator<BookManageLandlordResponse.BookInfo> successIterator = bookManageLandlordResponse.getBookListInfo().getSuccess().iterator();
                            Iterator<BookManageLandlordResponse.BookInfo> cancelIterator = bookManageLandlordResponse.getBookListInfo().getCancel().iterator();

                            while (successIterator.hasNext()) {
                                BookManageLandlordResponse.BookInfo bookInfo = successIterator.next();

                                Date dateTime = DateUtil.parseDateTime(bookInfo.getOrderDate());
                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTime(dateTime);

                                // A booking with status 9 whose time has already passed is
                                // switched to status 13 before grouping, so grouping uses the new
                                // status.
                                if (bookInfo.getStatusID() == 9 && dateTime != null && dateTime.before(new Date())) {
                                    bookInfo.setStatusID(13);
                                }

                                // Day of month minus one indexes allItems correctly only because
                                // the blank cells are added afterwards.
                                addBookToList(allItems.get(calendar2.get(Calendar.DAY_OF_MONTH) - 1).getSuccessList(), bookInfo);
                                successIterator.remove();
                            }

                            while (cancelIterator.hasNext()) {
                                BookManageLandlordResponse.BookInfo bookInfo = cancelIterator.next();

                                Date dateTime = DateUtil.parseDateTime(bookInfo.getOrderDate());
                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTime(dateTime);

                                if (bookInfo.getStatusID() == 9 && dateTime != null && dateTime.before(new Date())) {
                                    bookInfo.setStatusID(13);
                                }

                                addBookToList(allItems.get(calendar2.get(Calendar.DAY_OF_MONTH) - 1).getCancelList(), bookInfo);
                                cancelIterator.remove();
                            }

                            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Example: if the
                            // 1st is a Wednesday (4), three blanks are inserted at the front,
                            // putting day 1 in column 3.
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            for (int i = 1; i < firstDayOfWeek; ++i) {
                                allItems.add(0, new DateBookListInfo(null));
                            }
                        }

                        // adapter.allItems receives a copy of the cells, while visibleItems takes
                        // the local list itself. This is what keeps collapseToWeek's trimming
                        // separate from allItems.
                        DateAdapter adapter = dateAdapter;
                        adapter.allItems.clear();
                        adapter.allItems.addAll(allItems);
                        adapter.visibleItems = allItems;
                        // Example: 3 blanks plus 31 days makes 34 cells, and 34 / 7 rounded up is
                        // 5 weeks.
                        adapter.weekCount = (int) Math.ceil(allItems.size() / 7.0);

                        // The default day is the first real day that is either today or a later
                        // day with any booking. In a past month nothing qualifies and the
                        // selection stays -1. With keepSelection, the previous index into allItems
                        // is reused.
                        if (!keepSelection) {
                            int selectedIndex = -1;
                            for (int i = 0; i < adapter.allItems.size(); ++i) {
                                if (adapter.allItems.get(i).getDate() == null) {
                                    continue;
                                }

                                if (adapter.allItems.get(i).getDate().getTime() == currentDate.getTime().getTime() ||
                                        (!adapter.allItems.get(i).getSuccessList().isEmpty() || !adapter.allItems.get(i).getCancelList().isEmpty()) &&
                                                adapter.allItems.get(i).getDate().getTime() > currentDate.getTime().getTime()) {
                                    selectedIndex = i;
                                    break;
                                }
                            }

                            adapter.selectedIndex = selectedIndex;
                            // The grid still holds the full month at this point, so the highlight
                            // index equals the selection index.
                            adapter.highlightIndex = adapter.selectedIndex;
                        }

                        if (adapter.selectedIndex >= 0) {
                            DateBookListInfo selectedItem = adapter.allItems.get(adapter.selectedIndex);

                            successAdapter.updateItems(selectedItem.getSuccessList());
                            cancelAdapter.updateItems(selectedItem.getCancelList());

                            if (selectedItem.getCancelList().isEmpty()) {
                                cancelLayout.setVisibility(View.GONE);
                            } else {
                                cancelLayout.setVisibility(View.VISIBLE);
                            }

                            if (selectedItem.getSuccessList().isEmpty() && selectedItem.getCancelList().isEmpty()) {
                                verticalLine.setVisibility(View.GONE);
                            } else {
                                verticalLine.setVisibility(View.VISIBLE);
                            }

                            if (selectedItem.getSuccessList().isEmpty()) {
                                successRecycler.setVisibility(View.GONE);
                            } else {
                                successRecycler.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no selection, an empty day is used so that both lists clear and
                            // every section hides.
                            DateBookListInfo selectedItem = new DateBookListInfo(null);

                            successAdapter.updateItems(selectedItem.getSuccessList());
                            cancelAdapter.updateItems(selectedItem.getCancelList());

                            if (selectedItem.getCancelList().isEmpty()) {
                                cancelLayout.setVisibility(View.GONE);
                            } else {
                                cancelLayout.setVisibility(View.VISIBLE);
                            }

                            if (selectedItem.getSuccessList().isEmpty() && selectedItem.getCancelList().isEmpty()) {
                                verticalLine.setVisibility(View.GONE);
                            } else {
                                verticalLine.setVisibility(View.VISIBLE);
                            }

                            if (selectedItem.getSuccessList().isEmpty()) {
                                successRecycler.setVisibility(View.GONE);
                            } else {
                                successRecycler.setVisibility(View.VISIBLE);
                            }
                        }

                        // The grid collapses on the first load or when it was in week view, which
                        // re-trims it around the selected week. Otherwise the full month is simply
                        // redrawn.
                        if (adapter.initialLoad || !adapter.expanded) {
                            adapter.collapseToWeek();

                            adapter.initialLoad = false;
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // dayCount counts days with at least one success group. schduleCount adds
                        // up success groups, not raw bookings, since each group may hold several
                        // bookings.
                        int dayCount = 0;
                        int schduleCount = 0;
                        for (DateBookListInfo dateBookListInfo : adapter.allItems) {
                            dayCount += dateBookListInfo.getSuccessList().isEmpty() ? 0 : 1;
                            schduleCount += dateBookListInfo.getSuccessList().size();
                        }
                        summaryText.setText(getString(R.string.appointment_schedule_landlord_s2, month, dayCount, schduleCount));

                        slidingPanel.setTouchEnabled(true);
                    }
                }.showProgress());
            }
        };
        // Even with a delay of 0, the load runs through the handler after the current call returns
        // rather than immediately.
        handler.postDelayed(runnable, delay);
    }
}

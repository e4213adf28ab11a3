/*
 * Shows a month calendar of the tenant's long-rent viewing bookings, with the booking cards of the
 * selected day listed below it and actions to chat, cancel, change time or open a booking.
 * loadBookings fetches one month from LongRentApiAdapter, files each booking into a per-day
 * DaySchedule, pads the grid to start on Sunday and hands the result to DateAdapter, which the
 * sliding panel switches between the whole month and the single week holding the selection.
 * DateAdapter and the two ScheduleObjectAdapter instances share the activity's year, month and
 * today fields and its success and cancel lists. Any change made through the cards triggers
 * loadBookings(true), so the current selection survives the refresh.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.ChangeReservationDateRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentCancelBookRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.FourPickerDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.norrelio.mygohomeclient.view.AppointmentScheduleView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yuntongxun.activity.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class AppointmentScheduleActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = "AppointmentScheduleActivity";

    private TextView titleView;

    private TextView calendarTitle;
    private ImageView previousMonthButton;
    private ImageView nextMonthButton;
    private RecyclerView dateRecycler;

    /**
     * Divider beside the booking lists; hidden whenever the selected day has neither successful
     * nor cancelled bookings.
     */
    LinearLayout verticalLine;

    RecyclerView successRecycler;
    ScheduleObjectAdapter successAdapter;

    private LinearLayout cancelScheduleTitle;
    private ImageView arrowImage;
    private RecyclerView cancelRecycler;
    ScheduleObjectAdapter cancelAdapter;

    LinearLayout cancelScheduleLayout;

    DateAdapter dateAdapter;

    private SlidingUpPanelLayout slidingPanel;

    /**
     * Year and zero-based Calendar month of the page being shown; onClick moves them and
     * loadBookings reads them, sending month + 1 to the server.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Midnight of the current day, built in onCreate; every "past day" and "today" test compares a
     * day's time against this instant.
     */
    private Calendar today;
    /**
     * Formats only the day-of-month number shown in each grid cell.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.TAIWAN);

    /**
     * Whether the cancelled-bookings list is open; toggled by its title row and applied through
     * setCancelExpanded.
     */
    private boolean cancelExpanded = false;

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs 1 (Sunday) to 7, so slot 0 is an unused
     * placeholder.
     */
    String[] weekdayNames = {"", "日", "一", "二", "三", "四", "五", "六"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_schedule);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The shown month starts at the current month.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The time fields are zeroed so that equality with the midnight dates produced in
        // loadBookings is exact.
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.appointment_schedule_s1);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        calendarTitle = (TextView) findViewById(R.id.textViewCalenderTitle);
        previousMonthButton = (ImageView) findViewById(R.id.imageViewPreviousMonth);
        nextMonthButton = (ImageView) findViewById(R.id.imageViewNextMonth);

        dateRecycler = (RecyclerView) findViewById(R.id.recyclerViewDate);
        // Seven columns, one per weekday, matching the Sunday-first padding added in loadBookings.
        dateRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        dateAdapter = new DateAdapter();
        dateRecycler.setAdapter(dateAdapter);

        verticalLine = (LinearLayout) findViewById(R.id.linearLayoutVerticalLine);

        successRecycler = (RecyclerView) findViewById(R.id.recyclerViewSuccessSchedule);
        successRecycler.setLayoutManager(new LinearLayoutManager(this));
        successRecycler.setNestedScrollingEnabled(false);
        successAdapter = new ScheduleObjectAdapter(new ArrayList<BookManageResponse.BookInfo>());
        successRecycler.setAdapter(successAdapter);

        cancelScheduleLayout = (LinearLayout) findViewById(R.id.linearLayoutCancelSchedule);
        cancelScheduleTitle = (LinearLayout) findViewById(R.id.linearLayoutCancelScheduleTitle);
        arrowImage = (ImageView) findViewById(R.id.imageViewArrow);
        cancelRecycler = (RecyclerView) findViewById(R.id.recyclerViewCancelSchedule);
        cancelRecycler.setLayoutManager(new LinearLayoutManager(this));
        cancelRecycler.setNestedScrollingEnabled(false);
        cancelAdapter = new ScheduleObjectAdapter(new ArrayList<BookManageResponse.BookInfo>());
        cancelRecycler.setAdapter(cancelAdapter);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanelLayout);

        // Applies the collapsed look at start; the arrow animates from 180 to 360 degrees, which
        // leaves it at its resting angle.
        setCancelExpanded(false);

        // Picker ids 0 and 1 label the two halves of the day.
        periodOptions = new ArrayList<FourPickerDialog.PickerItem>() {{
            add(new FourPickerDialog.PickerItem(0, getString(R.string.am)));
            add(new FourPickerDialog.PickerItem(1, getString(R.string.pm)));
        }};

        // Hour ids 1 to 12, each labelled with its number plus the hour suffix.
        hourOptions = new ArrayList<FourPickerDialog.PickerItem>() {{
            for (int i = 1; i <= 12; i++) {
                add(new FourPickerDialog.PickerItem(i, Integer.toString(i) + getString(R.string.clock_hour)));
            }
        }};

        // Minute ids 0, 15, 30 and 45, zero-padded to two digits, so times can only be picked on
        // quarter hours.
        minuteOptions = new ArrayList<FourPickerDialog.PickerItem>() {{
            for (int i = 0; i <= 45; i += 15) {
                add(new FourPickerDialog.PickerItem(i, String.format("%02d", i) + getString(R.string.clock_minute)));
            }
        }};

        // Mutable cursor shared by the initializer below; each non-zero step advances it one day
        // before formatting.
        final Calendar dateCalendar = Calendar.getInstance();

        // Builds 61 date entries: id 0 is labelled as today and ids 1 to 60 are the following
        // days, shown with month, day and weekday name.
        dateOptions = new ArrayList<FourPickerDialog.PickerItem>() {{
            for (int i = 0; i <= 60; i++) {
                if (i == 0) {
                    add(new FourPickerDialog.PickerItem(i, getString(R.string.today)));
                } else {
                    dateCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    add(new FourPickerDialog.PickerItem(i,
                            String.format(getString(R.string.appointment_schedule_s8),
                                    (dateCalendar.get(Calendar.MONTH) + 1),
                                    dateCalendar.get(Calendar.DAY_OF_MONTH),
                                    weekdayNames[dateCalendar.get(Calendar.DAY_OF_WEEK)])));
                }
            }
        }};

        cancelScheduleTitle.setOnClickListener(this);
        previousMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        // In this adapter weekOnly true means the full month is in visibleDays; false means
        // visibleDays has been trimmed to one week.
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Once the panel has slid past 35% while one week is shown, visibleDays is
                // refilled from allDays and the highlight moves from the week column back to the
                // month-wide selectedIndex.
                if (slideOffset > 0.35 && !dateAdapter.weekOnly) {
                    String tag = TAG;
                    dateAdapter.weekOnly = true;
                    dateAdapter.visibleDays.clear();
                    dateAdapter.visibleDays.addAll(dateAdapter.allDays);
                    dateAdapter.highlightIndex = dateAdapter.selectedIndex;
                    dateAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // When the panel settles collapsed, the month view is trimmed back to the selected
                // week; if it already shows a week nothing changes.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (dateAdapter.weekOnly) {
                        dateAdapter.updateVisibleDays();
                    }
                }
            }
        });

        // The first load resets the selection, and because needsRefresh starts true its result is
        // trimmed to a week.
        loadBookings(false);
        updateCalendarTitle();
    }

    private void updateCalendarTitle() {
        // Title is year, year label, one-based month and month label, separated by spaces.
        String title = year
                + " " + getString(R.string.year)
                + " " + (month + 1)
                + " " + getString(R.string.month);
        calendarTitle.setText(title);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageViewPreviousMonth: {
                Calendar calendar = Calendar.getInstance();
                // Day is set to 1 before the month changes so that a day such as the 31st cannot
                // roll the date into the following month; add also wraps the year, e.g. January
                // 2024 minus one month gives December 2023.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.add(Calendar.MONTH, -1);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                // Changing page clears the selection, since indexes of the old month do not apply
                // to the new one.
                loadBookings(false);
                updateCalendarTitle();
                break;
            }
            case R.id.imageViewNextMonth: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.add(Calendar.MONTH, 1);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                loadBookings(false);
                updateCalendarTitle();
                break;
            }

            case R.id.linearLayoutCancelScheduleTitle:
                // Flipping the flag before applying it keeps cancelExpanded in step with what is
                // on screen.
                cancelExpanded = !cancelExpanded;
                setCancelExpanded(cancelExpanded);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onCardClick uses; any result from that screen reloads the
        // month while keeping the current selection.
        if(requestCode == 0){
            loadBookings(true);
        }
    }

    /**
     * Fetches the shown month and rebuilds the grid and lists; keepSelection true keeps
     * selectedIndex and highlightIndex from before, false picks a new default day.
     */
    private void loadBookings(final boolean keepSelection) {
        // Panel dragging is disabled until the response is handled, and re-enabled in both
        // onSuccess and onErrorMessageAccept.
        slidingPanel.setTouchEnabled(false);
        LongRentApiAdapter.bookManage(year, (month + 1)).enqueue(new MyGoLiveClientApiCallback(this) {

            @Override
            protected void onSuccess(BaseResponse response) {
                BookManageResponse bookManageResponse = (BookManageResponse) response;
                List<DaySchedule> days = new ArrayList<>();

                // clear() zeroes every time field, so each day built below is local midnight and
                // can be compared exactly with today.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);

                // One DaySchedule per calendar day, e.g. 29 entries for February in a leap year;
                // index i holds day i + 1.
                int maxDay = calendar.getActualMaximum(Calendar.DATE);
                for (int i = 1; i <= maxDay; i++) {
                    calendar.set(Calendar.DATE, i);
                    days.add(new DaySchedule(calendar.getTime()));
                }

                // The two iterators walk the response's own lists; success items are all removed
                // as they are filed, cancel items only when they are filed.
                Iterator<BookManageResponse.BookInfo> success = bookManageResponse.getBookListInfo().getSuccess().iterator();
                Iterator<BookManageResponse.BookInfo> cancel = bookManageResponse.getBookListInfo().getCancel().iterator();
                while (success.hasNext()) {
                    BookManageResponse.BookInfo bookInfo = success.next();
                    Date orderDate = DateUtil.parseDateTime(bookInfo.getOrderDate());
                    Calendar orderCalendar = Calendar.getInstance();
                    orderCalendar.setTime(orderDate);
                    // A booking with status 9 whose order time is already past is stored with
                    // status 13 before it is filed.
                    if (bookInfo.getStatusID() == 9 && orderDate != null && orderDate.before(new Date())) {
                        bookInfo.setStatusID(13);
                    }
                    // Bookings whose product is present, on sale and not marked cannot-provide
                    // count as successful; the others are shown as cancelled, but only while
                    // DateUtil.daysBetween of the order date and now is at most 7.
                    if (bookInfo.getProductInfo() != null
                            && bookInfo.getProductInfo().isOnSell()
                            && !bookInfo.getProductInfo().isCannotProvide()) {
                        // Padding has not been inserted yet, so day-of-month minus one is still
                        // the right index into days.
                        days.get(orderCalendar.get(Calendar.DAY_OF_MONTH) - 1).successBookings.add(bookInfo);
                    } else {
                        int daysBetween = DateUtil.daysBetween(orderDate, new Date());
                        if (daysBetween <= 7) {
                            days.get(orderCalendar.get(Calendar.DAY_OF_MONTH) - 1).cancelBookings.add(bookInfo);
                        }
                    }
                    success.remove();
                }

                while (cancel.hasNext()) {
                    BookManageResponse.BookInfo bookInfo = cancel.next();
                    Date orderDate = DateUtil.parseDateTime(bookInfo.getOrderDate());
                    int daysBetween = DateUtil.daysBetween(orderDate, new Date());
                    // Cancelled bookings use the same seven-day limit; those outside it stay in
                    // the response list and are not shown.
                    if (daysBetween <= 7) {
                        Calendar orderCalendar = Calendar.getInstance();
                        orderCalendar.setTime(orderDate);
                        if (bookInfo.getStatusID() == 9 && orderDate != null && orderDate.before(new Date())) {
                            bookInfo.setStatusID(13);
                        }
                        days.get(orderCalendar.get(Calendar.DAY_OF_MONTH) - 1).cancelBookings.add(bookInfo);
                        cancel.remove();
                    }
                }

                // DAY_OF_WEEK runs from Sunday = 1, so a month starting on Wednesday (4) receives
                // 3 null padding cells in front.
                calendar.set(Calendar.DATE, 1);
                int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                for (int i = 1; i < firstDayOfWeek; i++) {
                    days.add(0, new DaySchedule(null));
                }

                DateAdapter dateAdapter = AppointmentScheduleActivity.this.dateAdapter;

                // allDays gets its own copy of the entries while visibleDays takes the list
                // itself, so later trimming of visibleDays never loses days from allDays.
                dateAdapter.allDays.clear();
                dateAdapter.allDays.addAll(days);
                dateAdapter.visibleDays = days;
                // Rows needed for the padded month, e.g. 3 blanks + 31 days = 34 cells gives
                // ceil(34 / 7) = 5 weeks.
                dateAdapter.weekCount = (int) Math.ceil(days.size() / 7d);

                // Default selection is the first cell, scanning from the start, that is today or
                // lies after today and has any booking; a month wholly in the past leaves it at
                // -1.
                if (!keepSelection) {
                    dateAdapter.selectedIndex = -1;
                    for (int i = 0; i < dateAdapter.allDays.size(); i++) {
                        if (dateAdapter.allDays.get(i).date != null) {
                            if (dateAdapter.allDays.get(i).date.getTime() == today.getTime().getTime()
                                    || (!dateAdapter.allDays.get(i).successBookings.isEmpty() || !dateAdapter.allDays.get(i).cancelBookings.isEmpty()) &&
                                    dateAdapter.allDays.get(i).date.getTime() > today.getTime().getTime()) {
                                dateAdapter.selectedIndex = i;
                                break;
                            }
                        }
                    }
                    // Here highlightIndex is a month-wide index; updateVisibleDays turns it into a
                    // week column if the grid is trimmed.
                    dateAdapter.highlightIndex = dateAdapter.selectedIndex;
                }

                DaySchedule schedule;

                // With no selection an empty DaySchedule is used, so both lists clear and the
                // dividers hide.
                if (dateAdapter.selectedIndex >= 0) {
                    schedule = dateAdapter.allDays.get(dateAdapter.selectedIndex);
                } else {
                    schedule = new DaySchedule(null);
                }

                // The adapters hold the DaySchedule's own lists rather than copies.
                successAdapter.updateBookings(schedule.successBookings);
                cancelAdapter.updateBookings(schedule.cancelBookings);

                // The cancelled section shows only when there are cancelled bookings; the divider
                // shows when either list is non-empty.
                if (schedule.cancelBookings.isEmpty()) {
                    cancelScheduleLayout.setVisibility(View.GONE);
                } else {
                    cancelScheduleLayout.setVisibility(View.VISIBLE);
                }

                if (schedule.successBookings.isEmpty() && schedule.cancelBookings.isEmpty()) {
                    verticalLine.setVisibility(View.GONE);
                } else {
                    verticalLine.setVisibility(View.VISIBLE);
                }

                if (schedule.successBookings.isEmpty()) {
                    successRecycler.setVisibility(View.GONE);
                } else {
                    successRecycler.setVisibility(View.VISIBLE);
                }

                // On the first load, or whenever one week is shown, the fresh month is trimmed to
                // the selected week; if the full month is open it is only redrawn.
                if (dateAdapter.needsRefresh || !dateAdapter.weekOnly) {
                    dateAdapter.updateVisibleDays();
                    dateAdapter.needsRefresh = false;
                } else {
                    dateAdapter.notifyDataSetChanged();
                }

                slidingPanel.setTouchEnabled(true);
            }

            @Override
            protected void onErrorMessageAccept(Call call, double mygoCode, String message) {
                // On an error the grid keeps its previous contents and only dragging is restored.
                slidingPanel.setTouchEnabled(true);
            }
        }.showProgress());
    }

    /**
     * Expanded uses a transparent background and collapsed a white one; the list slides open or
     * shut through SlideAnimUtil.
     */
    private void setCancelExpanded(boolean expanded) {

        if (expanded) {
            cancelScheduleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            cancelScheduleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        View[] views = new View[]{arrowImage, cancelRecycler};

        // Expanding turns the arrow 0 to 180 degrees and collapsing turns it 180 to 360, about its
        // centre, over 250 ms.
        RotateAnimation animation = new RotateAnimation(
                expanded ? 0 : 180,
                expanded ? 180 : 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        // fillAfter keeps the arrow at its end angle after the animation finishes.
        animation.setFillAfter(true);
        views[0].startAnimation(animation);

        if (expanded) {
            SlideAnimUtil.expand(views[1]);
        } else {
            SlideAnimUtil.collapse(views[1]);
        }
    }

    /**
     * Draws the day grid from visibleDays, either the whole padded month or one seven-cell week
     * cut from it.
     */
    public final class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

        /**
         * allDays is the full padded month; visibleDays is what the grid binds to and is trimmed
         * by updateVisibleDays.
         */
        List<DaySchedule> allDays;
        List<DaySchedule> visibleDays;
        int weekCount;
        int selectedTextColor;
        int normalTextColor;
        int pastTextColor;
        /**
         * Index into allDays of the chosen day, or -1 when none.
         */
        int selectedIndex;
        /**
         * Column 0 to 6 of the selection inside the shown week, or -1.
         */
        int selectedColumn;
        /**
         * Position in visibleDays drawn with the red circle: a month index when the full month
         * shows, a column when one week shows, -1 for none.
         */
        int highlightIndex;
        boolean weekOnly;
        /**
         * True only until the first load has trimmed the grid.
         */
        boolean needsRefresh;

        public DateAdapter() {
            super();
            allDays = new ArrayList<>();
            visibleDays = new ArrayList<>();
            selectedTextColor = getResources().getColor(R.color.white);
            normalTextColor = getResources().getColor(R.color.grey_6c6965);
            pastTextColor = getResources().getColor(R.color.grey_dddddd);
            selectedIndex = -1;
            selectedColumn = -1;
            highlightIndex = -1;
            weekOnly = true;
            needsRefresh = true;
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, final int position) {
            // Position indexes visibleDays, so in week mode it is a column from 0 to 6.
            final DaySchedule daySchedule = visibleDays.get(position);
            // Padding cells before the first day get no number, circle or dot, and return before
            // any click listener is attached.
            if (daySchedule.date == null) {
                holder.dayText.setText(null);
                holder.dayText.setBackgroundResource(0);
                holder.dotView.setVisibility(View.INVISIBLE);
                return;
            }
            holder.dayText.setText(dayFormat.format(daySchedule.date));

            // The dot marks days holding at least one successful or cancelled booking.
            if (daySchedule.successBookings.isEmpty() && daySchedule.cancelBookings.isEmpty()) {
                holder.dotView.setVisibility(View.INVISIBLE);
            } else {
                holder.dotView.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old highlight is kept so both the old and the new cell are redrawn.
                    int temp = highlightIndex;
                    highlightIndex = position;
                    notifyItemChanged(temp);
                    notifyItemChanged(position);

                    // With the full month shown the position is already an allDays index; in week
                    // mode selectedIndex moves by the column change, e.g. selectedIndex 17 in
                    // column 3, tapping column 5 gives 19; with no selection, -1 + (2 - (-1)) = 2,
                    // a cell of the first week.
                    if (weekOnly) {
                        selectedIndex = position;
                    } else {
                        selectedColumn = position;
                        selectedIndex += (selectedColumn - temp);
                    }

                    // Same list and visibility updates as loadBookings applies for the selected
                    // day.
                    successAdapter.updateBookings(daySchedule.successBookings);
                    cancelAdapter.updateBookings(daySchedule.cancelBookings);

                    if (daySchedule.cancelBookings.isEmpty()) {
                        cancelScheduleLayout.setVisibility(View.GONE);
                    } else {
                        cancelScheduleLayout.setVisibility(View.VISIBLE);
                    }

                    if (daySchedule.successBookings.isEmpty() && daySchedule.cancelBookings.isEmpty()) {
                        verticalLine.setVisibility(View.GONE);
                    } else {
                        verticalLine.setVisibility(View.VISIBLE);
                    }

                    if (daySchedule.successBookings.isEmpty()) {
                        successRecycler.setVisibility(View.GONE);
                    } else {
                        successRecycler.setVisibility(View.VISIBLE);
                    }
                }
            });

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(daySchedule.date);
            // Days before today's midnight get grey text and a grey dot; today and later days get
            // normal text and a red dot.
            if (calendar.getTime().getTime() < today.getTime().getTime()) {
                holder.dayText.setTextColor(pastTextColor);
                holder.dotView.setBackgroundResource(R.drawable.background_circle_dddddd);
            } else {
                holder.dayText.setTextColor(normalTextColor);
                holder.dotView.setBackgroundResource(R.drawable.background_circle_red);
            }
            // Applied last so the highlight's white text overrides the past or normal colour set
            // above.
            if (position == highlightIndex) {
                holder.dayText.setBackgroundResource(R.drawable.background_circle_red);
                holder.dayText.setTextColor(selectedTextColor);
            } else {
                holder.dayText.setBackgroundResource(0);
            }
        }

        // Trims the visible days down to the week holding the selection (or the first week)
        public void updateVisibleDays() {
            String tag = TAG;
            // Called on the full month, after which weekOnly is false; with no selection only the
            // first seven cells are kept and nothing is highlighted.
            weekOnly = false;
            if (this.selectedIndex == -1) {
                this.selectedColumn = -1;
                if (1 < this.weekCount) {
                    this.visibleDays.subList(7, this.visibleDays.size()).clear();
                }
                this.highlightIndex = -1;
            } else {

                // Example: selectedIndex 17 gives column 3 and week 17 / 7 + 1 = 3; with 5 weeks
                // cells from 21 on are dropped, then cells 0 to 13, leaving cells 14 to 20.
                this.selectedColumn = this.selectedIndex % 7;
                int weekSelected = this.selectedIndex / 7 + 1;
                // The tail is cut first, so the indexes for cutting the head are still those of
                // the untrimmed list.
                if (weekSelected < this.weekCount) {
                    this.visibleDays.subList(weekSelected * 7, this.visibleDays.size()).clear();
                }
                if (weekSelected > 1) {
                    this.visibleDays.subList(0, (weekSelected - 1) * 7).clear();
                }
                // In week mode the highlight is the column, not the month index.
                this.highlightIndex = this.selectedColumn;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return visibleDays.size();
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_date, parent, false);
            return new DateViewHolder(view);
        }

        public final class DateViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            TextView dayText;
            View dotView;

            public DateViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                dayText = (TextView) itemView.findViewById(R.id.textViewName);
                dotView = itemView.findViewById(R.id.viewDot);
            }

        }
    }

    /**
     * One grid cell; a null date marks a padding cell before the first day of the month.
     */
    final class DaySchedule {
        Date date;
        List<BookManageResponse.BookInfo> successBookings;
        List<BookManageResponse.BookInfo> cancelBookings;

        public DaySchedule(Date date) {
            this.successBookings = new ArrayList<>();
            this.cancelBookings = new ArrayList<>();
            this.date = date;
        }
    }

    /**
     * Lists booking cards for one day; one instance serves successful bookings and another
     * cancelled ones.
     */
    public final class ScheduleObjectAdapter extends RecyclerView.Adapter<ScheduleObjectAdapter.ScheduleObjectViewHolder> {

        List<BookManageResponse.BookInfo> bookings;

        public ScheduleObjectAdapter(List<BookManageResponse.BookInfo> bookings) {
            super();
            this.bookings = bookings;
        }

        /**
         * Takes the given list by reference and redraws every card.
         */
        public void updateBookings(List<BookManageResponse.BookInfo> bookings) {
            this.bookings = bookings;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return bookings.size();
        }

        @Override
        public ScheduleObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule_object, parent, false);
            return new ScheduleObjectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ScheduleObjectViewHolder holder, int position) {
            BookManageResponse.BookInfo bookInfo = bookings.get(position);
            holder.scheduleView.setData(bookInfo);

            // Each bind sets a new listener whose callbacks capture this booking's ids and dates.
            holder.scheduleView.setOnButtonClickListener(new AppointmentScheduleView.ScheduleActionListener() {

                @Override
                public void onSendMessageClick(String otherUUID, final String productuuid, final String prodUrl, final String city) {

                    // Loads the other party's profile so the chat screen can be opened with their
                    // IM id, alias and first photo.
                    final AppointmentScheduleActivity activity = AppointmentScheduleActivity.this;
                    UserApiAdapter.getOtherUserProfile(otherUUID).enqueue(new MyGoLiveClientApiCallback(activity) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            final UserProfileResponse profileResponse = (UserProfileResponse) response;
                            final UserProfileResponse.User user = profileResponse.getResults().getUser();
                            // Chat opens only when both the current user's IM id and the other
                            // user's IM id are non-empty; otherwise an error dialog is shown.
                            if (!TextUtils.isEmpty(UserPrefs.getImUserId()) && !TextUtils.isEmpty(user.getImid())) {
                                String photo = null;
                                // The first profile image, if any, is passed in the "uid" extra;
                                // with no images that extra is null.
                                if (!profileResponse.getResults().getImageUrl().isEmpty()) {
                                    photo = (String) profileResponse.getResults().getImageUrl().get(0);
                                }
                                Intent intent = new Intent(activity, ChatActivity.class);
                                intent.putExtra("identity", "tenant");
                                intent.putExtra("uid", photo);
                                intent.putExtra("nickname", user.getAlias());
                                intent.putExtra("sessionId", user.getImid());
                                intent.putExtra("productid", productuuid);
                                intent.putExtra("productphotourl", prodUrl);
                                intent.putExtra("city", city);
                                activity.startActivity(intent);
                            } else {
                                final OneButtonDialog errorDialog = OneButtonDialog.newInstance();
                                errorDialog.setTitle(activity.getString(R.string.error))
                                        .setMessage(activity.getString(R.string.can_not_send_message))
                                        .setButton(activity.getString(R.string.confirm), null)
                                        .setCancelable(true);
                                // commitAllowingStateLoss lets the dialog be added even if the
                                // activity state has already been saved when the response arrives.
                                activity.getFragmentManager().beginTransaction().add(errorDialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                            }
                        }
                    });

                }

                @Override
                public void onCancelClick(final int bookID, Date orderDate) {
                    Calendar orderCalendar = Calendar.getInstance();
                    orderCalendar.setTime(orderDate);
                    // Less than 24 h (86,400,000 ms) between the order time and now, including an
                    // order time already past, selects the s4/s5 texts; otherwise s6/s7.
                    boolean isImmediate = orderCalendar.getTime().getTime() - Calendar.getInstance().getTime().getTime() < 24 * 60 * 60 * 1000;
                    int titleRes = isImmediate ? R.string.appointment_schedule_s4 : R.string.appointment_schedule_s6;
                    int msgRes = isImmediate ? R.string.appointment_schedule_s5 : R.string.appointment_schedule_s7;
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                    confirmDialog.setTitleRes(titleRes)
                            .setMessageRes(msgRes)
                            .setAcceptText(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    LongRentCancelBookRequest request = new LongRentCancelBookRequest();
                                    request.setBookID(bookID);

                                    // The cancel request is sent only after the user confirms in
                                    // the dialog.
                                    LongRentApiAdapter.cancelBook(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AppointmentScheduleActivity.this) {
                                        @Override
                                        protected void onSuccess(BaseResponse response) {
                                            // Reloads the month keeping the selection, so the
                                            // cancelled booking moves lists on the same day, then
                                            // shows a notice with a button that only closes it.
                                            loadBookings(true);

                                            OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
                                            OneButtonDialog styledDialog = oneButtonDialog.setTitle(getString(R.string.appointment_schedule_s9))
                                                    .setMessage(getString(R.string.appointment_schedule_s10));
                                            styledDialog.textColor = UiUtil.getColorCompat(AppointmentScheduleActivity.this, R.color.red_2f0c0e);
                                            styledDialog.setButton(getString(R.string.i_know), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                        }
                                                    }).setCancelable(false);
                                            getFragmentManager().beginTransaction().add(oneButtonDialog,
                                                    OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                                        }
                                    }.showProgress());

                                }
                            }).setCancelText(R.string.think_twice);

                    getFragmentManager().beginTransaction().add(confirmDialog,
                            ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
                }

                @Override
                public void onModifyClick(final int bookID, final Date orignalDate) {
                    // The picker opens at the booking's current time.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(orignalDate);

                    FourPickerDialog pickerDialog = FourPickerDialog.newInstance();
                    pickerDialog.enabled = true;
                    // The four wheels are date, half-day, hour and minute, using the lists built
                    // in onCreate.
                    pickerDialog.setOptions(dateOptions, periodOptions, hourOptions, minuteOptions);
                    pickerDialog.setCalendar(calendar);
                    pickerDialog.visibleCount = 5;
                    pickerDialog.listener = new FourPickerDialog.DateSelectListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {

                            ChangeReservationDateRequest request = new ChangeReservationDateRequest();
                            request.setBookID(bookID);
                            // The picked time is sent in DateUtil's date-time format with the same
                            // booking id.
                            request.setOrderDate(DateUtil.formatDateTime(calendar.getTime()));

                            LongRentApiAdapter.changeReservationDate(request).enqueue(new MyGoLiveClientApiCallback(AppointmentScheduleActivity.this){

                                @Override
                                protected void onSuccess(BaseResponse response) {
                                    // Reloads with the selection kept; a booking moved to another
                                    // day then shows under that day.
                                    loadBookings(true);

                                    OneButtonDialog dialog = OneButtonDialog.newInstance();
                                    OneButtonDialog styledDialog = dialog.setTitle(getString(R.string.appointment_schedule_s9))
                                            .setMessage(getString(R.string.appointment_schedule_s10));
                                    styledDialog.textColor = UiUtil.getColorCompat(AppointmentScheduleActivity.this, R.color.red_2f0c0e);
                                    styledDialog.setButton(getString(R.string.i_know), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                }
                                            }).setCancelable(false);
                                    getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                                }
                            }.showProgress());
                        }
                    };

                    getFragmentManager().beginTransaction().add(pickerDialog, TwoPickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                }

                @Override
                public void onCardClick(int bookID, String productUUID, String imageUrl, String address, String city, int statusID) {
                    Intent intent = new Intent();
                    // Opens the booking detail screen with the card's data in extras.
                    intent.setClass(AppointmentScheduleActivity.this, MakeAppointmentContentActivity.class);
                    intent.putExtra("bookID", bookID);
                    intent.putExtra("PRODUCT_UUID", productUUID);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("address", address);
                    intent.putExtra("city", city);
                    intent.putExtra("statusID", statusID);
                    // Request code 0 lets onActivityResult reload the month when that screen
                    // returns.
                    startActivityForResult(intent, 0);
                }
            });

            // Only the last card in the list shows the bottom spacing.
            if (position == bookings.size() - 1) {
                holder.scheduleView.setBottomSpaceVisible(true);
            } else {
                holder.scheduleView.setBottomSpaceVisible(false);
            }

        }

        public final class ScheduleObjectViewHolder extends RecyclerView.ViewHolder {

            private View rootView;

            AppointmentScheduleView scheduleView;

            public ScheduleObjectViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                scheduleView = (AppointmentScheduleView) itemView.findViewById(R.id.appointmentScheduleView);
            }
        }
    }

    /**
     * Picker wheel contents, built once in onCreate and reused by every change-time dialog.
     */
    ArrayList<FourPickerDialog.PickerItem> dateOptions;
    ArrayList<FourPickerDialog.PickerItem> periodOptions;
    ArrayList<FourPickerDialog.PickerItem> hourOptions;
    ArrayList<FourPickerDialog.PickerItem> minuteOptions;

}

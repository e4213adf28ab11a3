/*
 * Search header with two modes, LONG and SHORT, each showing its own group of condition fields.
 * The constructor inflates the layout, sizes the tab images from the screen width, routes taps on
 * each area to an optional listener and then enters LONG mode. Setters store values and show them
 * as text, and the getters return the stored values. Taps on the date, people, filter, type and
 * pattern areas only forward to listeners. Tapping the inactive tab calls setMode, which swaps the
 * visible tab art and field group and then notifies the mode listener.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;

import java.util.Date;

public class SearchConditionView extends RelativeLayout {

    /**
     * Each mode has its own field group and its own more-filter tap area.
     */
    public enum SearchMode {
        SHORT,
        LONG
    }

    /**
     * In each mode one white layout and one red image are visible, and the visible white layout is
     * the tap target that switches to the other mode.
     */
    private RelativeLayout leftWhiteLayout;
    private RelativeLayout rightWhiteLayout;
    private ImageView leftRedImage;
    private ImageView rightRedImage;

    private LinearLayout dateLayout;
    private LinearLayout peopleLayout;
    private LinearLayout shortMoreFilterLayout;
    private LinearLayout longMoreFilterLayout;
    private TextView shortRentText;
    private TextView longRentText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView shortBedroomText;
    private TextView adultText;
    private TextView kidText;
    private TextView longBedroomText;
    private TextView livingRoomText;
    private TextView bathroomText;
    private TextView propertyTypeText;
    private TextView roomTypeText;
    private RelativeLayout propertyTypeLayout;
    private RelativeLayout roomTypeLayout;
    private LinearLayout rightRentLayout;
    private LinearLayout leftRentLayout;
    private TextView startDateWeekDayText;
    private TextView endDateWeekDayText;
    private LinearLayout patternLayout;

    /**
     * Values last passed to the setters; before any call the dates and types are null and the
     * counts are 0.
     */
    private Date startDate;
    private Date endDate;
    private int shortBedroomCount;
    private int adultCount;
    private int kidCount;
    private int longBedroomCount;
    private int livingRoomCount;
    private int bathroomCount;
    private SimpleFilterModel roomType;
    private SimpleFilterModel propertyType;

    /**
     * Each listener is optional and only one of each kind is held; setting another replaces it,
     * and null makes that area's taps do nothing.
     */
    private DateClickListener dateListener;
    private PeopleClickListener peopleListener;
    private MoreFilterClickListener moreFilterListener;
    private SwitchModeListener switchModeListener;
    private PropertyTypeClickListener propertyTypeListener;
    private RoomTypeClickListener roomTypeListener;
    private PatternClickListener patternListener;
    private Context context;

    /**
     * Null until the constructor's setMode(LONG), so that first call is not skipped by the
     * same-mode check.
     */
    private SearchMode mode;
    private int screenWidth;

    public interface DateClickListener {
        void onDateClick();
    }

    public interface PeopleClickListener {
        void onPeopleClick();
    }

    public interface PatternClickListener {
        void onPatternClick();
    }

    public interface MoreFilterClickListener {
        void onMoreFilterClick(SearchMode model);
    }

    public interface SwitchModeListener {
        void onModeChanged(SearchMode mode);
    }

    public interface PropertyTypeClickListener {
        void onPropertyTypeClick();
    }

    public interface RoomTypeClickListener {
        void onRoomTypeClick();
    }

    public SearchConditionView(Context context) {
        this(context, null);
    }

    public SearchConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Uses the screen width in pixels because the view has no measured width yet while its
        // constructor runs.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_search_condition, this, true);

        leftWhiteLayout = (RelativeLayout) findViewById(R.id.relativeLayoutLeftWhite);
        rightWhiteLayout = (RelativeLayout) findViewById(R.id.relativeLayoutRightWhite);
        leftRedImage = (ImageView) findViewById(R.id.imageViewBookLeftRed);
        rightRedImage = (ImageView) findViewById(R.id.imageViewBookRightRed);
        dateLayout = (LinearLayout) findViewById(R.id.linearLayoutDate);
        peopleLayout = (LinearLayout) findViewById(R.id.linearLayoutPeople);
        shortMoreFilterLayout = (LinearLayout) findViewById(R.id.linearLayoutShortMoreFilter);
        longMoreFilterLayout = (LinearLayout) findViewById(R.id.linearLayoutLongMoreFilter);
        shortRentText = (TextView) findViewById(R.id.textViewShortRent);
        longRentText = (TextView) findViewById(R.id.textViewLongRent);
        startDateText = (TextView) findViewById(R.id.textViewStartDate);
        startDateWeekDayText = (TextView) findViewById(R.id.textViewStartDateWeekDay);
        rightRentLayout = (LinearLayout) findViewById(R.id.linearLayoutRightRent);
        endDateText = (TextView) findViewById(R.id.textViewEndDate);
        endDateWeekDayText = (TextView) findViewById(R.id.textViewEndDateWeekDay);
        shortBedroomText = (TextView) findViewById(R.id.textViewShortBedRoom);
        adultText = (TextView) findViewById(R.id.textViewAdult);
        kidText = (TextView) findViewById(R.id.textViewKid);
        leftRentLayout = (LinearLayout) findViewById(R.id.linearLayoutLeftRent);
        propertyTypeText = (TextView) findViewById(R.id.textViewPropertyType);
        roomTypeText = (TextView) findViewById(R.id.textViewRoomType);
        longBedroomText = (TextView) findViewById(R.id.textViewLongBedRoom);
        livingRoomText = (TextView) findViewById(R.id.textViewLivingRoom);
        bathroomText = (TextView) findViewById(R.id.textViewBathRoom);
        propertyTypeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPropertyType);
        roomTypeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutRoomType);
        patternLayout = (LinearLayout) findViewById(R.id.linearLayoutPattern);

        // Tab widths are fractions of the screen width less 18 dp: red images get 178/340 and
        // white layouts 169/340. If dpToPx gives 54 on a 1080 px screen, maxWidth is 1026, so red
        // images are 537 px and white layouts 509 px after truncation.
        float maxWidth = (float) screenWidth - (float) DensityUtils.dpToPx(getContext(), 18.0F);
        int rightRedWidth = (int) (maxWidth * 178 / 340);
        int leftWhiteWidth = (int) (maxWidth * 169 / 340);
        // Both red images share one width and both white layouts another, whichever side they are
        // on.
        leftRedImage.getLayoutParams().width = rightRedWidth;
        rightWhiteLayout.getLayoutParams().width = leftWhiteWidth;
        rightRedImage.getLayoutParams().width = rightRedWidth;
        leftWhiteLayout.getLayoutParams().width = leftWhiteWidth;
        // The left white layout is visible only in SHORT mode and switches to LONG; the right one
        // is visible only in LONG and switches to SHORT. INVISIBLE views get no clicks, so only
        // the inactive tab responds.
        leftWhiteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(SearchMode.LONG);
            }
        });

        rightWhiteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(SearchMode.SHORT);
            }
        });

        // Each remaining area only forwards the tap to its listener and does nothing while that
        // listener is unset.
        dateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateListener != null) {
                    dateListener.onDateClick();
                }
            }
        });

        peopleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peopleListener != null) {
                    peopleListener.onPeopleClick();
                }
            }
        });

        // The two more-filter areas report the mode of the area tapped, not the current mode
        // field.
        shortMoreFilterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreFilterListener != null) {
                    moreFilterListener.onMoreFilterClick(SearchMode.SHORT);
                }
            }
        });
        longMoreFilterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreFilterListener != null) {
                    moreFilterListener.onMoreFilterClick(SearchMode.LONG);
                }
            }
        });

        propertyTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyTypeListener != null) {
                    propertyTypeListener.onPropertyTypeClick();
                }
            }
        });
        roomTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomTypeListener != null) {
                    roomTypeListener.onRoomTypeClick();
                }
            }
        });

        patternLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patternListener != null) {
                    patternListener.onPatternClick();
                }
            }
        });
        // No mode listener is registered yet, so this initial LONG mode is not reported; getMode
        // returns it.
        setMode(SearchMode.LONG);
    }

    public void setOnDateClickListener(DateClickListener dateListener) {
        this.dateListener = dateListener;
    }

    public void setOnPeopleClickListener(PeopleClickListener peopleListener) {
        this.peopleListener = peopleListener;
    }

    public void setOnMoreFilterClickListener(MoreFilterClickListener moreFilterListener) {
        this.moreFilterListener = moreFilterListener;
    }

    public void setOnSwitchModeListener(SwitchModeListener switchModeListener) {
        this.switchModeListener = switchModeListener;
    }

    public void setOnPatternClickListener(PatternClickListener patternListener) {
        this.patternListener = patternListener;
    }

    public void setOnPropertyTypeClickListener(PropertyTypeClickListener propertyTypeListener) {
        this.propertyTypeListener = propertyTypeListener;
    }

    public void setOnRoomTypeClickListener(RoomTypeClickListener roomTypeListener) {
        this.roomTypeListener = roomTypeListener;
    }

    /**
     * Stores the date and shows it as month-day plus weekday through DateUtil; nothing here checks
     * its order against the end date.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        startDateText.setText(DateUtil.formatMonthDay(context, startDate));
        startDateWeekDayText.setText(DateUtil.getWeekdayName(startDate));
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        endDateText.setText(DateUtil.formatMonthDay(context, endDate));
        endDateWeekDayText.setText(DateUtil.getWeekdayName(endDate));
    }

    /**
     * Short-mode counts are stored and shown as plain integers, separate from the long-mode
     * counts. No range is enforced, so 0 or negative values show as given.
     */
    public final void setShortCounts(int shortBedroomCount, int adultCount, int kidCount) {
        this.shortBedroomCount = shortBedroomCount;
        this.adultCount = adultCount;
        this.kidCount = kidCount;
        shortBedroomText.setText(String.valueOf(shortBedroomCount));
        adultText.setText(String.valueOf(adultCount));
        kidText.setText(String.valueOf(kidCount));
    }

    public final void setLongCounts(int longBedroomCount, int livingRoomCount, int bathroomCount) {
        this.longBedroomCount = longBedroomCount;
        this.livingRoomCount = livingRoomCount;
        this.bathroomCount = bathroomCount;
        longBedroomText.setText(String.valueOf(longBedroomCount));
        livingRoomText.setText(String.valueOf(livingRoomCount));
        bathroomText.setText(String.valueOf(bathroomCount));
    }

    /**
     * propertyType must be non-null because its script text is read at once; the same holds for
     * setRoomType.
     */
    public void setPropertyType(SimpleFilterModel propertyType) {
        this.propertyType = propertyType;
        propertyTypeText.setText(propertyType.getScriptText());
    }

    public void setRoomType(SimpleFilterModel roomType) {
        this.roomType = roomType;
        roomTypeText.setText(roomType.getScriptText());
    }

    /**
     * Getters return the stored values, not text read back from the views.
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getShortBedroomCount() {
        return shortBedroomCount;
    }

    public int getAdultCount() {
        return adultCount;
    }

    public int getKidCount() {
        return kidCount;
    }

    public int getLongBedroomCount() {
        return longBedroomCount;
    }

    public int getLivingRoomCount() {
        return livingRoomCount;
    }

    public int getBathroomCount() {
        return bathroomCount;
    }

    public SimpleFilterModel getPropertyType() {
        return propertyType;
    }

    public SimpleFilterModel getRoomType() {
        return roomType;
    }

    /**
     * Dims the date and count texts to 40% opacity when disabled and restores full opacity
     * otherwise. Weekday, property type and room type texts, and all click handling, are left
     * unchanged.
     */
    public void setWordEnable(boolean enable) {
        if (enable) {
            startDateText.setAlpha(1);
            endDateText.setAlpha(1);
            shortBedroomText.setAlpha(1);
            adultText.setAlpha(1);
            kidText.setAlpha(1);
            longBedroomText.setAlpha(1);
            livingRoomText.setAlpha(1);
            bathroomText.setAlpha(1);
        } else {
            startDateText.setAlpha(0.4f);
            endDateText.setAlpha(0.4f);
            shortBedroomText.setAlpha(0.4f);
            adultText.setAlpha(0.4f);
            kidText.setAlpha(0.4f);
            longBedroomText.setAlpha(0.4f);
            livingRoomText.setAlpha(0.4f);
            bathroomText.setAlpha(0.4f);
        }
    }

    /**
     * Returns early when the mode is unchanged, so a repeated call neither redraws nor notifies
     * the listener.
     */
    private void setMode(SearchMode mode) {
        if (this.mode == mode) {
            return;
        }

        this.mode = mode;
        switch (mode) {
            // SHORT shows the left white tab and right red image, colours the short label white
            // and the long label 0x88000000, a black with alpha 0x88. It also shows the right
            // field group and removes the left one with GONE, while the tab art uses INVISIBLE so
            // hidden tabs keep their space.
            case SHORT:
                leftWhiteLayout.setVisibility(VISIBLE);
                rightRedImage.setVisibility(VISIBLE);
                rightWhiteLayout.setVisibility(INVISIBLE);
                leftRedImage.setVisibility(INVISIBLE);
                shortRentText.setTextColor(getResources().getColor(cn.jiguang.imui.R.color.white));
                longRentText.setTextColor(0x88000000);
                rightRentLayout.setVisibility(VISIBLE);
                leftRentLayout.setVisibility(GONE);
                break;
            // LONG mirrors SHORT: left red image, right white tab and the left field group.
            case LONG:
                leftWhiteLayout.setVisibility(INVISIBLE);
                rightRedImage.setVisibility(INVISIBLE);
                rightWhiteLayout.setVisibility(VISIBLE);
                leftRedImage.setVisibility(VISIBLE);
                shortRentText.setTextColor(0x88000000);
                longRentText.setTextColor(getResources().getColor(cn.jiguang.imui.R.color.white));
                rightRentLayout.setVisibility(GONE);
                leftRentLayout.setVisibility(VISIBLE);
                break;
        }

        // Notified after the views are switched, with the new mode.
        if (switchModeListener != null) {
            switchModeListener.onModeChanged(mode);
        }
    }

    /**
     * Returns LONG right after construction, since the constructor sets it.
     */
    public SearchMode getMode() {
        return this.mode;
    }
}

/*
 * Shows a two-mode property browser: a recommendation view with two horizontal lists (popular
 * properties and landlords) and a search view with one vertical result list. The mode is set by
 * setMode, and onRefresh uses it to choose between loadRecommendations and searchNearby. Search
 * filters live in searchConditionView and are reset to defaults by initDefaultFilters. They are
 * edited through dialogs whose listeners start a search directly, or through activities whose
 * results come back to onActivityResult by request code. A search turns typed text, the last
 * device location or an IP lookup into coordinates, then queries by short-stay or long-stay
 * criteria depending on the condition view's mode.
 */
package com.norrelio.mygohomeclient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.LocationHelper;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.ChooseDateActivity;
import com.norrelio.mygohomeclient.activity.MapSearchActivity;
import com.norrelio.mygohomeclient.activity.MoreFilterLongActivity;
import com.norrelio.mygohomeclient.activity.MoreFilterShortActivity;
import com.norrelio.mygohomeclient.activity.SimpleFilterModelSelectorActivity;
import com.norrelio.mygohomeclient.adapter.RecommendPropertyAdapter;
import com.norrelio.mygohomeclient.adapter.SimplePropertyAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.PositionApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PositionResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RecommendResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimpleSearchResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.HouseTypeNames;
import com.norrelio.mygohomeclient.data.RoomLayoutNames;
import com.norrelio.mygohomeclient.dialog.PeopleCountDialog;
import com.norrelio.mygohomeclient.dialog.RoomCountDialog;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;
import com.norrelio.mygohomeclient.scroll.EndlessScrollListener;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomeclient.view.MyGoRefreshLayout;
import com.norrelio.mygohomeclient.view.SearchConditionView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the pull-to-refresh listener, so a swipe gesture reaches onRefresh, which reloads
 * whichever mode is active.
 */
public class RecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Integer constants for the two screen modes; setMode and onRefresh switch on these values and
     * ignore any other number.
     */
    public static final class Mode {
        public static final int RECOMMEND = 1;
        public static final int SEARCH = 2;

        private static final int[] modeValues = {RECOMMEND, SEARCH};

        /**
         * Returns a copy, so a caller that changes the returned array cannot change modeValues.
         */
        public static int[] values() {
            return modeValues.clone();
        }

        protected Mode() {}
    }

    /**
     * Last mode applied by setMode; it stays 0 until the first setMode call in onViewCreated, and
     * onRefresh does nothing for 0.
     */
    public int mode;

    /**
     * These flags track the two requests started by loadRecommendations; the refresh spinner is
     * stopped only once both are true in the same round.
     */
    private boolean landlordLoaded = false;
    private boolean popLoaded = false;

    BaseActivity host;
    private RecommendPropertyAdapter landlordAdapter;
    private RecommendPropertyAdapter hotPropertyAdapter;
    private SimplePropertyAdapter simpleSearchAdapter;
    private EmptyRecyclerView emptyRecyclerView;
    private EndlessScrollListener scrollListener;
    MyGoRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout recommendLayout;
    private LinearLayout simpleSearchLayout;
    SearchConditionView searchConditionView;
    EditText searchEditText;
    ImageView clearButton;
    private RelativeLayout hotPropertyLayout;
    private RelativeLayout landlordLayout;
    private ImageView mapButton;
    private ImageView searchButton;
    public ImageView backButton;

    /**
     * Builds the fragment with no arguments; all state is set up later in onViewCreated.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        new StringBuilder().append(RecommendFragment.class.getSimpleName()).append(", onAttach"); //NON-NLS
        Logger.logInfo();
        super.onAttach(context);

        // The host must be a BaseActivity, or this cast throws ClassCastException; its
        // hideKeyboard and trackScreen are used throughout, and it is the context for API
        // callbacks.
        host = (BaseActivity) context;
        host.trackScreen(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Posted so it runs after the first layout pass, when getHeight returns measured sizes
        // rather than 0. It also runs after onViewCreated has assigned appBarLayout, because
        // onViewCreated is called right after this method returns. For example, a 1920 px view
        // with a 400 px app bar and a 150 px search bar gives the empty-result panel 1920 - 400 -
        // 150 = 1370 px.
        final View localView = view;
        view.post(new Runnable() {
            @Override
            public final void run() {
                int height = localView.getHeight();
                int searchBarHeight = localView.findViewById(R.id.relativeLayoutSearchBar).getHeight();
                int actionBarHeight = appBarLayout.getHeight();
                localView.findViewById(R.id.linearLayoutEmptyResult).getLayoutParams().height =
                        height - actionBarHeight - searchBarHeight;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        refreshLayout = (MyGoRefreshLayout) view.findViewById(R.id.myGoRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        // The offset is 0 when the app bar is fully expanded and negative while it is collapsing.
        // Pull-to-refresh is therefore enabled only when the bar is fully open, so a downward drag
        // to re-expand the bar does not also trigger a refresh.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        recommendLayout = (LinearLayout) view.findViewById(R.id.recommendLinearLayout);
        simpleSearchLayout = (LinearLayout) view.findViewById(R.id.simpleSearchLinearLayout);

        RecyclerView hotPropertyRecyclerView = (RecyclerView) view.findViewById(R.id.propertyHotRecyclerView);
        // The horizontal lists sit inside a scrolling parent; turning off nested scrolling keeps
        // their drags from also scrolling the app bar.
        hotPropertyRecyclerView.setNestedScrollingEnabled(false);
        hotPropertyAdapter = new RecommendPropertyAdapter(getActivity());
        LinearLayoutManager hotPropertyLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        hotPropertyRecyclerView.setLayoutManager(hotPropertyLayoutManager);
        hotPropertyRecyclerView.setAdapter(hotPropertyAdapter);

        RecyclerView landlordRecyclerView = (RecyclerView) view.findViewById(R.id.propertyLandlordRecyclerView);
        landlordRecyclerView.setNestedScrollingEnabled(false);
        landlordAdapter = new RecommendPropertyAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        landlordRecyclerView.setLayoutManager(layoutManager);
        landlordRecyclerView.setAdapter(landlordAdapter);

        emptyRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.simpleSearchRecyclerView);
        // Starts with no data; searchProperties fills it through setProperties when a search
        // succeeds.
        simpleSearchAdapter = new SimplePropertyAdapter(null, getContext());
        LinearLayoutManager simpleLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        emptyRecyclerView.setLayoutManager(simpleLayoutManager);
        emptyRecyclerView.setAdapter(simpleSearchAdapter);
        // The empty view is the panel whose height the posted runnable sets, so it fills the space
        // below the search bar when there are no results.
        emptyRecyclerView.setEmptyView(view.findViewById(R.id.linearLayoutEmptyResult));

        scrollListener = new EndlessScrollListener(simpleLayoutManager) {
        };
        emptyRecyclerView.addOnScrollListener(scrollListener);

        mapButton = (ImageView) view.findViewById(R.id.imageViewMap);
        searchEditText = (EditText) view.findViewById(R.id.editTextSearchString);
        searchEditText.clearFocus();
        searchButton = (ImageView) view.findViewById(R.id.imageViewSearch);
        backButton = (ImageView) view.findViewById(R.id.imageViewBack);
        clearButton = (ImageView) view.findViewById(R.id.imageViewSearchClear);
        searchConditionView = (SearchConditionView) view.findViewById(R.id.searchConditionView);

        hotPropertyLayout = (RelativeLayout) view.findViewById(R.id.propertyHotRelativeLayout);
        landlordLayout = (RelativeLayout) view.findViewById(R.id.propertyLandlordRelativeLayout);

        // Action id 3 is EditorInfo.IME_ACTION_SEARCH. A search runs only for that action and only
        // with non-empty text. The keyboard is hidden for every editor action, and returning false
        // leaves the event unconsumed.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keycode) {
                if (actionId == 3 && searchEditText.getText().toString().length() > 0) {
                    setMode(Mode.SEARCH);
                    searchNearby();
                }

                host.hideKeyboard();

                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear button is shown only while there is text; clearing the field through the
            // button fires this again and hides it.
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                searchEditText.setText("");
            }
        });

        // Same rule as the keyboard search action: with empty text nothing is searched, and the
        // keyboard is still hidden.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (searchEditText.getText().toString().length() > 0) {
                    setMode(Mode.SEARCH);
                    searchNearby();
                }
                host.hideKeyboard();
            }
        });

        // Clearing the text first means a later searchNearby will fall back to location.
        // setMode(RECOMMEND) also resets every filter to its default.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                searchEditText.setText("");
                setMode(Mode.RECOMMEND);
                host.hideKeyboard();
            }
        });

        // Passes the current filters to the map screen under extra keys that depend on the
        // condition view's mode.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent mapIntent = new Intent(host, MapSearchActivity.class);
                // Put for both modes; in LONG mode the later put under the same key replaces it
                // with the long-stay bedroom count.
                mapIntent.putExtra("KEY_BEDROOM_COUNT", searchConditionView.getShortBedroomCount());
                switch (searchConditionView.getMode()) {
                    case SHORT:
                        mapIntent.putExtra("isShortMode", true);
                        mapIntent.putExtra("KEY_ADULT_COUNT", searchConditionView.getAdultCount());
                        mapIntent.putExtra("KEY_KID_COUNT", searchConditionView.getKidCount());
                        mapIntent.putExtra("KEY_STATA_DATE", DateUtil.formatDateTime(searchConditionView.getStartDate()));
                        mapIntent.putExtra("KEY_END_DATE", DateUtil.formatDateTime(searchConditionView.getEndDate()));
                        break;
                    case LONG:
                        mapIntent.putExtra("isShortMode", false);
                        mapIntent.putExtra("KEY_BEDROOM_COUNT", searchConditionView.getLongBedroomCount());
                        // Only the integer keys of the selected type models are sent here, while
                        // the more-filter screen below receives the whole models.
                        mapIntent.putExtra("propertyType", searchConditionView.getPropertyType().getKey());
                        mapIntent.putExtra("roomType", searchConditionView.getRoomType().getKey());
                        mapIntent.putExtra("livingRoom", searchConditionView.getLivingRoomCount());
                        mapIntent.putExtra("bathRoom", searchConditionView.getBathroomCount());
                        break;
                }
                startActivity(mapIntent);

                host.hideKeyboard();
            }
        });

        // Sends the current range as epoch milliseconds; the chosen range comes back with request
        // code 0 and is handled in onActivityResult.
        searchConditionView.setOnDateClickListener(new SearchConditionView.DateClickListener() {
            @Override
            public final void onDateClick() {
                //进入日期选择Activity
                Intent intent = new Intent(getContext(), ChooseDateActivity.class);
                intent.putExtra("startDateLong", searchConditionView.getStartDate().getTime());
                intent.putExtra("endDateLong", searchConditionView.getEndDate().getTime());
                startActivityForResult(intent, 0);
            }
        });

        // Removing any fragment tagged "dialog" before showing keeps a single dialog with that tag
        // on screen, and adding to the back stack lets Back dismiss it. show(ft, tag) commits the
        // transaction.
        searchConditionView.setOnPeopleClickListener(new SearchConditionView.PeopleClickListener() {
            @Override
            public final void onPeopleClick() {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                PeopleCountDialog peopleCountDialog = new PeopleCountDialog();

                Bundle bundle = new Bundle();
                bundle.putInt("bedroomCount", searchConditionView.getShortBedroomCount());
                bundle.putInt("adultCount", searchConditionView.getAdultCount());
                bundle.putInt("kidCount", searchConditionView.getKidCount());
                peopleCountDialog.setArguments(bundle);

                // The dialog calls this back directly instead of going through onActivityResult:
                // it stores the counts and starts a search.
                peopleCountDialog.listener = new PeopleCountDialog.OnPeopleCountSelectedListener() {
                    @Override
                    public final void onCountsSelected(int bedroomCount, int adultCount, int kidCount) {
                        searchConditionView.setShortCounts(bedroomCount, adultCount, kidCount);
                        setMode(Mode.SEARCH);
                        searchNearby();
                    }
                };

                peopleCountDialog.show(ft, "dialog");
            }
        });

        // These screens are started without a request code, so nothing they return comes back to
        // onActivityResult in this fragment.
        searchConditionView.setOnMoreFilterClickListener(new SearchConditionView.MoreFilterClickListener() {
            @Override
            public final void onMoreFilterClick(SearchConditionView.SearchMode mode) {
                switch (mode) {
                    case SHORT:
                        Intent intent = new Intent(getContext(), MoreFilterShortActivity.class);
                        intent.putExtra("startDateLong", searchConditionView.getStartDate().getTime());
                        intent.putExtra("endDateLong", searchConditionView.getEndDate().getTime());
                        intent.putExtra("adultCount", searchConditionView.getAdultCount());
                        intent.putExtra("kidCount", searchConditionView.getKidCount());
                        intent.putExtra("bedRoom", searchConditionView.getShortBedroomCount());
                        startActivity(intent);
                        break;
                    case LONG:
                        Intent longIntent = new Intent(getContext(), MoreFilterLongActivity.class);
                        longIntent.putExtra("propertyType", searchConditionView.getPropertyType());
                        longIntent.putExtra("roomType", searchConditionView.getRoomType());
                        longIntent.putExtra("livingRoom", searchConditionView.getLivingRoomCount());
                        longIntent.putExtra("bathRoom", searchConditionView.getBathroomCount());
                        longIntent.putExtra("bedRoom", searchConditionView.getLongBedroomCount());
                        startActivity(longIntent);
                        break;
                }
            }
        });

        // Builds a fresh list from the label map on every click, with nothing marked selected; the
        // picked model comes back with request code 2.
        searchConditionView.setOnPropertyTypeClickListener(new SearchConditionView.PropertyTypeClickListener() {
            @Override
            public final void onPropertyTypeClick() {
                List<SimpleFilterModel> propertyType = new ArrayList<>();
                for (Map.Entry<Integer, String> entry : HouseTypeNames.houseTypeLabels.entrySet()) {
                    int key = entry.getKey();
                    String string = entry.getValue();
                    propertyType.add(new SimpleFilterModel(key, string, false));
                }
                Intent intent = new Intent(host, SimpleFilterModelSelectorActivity.class);
                intent.putExtra("dataSet", (Serializable) propertyType);
                intent.putExtra("title", getString(R.string.activity_more_filter_long_s5));
                startActivityForResult(intent, 2);
            }
        });

        // Same pattern as the property type picker, but over room layouts, and the result comes
        // back with request code 3.
        searchConditionView.setOnRoomTypeClickListener(new SearchConditionView.RoomTypeClickListener() {
            @Override
            public final void onRoomTypeClick() {
                List<SimpleFilterModel> roomType = new ArrayList<>();
                for (Map.Entry<Integer, String> entry : RoomLayoutNames.roomLayoutLabels.entrySet()) {
                    int key = entry.getKey();
                    String string = entry.getValue();
                    roomType.add(new SimpleFilterModel(key, string, false));
                }
                Intent intent = new Intent(host, SimpleFilterModelSelectorActivity.class);
                intent.putExtra("dataSet", (Serializable) roomType);
                intent.putExtra("title", getString(R.string.activity_more_filter_long_s4));
                startActivityForResult(intent, 3);
            }
        });

        // Changes the search hint to match the mode, then returns to recommendations. That return
        // resets all filters and hides any earlier results.
        searchConditionView.setOnSwitchModeListener(new SearchConditionView.SwitchModeListener() {
            @Override
            public final void onModeChanged(SearchConditionView.SearchMode mode) {
                switch (mode) {
                    case SHORT:
                        searchEditText.setHint(R.string.search_key_words);
                        break;
                    case LONG:
                        searchEditText.setHint(R.string.map_search_key_words2);
                        break;
                }
                setMode(Mode.RECOMMEND);
            }
        });

        // Long-stay counterpart of the people dialog, using the same single-"dialog" tag and
        // back-stack handling.
        searchConditionView.setOnPatternClickListener(new SearchConditionView.PatternClickListener() {
            @Override
            public final void onPatternClick() {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                RoomCountDialog roomCountDialog = new RoomCountDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("bedroom", searchConditionView.getLongBedroomCount());
                bundle.putInt("livingRoom", searchConditionView.getLivingRoomCount());
                bundle.putInt("bathroom", searchConditionView.getBathroomCount());
                roomCountDialog.setArguments(bundle);

                // Writes the three room counts and starts a search, as the people dialog does for
                // guests.
                roomCountDialog.listener = new RoomCountDialog.OnRoomCountSelectedListener() {
                    @Override
                    public final void onCountsSelected(int bedroomCount, int livingRoomCount, int bathroomCount) {
                        searchConditionView.setLongCounts(bedroomCount, livingRoomCount, bathroomCount);
                        setMode(Mode.SEARCH);
                        searchNearby();
                    }
                };

                roomCountDialog.show(ft, "dialog");
            }
        });

        // setMode(RECOMMEND) below calls initDefaultFilters again, so the defaults are applied
        // twice on creation. The recommendation lists are then loaded once.
        initDefaultFilters();

        setMode(Mode.RECOMMEND);
        loadRecommendations();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ") //NON-NLS
                .append(resultCode).append(", intent: ").append(intent); //NON-NLS
        Logger.logWarn();
        // Request codes match the calls above: 0 for dates, 2 for property type, 3 for room type.
        // Each accepted result updates one filter and starts a search. A missing date extra falls
        // back to 0, which is the epoch.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            searchConditionView.setStartDate(new Date(intent.getLongExtra("startDateLong", 0)));
            searchConditionView.setEndDate(new Date(intent.getLongExtra("endDateLong", 0)));
            setMode(Mode.SEARCH);
            searchNearby();
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The picker returns its selection as a serializable SimpleFilterModel under the key
            // "simpleFilterModel".
            SimpleFilterModel propertyType = (SimpleFilterModel) intent.getSerializableExtra("simpleFilterModel");
            searchConditionView.setPropertyType(propertyType);
            setMode(Mode.SEARCH);
            searchNearby();
        }
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            SimpleFilterModel roomType = (SimpleFilterModel) intent.getSerializableExtra("simpleFilterModel");
            searchConditionView.setRoomType(roomType);
            setMode(Mode.SEARCH);
            searchNearby();
        }
    }

    @Override
    public final void onRefresh() {
        // Reloads whichever content the current mode shows; with mode still 0 neither case
        // matches.
        switch (mode) {
            case Mode.RECOMMEND:
                loadRecommendations();
                break;
            case Mode.SEARCH:
                searchNearby();
                break;
        }
    }

    /**
     * Short-stay defaults are today through tomorrow, one bedroom, one adult and no children.
     * Long-stay defaults are fixed keys 6 and 3, with their labels read from the label maps, and
     * zero rooms.
     */
    private void initDefaultFilters() {
        Calendar c = Calendar.getInstance();
        Date dateStart = c.getTime();
        // Adding one DAY_OF_YEAR rolls over month and year ends correctly, so a start of 31
        // December gives an end of 1 January.
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date dateEnd = c.getTime();
        searchConditionView.setStartDate(dateStart);
        searchConditionView.setEndDate(dateEnd);
        searchConditionView.setShortCounts(1, 1, 0);
        SimpleFilterModel propertyType = new SimpleFilterModel(6, HouseTypeNames.houseTypeLabels.get(6), false);
        searchConditionView.setPropertyType(propertyType);
        SimpleFilterModel roomType = new SimpleFilterModel(3, RoomLayoutNames.roomLayoutLabels.get(3), false);
        searchConditionView.setRoomType(roomType);
        searchConditionView.setLongCounts(0, 0, 0);
    }

    /**
     * Search nearby places based on specified address, or the current location
     * if no address is specified.
     */
    final void searchNearby() {
        // if no address is specified, use current location
        String address = searchEditText.getText().toString();
        // Coordinates come from one of three sources, tried in order: the device's last location,
        // then an IP-based position, and otherwise geocoding of the typed text.
        if (TextUtils.isEmpty(address)) {
            LocationHelper.getLastLocation(host, new LocationHelper.LocationListener() {
                @Override
                public final void onLocation(Location location) {
                    // A null location means the device has none cached, so the IP lookup is tried
                    // next.
                    if (location != null) {
                        searchProperties(location.getLatitude(), location.getLongitude());
                        return;
                    }

                    // try lookup position by IP
                    PositionApiAdapter.getPositionFromIp().enqueue(new Callback<PositionResponse>() {
                        @Override
                        public final void onResponse(Call<PositionResponse> call, Response<PositionResponse> response) {
                            // A response with no body, or a failed call, ends the search quietly
                            // and leaves the list as it was.
                            if (response.body() != null) {
                                searchProperties(response.body().getLat(), response.body().getLon());
                            }
                        }

                        @Override
                        public final void onFailure(Call<PositionResponse> call, Throwable t) {
                        }
                    });
                }
            });

            return;
        }

        // geocode address
        LatLng geocodedLatLng = UiUtil.geocodeAddress(host, address);
        searchProperties(geocodedLatLng.latitude, geocodedLatLng.longitude);
    }

    private void searchProperties(double lat, double lng) {
        // All filter values are read when this method is called; later changes to the view do not
        // affect a request already sent.
        Date startDateString = searchConditionView.getStartDate();
        Date endDate = searchConditionView.getEndDate();
        int bedroomCount = searchConditionView.getShortBedroomCount();
        int adultCount = searchConditionView.getAdultCount();
        int childCount = searchConditionView.getKidCount();
        int longRoomCount = searchConditionView.getLivingRoomCount();
        int longBathCount = searchConditionView.getBathroomCount();
        int propertyTypeKey = searchConditionView.getPropertyType().getKey();
        int roomTypeKey = searchConditionView.getRoomType().getKey();

        Date now = new Date();

        // One callback serves both modes. On success it replaces the result list, and on success
        // or error it stops the refresh spinner if one is showing.
        MyGoLiveClientApiCallback callback = new MyGoLiveClientApiCallback(host) {
            @Override
            protected final void onSuccess(BaseResponse baseResponse) {
                SimpleSearchResponse searchResponse = (SimpleSearchResponse) baseResponse;
                simpleSearchAdapter.setProperties(searchResponse.getResults());
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }

            @Override
            protected final void onErrorMessageAccept(Call call, double errorCode, String errorMsg) {
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }
        };

        switch (searchConditionView.getMode()) {
            case SHORT:
                // Short-stay queries send the chosen date range and guest counts.
                ShopApiAdapter.getPropertyByLocation(lat, lng, 0.0, 0.0, 1, DateUtil.formatDate(startDateString), DateUtil.formatDate(endDate), bedroomCount, adultCount, childCount).enqueue(callback);
                break;
            case LONG:
                // Long-stay queries send today's date as both the start and the end, together with
                // room counts and the type keys.
                ShopApiAdapter.getPropertyByLocation(lat, lng, 0.0, 0.0, 1, DateUtil.formatDate(now), DateUtil.formatDate(now), searchConditionView.getLongBedroomCount(), longRoomCount, longBathCount, propertyTypeKey, roomTypeKey).enqueue(callback);
                break;
        }
    }

    /**
     * Each case shows its own layout and hides the other's, and swaps the search and back buttons.
     * Only entering RECOMMEND resets filters and re-expands the app bar. Any other value changes
     * nothing, including the mode field.
     */
    final void setMode(int modeType) {
        switch (modeType) {
            case Mode.RECOMMEND:
                mode = modeType;
                recommendLayout.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                simpleSearchLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                searchConditionView.setWordEnable(false);
                initDefaultFilters();
                appBarLayout.setExpanded(true);
                break;

            case Mode.SEARCH:
                mode = modeType;
                recommendLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                simpleSearchLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                searchConditionView.setWordEnable(true);
        }
    }

    private void loadRecommendations() {
        // Both flags are cleared before either request is sent, so a response from this round
        // cannot see a flag left over from the previous one.
        landlordLoaded = false;
        popLoaded = false;

        ShopApiAdapter.getPopProperty().enqueue(new MyGoLiveClientApiCallback(host) {
            @Override
            protected final void onSuccess(BaseResponse baseResponse) {
                RecommendResponse recommendResponse = (RecommendResponse) baseResponse;
                popLoaded = true;
                // The two responses can arrive in either order; whichever one arrives second finds
                // both flags true and stops the spinner.
                if (landlordLoaded && popLoaded) refreshLayout.setRefreshing(false);
                hotPropertyAdapter.setProperties(recommendResponse.getResult());
            }
        });

        ShopApiAdapter.getHotLandlord().enqueue(new MyGoLiveClientApiCallback(host) {
            @Override
            protected final void onSuccess(BaseResponse baseResponse) {
                RecommendResponse recommendResponse = (RecommendResponse) baseResponse;
                landlordLoaded = true;
                if (landlordLoaded && popLoaded) refreshLayout.setRefreshing(false);
                landlordAdapter.setProperties(recommendResponse.getResult());
            }
        });
    }
}

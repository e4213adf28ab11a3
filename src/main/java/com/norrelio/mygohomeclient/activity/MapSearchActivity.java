/*
 * Shows a map that searches for rental properties inside the visible region and lets the user
 * inspect them as price markers or clusters. onCreate reads the search criteria from the launching
 * Intent, wires the search box, the location fix and the compass, and requests the map
 * asynchronously. onMapReady then installs a ClusterManager, whose custom renderer draws price-tag
 * icons. Each time the camera stops moving, it queries the server with the region's center and
 * half-spans and replaces the cluster items with the results. Marker and cluster clicks open one
 * of two mutually exclusive bottom panels and toggle a selection that the renderer reads to pick
 * the highlighted icon style.
 */
package com.norrelio.mygohomeclient.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.adapter.MapHouseAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.SimpleProperty;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimpleSearchResponse;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewActivity;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.model.LocationModel;
import com.norrelio.mygohomeclient.model.SensorCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class MapSearchActivity extends BaseActivity implements OnMapReadyCallback {
    private RecyclerView recyclerView;
    private String startDate;
    private String endDate;
    private int bedroomCount;
    private int adultCount;
    private int kidCount;
    private int livingRoomCount;
    private int bathRoomCount;
    private int propertyTypeFilter;
    private int roomTypeFilter;
    GoogleMap googleMap;
    Context context;
    LocationModel locationModel;
    /**
     * Request code passed with the location permission request in onResume.
     */
    private final int requestCode = 100;
    SensorCenter sensorCenter;
    LatLng currentLocation = null;
    LatLng selectedLocation = null;
    /**
     * Initial backing list for the carousel adapter; a cluster click replaces the adapter's list
     * rather than filling this one.
     */
    private List<PropertyClusterItem> properties = new ArrayList<>();
    private MapHouseAdapter carouselAdapter = new MapHouseAdapter(properties);
    Marker currentMarker = null;
    /**
     * Product uuid of the highlighted single-property marker; the empty string means none is
     * selected, and the renderer compares against it when redrawing.
     */
    String selectedProductUuid = "";
    /**
     * Uuid of the first item of the highlighted cluster, used as that cluster's identity; empty
     * means no cluster is selected.
     */
    private String selectedClusterUuid = "";
    /**
     * True runs the short-stay query with dates and guest counts, and false runs the query with
     * room and type filters.
     */
    private boolean shortMode = true;
    ClusterManager<PropertyClusterItem> clusterManager;
    private ClusterRenderer clusterRenderer;
    private IconGenerator markerIcon;
    private IconGenerator clusterIcon;
    private ScrollView detailScrollView;
    private RelativeLayout clusterInfoLayout;
    private ImageView propertyImage;
    private TextView priceText;
    private TextView contentText;
    private TextView addressText;
    ImageView searchClearButton;
    EditText searchEditText;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // sensorCenter is always assigned in onCreate, so this runs unconditionally before the
        // superclass teardown.
        sensorCenter.unregister();
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again on every resume while the permission is missing, but only when the system
        // says no rationale should be shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar drawable is applied before super.onCreate and the layout inflation.
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        context = this;

        // Missing extras fall back to one bedroom, one adult, no kids, short-stay mode and zero
        // for the other filters; the two dates stay null if absent.
        startDate = getIntent().getStringExtra("KEY_STATA_DATE");
        endDate = getIntent().getStringExtra("KEY_END_DATE");
        bedroomCount = getIntent().getIntExtra("KEY_BEDROOM_COUNT", 1);
        adultCount = getIntent().getIntExtra("KEY_ADULT_COUNT", 1);
        kidCount = getIntent().getIntExtra("KEY_KID_COUNT", 0);
        shortMode = getIntent().getBooleanExtra("isShortMode", true);
        livingRoomCount = getIntent().getIntExtra("livingRoom", 0);
        bathRoomCount = getIntent().getIntExtra("bathRoom", 0);
        propertyTypeFilter = getIntent().getIntExtra("propertyType", 0);
        roomTypeFilter = getIntent().getIntExtra("roomType", 0);
        
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so anything touching googleMap before then
        // must check for null.
        mapFragment.getMapAsync(this);

        detailScrollView = (ScrollView) findViewById(R.id.layoutOne);
        clusterInfoLayout = (RelativeLayout) findViewById(R.id.layoutTwo);
        propertyImage = (ImageView) findViewById(R.id.imageView);
        priceText = (TextView) findViewById(R.id.textViewPrice);
        contentText = (TextView) findViewById(R.id.textViewContent);
        addressText = (TextView) findViewById(R.id.textViewAddress);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical carousel with at most two visible items; CenterScrollListener snaps the nearest
        // item to the center after a scroll.
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.VERTICAL);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        layoutManager.setMaxVisibleItems(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(carouselAdapter);
        recyclerView.addOnScrollListener(new CenterScrollListener());

        // Both bottom panels start hidden; the marker and cluster click handlers reveal at most
        // one at a time.
        detailScrollView.setVisibility(View.GONE);
        clusterInfoLayout.setVisibility(View.GONE);

        searchClearButton = (ImageView) findViewById(R.id.imageViewSearchClear);
        searchEditText = (EditText) findViewById(R.id.editTextSearchString);

        searchEditText.clearFocus();

        findViewById(R.id.layoutOneItemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapSearchActivity.this, OccupierHousePreviewActivity.class);
                // Opens the preview for the marker selected last; if the selection was toggled
                // off, this is the empty string.
                intent.putExtra("PRODUCT_UUID", selectedProductUuid);
                startActivity(intent);
            }
        });

        carouselAdapter.listener = new MapHouseAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(PropertyClusterItem item) {
                Intent intent = new Intent(MapSearchActivity.this, OccupierHousePreviewActivity.class);
                intent.putExtra("PRODUCT_UUID", item.property.getProduct_uuid());
                startActivity(intent);
            }
        };

        findViewById(R.id.imageViewHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action geocodes, and an empty box does nothing. The keyboard is
                // hidden for any action, and returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String address = searchEditText.getText().toString();
                    if (address.length() > 0) {
                        Logger.logWarn();
                        LatLng latLng = UiUtil.geocodeAddress(context, address);
                        if (latLng != null) {
                            selectedLocation = latLng;

                            MarkerOptions options = new MarkerOptions().position(selectedLocation);
                            options.icon(createMarkerIcon(R.drawable.ic_landmark));
                            // clear() removes every marker on the map, including the rendered
                            // property markers, before the landmark pin is added.
                            googleMap.clear();
                            googleMap.addMarker(options).showInfoWindow();

                            // Moving the camera ends in onCameraIdle, which starts a new property
                            // search around the geocoded address.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(selectedLocation));
                        } else {
                            showAlert(getString(R.string.error), getString(R.string.can_not_find_this_address), R.color.red_2f0c0e, null, true);
                            Logger.logWarn();
                        }
                    }
                }
                hideKeyboard();
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the box holds text.
                if (s.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        
        locationModel = new LocationModel(this);
        // This callback reads sensorCenter, which is assigned further down; that works only
        // because updates are started at the end of onCreate, after sensorCenter exists.
        locationModel.setLocationUpdateCallBack(new LocationModel.LocationUpdateCallBack() {
            @Override
            public void LocationUpdate(Location location) {
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                // If the map is not ready yet, the method returns before stopLocationUpdates, so
                // updates keep coming until a fix can be drawn.
                if (googleMap == null) {
                    return;
                }
                googleMap.clear();

                selectedLocation = currentLocation;
                MarkerOptions options = new MarkerOptions().position(currentLocation);
                // The arrow icon is chosen only when the orientation sensor is registered, because
                // only then will the marker be rotated.
                options.icon(createMarkerIcon(sensorCenter.getIsRegister() ? R.drawable.ic_location_point_w_arrow : R.drawable.ic_location_point));
                currentMarker = googleMap.addMarker(options);
                currentMarker.showInfoWindow();
                // Flat, so the arrow turns with the map as the azimuth updates.
                currentMarker.setFlat(true);
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLocation));

                // a single location fix is enough
                locationModel.stopLocationUpdates();
            }
        });

        findViewById(R.id.myLocationButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts location updates on demand; since each handled fix stops them again,
                // every press yields one new fix and camera move.
                locationModel.setIsRequest(false);
                locationModel.startLocationUpdates();
            }
        });

        sensorCenter = new SensorCenter(this);
        // The azimuth listener is attached only when the sensor is available; it rotates the
        // current-location marker, if any, on each reading.
        if (sensorCenter.getIsRegister()) {
            sensorCenter.registerOrientationListener(new SensorCenter.IListener() {
                @Override
                public void onCall(float azimuth) {
                    if (currentMarker != null) {
                        // Set the new value of azimuth to the markers
                        currentMarker.setRotation(azimuth);
                    }
                }
            });
        }

        // Started last, so that the callback and sensorCenter above are both in place before the
        // first fix can arrive.
        locationModel.startLocationUpdates();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Kept in a field because the search, location and click handlers all draw on this map.
        this.googleMap = googleMap;

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        clusterManager = new ClusterManager<>(this, googleMap);

        // The renderer must exist before it is set, and its constructor creates the two shared
        // IconGenerators that the click handlers reuse.
        clusterRenderer = new ClusterRenderer(this, googleMap, clusterManager);
        clusterManager.setRenderer(clusterRenderer);

        googleMap.setOnCameraIdleListener(clusterManager);
        // This replaces the listener set on the previous line; the new one forwards to
        // clusterManager.onCameraIdle itself, then runs the search.
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                clusterManager.onCameraIdle();
                currentLocation = googleMap.getCameraPosition().target;
                if (currentLocation != null) {
                    LatLngBounds mapBoundary = googleMap.getProjection().getVisibleRegion().latLngBounds;
                    // The center is the midpoint of the bounds. When southwest longitude exceeds
                    // northeast, the view wraps past 180°, so 360 is added to the northeast
                    // longitude before averaging. Example: southwest (10, 120) and northeast (12,
                    // 122) give center (11, 121).
                    LatLng center = new LatLng((mapBoundary.southwest.latitude + mapBoundary.northeast.latitude) / 2,
                            (mapBoundary.southwest.longitude + ((mapBoundary.southwest.longitude <= mapBoundary.northeast.longitude) ? mapBoundary.northeast.longitude : mapBoundary.northeast.longitude + 360.0)) / 2);

                    MyGoLiveClientApiCallback callback = new MyGoLiveClientApiCallback(MapSearchActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            // The response is cast to SimpleSearchResponse, and a null result list
                            // leaves the current markers untouched.
                            SimpleSearchResponse searchResponse = (SimpleSearchResponse) response;
                            if (searchResponse.getResults() != null) {
                                ArrayList<SimpleProperty> properties = searchResponse.getResults();
                                ClusterManager<PropertyClusterItem> manager = clusterManager;
                                // Each successful response replaces all items instead of merging
                                // them, so the map shows only the latest region's results.
                                manager.clearItems();
                                for (int i = 0; i < properties.size(); i++) {
                                    SimpleProperty property = properties.get(i);
                                    // An item that throws NumberFormatException while its
                                    // coordinates are read is skipped, and the remaining items are
                                    // still added.
                                    try {
                                        PropertyClusterItem housePlace = new PropertyClusterItem(new LatLng(properties.get(i).getLatitude(),
                                                properties.get(i).getLongitude()), property);

                                        manager.addItem(housePlace);
                                    } catch (NumberFormatException e) {
                                        e.getMessage();
                                        Logger.logWarn();
                                    }
                                }
                                // The added items are only drawn after cluster() recomputes the
                                // clusters.
                                clusterManager.cluster();
                            }
                        }

                        @Override
                        protected void onErrorMessageAccept(Call call, double errorCode, String errorMessage) {
                        }
                    };

                    // Both queries send the center, the half-width and half-height in degrees, and
                    // a fixed 1. In the first example the half-spans are |121−120| = 1 and |11−10|
                    // = 1. The long-stay query passes today's date as both start and end.
                    if (shortMode) {
                        ShopApiAdapter.getPropertyByLocation(center.latitude, center.longitude, Math.abs(center.longitude -
                                                mapBoundary.southwest.longitude), Math.abs(center.latitude - mapBoundary.southwest.latitude), 1, startDate, endDate,
                                bedroomCount, adultCount, kidCount).enqueue(callback);
                    } else {
                        ShopApiAdapter.getPropertyByLocation(center.latitude, center.longitude, Math.abs(center.longitude -
                                                mapBoundary.southwest.longitude), Math.abs(center.latitude - mapBoundary.southwest.latitude), 1, DateUtil.formatDate(new Date()),
                                DateUtil.formatDate(new Date()), bedroomCount, livingRoomCount, bathRoomCount, 
                                propertyTypeFilter, roomTypeFilter).enqueue(callback);
                    }
                }
            }
        });

        // Marker clicks go to the ClusterManager, which routes them to the cluster or cluster-item
        // listener below.
        googleMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<PropertyClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<PropertyClusterItem> cluster) {
                hideKeyboard();
                // Hides the single-property panel, so only the cluster panel is shown.
                if (detailScrollView.getVisibility() == View.VISIBLE) {
                    slideDownAnimation(detailScrollView, null);
                    detailScrollView.setVisibility(View.GONE);
                }

                viewVisibleAnimation(clusterInfoLayout);
                clusterInfoLayout.setVisibility(View.VISIBLE);
                selectedProductUuid = "";

                // sort list
                List<PropertyClusterItem> clusterItems = new ArrayList<>(cluster.getItems());
                // clusterItems and the adapter's list are the same object, so after this sort
                // clusterItems.get(0) is the first item in the comparator's order.
                carouselAdapter.houses = clusterItems;
                Collections.sort(carouselAdapter.houses, new MapHouseAdapter.RankCountComparator((byte) 0));
                carouselAdapter.notifyDataSetChanged();
                StringBuilder message = new StringBuilder();
                message.append("size:");
                message.append(clusterItems.size());
                Logger.logError();
                // now change the marker icon
                Marker marker = clusterRenderer.getMarker(cluster);
                String price;
                // A cluster is identified by its first item's uuid. Clicking the same cluster
                // again slides its panel away and clears the selection; any other cluster becomes
                // selected with the highlighted style.
                if (selectedClusterUuid.length() > 0) {
                    if (selectedClusterUuid.equals(clusterItems.get(0).property.getProduct_uuid())) {
                        slideDownAnimation(clusterInfoLayout, new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {}
                            public void onAnimationRepeat(Animation animation) {}

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                clusterInfoLayout.setVisibility(View.GONE);
                            }
                        });
                        selectedClusterUuid = "";
                        clusterIcon = clusterRenderer.styleIconGenerator(clusterIcon, false);
                    } else {
                        selectedClusterUuid = clusterItems.get(0).property.getProduct_uuid();
                        clusterIcon = clusterRenderer.styleIconGenerator(clusterIcon, true);
                    }
                } else {
                    selectedClusterUuid = clusterItems.get(0).property.getProduct_uuid();
                    clusterIcon = clusterRenderer.styleIconGenerator(clusterIcon, true);
                }

                // The (int) cast drops the fraction before formatting, for example 99.9 is shown
                // as 99. The currency code is used as-is here, not converted to a symbol.
                price = clusterItems.get(0).property.getCurrency() + " " +
                        UiUtil.formatDecimal(String.valueOf((int)clusterItems.get(0).property.getPrice()));

                String value = String.valueOf(cluster.getSize()) + getString(R.string.unit);
                // The shorter of the two lines is padded to the longer one's length, so both are
                // centered in the two-line label; see padText for how the padding splits.
                if (price.length() > value.length()) {
                    value = padText(value, price.length());
                } else if (value.length() > price.length()) {
                    price = padText(price, value.length());
                }

                value = price + "\n" + value;
                // Only the clicked marker is restyled now; the others pick up the selection state
                // the next time the renderer draws them. Returning false leaves the click
                // unconsumed.
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(clusterIcon.makeIcon(value)));
                return false;
            }
        });

        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<PropertyClusterItem>() {
            @Override
            public boolean onClusterItemClick(PropertyClusterItem item) {
                hideKeyboard();
                // Hides the cluster panel, so only the single-property panel is shown.
                if (clusterInfoLayout.getVisibility() == View.VISIBLE) {
                    slideDownAnimation(clusterInfoLayout, null);
                    clusterInfoLayout.setVisibility(View.GONE);
                }

                viewVisibleAnimation(detailScrollView);
                detailScrollView.setVisibility(View.VISIBLE);
                // Selecting a single property clears any cluster selection, so the renderer draws
                // all clusters unhighlighted from then on.
                selectedClusterUuid = "";

                // map the property type code to its label; unknown codes are shown as they are
                String type = item.property.getPropertyType();
                switch (type) {
                    case "1":
                        type = context.getString(R.string.filter_type_apartment);
                        break;
                    case "2":
                        type = context.getString(R.string.filter_type_townhouse);
                        break;
                    case "3":
                        type = context.getString(R.string.filter_type_special);
                        break;
                    case "4":
                        type = context.getString(R.string.filter_type_guesthouse);
                        break;
                    case "5":
                        type = context.getString(R.string.filter_type_hotel);
                        break;
                    case "6":
                        type = context.getString(R.string.filter_type_apartment_hotel);
                        break;
                    case "7":
                        type = context.getString(R.string.filter_type_hostel);
                        break;
                    case "8":
                        type = context.getString(R.string.filter_type_motel);
                        break;
                    case "9":
                        type = context.getString(R.string.filter_type_resort);
                        break;
                    default:
                        break;
                }
                // City and district are joined with no separator between them.
                addressText.setText(type + ", " + item.property.getCity() +
                        item.property.getDistrict());
                String price = UiUtil.formatDecimal(String.valueOf((int)(item.property.getPrice())));
                String currencySymbol = FormatUtil.getCurrencySymbol(context, item.property.getCurrency());
                priceText.setText(currencySymbol + " " + price + " / " +FormatUtil.getPeriodLabel(context, item.property.getPriceUnit()));
                contentText.setText(item.property.getName());
                // Only the first image is loaded; a null or empty list leaves the previous image
                // in place.
                if (item.property.getImageUrl() != null) {
                    if (item.property.getImageUrl().size() > 0) {
                        ImageLoader2.loadImageSize4(context, propertyImage, item.property.getImageUrl().get(0));
                    }
                }

                Marker marker = clusterRenderer.getMarker(item);

                // Unlike the panel text, this label is the bare integer price with no decimal
                // formatting.
                String value = String.valueOf((int)item.property.getPrice());
                // now change the marker icon
                if (selectedProductUuid.length() > 0) {
                    // Same toggle as for clusters: a second click on the selected property hides
                    // the panel and clears the selection; a click on any other property selects
                    // it.
                    if (selectedProductUuid.equals(item.property.getProduct_uuid())) {
                        slideDownAnimation(detailScrollView, new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {}
                            public void onAnimationRepeat(Animation animation) {}

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailScrollView.setVisibility(View.GONE);
                            }
                        });
                        selectedProductUuid = "";
                        markerIcon = clusterRenderer.styleIconGenerator(markerIcon, false);
                    } else {
                        selectedProductUuid = item.property.getProduct_uuid();
                        markerIcon = clusterRenderer.styleIconGenerator(markerIcon, true);
                    }
                } else {
                    selectedProductUuid = item.property.getProduct_uuid();
                    markerIcon = clusterRenderer.styleIconGenerator(markerIcon, true);
                }

                value = currencySymbol + " " + value;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerIcon.makeIcon(value)));
                return false;
            }
        });

        // The first camera move also ends in onCameraIdle, so the initial search runs around the
        // default location.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(AppPaths.defaultLocation));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // for request location
        locationModel.handleActivityResult(requestCode, resultCode);
    }

    /**
     * Cluster item that pairs a fixed map position with the property it came from; the click
     * handlers and renderer read the property directly.
     */
    public final class PropertyClusterItem implements ClusterItem {
        private LatLng position;
        public SimpleProperty property;

        PropertyClusterItem(LatLng position, SimpleProperty property) {
            this.position = position;
            this.property = property;
        }

        @Override public LatLng getPosition() {
            return position;
        }
    }

    /**
     * Renders items and clusters as price-tag icons using the activity's shared markerIcon and
     * clusterIcon generators. It restyles them per marker according to the current selection
     * fields.
     */
    private final class ClusterRenderer extends DefaultClusterRenderer<PropertyClusterItem> {
        @Override
        protected void onBeforeClusterItemRendered(PropertyClusterItem clusterItem, MarkerOptions markerOptions) {
            String price = UiUtil.formatDecimal(String.valueOf((int) clusterItem.property.getPrice()));
            String currencySymbol = FormatUtil.getCurrencySymbol(context, clusterItem.property.getCurrency());

            // The selected property is drawn with the highlighted style, and every other property
            // with the normal style.
            if (selectedProductUuid.equals(clusterItem.property.getProduct_uuid())) {
                markerIcon = styleIconGenerator(markerIcon, true);
            } else {
                markerIcon = styleIconGenerator(markerIcon, false);
            }

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon.makeIcon(currencySymbol + " " + price)));
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<PropertyClusterItem> cluster, MarkerOptions markerOptions) {
            // Draw multiple items.
            List<PropertyClusterItem> clusterItems = new ArrayList<>(cluster.getItems());
            // The cluster label uses the first item in cluster.getItems() order, which is not the
            // carousel's sorted order.
            String price = clusterItems.get(0).property.getCurrency() + " " +
                    UiUtil.formatDecimal(String.valueOf((int)clusterItems.get(0).property.getPrice()));

            // branch to decide which style to render
            if (selectedClusterUuid.equals(clusterItems.get(0).property.getProduct_uuid())) {
                clusterIcon = styleIconGenerator(clusterIcon, true);
            } else {
                clusterIcon = styleIconGenerator(clusterIcon, false);
            }

            String value = String.valueOf(cluster.getSize()) + getString(R.string.unit);
            if (price.length() > value.length()) {
                value = padText(value, price.length());
            } else if (value.length() > price.length()) {
                price = padText(price, value.length());
            }

            value = price + "\n" + value;
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIcon.makeIcon(value)));
        }

        ClusterRenderer(Context context, GoogleMap map, ClusterManager<PropertyClusterItem> clusterManager) {
            super(context, map, clusterManager);
            // Both generators are created with the activity context and start in the normal style.
            markerIcon = new IconGenerator(MapSearchActivity.this.context);
            clusterIcon = new IconGenerator(MapSearchActivity.this.context);

            markerIcon = styleIconGenerator(markerIcon, false);
            clusterIcon = styleIconGenerator(clusterIcon, false);
        }

        /**
         * Restyles the given generator in place and returns it: isPre chooses the highlighted or
         * normal background and text appearance. Padding is the same for both, converted from dp
         * to pixels.
         */
        IconGenerator styleIconGenerator(IconGenerator icon, boolean isPre) {
            if (isPre) {
                // API 21 and newer use the theme-aware getDrawable overload with no theme.
                if (Build.VERSION.SDK_INT >= 21) {
                    icon.setBackground(getResources().getDrawable(R.drawable.ic_pricefield_pre, null));
                } else {
                    icon.setBackground(getResources().getDrawable(R.drawable.ic_pricefield_pre));
                }

                icon.setTextAppearance(R.style.mapIconTextPre);
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    icon.setBackground(getResources().getDrawable(R.drawable.ic_pricefield_nor, null));
                } else {
                    icon.setBackground(getResources().getDrawable(R.drawable.ic_pricefield_nor));
                }

                icon.setTextAppearance(R.style.mapIconTextNor);
            }

            icon.setContentPadding(DensityUtils.dpToPx(context, 14.7f),
                    DensityUtils.dpToPx(context,7f),
                    DensityUtils.dpToPx(context,14.7f),
                    DensityUtils.dpToPx(context,13f));

            return icon;
        }
        
        @Override
        protected boolean shouldRenderAsCluster(Cluster<PropertyClusterItem> cluster) {
            // Any group of two or more items is drawn as a cluster, so only a lone property gets
            // an individual price marker.
            return cluster.getSize() > 1;
        }
    }

    /**
     * Centers str within fillLength characters using spaces. The left side gets the floor of half
     * the gap and the right side gets the rest, so padText("ab", 7) gives two spaces, "ab", then
     * three spaces. A null string, or a string already at least fillLength long, is returned
     * unchanged.
     */
    public static String padText(String str, int fillLength) {
        if (str == null) {
            return str;
        }

        if (fillLength <= str.length()) {
            return str;
        }

        StringBuilder buf = new StringBuilder(fillLength);
        int spaceLength = (fillLength - str.length()) / 2;
        for (int i = 0; i < spaceLength; i++) {
            buf.append(' ');
        }

        buf.append(str);

        while (buf.length() < fillLength) {
            buf.append(' ');
        }

        return buf.toString();
    }

    /**
     * Rasterizes a drawable, including a vector, at its intrinsic size into an ARGB_8888 bitmap
     * for use as a marker icon. setBounds is needed for draw to fill the bitmap. The drawable must
     * report a positive intrinsic size, because createBitmap rejects zero or negative dimensions.
     */
    final BitmapDescriptor createMarkerIcon(int resourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(this, resourceId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}

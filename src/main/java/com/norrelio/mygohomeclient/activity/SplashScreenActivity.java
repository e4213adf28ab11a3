/*
 * Launch screen that sets the landlord or client theme, resets a group of first-launch flags and
 * clears the image memory cache before it lets startup continue. If the mock-location setting is
 * on, it shows a toast and closes. If Google Play services is not available, it shows Play's error
 * dialog. Otherwise it clears the login token when no uuid is stored, shows loading and requests a
 * position from the device's IP, with PositionCallback taking over when the response arrives.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.api.ApiAdapter.PositionApiAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.base.PositionCallback;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.util.List;

public class SplashScreenActivity extends BaseActivity {

    private static final String logTag = "SplashScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        if (UserPrefs.isLandlord()) {
            setTheme(R.style.AppTheme_NoActionBar_Transparent_Landlord);
        } else {
            setTheme(R.style.AppTheme_NoActionBar_Transparent_Client);
        }
        super.onCreate(savedInstanceState);
        // Each of these flags is set back to true every time this screen is created.
        UserPrefs.setMessageFirstLaunch(true);
        UserPrefs.setLandlordHouseListFirstLaunch(true);
        UserPrefs.setOrderOrderingFirstLaunch(true);
        UserPrefs.setOrderLivingFirstLaunch(true);
        UserPrefs.setOrderCompleteFirstLaunch(true);
        UserPrefs.setDataStatisticsFirstLaunch(true);
        UserPrefs.setContractDocumentDetailFirstLaunch(true);
        UserPrefs.setContractDocumentPreviewFirstLaunch(true);
        UserPrefs.setContractDocumentFirstLaunch(true);
        ImageLoader2.clearMemoryCache(this);
        // Returning right after finish skips the Play services check and the position request.
        boolean turnOn = isMockLocationEnabled();
        if (turnOn) {
            Toast.makeText(this, R.string.mock_gps_finish, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // 0 is Play services' success code; any other status shows the resolution dialog with
        // request code 0 and no cancel listener, and no position request is made.
        if (status != 0) {
            googleApiAvailability.getErrorDialog(this, status, 0, null).show();
        } else {
            // An empty stored uuid means the login token is cleared before the position request
            // goes out.
            if (UserPrefs.getUuid().length() == 0) UserPrefs.setLoginToken("");
            showLoading();
            PositionApiAdapter.getPositionFromIp().enqueue(new PositionCallback(this));
        }
        // the messages are built, but the logger call takes none of them
        new StringBuilder("isMockSettingsON : ").append(isMockLocationEnabled());
        Logger.logWarn();
        new StringBuilder("areThereMockPermissionApps : ").append(hasMockLocationApps());
        Logger.logWarn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean isMockLocationEnabled() {
        // Any present value of the "mock_location" secure setting other than "0" counts as enabled.
        String mockLocation = Settings.Secure.getString(getContentResolver(), "mock_location");
        return mockLocation != null && !mockLocation.equals("0");
    }

    /**
     * Reads the requested permissions of every installed application and returns true if at least
     * one of them requests ACCESS_MOCK_LOCATION.
     */
    private boolean hasMockLocationApps() {
        int count = 0;

        PackageManager packageManager = this.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            try {

                //Get Permissions
                PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);

                String[] requestedPermissions = packageInfo.requestedPermissions;

                //Check for ACCESS_MOCK_LOCATION permission
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")) {
                            count++;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.getMessage();
            }
        }

        return count > 0;
    }
}

/*
 * Checks a fixed list of eight permissions. Ungranted ones that need no rationale are requested at
 * once. Only when there are none of those are the ones needing a rationale requested, and only
 * after the user taps OK on a dialog; Cancel finishes the activity. Both kinds of request use code
 * 100. The result handler ignores code 100, and for codes 0 to 7 it reports a denial with a dialog
 * that can open the app's settings page.
 */
package com.yuntongxun.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.norrelio.live.customer.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    static final String TAG;
    /**
     * The order matters: onRequestPermissionsResult uses the request code as an index into this
     * array and into the R.array.permissions resource, so the two must stay aligned.
     */
    private static final String[] PERMISSIONS;


    public static void requestPermissions(final Activity activity) {
        // Two passes over the same list; null means a permission check threw, a toast has already
        // been shown, and nothing is requested.
        final List deniedPermissions = getPermissionsList(activity,false);
        final List rationalePermissions = getPermissionsList(activity,true);
        if(deniedPermissions == null || rationalePermissions == null){
            return;
        }
        StringBuilder logBuilder = (new StringBuilder("requestMultiPermissions permissionsList:")).append(deniedPermissions.size());
        logBuilder.append(",shouldRationalePermissionsList:").append(rationalePermissions.size());
        // Permissions never asked for before land in this list too, since they have no rationale,
        // so they take priority over the rationale list.
        if(deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, (String[])deniedPermissions.toArray(new String[deniedPermissions.size()]), 100);
        } else if(rationalePermissions.size() > 0) {
            String message = "should open those permission";
            showPermissionDialog(activity, message, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Re-requests only the rationale permissions, with the same request code 100.
                    ActivityCompat.requestPermissions(activity, (String[])rationalePermissions.toArray(new String[rationalePermissions.size()]), 100);
                    String tag = TAG;
                }
            });
        }
    }


    private static void showPermissionDialog(final Activity activity, String message, DialogInterface.OnClickListener listener) {
        (new AlertDialog.Builder(activity)).setMessage(message).setPositiveButton("OK", listener).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel dismisses the dialog and finishes the activity.
                activity.finish();
            }
        }).create().show();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // Requests made by requestPermissions use code 100, so their results stop here; only codes
        // 0 to 7 reach the check below, e.g. code 2 maps to CAMERA.
        if(activity == null || requestCode == 100 ) {
            return;
        }
        if(requestCode >= 0 && requestCode < PERMISSIONS.length) {
            // Treated as denied unless there is exactly one result and it is 0
            // (PERMISSION_GRANTED); an empty array also counts as denied.
            if(grantResults.length != 1 || grantResults[0] != 0) {
                AppSettingsListener listener=new AppSettingsListener(activity);
                // OK opens this app's settings page through AppSettingsListener, and Cancel
                // finishes the activity.
                showPermissionDialog(activity, "Result" + activity.getResources().getStringArray(R.array.permissions)[requestCode], listener);
            }

        }
    }

    // Collects the ungranted permissions that need a rationale (or, if rationale is false, those that don't)
    private static ArrayList<String> getPermissionsList(Activity activity,boolean rationale) {
        ArrayList<String> permissions = new ArrayList<String>();
        for(int i = 0; i < PERMISSIONS.length; ++i) {
            String permission = PERMISSIONS[i];
            int result;
            try {
                result = ActivityCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT).show();
                (new StringBuilder("RuntimeException:")).append(e.getMessage());
                return null;
            }
            // 0 is PackageManager.PERMISSION_GRANTED; granted permissions go into neither list.
            if(result != 0) {
                // For example, a CAMERA permission that was denied once needs a rationale, so it
                // appears only in the list built with rationale set to true.
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    if(rationale) {
                        permissions.add(permission);
                    }
                } else if(!rationale) {
                    permissions.add(permission);
                }
            }
        }
        return permissions;
    }

    public static interface PermissionCallback {
    }

    static{
        TAG = "";
        PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.DISABLE_KEYGUARD"};
    }
}

/*
 * Holds unrelated stateless UI helpers: version-dependent color and HTML calls, bitmap sample-size
 * calculation, geocoding an address to a LatLng, grouping a numeric string, and attaching a layout
 * animation to a RecyclerView. None of the methods calls another.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.AppPaths;

import java.text.DecimalFormat;
import java.util.List;

public final class UiUtil {
    public static int getColorCompat(Context context, int value) {
        // value is a color resource id; Context.getColor exists from API 23, and older versions
        // use the Resources method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(value);
        } else {
            return context.getResources().getColor(value);
        }
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int desiredWidth, int desiredHeight) {
        // options must already hold the source size, e.g. from a decode with inJustDecodeBounds
        // set.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        if (height > desiredHeight || width > desiredWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles while both halves divided by sampleSize still exceed the request. A
            // 4000x3000 source asked for 1000x1000 has halves 2000x1500; sampleSize 2 passes, then
            // 750 is not above 1000, so it returns 2 and the decode is 2000x1500.
            while ((halfHeight / sampleSize) > desiredHeight
                    && (halfWidth / sampleSize) > desiredWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public static LatLng geocodeAddress(Context context,
                                        String address) {
        Geocoder geocoder = new Geocoder(context);
        List<Address> addressList;
        LatLng resLatLng;
        try {
            // Geocoder blocks the calling thread during the lookup; up to 5 matches are requested,
            // but only the first is used.
            addressList = geocoder.getFromLocationName(address, 5);

            if (addressList != null && addressList.size() > 0) {
                double lat = addressList.get(0).getLatitude();
                double lng = addressList.get(0).getLongitude();

                resLatLng = new LatLng(lat, lng);
            } else {
                // An empty result and any exception both fall back to AppPaths.defaultLocation, so
                // callers cannot tell a miss from a real match.
                resLatLng = AppPaths.defaultLocation;
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
            resLatLng = AppPaths.defaultLocation;
        }

        return resLatLng;
    }


    public static String formatDecimal(String str) {
        DecimalFormat formatter;

        // Decimal places follow the digits after the first '.', capped at two; in an English
        // locale "1234.5" gives "1,234.5" and "1234.567" rounds to "1,234.57". A string starting
        // with '.' (index 0) takes the integer pattern.
        if (str.indexOf(".") > 0) {
            if (str.length() - str.indexOf(".") - 1 == 0) {
                formatter = new DecimalFormat("###,##0.");
            } else if (str.length() - str.indexOf(".") - 1 == 1) {
                formatter = new DecimalFormat("###,##0.0");
            } else {
                formatter = new DecimalFormat("###,##0.00");
            }
        } else {
            formatter = new DecimalFormat("###,##0");
        }

        double dbNum;
        try {

            dbNum = Double.parseDouble(str);
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
            // Unparsable text is formatted as 0.
            dbNum = 0.0;
        }

        String returnedStr = formatter.format(dbNum);

        return returnedStr;
    }


    public static void runLayoutAnimation(final Context mContext, final RecyclerView recyclerView) {
        final Context context = mContext;

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_right);

        // Only installs the controller; nothing here starts the animation.
        recyclerView.setLayoutAnimation(controller);
    }

    public static void setHtmlText(TextView view, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY on API 24 and up, and the older one-argument fromHtml before
            // that.
            view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            view.setText(Html.fromHtml(text));
        }
    }


}

/*
 * Static helpers that turn stored house data into display text and picker labels for the agreement
 * screens. describePattern joins the non-zero room and bed counts into one "label x count" string
 * separated by "、", and it also writes that string into the static
 * HouseProfileActivity.patternBean. buildFacilityText uses loadFacilityList to parse a facility
 * catalogue from a raw JSON resource, then maps comma-separated codes to localized string
 * resources. The two range builders each return a fixed 30-entry array of "a~b" labels.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.format;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityList;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class AgreementFormatter {
    /**
     * 取得格局顯示文字
     */
    public static String describePattern(Context context, PatternBean pattern) {
        // Starts empty. Each non-zero count appends its label, "x", the count and "、"; for
        // example, two double beds and one bathroom give the double-bed label with x2、 followed by
        // the bathroom label with x1、.
        String patternText = "";

        if (pattern.getDoubleBedNumber() != 0)
            patternText += context.getString(R.string.double_bed) + "x" + pattern.getDoubleBedNumber() + "、";

        if (pattern.getSingleBedNumber() != 0)
            patternText += context.getString(R.string.single_bed) + "x" + pattern.getSingleBedNumber() + "、";

        if (pattern.getBedRoomNumber() != 0)
            patternText += context.getString(R.string.bedroom) + "x" + pattern.getBedRoomNumber() + "、";

        if (pattern.getBathroomNumber() != 0)
            patternText += context.getString(R.string.bathroom) + "x" + pattern.getBathroomNumber() + "、";

        if (pattern.getBalconyNumber() != 0)
            patternText += context.getString(R.string.balcony) + "x" + pattern.getBalconyNumber() + "、";

        if (pattern.getKitchenNumber() != 0)
            patternText += context.getString(R.string.kitchen) + "x" + pattern.getKitchenNumber() + "、";

        if (pattern.getLivingRoomNumber() != 0)
            patternText += context.getString(R.string.livingroom) + "x" + pattern.getLivingRoomNumber() + "、";

        // Drops the trailing "、". The guard matters because an all-zero pattern leaves the string
        // empty, and substring(0, -1) would throw.
        if (!TextUtils.isEmpty(patternText))
            patternText = patternText.substring(0, patternText.length() - 1);


        // Every call overwrites the static patternBean, so it must already be non-null.
        HouseProfileActivity.patternBean.setPatternString(patternText);

        return patternText;

    }

    /**
     * 從 raw 資源讀取設施清單
     */
    private static FacilityList loadFacilityList(Context context, int resId) {
        // This empty list is what the method returns if opening or reading the resource throws
        // IOException.
        FacilityList data = new FacilityList();

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null; // 建立InputReader來讀取選項資料

        try {
            inputStream = context.getResources().openRawResource(resId);
            // The raw resource bytes are decoded as UTF-8 and then parsed by Gson straight into a
            // FacilityList.
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

            Gson gson = new Gson();
            data = gson.fromJson(inputStreamReader, FacilityList.class); // 讀取完成後，以Gson工具將其轉換為資料物件
        } catch (IOException e) {

        }
        return data;
    }

    /**
     * 取得設施文字
     */
    public static String buildFacilityText(Context context, String input, int resId) {
        // The outer loop runs over the catalogue, so the output follows catalogue order, not input
        // order. The break after a match means a code repeated in the input still yields one
        // entry; for example, input "b,a" with catalogue [a, b] gives the text for a, then "、",
        // then the text for b.
        List<FacilityModel> list = loadFacilityList(context, resId).getData();
        StringBuilder text = new StringBuilder();
        String[] itemList = input.split(",");

        for (int i = 0; i < list.size(); i++) {
            for(String item: itemList) {
                if (list.get(i).getText().equals(item)) {
                    // The string resource is looked up by the name "facility_" + code. If no such
                    // resource exists, getIdentifier returns 0, and getString(0) on the next line
                    // throws Resources.NotFoundException.
                    int strId = context.getResources().getIdentifier("facility_" + list.get(i).getText(), "string", context.getPackageName());
                    text.append(context.getResources().getString(strId)).append("、");
                    break;
                }

            }
        }

        // Strips the last "、". If no code matched, the result is "".
        return text.toString().length() > 0 ? text.toString().substring(0, text.toString().length() - 1) : "";

    }

    /**
     * 取得 1~1 到 1~30 的區間選項
     */
    public static String[] buildOneToThirtyRanges() {
        String item;

        // Index i holds "1~(i+1)", so the array runs from "1~1" to "1~30".
        String[] days = new String[30];
        for (int i = 0; i < days.length; i++) {
            item = "1~" + (i + 1);
            days[i] = item;
        }

        return days;
    }

    /**
     * 取得從 input 起算的區間選項
     */
    public static String[] buildRangeOptions(int input) {
        String item;

        String[] days = new String[30];
        for (int i = 0; i < days.length; i++) {
            // The first entry is the open-ended "input~", and each later index i gives
            // "input~(input+i)"; for example, input 5 yields "5~", "5~6", up to "5~34".
            if(i==0)
                item = input + "~";
            else
                item = input + "~" + (input + i);
            days[i] = item;
        }

        return days;
    }


}

/*
 * Loads facility checklists from bundled raw JSON resources and converts between selected items
 * and text. Every loader opens one raw file, wraps it in a UTF-8 reader and lets Gson fill a
 * FacilityList. getCSVString and getFacilityData are inverses over FacilityModel's text and
 * status: one joins the texts of selected items with commas, the other marks the items named in
 * such a list. getFacilityString builds a display form from getText_tw instead.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

import android.content.Context;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FacilitiesDataUtil {

    /**
     * 取得居家設施列表
     */
    public static FacilityList getHomeFacilityJSONList(Context context) {
        // Returned unchanged only if the checked exception below is thrown before Gson assigns a
        // result.
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            // A missing resource raises the unchecked Resources.NotFoundException, which the catch
            // below does not handle.
            inputStream = context.getResources().openRawResource(R.raw.home_facility);
            // Naming the charset is the only source of the checked IOException in this block
            // (UnsupportedEncodingException). Gson's parse errors are unchecked and reach the
            // caller.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            // Gson builds a new FacilityList from the JSON, replacing the default object created
            // above.
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 取得備品提供列表
     */
    public static FacilityList getDailyNecessitiesJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            // The same steps and fallback as getHomeFacilityJSONList. Only the raw resource
            // differs, and the same holds for every loader below.
            inputStream = context.getResources().openRawResource(R.raw.daily_necessities);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 取得公共設施列表
     */
    public static FacilityList getEquipmentJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.equipment_facility);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 取得戶外空間列表
     */
    public static FacilityList getOutdoorSpaceJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.outdoor_space_facility);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 取得兒童設施列表
     */
    public static FacilityList getChildFacilityJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.child_facility);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 取得安全設施列表
     */
    public static FacilityList getSecurityJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.security_facility);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 房源地址-交通及近鄰
     */
    public static FacilityList getDirectionsJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            // The four "access_free_facilities" loaders read separate raw files. Each returns its
            // own FacilityList, so selections in one do not affect another.
            inputStream = context.getResources().openRawResource(R.raw.access_free_facilities_directions);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 房源地址-臥房
     */
    public static FacilityList getBedroomJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.access_free_facilities_bedroom);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 房源地址-浴室及洗衣
     */
    public static FacilityList getBathroomJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.access_free_facilities_bathroom);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 房源地址-其他
     */
    public static FacilityList getOtherJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.access_free_facilities_other);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 轉為後台CSV格式
     */
    public static String getCSVString(List<FacilityModel> dataList) {
        // Skips items whose status is false and keeps the order of dataList.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isStatus()) {
                result.append(dataList.get(i).getText());
                result.append(",");
            }
        }
        // Drops the trailing comma. For example, items A (on), B (off) and C (on) give "A,C", and
        // a list with nothing selected gives "".
        return result.toString().length() > 0 ? result.toString().substring(0, result.toString().length() - 1) : "";
    }

    /**
     * 顯示為字串格式
     */
    public static String getFacilityString(List<FacilityModel> dataList) {
        // Works like getCSVString but uses the localized text. The separator "、" is one character,
        // so the final substring removes exactly the trailing one.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isStatus()) {
                result.append(dataList.get(i).getText_tw());
                result.append("、");
            }
        }
        return result.toString().length() > 0 ? result.toString().substring(0, result.toString().length() - 1) : "";
    }

    /**
     * 從CSV轉為list
     */
    public static List<FacilityModel> getFacilityData(List<FacilityModel> dataList, String text) {
        // A null text throws here. An item text that contains a comma would be split in two and
        // never match, so a round trip through getCSVString needs comma-free texts.
        String[] selectedItem = text.split(",");
        // Only ever sets status to true, so items already on stay on; a caller that wants exactly
        // the listed selection must pass an all-false list. Example: "A,C" turns on A and C and
        // leaves B as it was. The same list is changed in place and returned.
        for (int i = 0; i < dataList.size(); i++) {
            for (String aSelectedItem : selectedItem) {
                if (dataList.get(i).getText().equals(aSelectedItem)) {
                    dataList.get(i).setStatus(true);
                    break;
                }
            }
        }
        return dataList;
    }

    /**
     * 取得房源設備(房源預覽)
     */
    public static FacilityList getFacilityForHousePreviewJSONList(Context context) {
        // The three preview loaders follow the same open, decode and parse path and return a fresh
        // FacilityList each call.
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.facility_for_house_preview);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 共享空間及免費設施(房源預覽)
     */
    public static FacilityList getAccessFreeFacilitiesJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.access_free_facilities_for_house_preview);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

    /**
     * 其他(房源預覽)
     */
    public static FacilityList getOtherForHousePreviewJSONList(Context context) {
        FacilityList facilityList = new FacilityList();
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.other_facility_for_house_preview);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            Gson gson = new Gson();
            facilityList = gson.fromJson(inputStreamReader, FacilityList.class);
        } catch (IOException ignored) {
        }
        return facilityList;
    }

}

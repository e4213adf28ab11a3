/*
 * Integer codes for property and room types, grouped by rental kind, plus three maps from code to
 * localized label filled once in the static block. list holds codes 1–9, roomList holds codes 1–4
 * and listLong holds codes 1–14. The array getters read the maps back, either in HashMap order or
 * by looping over the key range so that array index + 1 equals the code. Numbers repeat across
 * groups, so a code has meaning only together with the map it is looked up in.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class HouseResourceType {
    //房型
    public static final int Appartment = 1;                 //公寓
    public static final int House = 2;                      //透天住宅
    public static final int Independent_suite = 3;          //獨立套房
    public static final int Guesthouse = 4;                 //民宿
    /**
     * Room codes reuse 1, 2 and 4 from the property group. roomList also keys Independent_suite at
     * 3, which gives it the keys 1–4.
     */
    public static final int Whole_floor_rental = 1;         //整層出租
    public static final int Sublet_Suite = 2;               //分租套房
    public static final int Elegant_room = 4;               //雅房
    //長租
    public static final int LuxuryHome = 10;                //豪宅
    public static final int ElevatorBuilding = 11;          //電梯大樓
    public static final int Villa = 12;                     //別墅
    public static final int StudioApartment = 13;           //Studio公寓
    public static final int Other = 14;                     //其他
    //短租
    public static final int ThemeSuite = 3;                 //特色套房
    public static final int BoutiqueHotel = 5;              //精品旅店
    public static final int ApartmentHotel = 6;             //商務管家
    public static final int YouthHostel = 7;                //青年旅店
    public static final int Motel = 8;                      //汽車旅館
    public static final int Resort = 9;                     //渡假村
    //房型列表
    public static final Map<Integer, String> list = new HashMap<>();
    //房間列表
    public static final Map<Integer, String> roomList = new HashMap<>();
    /**
     * Holds the same nine entries as list, then 10–14.
     */
    public static final Map<Integer, String> listLong = new HashMap<>();

    /**
     * 房型列表
     */
    static {
        // The static block runs once, on first use of the class. BaseApplication.getInstance() must be ready
        // by then, and labels keep the locale of that moment. list gets keys 1 to 9 with no gap,
        // which getHouseStringArray relies on.
        list.put(Appartment, BaseApplication.getInstance().getString(R.string.filter_type_apartment));
        list.put(House, BaseApplication.getInstance().getString(R.string.filter_type_townhouse));
        list.put(Independent_suite, BaseApplication.getInstance().getString(R.string.filter_type_special));
        list.put(Guesthouse, BaseApplication.getInstance().getString(R.string.filter_type_guesthouse));
        list.put(BoutiqueHotel, BaseApplication.getInstance().getString(R.string.filter_type_hotel));
        list.put(ApartmentHotel, BaseApplication.getInstance().getString(R.string.filter_type_apartment_hotel));
        list.put(YouthHostel, BaseApplication.getInstance().getString(R.string.filter_type_hostel));
        list.put(Motel, BaseApplication.getInstance().getString(R.string.filter_type_motel));
        list.put(Resort, BaseApplication.getInstance().getString(R.string.filter_type_resort));

        // Key 3 here maps to a room label, not the property-type label that list keeps under 3.
        roomList.put(Whole_floor_rental, BaseApplication.getInstance().getString(R.string.text_whole_floor_rental));
        roomList.put(Sublet_Suite, BaseApplication.getInstance().getString(R.string.text_sublet_suite));
        roomList.put(Independent_suite, BaseApplication.getInstance().getString(R.string.text_independent_suite));
        roomList.put(Elegant_room, BaseApplication.getInstance().getString(R.string.text_elegant_room));


        //長租
        listLong.put(Appartment, BaseApplication.getInstance().getString(R.string.filter_type_apartment));
        listLong.put(House, BaseApplication.getInstance().getString(R.string.filter_type_townhouse));
        listLong.put(ThemeSuite, BaseApplication.getInstance().getString(R.string.filter_type_special));
        listLong.put(Guesthouse, BaseApplication.getInstance().getString(R.string.filter_type_guesthouse));
        listLong.put(BoutiqueHotel, BaseApplication.getInstance().getString(R.string.filter_type_hotel));
        listLong.put(ApartmentHotel, BaseApplication.getInstance().getString(R.string.filter_type_apartment_hotel));
        listLong.put(YouthHostel, BaseApplication.getInstance().getString(R.string.filter_type_hostel));
        listLong.put(Motel, BaseApplication.getInstance().getString(R.string.filter_type_motel));
        listLong.put(Resort, BaseApplication.getInstance().getString(R.string.filter_type_resort));

        listLong.put(LuxuryHome, BaseApplication.getInstance().getString(R.string.filter_type_luxury_home));
        listLong.put(ElevatorBuilding, BaseApplication.getInstance().getString(R.string.filter_type_elevator_building));
        listLong.put(Villa, BaseApplication.getInstance().getString(R.string.filter_type_villa));
        listLong.put(StudioApartment, BaseApplication.getInstance().getString(R.string.filter_type_studio_apartment));
        listLong.put(Other, BaseApplication.getInstance().getString(R.string.others));
    }

    /**
     * 取得房型列表
     */
    public static String[] getHouseResourceArray() {
        // HashMap does not guarantee any iteration order, so a position here need not match a
        // code. getHouseStringArray returns the key-ordered version.
        return list.values().toArray(new String[list.size()]);
    }

    /**
     * 取得房型列表
     */
    public static String[] getHouseStringArray() {
        // Slot i-1 holds code i, so index 0 is Appartment and index 8 is Resort. A key missing
        // from list would leave a null slot.
        String[] stringArray = new String[9];
        for (int i = 1; i < 10; i++) {
            stringArray[i - 1] = list.get(i);
        }
        return stringArray;
    }

    /**
     * 取得房間列表
     */
    public static String[] getRoomTypeArray() {
        // Index 0 is Whole_floor_rental and index 3 is Elegant_room, again with index + 1 as the
        // code.
        String[] stringArray = new String[4];
        for (int i = 1; i < 5; i++) {
            stringArray[i - 1] = roomList.get(i);
        }
        return stringArray;
    }

    /**
     * 取得長租房型列表
     */
    public static String[] getRoomTypeLoneArray() {
        // Index 9 is LuxuryHome and index 13 is Other, the last of the 14 keys.
        String[] stringArray = new String[14];
        for (int i = 1; i < 15; i++) {
            stringArray[i - 1] = listLong.get(i);
        }
        return stringArray;
    }
}

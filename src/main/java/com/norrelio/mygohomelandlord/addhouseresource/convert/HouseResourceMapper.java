/*
 * Converts between the beans a landlord fills in while editing a listing and the server's
 * house-resource formats, in both directions. buildHouseResource gathers the address, layout,
 * pricing, convention, rental-time, check-in, checkout-policy, equipment and extra-service beans
 * into one HouseResourceBean_Part2. Along the way it turns prices into typed priceExtra entries,
 * dates into exception ranges and facility strings into 0/1 flags. The to...Bean methods read a
 * HouseDataResponse.Result back into those same beans and undo the same encodings: the +1 offsets,
 * the order of the exception list and the facility strings. A change to one direction usually
 * needs the matching change in the other. The remaining static helpers build display text, parse
 * numeric strings leniently, and pick landlord, appointment and certification file data out of
 * responses, with no shared state between calls.
 */
package com.norrelio.mygohomelandlord.addhouseresource.convert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.response.HouseContract;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.PreviewFileOutline;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilitiesDataUtil;
import com.norrelio.mygohomelandlord.addhouseresource.data.FacilityModel;
import com.norrelio.mygohomelandlord.addhouseresource.data.SpecificPriceBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.AddressBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckInInstructionsBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.CheckoutPolicyBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.EquipmentBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PatternBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingShortBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.RentalTimeBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.AccessFreeFacility;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.AddServiceBeanPart2;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.Attributes;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.ExtraService;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HouseResourceBean_Part2;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.KidsFacility;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.NormalFacility;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.NoteBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.OtherFacility;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.PriceExtraBean;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.RoomException;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.Rules;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.SecurityFacility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static helpers and no fields, so every method works only on its arguments, plus the
 * user uuid and resource lists it looks up itself.
 */
public final class HouseResourceMapper {

  /**
   * Builds the whole upload payload in one pass. isShortMode picks which pricing bean feeds the
   * price, the date ranges and most mode-specific fields. Both pricing beans must be non-null in
   * either mode, because the flexible-pricing test below reads both flags. The equipment strings
   * and list getters are dereferenced without null checks.
   */
  public static HouseResourceBean_Part2 buildHouseResource(
      boolean isShortMode,
      AddressBean addressBean,
      PatternBean patternBean, PricingSettingShortBean pricingSettingShortBean,
      PricingSettingLongBean pricingSettingLongBean,
      ConventionAndIntroBean conventionAndIntroBean,
      RentalTimeBean rentalTimeBean, CheckInInstructionsBean checkInInstructionsBean,
      CheckoutPolicyBean checkoutPolicyBean, EquipmentBean equipmentBean,
      AddServiceBeanPart2 addServiceBeanPart2) {

    // The base price is the first flexible tier when flexible pricing is on, otherwise the flat
    // price. For example, a short-mode bean with flexible pricing and nightPrice1 of 1800 yields
    // 1800, whatever getPrice holds.
    double price = 0;
    if (isShortMode) {
      if (pricingSettingShortBean.isbFlexiblePricing()) {
        price = pricingSettingShortBean.getNightPrice1();
      } else {
        price = pricingSettingShortBean.getPrice();
      }
    } else {
      if (pricingSettingLongBean.isbFlexiblePricing()) {
        price = pricingSettingLongBean.getNightPrice1();
      } else {
        price = pricingSettingLongBean.getPrice();
      }
    }


    //建立room傳送的格式
    HouseResourceBean_Part2 houseResourceBean = new HouseResourceBean_Part2();

    // The identity is an int in AddressBean but travels as text; toAddressBean parses it back with
    // safeParseInt.
    houseResourceBean.setIdentity(String.valueOf(addressBean.getIdentity()));
    // The user uuid comes from stored preferences, not from any of the beans passed in.
    houseResourceBean.setUserUuid(UserPrefs.getUuid());
    houseResourceBean.setPropertyUuid(addressBean.getPropertyUuid());
    houseResourceBean.setProductUuid(addressBean.getProductUuid());
    houseResourceBean.setAddress(addressBean.getAddress());
    houseResourceBean.setPropertyType(addressBean.getPropertyType());
    // Short mode is sent as source type "1" and long mode as "2"; the readers below treat
    // idSourceType 1 as short and anything else as long.
    houseResourceBean.setSourceType(isShortMode ? "1" : "2");
    houseResourceBean.setRoomType(addressBean.getRoomType());
    houseResourceBean.setAlias(addressBean.getAlias());
    houseResourceBean.setDescription(conventionAndIntroBean.getDescription());
    houseResourceBean.setLivingRooms(patternBean.getLivingRoomNumber());
    houseResourceBean.setBedRooms(patternBean.getBedRoomNumber());
    houseResourceBean.setBathRooms(patternBean.getBathroomNumber());
    houseResourceBean.setBalcony(patternBean.getBalconyNumber());
    houseResourceBean.setKitchen(patternBean.getKitchenNumber());
    houseResourceBean.setSingleBed(patternBean.getSingleBedNumber());
    houseResourceBean.setDoubleBed(patternBean.getDoubleBedNumber());
    // Short listings always send "0" for the build year; only long listings carry the value from
    // the address bean.
    houseResourceBean.setYearBuilt(isShortMode ? "0" : addressBean.getYearBuilt());//only for long
    houseResourceBean.setUnit(addressBean.getUnit());
    houseResourceBean.setLot(addressBean.getLot());
    houseResourceBean.setPrice(String.valueOf(price));
    houseResourceBean.setCurrency("TWD");
    // The price unit follows the mode: per day ("1d") for short rentals and per month ("1m") for
    // long ones.
    houseResourceBean.setPriceUnit(isShortMode ? "1d" : "1m");
    // The start date is the "already" date in both modes; only the end date differs.
    houseResourceBean.setStart_date(rentalTimeBean.getAlreadyDate());
    if (isShortMode) {
      houseResourceBean.setEnd_date(rentalTimeBean.getPullDate());
    } else {
      // Long listings have no take-down date, so the end date is derived instead: the rent date
      // parsed by DateUtil, moved forward ten calendar years and formatted back to text.
      Calendar endDateCalendar = Calendar.getInstance();
      endDateCalendar.setTime(DateUtil.parseDate(rentalTimeBean.getDateOfRent()));
      endDateCalendar.add(Calendar.YEAR, 10);
      houseResourceBean.setEnd_date(DateUtil.formatDate(endDateCalendar.getTime()));
    }
    houseResourceBean.setIsAgree("1");//IsAgree欄位，寫1
    houseResourceBean.setBedLimit(String.valueOf(patternBean.getExtraBedNumber()));//最大可加床鋪量 寫入
    houseResourceBean.setBedValue(String.valueOf(patternBean.getExtraBedPrice()));//加床價錢寫入

    // The house price is always sent as "0" here; the real rate goes in the price field and in the
    // type-98 priceExtra entry.
    houseResourceBean.setHousePrice("0");


    //小房間Room起始日期組成
    List<RoomException> roomExceptionList = new ArrayList<>();
    // For short mode the order of this list matters. Entry 0 is (alreadyDate, startDate) and entry
    // 1 is (endDate, pullDate). toRentalTimeBean reads them back by those positions, and it treats
    // entries from index 2 onward as single special dates.
    if (isShortMode) {
      roomExceptionList.add(new RoomException(rentalTimeBean.getAlreadyDate(), rentalTimeBean.getStartDate()));
      roomExceptionList.add(new RoomException(rentalTimeBean.getEndDate(), rentalTimeBean.getPullDate()));

      // The special dates are stored as a Gson-serialized List<Date>, the same form
      // toRentalTimeBean writes. An empty or null string adds no extra ranges.
      if (!TextUtils.isEmpty(rentalTimeBean.getRoomExceptionJson())) {
        Gson gson = new Gson();
        List<Date> dates = gson.fromJson(rentalTimeBean.getRoomExceptionJson(),
            new TypeToken<List<Date>>() {
            }.getType());
        // Locale.ENGLISH keeps the formatted digits and separators fixed whatever locale the
        // device uses, so the server always gets yyyy-MM-dd text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Each special date becomes a one-day range whose start and end are the same formatted
        // day.
        for (Date date : dates) {
          roomExceptionList.add(new RoomException(simpleDateFormat.format(date), simpleDateFormat.format(date)));
        }
      }

    } else {
      // Long mode sends exactly one range, (alreadyDate, dateOfRent), which toRentalTimeBean reads
      // back from index 0.
      roomExceptionList
          .add(new RoomException(rentalTimeBean.getAlreadyDate(), rentalTimeBean.getDateOfRent()));
    }
    houseResourceBean.setExceptions(roomExceptionList);

    //小房間PriceExtra組成
    List<PriceExtraBean> priceExtraList = new ArrayList<>();
    // Types 1 and 99 are always sent with price 0, so the list always starts with types 1, 2 and 3
    // in that order, whatever the mode.
    priceExtraList.add(new PriceExtraBean.Builder().type(1).price(0D).build());//先給0
    priceExtraList.add(
        new PriceExtraBean.Builder().type(2).price(isShortMode ? pricingSettingShortBean.getCleanCost() : 0.0).build());//清潔費
    priceExtraList.add(
        new PriceExtraBean.Builder().type(3).price(isShortMode ? patternBean.getExtraBedPrice() : 0.0).build());//床位
    // Tier entries (type 4) are added when either bean's flexible flag is set, but the values
    // always come from the bean for the current mode. Two tiers are always sent, and a third only
    // when its price is above 0. The readers rebuild nightPrice1-3 from these entries after
    // sorting them.
    if (pricingSettingLongBean.isbFlexiblePricing() || pricingSettingShortBean.isbFlexiblePricing()) {//彈性優惠
      if (isShortMode) {
        priceExtraList.add(new PriceExtraBean.Builder().type(4)
            .price(pricingSettingShortBean.getNightPrice1())
            .range(pricingSettingShortBean.getNightPriceType1()).build());
        priceExtraList.add(new PriceExtraBean.Builder().type(4)
            .price(pricingSettingShortBean.getNightPrice2())
            .range(pricingSettingShortBean.getNightPriceType2()).build());
        // A third price of 0 or less means no third tier, so none is sent. On read, the lack of a
        // third entry sets nightPriceType3 to -1.
        if (pricingSettingShortBean.getNightPrice3() > 0) {
          priceExtraList.add(new PriceExtraBean.Builder().type(4)
              .price(pricingSettingShortBean.getNightPrice3())
              .range(pricingSettingShortBean.getNightPriceType3()).build());
        }
      } else {
        priceExtraList.add(new PriceExtraBean.Builder().type(4)
            .price(pricingSettingLongBean.getNightPrice1())
            .range(pricingSettingLongBean.getNightPriceType1()).build());
        priceExtraList.add(new PriceExtraBean.Builder().type(4)
            .price(pricingSettingLongBean.getNightPrice2())
            .range(pricingSettingLongBean.getNightPriceType2()).build());
        if (pricingSettingLongBean.getNightPrice3() > 0) {
          priceExtraList.add(new PriceExtraBean.Builder().type(4)
              .price(pricingSettingLongBean.getNightPrice3())
              .range(pricingSettingLongBean.getNightPriceType3()).build());
        }
      }
    }
    // Type 98 repeats the base price chosen at the top of the method, so it matches the price
    // field exactly.
    priceExtraList.add(new PriceExtraBean.Builder().type(98)//rate
        .price(price).build());
    priceExtraList.add(new PriceExtraBean.Builder().type(99)
        .price(0D).build());//先給0
    if (!isShortMode) {//只有長租需要的欄位
      // The deposit choice is sent shifted up by one. For example, deposit 2 goes out as range 3,
      // and toPricingSettingLongBean subtracts 1 to get 2 back. A read range of 0 or less is
      // forced to 0.
      priceExtraList.add(
          new PriceExtraBean.Builder().type(101)
              .range(pricingSettingLongBean.getDeposit() + 1).build());
      // Each custom long-term fee, types 102 to 108, is only sent when its flag is on. The reader
      // sets the flag back to true just because the entry is present, so leaving an entry out is
      // how "off" is round-tripped.
      if (pricingSettingLongBean.isCustomManagementFee()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(102)
                .price(pricingSettingLongBean.getCustomManagementFeeString()).build());
      }
      if (pricingSettingLongBean.isCustomCleanCost()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(103)
                .price(pricingSettingLongBean.getCustomCleanCostString()).build());
      }
      if (pricingSettingLongBean.isCustomCableTv()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(104)
                .price(pricingSettingLongBean.getCustomCableTvString()).build());
      }
      if (pricingSettingLongBean.isCustomNetworkFee()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(105)
                .price(pricingSettingLongBean.getCustomNetworkFeeString()).build());
      }
      if (pricingSettingLongBean.isCustomWaterFee()) {
        // For water, electricity and gas, the prepaid choice goes in the unit slot as a double.
        // The reader turns it back into an int with intValue.
        priceExtraList.add(
            new PriceExtraBean.Builder().type(106)
                .unit((double) pricingSettingLongBean.getCustomWaterFeePrepaid())
                .price(pricingSettingLongBean.getCustomWaterFeeString()).build());
      }
      if (pricingSettingLongBean.isCustomElectricityFee()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(107)
                .unit((double) pricingSettingLongBean.getCustomElectricityFeePrepaidg())
                .price(pricingSettingLongBean.getCustomElectricityFeeString()).build());
      }
      if (pricingSettingLongBean.isCustomGasFee()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(108)
                .unit((double) pricingSettingLongBean.getCustomGasFeePrepaid())
                .price(pricingSettingLongBean.getCustomGasFeeString()).build());
      }
      // Type 110 carries the landlord and renter shares of the secondary fee in their own slots
      // rather than as a price.
      if (pricingSettingLongBean.isbSecondaryFee()) {
        priceExtraList.add(
            new PriceExtraBean.Builder().type(110)
                .landlord((double) pricingSettingLongBean.getSecondaryFeeLandlord())
                .renter((double) pricingSettingLongBean.getSecondaryFeeRenter()).build());
      }
    } else {//只有短租需要的欄位 特定特殊日期 datePriceType
      // Each specific-date price is added only when both its price text and its date text are
      // non-empty; other rows are skipped. The price is parsed leniently, so "1,200" becomes
      // 1200.0 and text that isn't a number becomes 0.
      if (pricingSettingShortBean.getSpecificPriceList().size() > 0) {//短租特定日期
        for (SpecificPriceBean specificPriceBean : pricingSettingShortBean.getSpecificPriceList()) {
          if (!TextUtils.isEmpty(specificPriceBean.getPrice())
              && !TextUtils.isEmpty(specificPriceBean.getSpecificDate())) {
            priceExtraList.add(new PriceExtraBean.Builder().type(5)
                .price(safeParseDouble(specificPriceBean.getPrice()))
                .special_date(specificPriceBean.getSpecificDate()).build());
          }
        }
      }
      // Type 6 is always sent in short mode, even when the special nightly price is 0.
      priceExtraList.add(new PriceExtraBean.Builder().type(6)
          .price(pricingSettingShortBean.getSpecificNightlyPrice()).build());//短租特殊日期加價
    }

    houseResourceBean.setPriceExtra(priceExtraList);


    //其他說明頁面=====================
    //房東想跟你分享的 保密資訊
    NoteBean noteBean = new NoteBean();
    // Blank entries are dropped first, so the non-empty attractions fill private1 upward with no
    // gaps. For example, ["a", "", "b"] gives private1 = "a" and private2 = "b".
    ArrayList<String> privateAttractionsTemp = new ArrayList<>();
    for (String privateAttractionObj : conventionAndIntroBean.getPrivateAttractions()) {
      if (!TextUtils.isEmpty(privateAttractionObj)) {
        privateAttractionsTemp.add(privateAttractionObj);
      }
    }
    // There are only five note slots; any attraction after the fifth non-empty one is silently
    // left out of the note.
    if (privateAttractionsTemp.size() > 0) {
      for (int i = 0; i < privateAttractionsTemp.size(); i++) {
        if (i == 0) {
          noteBean.setPrivate1(privateAttractionsTemp.get(i));
        } else if (i == 1) {
          noteBean.setPrivate2(privateAttractionsTemp.get(i));
        } else if (i == 2) {
          noteBean.setPrivate3(privateAttractionsTemp.get(i));
        } else if (i == 3) {
          noteBean.setPrivate4(privateAttractionsTemp.get(i));
        } else if (i == 4) {
          noteBean.setPrivate5(privateAttractionsTemp.get(i));
        }
        if (i == privateAttractionsTemp.size() - 1) {
          break;
        }
      }
    }
    houseResourceBean.setNote(noteBean);
    //其他重要資訊。入住指南、入住須知、退房須知

    Attributes attributes = new Attributes();
    // Attribute keys 1 to 11 are sent in both modes. Key 2, the count of arranged guests, is
    // always "0" at build time.
    attributes.set1(String.valueOf(patternBean.getLivingPopulationNumber()));//最多人數
    attributes.set2("0");//已安排入住人數 塞值 0
    attributes.set3(rentalTimeBean.getCheckInTime());//入住時間
    attributes.set4(rentalTimeBean.getCheckOutTime());//退房時間
    attributes.set5(checkInInstructionsBean.getSmartLockString());//智能門鎖密碼
    attributes.set6(checkInInstructionsBean.getPasswordKeyString());//密碼房➕房間密碼
    // The building-staff option is a checkbox sent as "1" when ticked and an empty string
    // otherwise, not "0".
    attributes.set7(checkInInstructionsBean.isbBuildingStaff() ? "1" : "");//建築人員協助入住 核取方塊打 1
    attributes.set8(checkInInstructionsBean.getLandlordGreetString());//房東本人出面打招呼
    attributes.set9(checkInInstructionsBean.getOtherCheckInString());//其他入住方式
    attributes.set10(checkInInstructionsBean.getWiFiSSID());//                  互連網名稱
    attributes.set11(checkInInstructionsBean.getWiFiPassword());//              WIFI密碼

    // The long-only fee flags are sent as "1" or "0". toPricingSettingLongBean turns them back
    // into booleans by comparing the parsed value with 1. These attribute keys don't line up with
    // the priceExtra type codes after 102: here 103 is cable TV, while priceExtra 103 is clean
    // cost.
    if (!isShortMode) {//只有長租的屬性
      attributes.set50(String.valueOf(rentalTimeBean.getShortestLease()));//最短租期
      attributes.set102(pricingSettingLongBean.isbManagementFee() ? "1" : "0");//管理費
      attributes.set103(pricingSettingLongBean.isbCableTv() ? "1" : "0");//有線電視費
      attributes.set104(pricingSettingLongBean.isbWaterFee() ? "1" : "0");//水費
      attributes.set105(pricingSettingLongBean.isbGasFee() ? "1" : "0");//瓦斯費
      attributes.set106(pricingSettingLongBean.isbCleanCost() ? "1" : "0");//清潔費
      attributes.set107(pricingSettingLongBean.isbNetworkFee() ? "1" : "0");//網路費
      attributes.set108(pricingSettingLongBean.isbElectricityFee() ? "1" : "0");//電費
      attributes.set109(pricingSettingLongBean.isbNaturalGasFee() ? "1" : "0");//天然氣費
    }


    houseResourceBean.setAttributes(attributes);

    //規則 rules
    Rules rules = new Rules();
    rules.set1(conventionAndIntroBean.getConventionChildren());
    rules.set2(conventionAndIntroBean.getConventionInfant());
    rules.set3(conventionAndIntroBean.getConventionPet());
    rules.set4(conventionAndIntroBean.getConventionSmoking());
    rules.set5(conventionAndIntroBean.getConventionParty());
    // The refund policy level is sent in both modes, but toCheckoutPolicyBean reads it back only
    // for short listings.
    rules.set99(checkoutPolicyBean.getPolicyLevel());//退款政策的內容值

    if (!isShortMode) {//長租欄位
      rules.set51(conventionAndIntroBean.getConventionStudent());
      rules.set52(conventionAndIntroBean.getConventionFamily());
      rules.set53(conventionAndIntroBean.getConventionOfficeWorker());
      rules.set54(conventionAndIntroBean.getConventionNoLimit());
      rules.set55(conventionAndIntroBean.getConventionGender());
      //中途終約 與 報償政策
      if (checkoutPolicyBean.isbTerminationOfContract()) {
        rules.set101(checkoutPolicyBean.getNotify() + 1);
        rules.set102(checkoutPolicyBean.getAmount() + 1);
      } else {
        rules.set101(0);//不管要不要有 中途終約 與 報償政策都需要送
        rules.set102(0);
      }
      // A key-loss price or house-return value of 0 doubles as "off". The reader only sets the
      // matching flag when the stored value is above 0.
      if (checkoutPolicyBean.isbLossOfDamages()) {//遺失賠償
        rules.set103(checkoutPolicyBean.getKeyPrice());//鑰匙遺失賠償
      } else {
        rules.set103(0);
      }
      if (checkoutPolicyBean.isbHouseReturn()) {//房屋返還
        rules.set104(checkoutPolicyBean.getHouseReturn());
      } else {
        rules.set104(0);
      }
      //與房東約定
      rules.set105(checkoutPolicyBean.getCustomPolicy());

    }

    houseResourceBean.setRules(rules);

    //==========設備設施===========

    //home_facility 住宅設施
    NormalFacility normalFacility = new NormalFacility();
    // Each flag is set from a substring test on the home-facility string built by toEquipmentBean.
    // Flags that aren't matched keep whatever a new NormalFacility starts with.
    if (equipmentBean.getHomeFacilityCSV().contains("sofa")) {
      normalFacility.setSofa(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("desk")) {
      normalFacility.setDesk(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("chair")) {
      normalFacility.setChair(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("closet")) {
      normalFacility.setCloset(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("bed")) {
      normalFacility.setBed(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("tv")) {
      normalFacility.setTv(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("number_four")) {
      normalFacility.setNumber_four(1);
    }
    // The string is wrapped in commas and a whole ",wifi," token is matched, so an entry such as
    // "move_wifi" alone does not also switch on plain wifi.
    if (("," + equipmentBean.getHomeFacilityCSV() + ",").contains(",wifi,")) {
      normalFacility.setWifi(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("move_wifi")) {
      normalFacility.setMove_wifi(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("rj45")) {
      normalFacility.setRj45(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("air_conditioner")) {
      normalFacility.setAir_conditioner(1);
    }
    // Whole-token match, so "water_heater" by itself does not also set heater.
    if (("," + equipmentBean.getHomeFacilityCSV() + ",").contains(",heater,")) {
      normalFacility.setHeater(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("washing_machine")) {
      normalFacility.setWashing_machine(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("dryer")) {
      normalFacility.setDryer(1);
    }
    // Whole-token match, so "gas_stove" by itself does not also set gas.
    if (("," + equipmentBean.getHomeFacilityCSV() + ",").contains(",gas,")) {
      normalFacility.setGas(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("fridge")) {
      normalFacility.setFridge(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("microwave")) {
      normalFacility.setMicrowave(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("gas_stove")) {
      normalFacility.setGas_stove(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("induction_cooker")) {
      normalFacility.setInduction_cooker(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("oven")) {
      normalFacility.setOven(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("dispenser")) {
      normalFacility.setDispenser(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("coffee_machine")) {
      normalFacility.setCoffee_machine(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("plate")) {
      normalFacility.setPlate(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("kitchenware")) {
      normalFacility.setKitchenware(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("dish_washer")) {
      normalFacility.setDish_washer(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("water_heater")) {
      normalFacility.setWater_heater(1);
    }
    if (equipmentBean.getHomeFacilityCSV().contains("fan")) {
      normalFacility.setFan(1);
    }

    //daily_necessity 日常必用
    if (equipmentBean.getDailyNecessitiesCSV().contains("extra_bedding")) {
      normalFacility.setExtra_bedding(1);
    }
    if (equipmentBean.getDailyNecessitiesCSV().contains("toiletry")) {
      normalFacility.setToiletry(1);
    }
    if (equipmentBean.getDailyNecessitiesCSV().contains("bathtub")) {
      normalFacility.setBathtub(1);
    }
    if (equipmentBean.getDailyNecessitiesCSV().contains("hanger")) {
      normalFacility.setHanger(1);
    }
    if (equipmentBean.getDailyNecessitiesCSV().contains("iron")) {
      normalFacility.setIron(1);
    }
    if (equipmentBean.getDailyNecessitiesCSV().contains("hair_dryer")) {
      normalFacility.setHair_dryer(1);
    }

    houseResourceBean.setNormalFacility(normalFacility);


    // Equipment and outdoor-space strings both feed this single OtherFacility object.
    OtherFacility otherFacility = new OtherFacility();
    //equipment 設備
    if (equipmentBean.getEquipmentCSV().contains("free_in_parking_lot")) {
      otherFacility.setFree_in_parking_lot(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("free_out_parking_lot")) {
      otherFacility.setFree_out_parking_lot(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("payed_in_parking_lot")) {
      otherFacility.setPayed_in_parking_lot(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("payed_out_parking_lot")) {
      otherFacility.setPayed_out_parking_lot(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("ev_charge")) {
      otherFacility.setEv_charge(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("swimming_pool")) {
      otherFacility.setSwimming_pool(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("spa")) {
      otherFacility.setSpa(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("gym")) {
      otherFacility.setGym(1);
    }
    if (equipmentBean.getEquipmentCSV().contains("security_guard")) {
      otherFacility.setSecurity_guard(1);
    }

    //outdoor_space 戶外空間
    if (equipmentBean.getOutdoorSpaceCSV().contains("grilled_meat")) {
      otherFacility.setGrilled_meat(1);
    }
    if (equipmentBean.getOutdoorSpaceCSV().contains("balcony")) {
      otherFacility.setBalcony(1);
    }
    if (equipmentBean.getOutdoorSpaceCSV().contains("garden")) {
      otherFacility.setGarden(1);
    }
    houseResourceBean.setOtherFacility(otherFacility);

    // Child facilities are matched against their own string by substring, except fence, which is
    // matched as a whole token below.
    KidsFacility kidsFacility = new KidsFacility();
    //child_facility 兒童設施
    if (equipmentBean.getChildFacilityCSV().contains("baby_bath")) {
      kidsFacility.setBaby_bath(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("baby_monitor")) {
      kidsFacility.setBaby_monitor(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("temporary_babysitter")) {
      kidsFacility.setTemporary_babysitter(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("diaper_table")) {
      kidsFacility.setDiaper_table(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("toy")) {
      kidsFacility.setToy(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("children_tableware")) {
      kidsFacility.setChildren_tableware(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("fireplace_fence")) {
      kidsFacility.setFireplace_fence(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("gameboy")) {
      kidsFacility.setGameboy(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("children_high_chair")) {
      kidsFacility.setChildren_high_chair(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("socket_cover")) {
      kidsFacility.setSocket_cover(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("game_bed")) {
      kidsFacility.setGame_bed(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("curtain")) {
      kidsFacility.setCurtain(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("baby_safe_door")) {
      kidsFacility.setBaby_safe_door(1);
    }
    if (equipmentBean.getChildFacilityCSV().contains("safe_desk_leg")) {
      kidsFacility.setSafe_desk_leg(1);
    }
    // Whole-token match, so "fireplace_fence" alone does not also set fence.
    if (("," + equipmentBean.getChildFacilityCSV() + ",").contains(",fence,")) {
      kidsFacility.setFence(1);
    }

    houseResourceBean.setKidsFacility(kidsFacility);


    // Direction, bedroom, bathroom and other strings all feed this single AccessFreeFacility
    // object.
    AccessFreeFacility accessFreeFacility = new AccessFreeFacility();
    //direction 方向
    if (equipmentBean.getDirectionsCSV().contains("handicap_road")) {
      accessFreeFacility.setHandicap_road(1);
    }
    if (equipmentBean.getDirectionsCSV().contains("handicap_door")) {
      accessFreeFacility.setHandicap_door(1);
    }
    if (equipmentBean.getDirectionsCSV().contains("no_ladder_incoming")) {
      accessFreeFacility.setNo_ladder_incoming(1);
    }
    if (equipmentBean.getDirectionsCSV().contains("elevator")) {
      accessFreeFacility.setElevator(1);
    }
    if (equipmentBean.getDirectionsCSV().contains("sunshine_road")) {
      accessFreeFacility.setSunshine_road(1);
    }
    if (equipmentBean.getDirectionsCSV().contains("handicap_parking_lot")) {
      accessFreeFacility.setHandicap_parking_lot(1);
    }

    //bedroom 臥室
    if (equipmentBean.getBedroomCSV().contains("clean_road_bedroom")) {
      accessFreeFacility.setClean_road_bedroom(1);
    }
    if (equipmentBean.getBedroomCSV().contains("xl_door_bedroom")) {
      accessFreeFacility.setXl_door_bedroom(1);
    }
    if (equipmentBean.getBedroomCSV().contains("up_down_bed")) {
      accessFreeFacility.setUp_down_bed(1);
    }

    //bathroom 浴室
    if (equipmentBean.getBathroomCSV().contains("shower_hand")) {
      accessFreeFacility.setShower_hand(1);
    }
    if (equipmentBean.getBathroomCSV().contains("bathroom_hand")) {
      accessFreeFacility.setBathroom_hand(1);
    }
    if (equipmentBean.getBathroomCSV().contains("handicap_bathroom")) {
      accessFreeFacility.setHandicap_bathroom(1);
    }
    if (equipmentBean.getBathroomCSV().contains("handicap_shower")) {
      accessFreeFacility.setHandicap_shower(1);
    }
    // Whole-token match, so "shower_chair_bathtub" alone does not also set shower_chair.
    if (("," + equipmentBean.getBathroomCSV() + ",").contains(",shower_chair,")) {
      accessFreeFacility.setShower_chair(1);
    }
    if (equipmentBean.getBathroomCSV().contains("hand_shower_head")) {
      accessFreeFacility.setHand_shower_head(1);
    }
    if (equipmentBean.getBathroomCSV().contains("shower_chair_bathtub")) {
      accessFreeFacility.setShower_chair_bathtub(1);
    }

    //others 其他
    if (("," + equipmentBean.getOthersCSV() + ",").contains(",move_mover,")) {
      accessFreeFacility.setMove_mover(1);
    }
    if (equipmentBean.getOthersCSV().contains("fixed_mover")) {
      accessFreeFacility.setFixed_mover(1);
    }
    if (equipmentBean.getOthersCSV().contains("move_mover_pool")) {
      accessFreeFacility.setMove_mover_pool(1);
    }
    houseResourceBean.setAccessFreeFacility(accessFreeFacility);


    // The security facility setters use lower-case names after "set"; the matched substrings are
    // the same keys.
    SecurityFacility securityFacility = new SecurityFacility();
    //security_facility 安全設施
    if (equipmentBean.getSecurityFacilityCSV().contains("fire_extinguisher")) {
      securityFacility.setfire_extinguisher(1);
    }
    if (equipmentBean.getSecurityFacilityCSV().contains("co_detector")) {
      securityFacility.setco_detector(1);
    }
    if (equipmentBean.getSecurityFacilityCSV().contains("smoke_detector")) {
      securityFacility.setsmoke_detector(1);
    }
    if (equipmentBean.getSecurityFacilityCSV().contains("first_aid_kit")) {
      securityFacility.setfirst_aid_kit(1);
    }
    houseResourceBean.setSecurityFacility(securityFacility);


    //額外服務
    List<ExtraService> extraServiceList = new ArrayList<>();
    // When services exist, this method passes on the list the getter returns without copying it
    // here. Otherwise it sends a new empty list, so the field is never null from this method.
    if (addServiceBeanPart2.getExtraServiceList().size() > 0) {
      extraServiceList = addServiceBeanPart2.getExtraServiceList();
    }
    houseResourceBean.setExtraService(extraServiceList);


    return houseResourceBean;

  }

  //可以用這個去轉換text，所以顯示多行文字
  public static String joinParagraphs(ArrayList<String> paragraphs) {
    // Joins the non-empty paragraphs with a blank line between them. Empty and null entries are
    // skipped, so ["a", "", "b"] becomes "a\n\nb".
    StringBuilder stringBuilder = new StringBuilder();
    for (String paragraph : paragraphs) {
      if (!TextUtils.isEmpty(paragraph)) {
        stringBuilder.append(paragraph + "\n\n");
      }
    }
    // Every appended paragraph ends with "\n\n", so cutting two characters removes only the final
    // separator. With no paragraphs the result is "".
    if (stringBuilder.length() > 0) {
      stringBuilder.setLength(stringBuilder.length() - 2);
    }
    return stringBuilder.toString();
  }

  /**
   * Builds the display text of the house rules from the convention flags, where only the value 1
   * counts as "on". The pet line uses a different string for short and long rentals.
   */
  public static String getConventionText(Context context, boolean isShortRent,
      ConventionAndIntroBean conventionAndIntroBean) {
    StringBuilder conventionText = new StringBuilder();
    if (conventionAndIntroBean.getConventionChildren() == 1) {
      conventionText
          .append(context.getString(R.string.text_convention_children) + "\n\n");
    }
    if (conventionAndIntroBean.getConventionInfant() == 1) {
      conventionText
          .append(context.getString(R.string.text_convention_infant_provider_2_) + "\n\n");
    }
    if (conventionAndIntroBean.getConventionPet() == 1) {
      if (isShortRent) {
        conventionText
            .append(context.getString(R.string.text_convention_no_pets_allowed_) + "\n\n");
      } else {
        conventionText
            .append(context.getString(R.string.text_convention_no_pets_allowed_long_) + "\n\n");
      }
    }
    if (conventionAndIntroBean.getConventionSmoking() == 1) {
      conventionText
          .append(context.getString(R.string.text_convention_no_smoking_in_the_room_) + "\n\n");
    }
    // The party line is appended without a separator because it is always last. When it is off,
    // the trailing "\n\n" from the last line added is cut instead. With every flag off the result
    // is "".
    if (conventionAndIntroBean.getConventionParty() == 1) {
      conventionText
          .append(context.getString(R.string.text_convention_no_events_));
    } else {
      if (conventionText.length() > 0) {
        conventionText.setLength(conventionText.length() - 2);
      }
    }
    return conventionText.toString();
  }

  /**
   * Builds two dash-led lines: the allowed guest types and the gender limit. "No limit" for guest
   * type takes priority over the student, family and office-worker choices.
   */
  public static String getGuestTypeText(Context context,
      ConventionAndIntroBean conventionAndIntroBean) {
    StringBuilder guestTypeText = new StringBuilder();
    guestTypeText.append("- ");
    // With "no limit" set, the individual type flags are ignored even when they are 1.
    if (conventionAndIntroBean.getConventionNoLimit() == 1) {
      guestTypeText.append(context.getString(R.string.no_limit) + "\n\n");
    } else {
      if (conventionAndIntroBean.getConventionStudent() == 1) {
        guestTypeText.append(context.getString(R.string.text_convention_student) + "、");
      }
      if (conventionAndIntroBean.getConventionFamily() == 1) {
        guestTypeText.append(context.getString(R.string.text_convention_family) + "、");
      }
      if (conventionAndIntroBean.getConventionOfficeWorker() == 1) {
        guestTypeText.append(context.getString(R.string.text_convention_office_worker) + "、");
      }
      // Each selected type is followed by "、", so dropping one character removes the last
      // separator. For example, student and family give "- Student、Family" using the localized
      // strings.
      guestTypeText.setLength(guestTypeText.length() - 1);
      guestTypeText.append("\n\n");
    }
    guestTypeText.append("- ");
    // Gender 0 shows the "no gender limit" string. Any other value is used directly as an index
    // into GenderNames.getGenderFilterNames(), so it must be within that array's range.
    if (conventionAndIntroBean.getConventionGender() == 0) {
      guestTypeText.append(context.getString(R.string.no_limit_gender));
    } else {
      guestTypeText.append(
          GenderNames
              .getGenderFilterNames()[conventionAndIntroBean
              .getConventionGender()]);
    }
    return guestTypeText.toString();
  }

  /**
   * Parses an int after removing commas, so "1,500" gives 1500. Null, empty or unparseable text,
   * and values outside the int range, all give 0 instead of throwing.
   */
  public static int safeParseInt(String strValue) {
    if (!TextUtils.isEmpty(strValue)) {
      try {
        return Integer.parseInt(strValue.replace(",", ""));
      } catch (NumberFormatException e) {
        return 0;
      }
    } else {
      return 0;
    }
  }

  /**
   * Same lenient rules as safeParseInt but for long, so "12,345,678,901" gives 12345678901 and bad
   * text gives 0.
   */
  public static long safeParseLong(String strValue) {
    if (!TextUtils.isEmpty(strValue)) {
      try {
        return Long.parseLong(strValue.replace(",", ""));
      } catch (NumberFormatException e) {
        return 0;
      }
    } else {
      return 0;
    }
  }

  /**
   * Lenient double parse used for specific-date prices: commas are removed first, and null, empty
   * or bad text gives 0.
   */
  private static double safeParseDouble(String strValue) {
    if (!TextUtils.isEmpty(strValue)) {
      try {
        return Double.parseDouble(strValue.replace(",", ""));
      } catch (NumberFormatException e) {
        return 0;
      }
    } else {
      return 0;
    }
  }


  /**
   * Reads the address data from the first source entry only, so getSource() must hold at least one
   * element. For the caller's own properties the product and property uuids are left unset.
   */
  public static AddressBean toAddressBean(HouseDataResponse.Result result, boolean isMyProperty) {
    AddressBean bean = new AddressBean();
    if (!isMyProperty) {
      bean.setProductUuid(result.getProductUuid());
      bean.setPropertyUuid(result.getSource().get(0).getContent().getPropertyUuid());
    }
    bean.setAlias(result.getName());
    bean.setLot(String.valueOf(result.getSource().get(0).getContent().getLot()));
    bean.setUnit(String.valueOf(result.getSource().get(0).getContent().getUnit()));
    bean.setCity(result.getSource().get(0).getContent().getCity());
    // A street stored as the literal text "undefined" is treated as missing, and both street and
    // house number are cleared.
    if (result.getSource().get(0).getContent().getStreet().equals("undefined")) {
      bean.setStreet("");
      bean.setHouse_number("");
    } else {
      bean.setStreet(result.getSource().get(0).getContent().getStreet());
      bean.setHouse_number(result.getSource().get(0).getContent().getHouseNumber());
    }
    bean.setDistrict(result.getSource().get(0).getContent().getDistrict());
    bean.setPostcode(result.getSource().get(0).getContent().getPostcode());
    // The landlord type is parsed leniently, so a missing or non-numeric value gives identity 0.
    bean.setIdentity(safeParseInt(result.getSource().get(0).getContent().getLandlordType()));
    // Source type 1 means short mode, matching the "1" that buildHouseResource sends for short
    // listings.
    bean.setShortMode(result.getSource().get(0).getIdSourceType() == 1);
    bean.setYearBuilt(String.valueOf(result.getSource().get(0).getContent().getYearBuilt()));
    bean.setPropertyType(result.getSource().get(0).getContent().getPropertyType());
    bean.setRoomType(result.getSource().get(0).getContent().getRoomType());
    // Beans built from a server response are marked as edit mode.
    bean.setEditMode(true);
    return bean;
  }

  /**
   * Fills the layout bean from the first source entry. The maximum guest count comes from the
   * attributes text and is parsed leniently to 0 when missing.
   */
  public static PatternBean toPatternBean(HouseDataResponse.Result result) {
    PatternBean bean = new PatternBean();
    bean.setLivingPopulationNumber(safeParseInt(result.getAttributes().getMaxPerson()));
    bean.setDoubleBedNumber(result.getSource().get(0).getContent().getDoubleBed());
    bean.setSingleBedNumber(result.getSource().get(0).getContent().getSingleBed());
    bean.setExtraBedNumber(result.getBedLimit());
    bean.setExtraBedPrice(result.getBedValue());
    bean.setBedRoomNumber(result.getSource().get(0).getContent().getBedrooms());
    bean.setBathroomNumber(result.getSource().get(0).getContent().getBathrooms());
    bean.setBalconyNumber(result.getSource().get(0).getContent().getBalcony());
    bean.setKitchenNumber(result.getSource().get(0).getContent().getKitchen());
    bean.setLivingRoomNumber(result.getSource().get(0).getContent().getLivingRooms());
    return bean;
  }

  /**
   * Rebuilds the ten facility strings that buildHouseResource later scans. The status of each
   * local model is switched on or off by matching the server's facility names against the model
   * text, and then each category is turned back into a string.
   */
  public static EquipmentBean toEquipmentBean(Context context,
      HouseDataResponse.Result result) {
    EquipmentBean bean = new EquipmentBean();
      // Without a facility list the bean keeps its default strings. Nothing is looked up or
      // matched in that case.
      if (result.getSource().get(0).getContent().getFacility() != null) {
        List<HouseDataResponse.Facility> facilities = result.getSource().get(0).getContent().getFacility();
        List<FacilityModel> homeFacilityModels = FacilitiesDataUtil.getHomeFacilityJSONList(context)
            .getData();
        List<FacilityModel> dailyNecessitiesModels = FacilitiesDataUtil
            .getDailyNecessitiesJSONList(context).getData();
        List<FacilityModel> equipmentModels = FacilitiesDataUtil.getEquipmentJSONList(context)
            .getData();
        List<FacilityModel> outdoorSpaceModels = FacilitiesDataUtil.getOutdoorSpaceJSONList(context)
            .getData();
        List<FacilityModel> childFacilityModels = FacilitiesDataUtil
            .getChildFacilityJSONList(context).getData();
        List<FacilityModel> directionModels = FacilitiesDataUtil.getDirectionsJSONList(context)
            .getData();
        List<FacilityModel> bedroomModels = FacilitiesDataUtil.getBedroomJSONList(context)
            .getData();
        List<FacilityModel> bathroomModels = FacilitiesDataUtil.getBathroomJSONList(context)
            .getData();
        List<FacilityModel> othersModels = FacilitiesDataUtil.getOtherJSONList(context)
            .getData();
        List<FacilityModel> securityFacilityModels = FacilitiesDataUtil
            .getSecurityJSONList(context).getData();

        // Every server facility is checked against every category. A name found in several
        // categories updates all of them, and a later duplicate name overwrites an earlier one's
        // status.
        for (HouseDataResponse.Facility facility : facilities) {

          // Only an amount of exactly 1 counts as present; any other amount sets the model's
          // status to false.
          for (int j = 0; j < homeFacilityModels.size(); j++) {
            if (facility.getFacilityName().equals(homeFacilityModels.get(j).getText())) {
              homeFacilityModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < dailyNecessitiesModels.size(); j++) {
            if (facility.getFacilityName().equals(dailyNecessitiesModels.get(j).getText())) {
              dailyNecessitiesModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < equipmentModels.size(); j++) {
            if (facility.getFacilityName().equals(equipmentModels.get(j).getText())) {
              equipmentModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < outdoorSpaceModels.size(); j++) {
            if (facility.getFacilityName().equals(outdoorSpaceModels.get(j).getText())) {
              outdoorSpaceModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < childFacilityModels.size(); j++) {
            if (facility.getFacilityName().equals(childFacilityModels.get(j).getText())) {
              childFacilityModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < directionModels.size(); j++) {
            if (facility.getFacilityName().equals(directionModels.get(j).getText())) {
              directionModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < bedroomModels.size(); j++) {
            if (facility.getFacilityName().equals(bedroomModels.get(j).getText())) {
              bedroomModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < bathroomModels.size(); j++) {
            if (facility.getFacilityName().equals(bathroomModels.get(j).getText())) {
              bathroomModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < othersModels.size(); j++) {
            if (facility.getFacilityName().equals(othersModels.get(j).getText())) {
              othersModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
          for (int j = 0; j < securityFacilityModels.size(); j++) {
            if (facility.getFacilityName().equals(securityFacilityModels.get(j).getText())) {
              securityFacilityModels.get(j).setStatus((facility.getAmount() == 1));
            }
          }
        }
          // The category strings are built from the model lists after all server facilities have
          // been applied, so each reflects the final status of every model.
          bean.setHomeFacilityCSV(FacilitiesDataUtil.getCSVString(homeFacilityModels));
          bean.setDailyNecessitiesCSV(FacilitiesDataUtil.getCSVString(dailyNecessitiesModels));
          bean.setEquipmentCSV(FacilitiesDataUtil.getCSVString(equipmentModels));
          bean.setOutdoorSpaceCSV(FacilitiesDataUtil.getCSVString(outdoorSpaceModels));
          bean.setChildFacilityCSV(FacilitiesDataUtil.getCSVString(childFacilityModels));
          bean.setDirectionsCSV(FacilitiesDataUtil.getCSVString(directionModels));
          bean.setBedroomCSV(FacilitiesDataUtil.getCSVString(bedroomModels));
          bean.setBathroomCSV(FacilitiesDataUtil.getCSVString(bathroomModels));
          bean.setOthersCSV(FacilitiesDataUtil.getCSVString(othersModels));
          bean.setSecurityFacilityCSV(FacilitiesDataUtil.getCSVString(securityFacilityModels));
        }

    return bean;
  }

  /**
   * Rebuilds the convention bean from the note and rules. It reverses the note packing in
   * buildHouseResource by collecting the non-empty private1 to private5 values in order.
   */
  public static ConventionAndIntroBean toConventionBean(HouseDataResponse.Result result) {
    ConventionAndIntroBean bean = new ConventionAndIntroBean();
    //private attractions
    ArrayList<String> privateAttractions = new ArrayList<>();
    if (!TextUtils.isEmpty(result.getNote().getPrivate1())) {
      privateAttractions.add(result.getNote().getPrivate1());
    }
    if (!TextUtils.isEmpty(result.getNote().getPrivate2())) {
      privateAttractions.add(result.getNote().getPrivate2());
    }
    if (!TextUtils.isEmpty(result.getNote().getPrivate3())) {
      privateAttractions.add(result.getNote().getPrivate3());
    }
    if (!TextUtils.isEmpty(result.getNote().getPrivate4())) {
      privateAttractions.add(result.getNote().getPrivate4());
    }
    if (!TextUtils.isEmpty(result.getNote().getPrivate5())) {
      privateAttractions.add(result.getNote().getPrivate5());
    }
    bean.setPrivateAttractions(privateAttractions);

    //rules
    if (result.getRules() != null) {
      // Each rule is copied only when the server value is non-null, so a missing value leaves the
      // bean's default in place.
      if (result.getRules().getChildren() !=null) {
        bean.setConventionChildren(result.getRules().getChildren());
      }
      if (result.getRules().getInfant() !=null) {
        bean.setConventionInfant(result.getRules().getInfant());
      }
      if (result.getRules().getPet() !=null) {
        bean.setConventionPet(result.getRules().getPet());
      }
      if (result.getRules().getSmoking() !=null) {
        bean.setConventionSmoking(result.getRules().getSmoking());
      }
      if (result.getRules().getParty() !=null) {
        bean.setConventionParty(result.getRules().getParty());
      }
      // The guest-type and gender rules are only read for long listings (source type other than
      // 1), matching the fact that buildHouseResource only sends them in long mode.
      if (result.getSource().get(0).getIdSourceType() != 1){
        if (result.getRules().getNoMatter() !=null) {
          bean.setConventionNoLimit(result.getRules().getNoMatter());
        }
        if (result.getRules().getFamily() !=null) {
          bean.setConventionFamily(result.getRules().getFamily());
        }
        if (result.getRules().getStudent() !=null) {
          bean.setConventionStudent(result.getRules().getStudent());
        }
        if (result.getRules().getWork() !=null) {
          bean.setConventionOfficeWorker(result.getRules().getWork());
        }
        if (result.getRules().getSex() !=null) {
          bean.setConventionGender(result.getRules().getSex());
        }
      }

    }

    // The description is copied as is, null included.
    bean.setDescription(result.getDescription());
    return bean;
  }

  /**
   * Reverses the exception-list layout that buildHouseResource writes. The positions in the list
   * decide which date field each range fills, so the server must keep the order it was given.
   */
  public static RentalTimeBean toRentalTimeBean(HouseDataResponse.Result result) {
    RentalTimeBean bean = new RentalTimeBean();
    // Beans loaded from the server are marked as already confirmed.
    bean.setInputConfirm(true);
    if (result.getSource().size() > 0) {
      // Short mode: entry 0 gives the already and start dates, entry 1 gives the end and pull
      // dates. Shorter lists leave the missing fields unset.
      if (result.getSource().get(0).getIdSourceType() == 1) {
        bean.setCheckInTime(
            result.getAttributes().getCheckinTime());//checkInOut 時間
        bean.setCheckOutTime(
            result.getAttributes().getCheckoutTime());
        if (result.getException().size() > 0) {
          bean.setAlreadyDate(
              result.getException().get(0).getStart());//安排入住
          bean.setStartDate(
              result.getException().get(0).getEnd());
        }
        if (result.getException().size() > 1) {
          bean.setEndDate(
              result.getException().get(1).getStart());
          bean.setPullDate(
              result.getException().get(1).getEnd());//下架日期
        }
        // Entries from index 2 onward are the single special dates; only each start is parsed,
        // since start and end were sent equal.
        if (result.getException().size() > 2) {
          List<Date> roomExceptionList = new ArrayList<>();
          for (int i = 2; i < result.getException().size(); i++) {//特定日期
            roomExceptionList
                .add(DateUtil.parseDate(result.getException().get(i).getStart()));
          }//特定日期轉成json
          // Serialized with Gson as a List<Date>, the same type buildHouseResource deserializes
          // with its TypeToken.
          bean.setRoomExceptionJson(new Gson().toJson(roomExceptionList));
        }
      } else {
        // Long mode uses only entry 0: its start is the already date and its end is the rent date
        // that buildHouseResource extends by ten years.
        if (result.getException().size() > 0) {
          bean.setAlreadyDate(result.getException().get(0).getStart());// 1 起租日期 和 //2 結束日期也是 長租準備簽約的日期
          bean.setDateOfRent(result.getException().get(0).getEnd());
        }
        //最短租期
        if (result.getAttributes().getShortestRentTime() != null) {
          // The shortest lease is parsed leniently, so non-numeric text gives 0.
          bean.setShortestLease(safeParseInt(result.getAttributes().getShortestRentTime()));
        }
      }
    }
    return bean;
  }

  /**
   * Copies each server extra service into the editor's service list, converting the unit text to
   * an int (0 when blank or non-numeric).
   */
  public static AddServiceBeanPart2 toAddServiceBean(HouseDataResponse.Result result) {
    AddServiceBeanPart2 bean = new AddServiceBeanPart2();
    if (result.getExtraService().size() > 0) {
      for (HouseDataResponse.ExtraService extraService : result.getExtraService()) {
        ExtraService extraServiceV3 = new ExtraService();
        extraServiceV3.setPrice(extraService.getPrice());
        extraServiceV3.setServieType(extraService.getExtraServiceType());
        extraServiceV3.setUnit(safeParseInt(extraService.getUnit()));
        bean.getExtraServiceList().add(extraServiceV3);
      }
    }
    return bean;
  }

  /**
   * A listing counts as flexibly priced when any priceExtra entry has type 4, the tier type that
   * buildHouseResource writes.
   */
  public static boolean hasFlexiblePricing(HouseDataResponse.Result result) {
    for (int i = 0; i < result.getPriceExtra().size(); i++) {
      if (result.getPriceExtra().get(i).getExtraType() == 4) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rebuilds the long-term pricing bean by reversing the priceExtra type codes and attribute flags
   * that buildHouseResource writes in long mode.
   */
  public static PricingSettingLongBean toPricingSettingLongBean(HouseDataResponse.Result result) {
    PricingSettingLongBean bean = new PricingSettingLongBean();

    bean.setInputConfirm(true);
    bean.setbFlexiblePricing(hasFlexiblePricing(result));
    if (result.getPriceExtra() != null) {
      for (HouseDataResponse.PriceExtra priceExtra : result.getPriceExtra()) {
        // Reverses the +1 deposit shift. For example, range 3 gives deposit 2, while a range of 0
        // or -1 gives 0 rather than a negative deposit.
        if (priceExtra.getExtraType() == 101) {
          bean.setDeposit(priceExtra.getRange() - 1);
          if (priceExtra.getRange() <=0) {
            bean.setDeposit(0);
          }
        }
        if (priceExtra.getExtraType() == 102) {
          bean.setCustomManagementFee(true);
          bean.setCustomManagementFeeString(priceExtra.getPrice());
        }
        if (priceExtra.getExtraType() == 103) {
          bean.setCustomCleanCost(true);
          bean.setCustomCleanCostString(priceExtra.getPrice());
        }
        if (priceExtra.getExtraType() == 104) {
          bean.setCustomCableTv(true);
          bean.setCustomCableTvString(priceExtra.getPrice());
        }
        if (priceExtra.getExtraType() == 105) {
          bean.setCustomNetworkFee(true);
          bean.setCustomNetworkFeeString(priceExtra.getPrice());
        }
        // The prepaid choice comes back from the unit slot. intValue drops any fraction, so a unit
        // of 2.0 gives 2.
        if (priceExtra.getExtraType() == 106) {
          bean.setCustomWaterFee(true);
          bean.setCustomWaterFeeString(priceExtra.getPrice());
          bean.setCustomWaterFeePrepaid(priceExtra.getUnit().intValue());
        }
        if (priceExtra.getExtraType() == 107) {
          bean.setCustomElectricityFee(true);
          bean.setCustomElectricityFeeString(priceExtra.getPrice());
          bean.setCustomElectricityFeePrepaidg(priceExtra.getUnit().intValue());
        }
        if (priceExtra.getExtraType() == 108) {
          bean.setCustomGasFee(true);
          bean.setCustomGasFeeString(priceExtra.getPrice());
          bean.setCustomGasFeePrepaid(priceExtra.getUnit().intValue());
        }
        // The landlord and renter shares are read from their own slots and turned into ints.
        if (priceExtra.getExtraType() == 110) {
          bean.setbSecondaryFee(true);
          bean.setSecondaryFeeLandlord(priceExtra.getLandlord().intValue());
          bean.setSecondaryFeeRenter(priceExtra.getRenter().intValue());
        }
      }

    }
    // Each fee flag is true only when its attribute text parses to exactly 1. Null or other text
    // gives false.
    bean.setbManagementFee(
        HouseResourceMapper.safeParseInt(result.getAttributes().getManagementFee()) == 1);
    bean.setbCableTv(HouseResourceMapper.safeParseInt(result.getAttributes().getTVFee()) == 1);
    bean.setbWaterFee(HouseResourceMapper.safeParseInt(result.getAttributes().getWaterFee()) == 1);
    bean.setbGasFee(HouseResourceMapper.safeParseInt(result.getAttributes().getGasFee()) == 1);
    bean.setbCleanCost(
        HouseResourceMapper.safeParseInt(result.getAttributes().getClearanceCharge()) == 1);
    bean.setbNetworkFee(
        HouseResourceMapper.safeParseInt(result.getAttributes().getInternetFee()) == 1);
    bean.setbElectricityFee(
        HouseResourceMapper.safeParseInt(result.getAttributes().getElectricityFee()) == 1);
    bean.setbNaturalGasFee(
        HouseResourceMapper.safeParseInt(result.getAttributes().getNaturalGasFee()) == 1);

    // With flexible pricing, this depends on getFlexiblePriceList returning at least two type-4
    // entries, because indexes 0 and 1 are read without a size check.
    if (bean.isbFlexiblePricing()) {
      List<PriceExtraBean> flexibleList = getFlexiblePriceList(result);
      bean.setNightPrice1(flexibleList.get(0).getPrice());
      bean.setNightPrice2(flexibleList.get(1).getPrice());
      bean.setNightPriceType1(flexibleList.get(0).getRange());
      bean.setNightPriceType2(flexibleList.get(1).getRange());
      if (flexibleList.size() > 2) {
        bean.setNightPrice3(flexibleList.get(2).getPrice());
        bean.setNightPriceType3(flexibleList.get(2).getRange());
      } else {
        // -1 marks that there is no third tier, since only two entries were found.
        bean.setNightPriceType3(-1);
      }
    } else {
      // The flat price is only loaded when flexible pricing is off; otherwise the nightly tiers
      // stand in for it.
      bean.setPrice(result.getPrice());
    }
    return bean;
  }

  /**
   * Collects every type-4 entry as a PriceExtraBean holding its price and range. The list is then
   * sorted with PriceExtraBean's own comparator, so tier positions follow that ordering and not
   * the server's order.
   */
  public static List<PriceExtraBean> getFlexiblePriceList(HouseDataResponse.Result result) {
    List<PriceExtraBean> flexibleList = new ArrayList<>();
    for (int i = 0; i < result.getPriceExtra().size(); i++) {
      if (result.getPriceExtra().get(i).getExtraType() == 4) {
        flexibleList.add(new PriceExtraBean.Builder().type(4)
            .price(result.getPriceExtra().get(i).getPrice())
            .range(result.getPriceExtra().get(i).getRange()).build());
      }
    }
    Collections.sort(flexibleList, PriceExtraBean.getComparator());
    return flexibleList;
  }

  /**
   * Rebuilds the short-term pricing bean from the priceExtra entries: type 2 is the cleaning cost,
   * each type 5 is one specific-date price, and type 6 is the special nightly price.
   */
  public static PricingSettingShortBean toPricingSettingShortBean(HouseDataResponse.Result result) {
    PricingSettingShortBean bean = new PricingSettingShortBean();

    bean.setInputConfirm(true);
    bean.setbFlexiblePricing(hasFlexiblePricing(result));
    ArrayList<SpecificPriceBean> specificPriceList = new ArrayList<>();
    if (result.getPriceExtra() != null) {
      for (HouseDataResponse.PriceExtra priceExtra : result.getPriceExtra()) {
        if (priceExtra.getExtraType() == 2) {
          bean.setCleanCost(priceExtra.getPrice());
        }
        if (priceExtra.getExtraType() == 5) {
          SpecificPriceBean specificPrice = new SpecificPriceBean();
          specificPrice.setPrice(String.valueOf(priceExtra.getPrice()));
          // Double-quote characters are stripped from the server's date text before it is stored.
          specificPrice.setSpecificDate(priceExtra.getDate().replace("\"", ""));
          specificPriceList.add(specificPrice);
        }
        if (priceExtra.getExtraType() == 6) {
          bean.setSpecificNightlyPrice(priceExtra.getPrice());
        }
      }
    }
    bean.setSpecificPriceList(specificPriceList);
    // Builds the same sorted tier list that getFlexiblePriceList returns and reads it the same
    // way: it needs at least two type-4 entries, and -1 marks a missing third tier.
    if (bean.isbFlexiblePricing()) {
      List<PriceExtraBean> flexibleList = new ArrayList<>();
      for (int i = 0; i < result.getPriceExtra().size(); i++) {
        if (result.getPriceExtra().get(i).getExtraType() == 4) {
          flexibleList.add(new PriceExtraBean.Builder().type(4)
              .price(result.getPriceExtra().get(i).getPrice())
              .range(result.getPriceExtra().get(i).getRange()).build());
        }
      }
      Collections.sort(flexibleList, PriceExtraBean.getComparator());
      bean.setNightPrice1(flexibleList.get(0).getPrice());
      bean.setNightPrice2(flexibleList.get(1).getPrice());
      bean.setNightPriceType1(flexibleList.get(0).getRange());
      bean.setNightPriceType2(flexibleList.get(1).getRange());
      if (flexibleList.size() > 2) {
        bean.setNightPrice3(flexibleList.get(2).getPrice());
        bean.setNightPriceType3(flexibleList.get(2).getRange());
      } else {
        bean.setNightPriceType3(-1);
      }
    } else {
      // The short bean stores the flat price as an int, so any fraction is dropped: 1500.7 becomes
      // 1500.
      bean.setPrice(result.getPrice().intValue());
    }
    return bean;
  }

  /**
   * Reverses the checkout rules that buildHouseResource writes: short listings only carry the
   * refund policy level, and long listings carry the termination, key-loss, house-return and
   * custom rules.
   */
  public static CheckoutPolicyBean toCheckoutPolicyBean(HouseDataResponse.Result result) {
    CheckoutPolicyBean bean = new CheckoutPolicyBean();

    if (result.getSource().get(0).getIdSourceType() == 1) {
      if (result.getRules().getRefundPolicy() != null)
        bean.setPolicyLevel(result.getRules().getRefundPolicy());
    } else {
      // An earlyContact above 0 means termination was on. Both the notice and the compensation
      // values are shifted back down by one, so a stored 1 becomes choice 0.
      if (result.getRules().getEarlyContact() != null) {
        if (result.getRules().getEarlyContact() > 0) {
          bean.setNotify(result.getRules().getEarlyContact() - 1);
          bean.setAmount(
              result.getRules().getLiquidatedDamages() - 1);
          bean.setbTerminationOfContract(true);
        }
      }
      // A key price above 0 turns on the loss-of-damages flag; 0 or null leaves it off, since 0 is
      // what buildHouseResource sends when it is disabled.
      if (result.getRules().getKeyMoney() != null) {
        if (result.getRules().getKeyMoney() > 0) {
          bean.setKeyPrice(result.getRules().getKeyMoney());
          bean.setbLossOfDamages(true);
        }
      }
      // Same rule as the key price: only a value above 0 restores the house-return flag.
      if (result.getRules().getHouseReturn() != null) {
        if (result.getRules().getHouseReturn() > 0) {
          bean.setHouseReturn(result.getRules().getHouseReturn());
          bean.setbHouseReturn(true);
        }
      }
      // The custom policy text is copied only when the server provides it.
      if (result.getRules().getSelfDefinition() != null)
        bean.setCustomPolicy(result.getRules().getSelfDefinition());
    }

    return bean;
  }

  /**
   * Picks the bank details from the first landlord entry when sourceType is 0, or from the first
   * agency entry when it is 1. Any other value, or an empty list, returns a Landlord with nothing
   * set.
   */
  public static HouseDataResponse.Landlord toLandlord(HouseDataResponse.Result result, int sourceType) {
    HouseDataResponse.Landlord landlord = new HouseDataResponse.Landlord();
    if (sourceType == 0) {
      if (result.getLandlord() != null && result.getLandlord().size() > 0) {
        landlord.setBank(result.getLandlord().get(0).getBank());
        landlord.setIdUser(result.getLandlord().get(0).getIdUser());
        landlord.setBankAccount(result.getLandlord().get(0).getBankAccount());
        landlord.setBankAccountName(result.getLandlord().get(0).getBankAccountName());
      }
    } else if (sourceType == 1) {
      if (result.getAgency() != null && result.getAgency().size() > 0) {
        landlord.setBank(result.getAgency().get(0).getBank());
        landlord.setIdUser(result.getAgency().get(0).getIdUser());
        landlord.setBankAccount(result.getAgency().get(0).getBankAccount());
        landlord.setBankAccountName(result.getAgency().get(0).getBankAccountName());
      }
    }
    return landlord;
  }

  /**
   * Turns each appointment file into a FileOutline with its path, a type of image or PDF, and a
   * "name.ext" hint. One empty FileOutline is always appended at the end, so the list has one more
   * item than there are appointments, and one item when there are none.
   */
  public static List<FileOutline> getAppointmentFiles(HouseContract houseContract) {
    List<FileOutline> files = new ArrayList<>();
    if (houseContract.getContract().getAppointment() != null
        && houseContract.getContract().getAppointment().size() > 0) {
      for (int i = 0; i < houseContract.getContract().getAppointment().size(); i++) {
        FileOutline fileOutline = new FileOutline();
        fileOutline.setUrl(houseContract.getContract().getAppointment().get(i).getPath());
        // Only the exact extension "png" counts as an image; every other extension, "jpg"
        // included, is labelled PDF.
        if (houseContract.getContract().getAppointment().get(i).getExt().equals("png")) {
          fileOutline.setFileType(FileOutline.FileType.IMAGE);
        } else {
          fileOutline.setFileType(FileOutline.FileType.PDF);
        }
        // The hint is the name and extension joined with a dot, so name "lease" with ext "pdf"
        // gives "lease.pdf".
        fileOutline.setHint(houseContract.getContract().getAppointment().get(i).getName() + "." + houseContract.getContract().getAppointment().get(i).getExt());
          files.add(fileOutline);
      }
    }
    files.add(new FileOutline());
    return files;
  }

  /**
   * Returns the first certification whose type equals the given type, converted to a
   * PreviewFileOutline, or null when none matches or the list is null or empty.
   */
  public static PreviewFileOutline getCertificationFile(HouseContract houseContract, String type) {
    PreviewFileOutline fileOutline = null;
    if (houseContract.getContract().getCertification() != null
        && houseContract.getContract().getCertification().size() > 0) {
      for (HouseContract.Certification certification : houseContract.getContract().getCertification()) {
        // type is the receiver here, so a certification with a null type would throw rather than
        // being skipped.
        if (certification.getType().equals(type)) {
          fileOutline = new PreviewFileOutline();
          fileOutline.setUrl(certification.getPath());
          if (certification.getExt().equals("png")) {
            fileOutline.setFileType(FileOutline.FileType.IMAGE);
          } else {
            fileOutline.setFileType(FileOutline.FileType.PDF);
          }
          fileOutline.setHint(certification.getName() + "." + certification.getExt());
          // The server's status is copied when present; otherwise 6 is used.
          if (certification.getStatus() != null) {
            fileOutline.status = certification.getStatus();
          } else {
            // default status when none is given
            fileOutline.status = 6;
          }
          // Stops at the first match, so later certifications of the same type are ignored.
          break;
        }
      }
    }
    // Returns null when nothing matched, so callers must check for null before use.
    return fileOutline;
  }

}

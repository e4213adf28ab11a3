/*
 * Builds a fixed set of three sample PropertyRoi records once, when the class is first loaded, and
 * keeps them in one shared static list. Only the first record gets a year of monthly expenditure
 * data, built month by month in a loop; the second and third records carry just a name, property
 * type, city, district and image key. The list is public and mutable, so any caller that adds,
 * removes or edits entries changes what every other reader sees.
 */
package com.norrelio.mygohomelandlord.demo;

import com.norrelio.mygohomeclient.api.pojo.model.PropertyRoi;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DemoPropertyData {

  /**
   * Entries appear in insertion order: the record with monthly data first, then the two records
   * without it.
   */
  public static List<PropertyRoi> demoProperties = new ArrayList<>();

  static {
    PropertyRoi propertyRoi1 = new PropertyRoi();
    propertyRoi1.setName("簡約適合輕旅人，西門6號出口步行僅5分鐘");
    propertyRoi1.setPropertyType(4);
    propertyRoi1.setCity("台北市");
    propertyRoi1.setDistrict("中正區");
    // The image field holds a short key rather than a full URL, so whatever displays these records
    // must resolve that key itself.
    propertyRoi1.setImageUrl("demo_house2");

    List<PropertyRoi.MonthExpenditure> mes = new ArrayList<>();
    final int year = 2018;
    // Runs for months 1 through 12 inclusive, appending exactly one MonthExpenditure per month, so
    // the list ends with twelve entries in calendar order.
    for(int month = 1; month<=12; month++) {
      PropertyRoi.MonthExpenditure monthExpenditure = new PropertyRoi.MonthExpenditure(year, month);
      // Rent, water and electricity entries are created on every pass, but only the month 11
      // branch puts the water and electricity entries into a list; in the other months they are
      // discarded.
      PropertyRoiResponse.Expenditure expenditureRent = new PropertyRoiResponse.Expenditure();
      expenditureRent.setMonth(month);
      expenditureRent.setYear(year);
      PropertyRoiResponse.Expenditure expenditureWater = new PropertyRoiResponse.Expenditure();
      expenditureWater.setMonth(month);
      expenditureWater.setYear(year);
      PropertyRoiResponse.Expenditure expenditureElec = new PropertyRoiResponse.Expenditure();
      expenditureElec.setMonth(month);
      expenditureElec.setYear(year);
      // Every month from 1 to 12 has a case, so each MonthExpenditure always receives a summary
      // and an expenditure list; there is no default branch.
      switch (month) {
        case 1:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(40080);
          expenditureRent.setIdExpenditureType(1);
          // In single-entry months the summary equals the rent price, e.g. January: one rent entry
          // of 40080 gives a summary of 40080.
          monthExpenditure.setExpenditureSummary(40080);
          // Arrays.asList returns a fixed-size list, so code that later calls add or remove on a
          // month's expenditure list gets an UnsupportedOperationException.
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 2:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(20040);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(20040);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 3:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(34736);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(34736);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 4:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(33400);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(33400);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 5:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(26720);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(26720);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 6:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(13360);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(13360);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 7:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(34736);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(34736);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 8:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(33400);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(33400);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 9:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(26720);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(26720);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 10:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(13360);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(13360);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
        case 11:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(26720);
          expenditureRent.setIdExpenditureType(1);
          // Water and electricity both use expenditure type id 2, while rent uses type id 1 in
          // every month.
          expenditureWater.setExpenditureCategoryName("水費");
          expenditureWater.setPrice(600);
          expenditureWater.setIdExpenditureType(2);
          expenditureElec.setExpenditureCategoryName("電費");
          expenditureElec.setPrice(1980);
          expenditureElec.setIdExpenditureType(2);
          monthExpenditure.setExpenditureSummary(24140);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent, expenditureWater, expenditureElec));
          break;
        case 12:
          expenditureRent.setExpenditureCategoryName("房租");
          expenditureRent.setPrice(40080);
          expenditureRent.setIdExpenditureType(1);
          monthExpenditure.setExpenditureSummary(40080);
          monthExpenditure.setExpenditureList(Arrays.asList(expenditureRent));
          break;
      }
      // Appended after the switch, so a month is added exactly once whichever case ran.
      mes.add(monthExpenditure);
    }
    propertyRoi1.setMonthExpenditure(mes);
    demoProperties.add(propertyRoi1);

    PropertyRoi propertyRoi2 = new PropertyRoi();
    propertyRoi2.setName("獨棟四房，空間乾淨明亮");
    propertyRoi2.setPropertyType(2);
    propertyRoi2.setCity("台南市");
    propertyRoi2.setDistrict("永康區");
    propertyRoi2.setImageUrl("demo_house3");
    // The second and third records never call setMonthExpenditure, so their monthly data is
    // whatever a new PropertyRoi starts with.
    demoProperties.add(propertyRoi2);

    PropertyRoi propertyRoi3 = new PropertyRoi();
    propertyRoi3.setName("近捷運松山站，附洗衣機周邊寧...");
    propertyRoi3.setPropertyType(7);
    propertyRoi3.setCity("台北市");
    propertyRoi3.setDistrict("松山區");
    propertyRoi3.setImageUrl("demo_house4");
    demoProperties.add(propertyRoi3);
  }
}

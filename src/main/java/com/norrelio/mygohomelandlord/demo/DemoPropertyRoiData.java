/*
 * Supplies four sample properties with return-on-investment data: name, price and unit, location,
 * purchase price, one expenditure entry, one image key and a sale flag. Unlike the other demo
 * classes it keeps no static state and builds the objects on each call.
 */
package com.norrelio.mygohomelandlord.demo;

import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;

import java.util.ArrayList;
import java.util.List;

public final class DemoPropertyRoiData {

    /**
     * Creates a new list and new objects on every call, so a caller may sort or edit the result
     * without affecting later calls.
     */
    public static List<PropertyRoiResponse.Result> getDemoProperties() {
        List<PropertyRoiResponse.Result> properties = new ArrayList<>();

        PropertyRoiResponse.Result result = new PropertyRoiResponse.Result();
        result.setName("田野鄉春風格，感受大自然美好...");
        result.setPrice(22000);
        result.setPropertyType(3);
        result.setCity("台中市");
        result.setDistrict("沙鹿區");
        result.setPriceUnit("m");
        result.setHousePrice(11500000.0);
        // Each property gets its own list holding a single expenditure of type 1, built fresh
        // rather than shared between properties.
        List<PropertyRoiResponse.Expenditure> expenditures = new ArrayList<>();
        PropertyRoiResponse.Expenditure expenditure = new PropertyRoiResponse.Expenditure();
        expenditure.setIdExpenditureType(1);
        // The expenditure equals twelve times the price set above: 22000 × 12 = 264000.
        expenditure.setPrice(264000.0);
        expenditures.add(expenditure);
        result.setExpenditure(expenditures);
        // Image keys are the same demo_house strings used by the other demo classes, so the same
        // listing carries the same key everywhere.
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("demo_house1");
        result.setImageUrl(imageUrls);
        result.setOnSell(1);
        properties.add(result);

        result = new PropertyRoiResponse.Result();
        result.setName("簡約適合輕旅人，西門6號出口...");
        result.setPrice(1336);
        result.setPropertyType(4);
        result.setCity("台北市");
        result.setDistrict("中正區");
        // Units here are single letters (m, d), whereas the order demo data uses 1m and 1d for the
        // same listings.
        result.setPriceUnit("d");
        result.setHousePrice(5500000.0);
        expenditures = new ArrayList<>();
        expenditure = new PropertyRoiResponse.Expenditure();
        expenditure.setIdExpenditureType(1);
        // This figure is the price times 257: 1336 × 257 = 343352. The later entries are products
        // too: 18900 × 10 and 679 × 255.
        expenditure.setPrice(343352.0);
        expenditures.add(expenditure);
        result.setExpenditure(expenditures);
        imageUrls = new ArrayList<>();
        imageUrls.add("demo_house2");
        result.setImageUrl(imageUrls);
        result.setOnSell(1);
        properties.add(result);

        result = new PropertyRoiResponse.Result();
        result.setName("獨棟四房，空間乾淨明亮");
        result.setPrice(18900);
        result.setPropertyType(2);
        result.setCity("台南市");
        result.setDistrict("永康區");
        result.setPriceUnit("m");
        result.setHousePrice(8300000.0);
        expenditures = new ArrayList<>();
        expenditure = new PropertyRoiResponse.Expenditure();
        expenditure.setIdExpenditureType(1);
        expenditure.setPrice(189000.0);
        expenditures.add(expenditure);
        result.setExpenditure(expenditures);
        imageUrls = new ArrayList<>();
        imageUrls.add("demo_house3");
        result.setImageUrl(imageUrls);
        result.setOnSell(1);
        properties.add(result);

        result = new PropertyRoiResponse.Result();
        result.setName("近捷運松山站，附洗衣機周邊寧...");
        result.setPrice(679);
        result.setPropertyType(7);
        result.setCity("台北市");
        result.setDistrict("松山區");
        result.setPriceUnit("d");
        result.setHousePrice(16800000.0);
        expenditures = new ArrayList<>();
        expenditure = new PropertyRoiResponse.Expenditure();
        expenditure.setIdExpenditureType(1);
        expenditure.setPrice(173145.0);
        expenditures.add(expenditure);
        result.setExpenditure(expenditures);
        imageUrls = new ArrayList<>();
        imageUrls.add("demo_house4");
        result.setImageUrl(imageUrls);
        result.setOnSell(1);
        properties.add(result);

        return properties;
    }
}

/*
 * Holds three sample order lists for the landlord screens: orders currently in stay, ordering
 * groups per listing and completed orders. The static initializer fills all three once. Each list
 * has three entries keyed by the image strings demo_house2, demo_house3 and demo_house4, the same
 * keys the other demo classes use. End dates are today's date formatted by DateUtil when the class
 * loads, so they stay fixed for the life of the process, while every other value is a constant.
 */
package com.norrelio.mygohomelandlord.demo;

import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.api.pojo.model.OrderListCompleteGroup;
import com.norrelio.mygohomeclient.api.pojo.model.OrderListOrderingGroup;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;

import java.util.ArrayList;
import java.util.Date;

public final class DemoOrderData {

    /**
     * Public, mutable and shared: a caller that adds to or sorts this list changes it for every
     * later reader, since nothing rebuilds it.
     */
    public static ArrayList<OrderListLandlordLivingResponse.Result> demoLivingOrders = new ArrayList<>();
    /**
     * Declared without a value but assigned in the static block, which finishes before outside
     * code can read it, so readers do not see null.
     */
    public static ArrayList<OrderListOrderingGroup> demoOrderingGroups;
    public static ArrayList<OrderListCompleteGroup> demoCompleteGroups;

    static {
        OrderListLandlordLivingResponse.Result result = new OrderListLandlordLivingResponse.Result();
        OrderListLandlordLivingResponse.ProductInfo product = new OrderListLandlordLivingResponse.ProductInfo();
        OrderListLandlordLivingResponse.BuyerInfo buyer = new OrderListLandlordLivingResponse.BuyerInfo();

        product.setImageUrl("demo_house2");
        product.setName("簡約適合輕旅人，西門6號出口...");
        product.setPrice(2500);
        product.setPriceUnit("1d");
        result.setStartDate("2018-08-20");
        // Ends the stay on the day the class loads, so the span from the fixed start date grows
        // with the real date instead of being a constant.
        result.setEndDate(DateUtil.formatDate(new Date()));
        buyer.setLastname("Smith");
        buyer.setFirstname("John");
        result.setBuyerInfo(buyer);
        result.setProductInfo(product);

        demoLivingOrders.add(result);

        result = new OrderListLandlordLivingResponse.Result();
        product = new OrderListLandlordLivingResponse.ProductInfo();
        buyer = new OrderListLandlordLivingResponse.BuyerInfo();

        product.setImageUrl("demo_house3");
        product.setName("獨棟四房，空間乾淨明亮");
        product.setPrice(25000);
        product.setPriceUnit("1m");
        result.setStartDate("2018-08-13");
        result.setEndDate(DateUtil.formatDate(new Date()));
        // Empty last name with the whole name in the first-name field, unlike the first entry,
        // which splits Smith and John.
        buyer.setLastname("");
        buyer.setFirstname("張小華");
        result.setBuyerInfo(buyer);
        result.setProductInfo(product);

        demoLivingOrders.add(result);

        result = new OrderListLandlordLivingResponse.Result();
        product = new OrderListLandlordLivingResponse.ProductInfo();
        buyer = new OrderListLandlordLivingResponse.BuyerInfo();

        product.setImageUrl("demo_house4");
        product.setName("歐式日租套房，適合甜蜜雙人旅行");
        product.setPrice(8500);
        product.setPriceUnit("1d");
        result.setStartDate("2018-10-03");
        result.setEndDate(DateUtil.formatDate(new Date()));
        buyer.setLastname("");
        buyer.setFirstname("Tom");
        result.setBuyerInfo(buyer);
        result.setProductInfo(product);

        demoLivingOrders.add(result);

        // Each ordering group summarises one listing; the count set per group is a plain constant
        // and is not derived from demoLivingOrders.
        demoOrderingGroups = new ArrayList<>();

        OrderListOrderingGroup orderingGroup = new OrderListOrderingGroup();

        orderingGroup.setImageUrl("demo_house2");
        orderingGroup.setProductName("簡約適合輕旅人，西門6號出口...");
        // Property type codes are passed through as numbers; the same listing keeps the same code
        // (4 for demo_house2) in every demo class.
        orderingGroup.setPropertyType(4);
        orderingGroup.setCounty("台北市");
        orderingGroup.setDistrict("中正區");
        orderingGroup.setCount(2);

        demoOrderingGroups.add(orderingGroup);

        orderingGroup = new OrderListOrderingGroup();

        orderingGroup.setImageUrl("demo_house3");
        orderingGroup.setProductName("獨棟四房，空間乾淨明亮");
        orderingGroup.setPropertyType(2);
        orderingGroup.setCounty("台南市");
        orderingGroup.setDistrict("永康區");
        orderingGroup.setCount(1);

        demoOrderingGroups.add(orderingGroup);

        orderingGroup = new OrderListOrderingGroup();

        orderingGroup.setImageUrl("demo_house4");
        orderingGroup.setProductName("近捷運松山站，附洗衣機周邊寧...");
        orderingGroup.setPropertyType(7);
        orderingGroup.setCounty("台北市");
        orderingGroup.setDistrict("松山區");
        orderingGroup.setCount(1);

        demoOrderingGroups.add(orderingGroup);

        demoCompleteGroups = new ArrayList<>();

        // Completed orders reuse the in-stay Result type, but only status, dates and buyer are
        // set; the product details sit on the enclosing group instead.
        OrderListLandlordLivingResponse.Result orderResult = new OrderListLandlordLivingResponse.Result();

        orderResult.setIdStatus(21);
        orderResult.setStartDate("2019-04-22");
        orderResult.setEndDate(DateUtil.formatDate(new Date()));
        buyer = new OrderListLandlordLivingResponse.BuyerInfo();
        // Here the family name goes in the first-name field and the given name in the last-name
        // field.
        buyer.setFirstname("李");
        buyer.setLastname("美玲");
        orderResult.setBuyerInfo(buyer);

        OrderListCompleteGroup completeGroup = new OrderListCompleteGroup();

        completeGroup.setImageUrl("demo_house2");
        completeGroup.setProductName("簡約適合輕旅人，西門6號出口...");
        completeGroup.setPropertyType(4);
        completeGroup.setCounty("台北市");
        completeGroup.setDistrict("中正區");
        // Price matches the same listing in DemoPropertyRoiData (1336 there), though the unit
        // string here is 1d rather than d.
        completeGroup.setPrice(1336);
        completeGroup.setUnit("1d");
        completeGroup.setCurrency("TWD");
        completeGroup.setResult(orderResult);

        demoCompleteGroups.add(completeGroup);

        orderResult = new OrderListLandlordLivingResponse.Result();

        orderResult.setIdStatus(21);
        orderResult.setStartDate("2018-10-26");
        orderResult.setEndDate(DateUtil.formatDate(new Date()));
        buyer = new OrderListLandlordLivingResponse.BuyerInfo();
        buyer.setFirstname("周");
        buyer.setLastname("家豪");
        orderResult.setBuyerInfo(buyer);

        completeGroup = new OrderListCompleteGroup();

        completeGroup.setImageUrl("demo_house3");
        completeGroup.setProductName("獨棟四房，空間乾淨明亮");
        completeGroup.setPropertyType(2);
        completeGroup.setCounty("台南市");
        completeGroup.setDistrict("永康區");
        completeGroup.setPrice(18900);
        completeGroup.setUnit("1m");
        completeGroup.setCurrency("TWD");
        completeGroup.setResult(orderResult);

        demoCompleteGroups.add(completeGroup);

        orderResult = new OrderListLandlordLivingResponse.Result();

        orderResult.setIdStatus(21);
        orderResult.setStartDate("2019-04-22");
        orderResult.setEndDate(DateUtil.formatDate(new Date()));
        buyer = new OrderListLandlordLivingResponse.BuyerInfo();
        buyer.setFirstname("吳");
        buyer.setLastname("雅婷");
        orderResult.setBuyerInfo(buyer);

        completeGroup = new OrderListCompleteGroup();

        completeGroup.setImageUrl("demo_house4");
        completeGroup.setProductName("近捷運松山站，附洗衣機周邊寧...");
        completeGroup.setPropertyType(7);
        completeGroup.setCounty("台北市");
        completeGroup.setDistrict("松山區");
        completeGroup.setPrice(679);
        completeGroup.setUnit("1d");
        completeGroup.setCurrency("TWD");
        completeGroup.setResult(orderResult);

        demoCompleteGroups.add(completeGroup);
    }
}

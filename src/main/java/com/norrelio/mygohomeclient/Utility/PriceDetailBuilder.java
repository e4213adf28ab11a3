/*
 * Turns an order bill's three charge lists into the rows of a price breakdown. Product charges
 * become one row each, except types 98 and 6, whose lines are counted and summed into one summary
 * row per type placed after the other product rows. Additional charges follow: type 99 is billed
 * once, type 3 is scaled by quantity or by days, and types 1 and 2 are left out. Discount rows
 * come next. A final type 999 heading row is appended when any row of the listed other-fee types
 * has a positive amount, and the returned list keeps this order.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDateResponse;
import com.norrelio.mygohomeclient.data.ChargeTypeNames;
import com.norrelio.mygohomeclient.view.OrderPriceDetailView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PriceDetailBuilder {

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * orderUnit must not be null, because switching on a null String throws NullPointerException;
     * "1d" and "1m" map to localized unit text, and any other value is shown as given.
     */
    public static List<OrderPriceDetailView.PriceItem> buildPriceDetails(Context context, OrderDateResponse.Bill bill, String orderUnit, int daysPerUnit) {
        List<OrderPriceDetailView.PriceItem> priceItemList = new ArrayList<>();

        String unit = orderUnit;
        switch (orderUnit) {
            case "1d":
                unit = context.getString(R.string.perNight);
                break;
            case "1m":
                unit = context.getString(R.string.a_month);
                break;
        }

        // dailyPrice and specificNightFee keep the charge of the last line of their type, while
        // dailyChargePrice and specificNightFeeSum add up all of them.
        BigDecimal dailyPrice = new BigDecimal(0);
        BigDecimal dailyChargePrice = new BigDecimal(0);
        int dailyNum = 0;

        BigDecimal specificNightFee = new BigDecimal(0);
        BigDecimal specificNightFeeSum = new BigDecimal(0);
        int specificNightlyNum = 0;

        OrderPriceDetailView.PriceItem priceItem;
        for (OrderDateResponse.Detail detail : bill.getChargeList().getProduct().getDetail()) {
            switch (detail.getType()) {
                case 98:
                    // With type 98 lines of 100, 100 and 120, the summary row gets amount 320,
                    // unit price 120 and "x3" in its label.
                    dailyPrice = detail.getCharge();
                    dailyChargePrice = dailyChargePrice.add(detail.getCharge());
                    dailyNum++;
                    break;
                case 6:
                    specificNightFee = detail.getCharge();
                    specificNightFeeSum = specificNightFeeSum.add(detail.getCharge());
                    specificNightlyNum++;
                    break;
                case 5:
                    // Each type 5 line gets its own row labelled with its date; amount and unit
                    // price are both the charge, and the count is not used.
                    Date date = DateUtil.parseDate(detail.getDate());
                    priceItem = new OrderPriceDetailView.PriceItem();
                    priceItem.amount = detail.getCharge().doubleValue();
                    priceItem.unitPrice = detail.getCharge().doubleValue();
                    priceItem.type = 5;
                    priceItem.label = context.getString(R.string.specific_nightly_price3) + "(" + DateUtil.formatDateSlash(date) + ")";
                    priceItemList.add(priceItem);
                    break;
                default:
                    priceItem = new OrderPriceDetailView.PriceItem();
                    // Other product types are priced as charge times count, so 50 × 2 gives amount
                    // 100, and they are labelled by looking up their type in chargeTypeLabels.
                    priceItem.amount = detail.getCharge()
                            .multiply(new BigDecimal(detail.getCount()))
                            .doubleValue();
                    priceItem.unitPrice = detail.getCharge().doubleValue();
                    priceItem.type = detail.getType();
                    priceItem.label = ChargeTypeNames.chargeTypeLabels.get(detail.getType());
                    priceItemList.add(priceItem);
                    break;
            }
        }

        //添加费用
        if (dailyNum > 0) {
            priceItem = new OrderPriceDetailView.PriceItem();
            priceItem.amount = dailyChargePrice.doubleValue();
            priceItem.unitPrice = dailyPrice.doubleValue();
            priceItem.type = 98;
            // numberFormat uses the default locale, so grouping and decimal marks in the label
            // follow the device settings.
            priceItem.label = ChargeTypeNames.chargeTypeLabels.get(98) + bill.getCurrency() + " " + numberFormat.format(dailyPrice) + " x" + dailyNum + unit;
            priceItemList.add(priceItem);
        }
        if (specificNightlyNum > 0) {
            priceItem = new OrderPriceDetailView.PriceItem();
            priceItem.amount = specificNightFeeSum.doubleValue();
            priceItem.unitPrice = specificNightFee.doubleValue();
            priceItem.type = 6;
            priceItem.label = context.getString(R.string.specific_nightly_price2) + bill.getCurrency() + numberFormat.format(specificNightFee) + " x" + specificNightlyNum + unit;
            priceItemList.add(priceItem);
        }

        //附加费用
        BigDecimal freePrice = new BigDecimal(0);
        for (OrderDateResponse.Detail detail : bill.getChargeList().getAdditional().getDetail()) {
            switch (detail.getType()) {
                case 99://1次收费，不按数量
                    freePrice = detail.getCharge();

                    priceItem = new OrderPriceDetailView.PriceItem();
                    priceItem.amount = freePrice.doubleValue();
                    priceItem.unitPrice = detail.getCharge().doubleValue();
                    priceItem.type = detail.getType();
                    priceItem.label = ChargeTypeNames.chargeTypeLabels.get(detail.getType());
                    priceItemList.add(priceItem);
                    break;
                case 3://看数量，数量为0时按传入的天数
                    priceItem = new OrderPriceDetailView.PriceItem();
                    // A count of 0 falls back to daysPerUnit: charge 10 with count 0 and
                    // daysPerUnit 30 gives 300, while count 2 gives 20.
                    priceItem.amount = (detail.getCount() == 0f) ?
                            detail.getCharge().multiply(new BigDecimal(daysPerUnit)).doubleValue() :
                            detail.getCharge().multiply(new BigDecimal(detail.getCount())).doubleValue();
                    priceItem.unitPrice = detail.getCharge().doubleValue();
                    priceItem.type = detail.getType();
                    priceItem.label = ChargeTypeNames.chargeTypeLabels.get(detail.getType());
                    priceItemList.add(priceItem);
                    break;
                // Types 1 and 2 in the additional list produce no row.
                case 1:
                case 2:
                    break;
                default:
                    priceItem = new OrderPriceDetailView.PriceItem();
                    priceItem.amount = detail.getCharge()
                            .multiply(new BigDecimal(detail.getCount()))
                            .doubleValue();
                    priceItem.unitPrice = detail.getCharge().doubleValue();
                    priceItem.type = detail.getType();
                    priceItem.label = ChargeTypeNames.chargeTypeLabels.get(detail.getType());
                    priceItemList.add(priceItem);
                    break;
            }
        }

        //折扣部分
        for (OrderDateResponse.Detail detail : bill.getChargeList().getDiscount().getDetail()) {
            // Every discount row is charge times count; type 4 differs only in its fixed type and
            // its label, which gains the preferential text when the charge is zero or negative.
            if (detail.getType() != 4) {

                priceItem = new OrderPriceDetailView.PriceItem();
                priceItem.amount = detail.getCharge()
                        .multiply(new BigDecimal(detail.getCount())).doubleValue();
                priceItem.unitPrice = detail.getCharge().doubleValue();
                priceItem.type = detail.getType();
                priceItem.label = ChargeTypeNames.chargeTypeLabels.get(detail.getType());
                priceItemList.add(priceItem);
            } else {

                priceItem = new OrderPriceDetailView.PriceItem();
                priceItem.amount = detail.getCharge()
                        .multiply(new BigDecimal(detail.getCount())).doubleValue();
                priceItem.unitPrice = detail.getCharge().doubleValue();
                priceItem.type = 4;
                if (detail.getCharge().doubleValue() <= 0) {
                    priceItem.label = context.getString(R.string.text_flexible_pricing) + context.getString(R.string.preferential);
                } else {
                    priceItem.label = context.getString(R.string.text_flexible_pricing);
                }
                priceItemList.add(priceItem);
            }
        }

        // 有费用才显示其它费用
        boolean hasOtherFee = false;
        // Only rows whose type is 99, 1, 2, 3 or 102 to 108 are examined, and one such row with an
        // amount above 0 is enough to add the heading.
        for (OrderPriceDetailView.PriceItem item : priceItemList) {
            if (item.type != 99 && item.type != 1 && item.type != 2 && item.type != 3 &&
                    item.type != 103 && item.type != 102 && item.type != 104 &&
                    item.type != 105 && item.type != 106 && item.type != 107 &&
                    item.type != 108) {
                continue;
            }
            if (item.amount > 0) {
                hasOtherFee = true;
            }
        }
        if (hasOtherFee) {
            priceItem = new OrderPriceDetailView.PriceItem();
            priceItem.label = context.getString(R.string.text_title_price_other);
            // The heading row sets only label and type, so its amount and unit price keep whatever
            // values a new PriceItem starts with.
            priceItem.type = 999;
            priceItemList.add(priceItem);
        }

        return priceItemList;
    }
}

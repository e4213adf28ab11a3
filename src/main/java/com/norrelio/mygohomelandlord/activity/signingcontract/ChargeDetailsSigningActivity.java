/*
 * Shows the charge breakdown for a long-rent contract being signed, using the views and setters
 * inherited from ChargeDetailsActivity. onCreate reads the down payment from the intent and then
 * requests the contract by its "OrderUuid" extra. The success callback fills the rent and deposit
 * labels. For each fee it either hides the fee or shows it and adds it to a running total. The
 * displayed total is that sum minus the down payment, so downPayment must already be set when the
 * request is enqueued.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.os.Bundle;
import android.view.View;

import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;

public class ChargeDetailsSigningActivity extends ChargeDetailsActivity {

    /**
     * Amount already paid, taken from the "DownPayment" extra; it defaults to 0 when the extra is
     * absent, so the total is then the full sum.
     */
    double downPayment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the request is sent because the success callback subtracts it from the
        // total.
        downPayment = getIntent().getDoubleExtra("DownPayment",0);
        LongRentApiAdapter.rentContract_3(getIntent().getStringExtra("OrderUuid"))
                .enqueue(new MyGoLiveClientApiCallback<LongRentContractResponse>(this) {
                    @Override
                    protected void onSuccess(LongRentContractResponse response) {
                        final ContractContent contractContent = response.getContractContent();

                        setChargeVisibility(false,false);

                        double rentPriceAmount = contractContent.getRentPriceAmount();
                        double depositTotal = contractContent.getDepositTotal();
                        double depositAmount = contractContent.getDepositAmount();

                        // The (int) cast truncates rather than rounds, so a rent of 10000.7 is
                        // shown as "TWD 10000"; the deposit label below behaves the same way.
                        monthPriceView.setText(String.format("TWD %s",String.valueOf((int)rentPriceAmount)));
                        depositPriceView.setText(String.format("TWD %s",String.valueOf((int)depositTotal)));
                        // The deposit multiplier is printed with one decimal; for example, rent
                        // 10000 and deposit amount 2 give "(月租TWD 10000 x 2.0)".
                        deposit01TitleView.setText(String.format("(月租TWD %s x %.1f)",String.valueOf((int)rentPriceAmount),depositAmount));

                        // Months per payment period. Any unit of 1 or less from the server counts
                        // as 1 and leaves the per-period label hidden, so a unit of 0.5 still
                        // charges a full month.
                        double rentPriceUnit = 1D;
                        if (contractContent.getRentPriceUnit()>1D) {
                            rentPriceUnit = contractContent.getRentPriceUnit();
                            rentPriceUnit02View.setVisibility(View.VISIBLE);
                            rentPriceUnit02View.setText(String.format("(每期應繳納 %.1f 個月租金)",rentPriceUnit));
                        }

                        double extraMoney=0;
                        // The base sum is one period of rent plus the whole deposit; for example,
                        // rent 10000 with unit 2 and deposit total 20000 gives 40000 before any
                        // fees.
                        extraMoney=extraMoney+(contractContent.getRentPriceAmount()*rentPriceUnit)+contractContent.getDepositTotal();

                        // Each of the seven fees below follows this pattern: if its label appears
                        // in the rent-includes text, it is hidden and not charged; otherwise its
                        // amount is shown and added to the total.
                        if (contractContent.getRentContain().contains("管理費")) {
                            hideManagementFee();
                        } else {
                            setManagementFee(String.valueOf(contractContent.getManagementFee()));
                            extraMoney=extraMoney+contractContent.getManagementFee();
                        }

                        if (contractContent.getRentContain().contains("清潔費")) {
                            hideClearanceCharge();
                        } else {
                            setClearanceCharge(String.valueOf(contractContent.getClearanceCharge()));
                            extraMoney=extraMoney+contractContent.getClearanceCharge();
                        }

                        if (contractContent.getRentContain().contains("第四台")) {
                            hideCableTv();
                        } else {
                            setCableTvFee(String.valueOf(contractContent.getTvFee()));
                            extraMoney=extraMoney+contractContent.getTvFee();
                        }

                        if (contractContent.getRentContain().contains("網路費")) {
                            hideInternetFee();
                        } else {
                            setInternetFee(String.valueOf(contractContent.getInternetFee()));
                            extraMoney=extraMoney+contractContent.getInternetFee();
                        }

                        if (contractContent.getRentContain().contains("水費")) {
                            hideWaterFee();
                        } else {
                            setWaterFee(String.valueOf(contractContent.getWaterFee()));
                            extraMoney=extraMoney+contractContent.getWaterFee();
                        }

                        if (contractContent.getRentContain().contains("電費")) {
                            hideElectricityFee();
                        } else {
                            setElectricityFee(String.valueOf(contractContent.getElectricityFee()));
                            extraMoney=extraMoney+contractContent.getElectricityFee();
                        }

                        if (contractContent.getRentContain().contains("瓦斯費")) {
                            hideGasFee();
                        } else {
                            setGasFee(String.valueOf(contractContent.getGasFee()));
                            extraMoney=extraMoney+contractContent.getGasFee();
                        }

                        // Continuing the example, a 500 management fee with every other fee
                        // included in rent gives 40500, and a down payment of 5000 leaves 35500.
                        setTotalPrice(extraMoney-downPayment);
                        // Receives the down payment as the String.valueOf form of a double, so
                        // 5000 arrives as "5000.0".
                        setDeposit(String.valueOf(downPayment));
                    }
                }.showProgress());

    }
}

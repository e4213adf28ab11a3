/*
 * Builds, once at class load, a shared list of four sample properties with contract documents. A
 * single contract detail list and a single Contract object are reused everywhere, so every
 * category of every property shows the same one document.
 */
package com.norrelio.mygohomelandlord.demo;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DemoRentalData {

    public static List<UserContractResponse.Result> demoResults = new ArrayList<>();

    static {
        UserContractResponse.Result result = new UserContractResponse.Result();
        result.setName("田野鄉春風格，感受大自然美...");
        result.setPropertyType(3);
        result.setCity("台中市");
        result.setDistrict("沙鹿區");
        // Arrays.asList gives a fixed-size list, so adding an image to it later throws
        // UnsupportedOperationException.
        result.setImageUrl(Arrays.asList("demo_house1"));

        List<UserContractResponse.ContractDetail> appointment = new ArrayList<>();

        UserContractResponse.ContractDetail contractDetail = new UserContractResponse.ContractDetail();
        UserContractResponse.Contract contract = new UserContractResponse.Contract();

        contractDetail.setYear(2018);
        contractDetail.setName("記帳卡");
        // Demo entries point at a bundled drawable resource instead of a file to fetch.
        contractDetail.setDemoImageRes(R.drawable.image_contract_demo);
        // Creation time is an ISO-8601 UTC timestamp string, kept as text rather than parsed.
        contractDetail.setCdate("2018-12-25T09:00:54.225Z");
        contractDetail.setSize("102kb");

        appointment.add(contractDetail);

        // The same list instance backs all four categories; adding to one category's list adds to
        // all of them.
        contract.setAppointment(appointment);
        contract.setCertification(appointment);
        contract.setMoney(appointment);
        contract.setSells(appointment);

        result.setContract(contract);

        demoResults.add(result);

        result = new UserContractResponse.Result();
        result.setName("簡約適合輕旅人，西門6號出口...");
        result.setPropertyType(4);
        result.setCity("台北市");
        result.setDistrict("中正區");
        result.setImageUrl(Arrays.asList("demo_house2"));
        // Shares the first property's Contract object, so a change made through one property is
        // visible through all four.
        result.setContract(contract);

        demoResults.add(result);

        result = new UserContractResponse.Result();
        result.setName("獨棟四房，空間乾淨明亮");
        result.setPropertyType(2);
        result.setCity("台南市");
        result.setDistrict("永康區");
        result.setImageUrl(Arrays.asList("demo_house3"));
        result.setContract(contract);

        demoResults.add(result);

        result = new UserContractResponse.Result();
        result.setName("近捷運松山站，附洗衣機周邊寧...");
        result.setPropertyType(7);
        result.setCity("台北市");
        result.setDistrict("松山區");
        result.setImageUrl(Arrays.asList("demo_house4"));
        result.setContract(contract);

        demoResults.add(result);
    }
}

/*
 * A launcher screen whose six buttons each open another activity of the app, some with fixed
 * extras. The sixth opens RatingHouseActivity for a result with request code 0, and a RESULT_OK
 * from it makes onActivityResult open RatingLandlordActivity with the same product, order and
 * image extras plus a landlord name.
 */
package com.norrelio.test;

import com.norrelio.mygohomelandlord.activity.signingcontract.LongRentAgreementFeatureActivity;
import com.norrelio.mygohomeclient.activity.referrer.RecommendedRewardActivity;
import com.norrelio.mygohomeclient.activity.referrer.MyReferrerQRCodeActivity;
import com.norrelio.mygohomeclient.activity.RatingLandlordActivity;
import com.norrelio.mygohomeclient.activity.RatingHouseActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.AppointmentScheduleActivity;
import com.norrelio.mygohomeclient.activity.bookingLong.MakeAppointmentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Buttons 1, 3, 4 and 5 start their screens with no extras at all.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, MyReferrerQRCodeActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Extra keys are case-sensitive, so this screen gets "PRODUCT_UUID" while the
                // rating screens get "productUUID"; groupID is put as an int and has to be read
                // back with getIntExtra.
                intent.putExtra("PRODUCT_UUID", "901af1d5-a385-11e9-80d7-02dbf17b02a8");
                intent.putExtra("groupID", 2);
                intent.setClass(TestActivity.this, MakeAppointmentActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, RecommendedRewardActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, AppointmentScheduleActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, LongRentAgreementFeatureActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, RatingHouseActivity.class);
                intent.putExtra("productUUID", "productb-b5ba-42ce-93fb-ad99f4933dB3");
                intent.putExtra("orderUUID", "TW190918D0000001");
                intent.putExtra("houseImgUrl", "17abbe0748182f50800b618e1066c08f/6ce7f52a-7b14-4c07-9eb3-e4f9d732997e");
                // Request code 0 links this launch to the check in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first.
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 0 leads on to the landlord rating; a cancelled house
        // rating stops here, and the returned data Intent is not read.
        if(requestCode == 0 && resultCode == RESULT_OK){
            Intent intent = new Intent();
            // Product, order and house image values repeat those given to the house rating, and
            // the landlord image reuses the house image path.
            intent.putExtra("productUUID", "productb-b5ba-42ce-93fb-ad99f4933dB3");
            intent.putExtra("orderUUID", "TW190918D0000001");
            intent.putExtra("landlordName", "LandlordName");
            intent.putExtra("houseImgUrl", "17abbe0748182f50800b618e1066c08f/6ce7f52a-7b14-4c07-9eb3-e4f9d732997e");
            intent.putExtra("landlordImgUrl", "17abbe0748182f50800b618e1066c08f/6ce7f52a-7b14-4c07-9eb3-e4f9d732997e");
            intent.setClass(TestActivity.this, RatingLandlordActivity.class);
            startActivity(intent);
        }
    }
}

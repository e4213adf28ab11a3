/*
 * Hosts the sign-in flow: it colours the status bar for landlord or tenant mode, shows
 * SignInFragment in a content frame and routes every back press through its own fragment back
 * stack. Every fragment, the first included, is pushed on the back stack, so going back from the
 * first one leaves the screen. The call field holds a request started by SendSmsClickListener and
 * is cancelled on destroy. A RESULT_OK result for request code 219 ends the flow: it posts events,
 * sets the result and finishes.
 */
package com.norrelio.mygohomeclient.activity.entrance.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.fragment.password.SignInFragment;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.yuntongxun.util.ChatModels;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SignInActivity extends BaseActivity {

    private String tag = SignInActivity.class.getSimpleName();

    /**
     * Assigned by SendSmsClickListener, which is why it is package-visible. onDestroy cancels it
     * if it is set.
     */
    Call<BaseResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.yellow_ffc500));
        } else {
            StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.red_f45c43));
        }

        setContentView(R.layout.activity_signin);

        replaceFragment(SignInFragment.newInstance());

    }

    @Override
    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged and pushed under its simple class name. Because even the first
        // fragment is pushed, a count of 1 in popBackStackOrFinish means the initial screen is
        // showing.
        fragmentTransaction.replace(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public final void addFragment(Fragment fragment) {
        super.addFragment(fragment);
    }

    @Override
    public final void popBackStackOrFinish() {

        int backStackEntryCount = this.getSupportFragmentManager().getBackStackEntryCount();
        Logger.logError();
        // With one entry left, popping would empty the frame, so the activity leaves instead.
        if (backStackEntryCount == 1) {

            if (UserPrefs.isLandlord()) {
                // Landlord mode is cleared before MainActivity is opened with LANDLORD_PERSON set.
                // This branch does not call finish.
                UserPrefs.setLandlord(false);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("LANDLORD_PERSON",true);
                startActivity(intent);

            } else {
                finish();
            }
        } else {
            this.getSupportFragmentManager().popBackStack();
        }

        //hide the keyboard
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so the system never pops or finishes by itself and
            // all back handling goes through popBackStackOrFinish.
            popBackStackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending SMS request from reaching onSuccess, which would start
        // activities from a destroyed screen.
        if (call != null)
            call.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 219 is handled. Any other result gets only the
        // superclass call.
        if (resultCode == RESULT_OK && requestCode == 219) {

            Logger.logWarn();
            EventBus.getDefault().post(new EvenMessage(2));

            if (UserPrefs.isLandlord()) {
                // In landlord mode, LandlordMainActivity is opened from the roles callback, not
                // directly.
                UserProfileHelper.createOwnerRoles(new UserProfileHelper.RolesCallback() {
                    @Override
                    public void onRolesCreated() {
                        Intent intent = new Intent();
                        intent.setClass(SignInActivity.this, LandlordMainActivity.class);
                        intent.putExtra("LANDLORD_PERSON",true);
                        startActivity(intent);
                    }
                });
            }

            // RESULT_OK goes back to whoever started this activity for a result, before finish.
            setResult(RESULT_OK);
            EventBus.getDefault().post(new ChatModels.Marker());
            finish();
        }
    }
}

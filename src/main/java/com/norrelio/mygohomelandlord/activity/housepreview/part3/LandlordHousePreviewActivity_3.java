/*
 * Hosts the third house-preview screen: a horizontal strip of four tabs (preview, cleaning
 * service, document, account) above one content frame. onCreate reads the product uuid and the
 * on-sale flag from the Intent, deletes the profile directory on a background thread, drops any
 * restored tab fragments, and opens the preview tab by clicking it. Each tab click re-enables all
 * the tabs, sets the title to that tab's text, adds the tab's fragment to frameLayoutContent,
 * records tabState, and disables the clicked tab. The back key, the back button and a "Document"
 * EventBus message all lead to the preview tab, and back on the preview tab finishes the activity.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LandlordHousePreviewActivity_3 extends BaseActivity implements View.OnClickListener{

    TextView textView_1;
    TextView textView_2;
    TextView textView_3;
    TextView textView_4;

    TextView textViewTitle;

    HorizontalScrollView scrollView;
    /**
     * Product uuid from the "PRODUCT_UUID" extra, passed on to the preview fragment; an empty
     * value makes onCreate call finish.
     */
    String puuid;
    /**
     * Read from the "HOUSE_ONSELL" extra and true when that extra is absent.
     */
    boolean boolAddHouse;
    /**
     * The preview fragment, created once in onCreate and added to the frame only on the first
     * preview click.
     */
    Fragment frag1;
    // 48: preview tab, 49: cleaning service tab, 50: document or account tab
    private int tabState = 0;
    public static String cachedTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_house_preview_part3);

        // Registration is guarded so this instance is never registered twice; onDestroy undoes it
        // with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The directory deletion runs on a plain thread to stay off the main thread, and nothing
        // waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirectory(AppPaths.profileDir);
            }
        }).start();

        puuid = getIntent().getStringExtra("PRODUCT_UUID");
        boolAddHouse = getIntent().getBooleanExtra("HOUSE_ONSELL", true);

        if (TextUtils.isEmpty(puuid)) {
            finish();
        }

        scrollView = findViewById(R.id.scrollView);
        textView_1 = findViewById(R.id.textViewPreview);
        textView_2 = findViewById(R.id.textViewAddServer);
        textView_3 = findViewById(R.id.textViewDocument);
        textView_4 = findViewById(R.id.textViewAccount);
        textViewTitle = findViewById(R.id.textViewChangeLanguage);


        textView_1.setOnClickListener(this);
        textView_2.setOnClickListener(this);
        textView_3.setOnClickListener(this);
        textView_4.setOnClickListener(this);

        findViewById(R.id.buttonLanguageBack).setOnClickListener(this);

        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            // Restored tab fragments are dropped so the preview tab below starts from a fresh frag1.
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored != null && restored.getId() == R.id.frameLayoutContent) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commit();
        }

        // frag1 must exist before the click below, because the first preview click adds it.
        frag1 = LandlordHousePreviewFragment.newInstance(puuid, boolAddHouse);
        textView_1.performClick();
    }




    @Subscribe
    public void onUpDateDocument(ContactHolders.StringHolder text) {
        String str = text.text;
        // Only the "Document" text is acted on. Both tab fragments post it from their next-step
        // views, and it switches the screen to the preview tab.
        if (str.equals("Document")){
            textView_1.performClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never finishes the activity
        // directly; handleBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // 48 is the preview tab's value: from any other tab, back returns to preview, and from
        // preview it finishes.
        if (tabState != 48) {
            textView_1.performClick();
        } else {
            finish();
        }
    }

    /**
     * True until the first preview click, which adds frag1; later preview clicks hide the current
     * fragment instead of adding frag1 again.
     */
    boolean firstTab=true;
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonLanguageBack) {
            handleBack();
            return;
        }

        // All four tabs are re-enabled first and the clicked one is disabled at the end, so the
        // current tab ignores repeat taps.
        textView_1.setEnabled(true);
        textView_2.setEnabled(true);
        textView_3.setEnabled(true);
        textView_4.setEnabled(true);

        switch (view.getId()) {
            case R.id.textViewPreview:
                textViewTitle.setText(textView_1.getText().toString());
                scrollView.smoothScrollTo(0, 0);
                if(firstTab){
                    firstTab=false;
                    addFragment(frag1);
                }else{
                    // getCurrentFragment returns the fragment the manager finds in
                    // frameLayoutContent; hiding it uncovers what lies beneath it, including
                    // frag1, which was added first.
                    hideFragment(getCurrentFragment());
                }

                tabState = 48;

                break;

            case R.id.textViewAddServer:
                textViewTitle.setText(textView_2.getText().toString());
                // Leaving the preview tab hides nothing, so the new fragment is added over frag1
                // in the same frame.
                if (tabState != 48) {
                    hideFragment(getCurrentFragment());
                }
                addFragment(CleaningServiceFragment.newInstance());

                tabState = 49;
                break;

            case R.id.textViewDocument:
                textViewTitle.setText(textView_3.getText().toString());
                if (tabState != 48) {
                    hideFragment(getCurrentFragment());
                }

                addFragment(HousePreviewDocumentFragment.newInstance());

                tabState = 50;
                break;

            case R.id.textViewAccount:
                textViewTitle.setText(textView_4.getText().toString());
                // Scrolls the tab strip to its right end, mirroring the preview branch, which
                // scrolls it back to the start.
                scrollView.fullScroll(View.FOCUS_RIGHT);


                if (tabState != 48) {
                    hideFragment(getCurrentFragment());
                }
                addFragment(BankAccountFragment.newInstance());


                // The account tab shares tabState 50 with the document tab, so back from either
                // one returns to preview.
                tabState = 50;
                break;

        }
        view.setEnabled(false);
    }


    @Override
    public final void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Each fragment is tagged with its simple class name. Using add rather than replace leaves
        // earlier fragments in the frame.
        transaction.add(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName());
        transaction.commit();

        applySlideTransition();
    }

    private void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.hide(fragment);
        transaction.commit();
    }

    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentById(R.id.frameLayoutContent);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for request code 16 or 17 closes this screen; every other result only reaches
        // super.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            finish();
        }

        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}

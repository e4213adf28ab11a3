/*
 * Robolectric tests that drive a new listing's long-rent agreement from the hub through the term
 * editor, the house-rules screen and the rendered preview, and check the toasts that name unfilled
 * terms. Agreement data is shared through static fields on HouseProfileActivity (contractContent,
 * conventionAndIntroBean), so setUp launches the listing editor and confirms an area unit before
 * opening any agreement screen. Each later screen is launched from the intent its predecessor
 * started for a result.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The long-rent agreement of a new listing, edited and previewed. */
@RunWith(RobolectricTestRunner.class)
public class TermsOfAgreementEditActivityTest {

    /**
     * The term editor opened from the hub in setUp; every test drives or reads from it.
     */
    private TermsOfAgreementEditActivity edit;

    @Before
    public void setUp() {
        AppTestSupport.backend();
        // The listing editor (long rent by default) holds the agreement being written.
        HouseProfileActivity profile = AppTestSupport.launch(HouseProfileActivity.class, new Intent()).get();
        profile.findViewById(R.id.textViewAreaUnit).performClick();
        // Idling the main looper lets the picker's fragment transaction run, so the lookup by tag
        // below finds the dialog instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        ((ValuePickerDialog) profile.getFragmentManager().findFragmentByTag(ValuePickerDialog.class.getSimpleName()))
                .getDialog().findViewById(R.id.buttonConfirm).performClick();
        // Runs whatever the picker's confirm posted before the hub is launched.
        shadowOf(Looper.getMainLooper()).idle();
        // The collection-account step opens the agreement hub in confirm mode.
        TermsOfAgreementLearnActivity learn = AppTestSupport.launch(TermsOfAgreementLearnActivity.class,
                new Intent().putExtra("Confirm", true)).get();
        // The contract-document row starts the term editor for a result, and open reads that
        // started intent.
        learn.findViewById(R.id.relativeLayoutContractDocument).performClick();
        edit = open(TermsOfAgreementEditActivity.class, learn);
    }

    @Test
    public void livingRuleShowsInThePreview() {
        text(R.id.agreementItem0, R.id.editTextLandlordName, "林小美");
        text(R.id.agreementItem3, R.id.editTextMonth, "1");
        text(R.id.agreementItem3, R.id.editTextDate, "5");
        edit.findViewById(R.id.textViewNextStep).performClick();
        edit.findViewById(R.id.textViewNextStep01).performClick();
        // The name typed in item 0 is expected in the static contractContent once both Next
        // buttons have been pressed.
        assertEquals("林小美", HouseProfileActivity.contractContent.getLandlordName());

        TermsOfAgreementIntroEditActivity intro = open(TermsOfAgreementIntroEditActivity.class, edit);
        ((EditText) intro.findViewById(R.id.editTextIntroAdditional)).setText("晚上十點後請保持安靜");
        intro.findViewById(R.id.textViewNextStep).performClick();
        TermsOfAgreementHtmlActivity html = open(TermsOfAgreementHtmlActivity.class, intro);
        // The additional rule typed on the intro screen must come last in the preview text.
        assertTrue(((TextView) html.findViewById(R.id.textViewContent)).getText().toString().endsWith("晚上十點後請保持安靜"));
    }

    /** Next names the first missing term: the landlord's name, then the months per payment, then the pay day. */
    /** The listing's children flag alone gives the children line, not the infants' one. */
    @Test
    public void childrenRuleIsWrittenAsTheChildrenLine() {
        // Only the children flag is set on the shared bean, and the intro screen is launched with
        // an empty intent, so the line can only come from that static.
        HouseProfileActivity.conventionAndIntroBean.setConventionChildren(1);
        TermsOfAgreementIntroEditActivity intro = AppTestSupport.launch(TermsOfAgreementIntroEditActivity.class, new Intent()).get();
        assertEquals("適合孩童", ((TextView) intro.findViewById(R.id.textViewIntro)).getText().toString());
    }

    @Test
    public void missingTermsAreNamedInOrder() {
        // Each press with one more term filled moves the toast on, first the landlord name, then
        // months per payment, then pay day.
        edit.findViewById(R.id.textViewNextStep).performClick();
        assertEquals("尚有 出租人姓名 未填寫", ShadowToast.getTextOfLatestToast());
        text(R.id.agreementItem0, R.id.editTextLandlordName, "林小美");
        edit.findViewById(R.id.textViewNextStep).performClick();
        assertEquals("尚有 每期應繳納幾個月租金 未填寫", ShadowToast.getTextOfLatestToast());
        text(R.id.agreementItem3, R.id.editTextMonth, "1");
        edit.findViewById(R.id.textViewNextStep).performClick();
        assertEquals("尚有 每月/期支付日期 未填寫", ShadowToast.getTextOfLatestToast());
    }

    private void text(int item, int field, String value) {
        ((EditText) edit.findViewById(item).findViewById(field)).setText(value);
    }

    /**
     * Consumes the next started-for-result intent, checks that it targets the expected class, then
     * launches that screen with it.
     */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppTestSupport.launch(screen, intent).get();
    }
}

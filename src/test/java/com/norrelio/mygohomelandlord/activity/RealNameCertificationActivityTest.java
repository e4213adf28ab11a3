/*
 * Drives the landlord's real-name certification screen under Robolectric against the test
 * backend's account endpoints. It checks what a filled form sends, how an incomplete or failed
 * record is shown, and that the response converter reads a record with fractional coordinates.
 * Form fields are compound views filled through type, pickDate, pickRow and photograph. Each
 * picker or camera is launched from the intent its field started, and a for-result screen's result
 * is handed back with receiveResult before the next field. Helpers shared with
 * ChooseRoleActivityTest open the Profile tab, fill the role form and read the dialogs.
 */
package com.norrelio.mygohomelandlord.activity;

import static com.norrelio.mygohomelandlord.activity.ChooseRoleActivityTest.awaitDialog;
import static com.norrelio.mygohomelandlord.activity.ChooseRoleActivityTest.fillRole;
import static com.norrelio.mygohomelandlord.activity.ChooseRoleActivityTest.form;
import static com.norrelio.mygohomelandlord.activity.ChooseRoleActivityTest.message;
import static com.norrelio.mygohomelandlord.activity.ChooseRoleActivityTest.profileTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameDataResponse;
import com.norrelio.mygohomeclient.activity.DocumentCameraActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseIssuePlaceActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.ChooseIssueTypeActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.fragment.document.DocumentCameraPreviewFragment;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.view.RealNameComboBoxView;
import com.norrelio.mygohomelandlord.view.RealNameEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The landlord's real-name certification, sent from the Profile tab and then under review. */
@RunWith(RobolectricTestRunner.class)
public class RealNameCertificationActivityTest {

    private AccountEndpoints accounts;
    private BackendState.User landlord;

    @Before
    public void setUp() {
        // The account endpoints keep each user's real-name records by type, along with the
        // uploads, and the tests read both back.
        accounts = AppTestSupport.backend().accounts;
        landlord = LandlordTestSupport.signedInLandlord();
        UserPrefs.setUserId(landlord.userId);
        AppTestSupport.setMockLocation(false);
        // External storage is set two directory levels above AppPaths.profileDir, so that
        // directory lies inside the shadow external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.profileDir).getParentFile().getParentFile().toPath());
        // The document camera used by photograph needs the camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void certificationIsSentFromTheProfileTabAndShownUnderReview() throws Exception {
        profileTab().findViewById(R.id.linearLayoutRealName).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default of true means this passes only when the Profile tab sends canSkip as false;
        // the skip button then stays hidden.
        assertFalse(next.getBooleanExtra("canSkip", true));
        RealNameCertificationActivity page = AppTestSupport.launch(RealNameCertificationActivity.class, next).get();
        assertEquals(View.GONE, page.findViewById(R.id.textViewActionButton).getVisibility());

        type(page, R.id.realNameEditTextViewLastName, "Lin");
        type(page, R.id.realNameEditTextViewFirstName, "Amy");
        type(page, R.id.realNameEditTextViewIdNumber, "A123456789");
        // Months are zero-based as in DatePicker, so 0 and 6 are checked below as 1980-01-02 and
        // 2015-07-01.
        pickDate(page, R.id.realNameComboBoxViewBirth, 1980, 0, 2);
        pickDate(page, R.id.realNameComboBoxViewIssueDate, 2015, 6, 1);
        page.findViewById(R.id.realNameComboBoxViewIssuePlace).performClick();
        // Row 1 of the issue places and row 0 of the issue types; the record is later compared
        // with the same rows loaded through ResourceLoader.
        pickRow(ChooseIssuePlaceActivity.class, 1);
        page.findViewById(R.id.realNameComboBoxViewIssueType).performClick();
        pickRow(ChooseIssueTypeActivity.class, 0);
        // The front and back photos each go through the camera, and each result returns to the
        // page.
        photograph(page, R.id.realNameComboBoxViewIdFront);
        photograph(page, R.id.realNameComboBoxViewIdBack);
        // a role chosen on the role screen comes back to be sent with the certification
        page.findViewById(R.id.realNameComboBoxViewRole).performClick();
        Intent toRoles = shadowOf(page).getNextStartedActivityForResult().intent;
        // The role screen is started for result with keepDataBack set, and its saved role returns
        // to this page through that result.
        assertTrue(toRoles.getBooleanExtra("keepDataBack", false));
        ChooseRoleActivity roles = AppTestSupport.launch(ChooseRoleActivity.class, toRoles).get();
        // Fills the first property management form with number A-123 and a date given in
        // zero-based months, then agrees and saves.
        fillRole(roles, form(roles, R.id.linearLayoutPropertyManagement, 0), "A-123", 2031, 4, 30);
        roles.findViewById(R.id.imageViewAgentRentAgree).performClick();
        roles.findViewById(R.id.textViewSave).performClick();
        shadowOf(page).receiveResult(toRoles, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        assertEquals(page.getString(R.string.real_name_choose_role_19), ((RealNameComboBoxView) page.findViewById(R.id.realNameComboBoxViewRole)).getText());
        page.findViewById(R.id.textViewSend).performClick();

        assertEquals(page.getString(R.string.real_name_has_sent_content), message(awaitDialog(page, OneButtonDialog.class)));
        // The ID card record holds the typed and picked values, with dates as year-month-day and
        // the month one higher than the zero-based pick.
        JsonObject record = accounts.realNamesOf(landlord.uuid).get(AccountEndpoints.TYPE_ID_CARD);
        assertEquals("Lin", record.get("lastName").getAsString());
        assertEquals("A123456789", record.get("idNumber").getAsString());
        assertEquals("1980-01-02", record.get("birth").getAsString());
        assertEquals("2015-07-01", record.get("idIssueDate").getAsString());
        assertEquals(ResourceLoader.loadIssuePlaces(page).getData().get(1).getKey(), record.get("idIssuePlace").getAsString());
        assertEquals(ResourceLoader.loadIssueTypes(page).getData().get(0).getName(), record.get("idIssueType").getAsString());
        // image2 is pathMd5 and fileUuid joined by a slash, and one upload in the
        // RealCertification category must match it.
        String image2 = record.get("image2").getAsString();
        assertTrue(accounts.uploads.stream().anyMatch(upload -> "RealCertification".equals(upload.category)
                && image2.equals(upload.pathMd5 + "/" + upload.fileUuid)));
        // The role's number A-123 is stored as a separate record under type 3.
        assertEquals("A-123", accounts.realNamesOf(landlord.uuid).get(3).get("idNumber").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // After a successful send the screen answers RESULT_OK and hides the send button.
        assertEquals(View.GONE, page.findViewById(R.id.textViewSend).getVisibility());

        // the Profile tab shows the certification under review
        Activity main = profileTab();
        // The Profile tab may refresh later, so its certification label is polled for up to 10
        // seconds.
        assertTrue(AppTestSupport.await(() -> main.getString(R.string.uncertified_completion)
                .equals(((TextView) main.findViewById(R.id.textViewCertification)).getText().toString()), 10000));
    }

    @Test
    public void aRecordWithAFractionalDisplayPositionIsRead() throws Exception {
        // A reply whose displayPosition holds decimal coordinates, fed straight to the client's
        // response converter with no network call.
        String reply = "{\"statusCode\":200,\"result\":{\"realItem\":[{\"realItemType\":1,\"realItemInfo\":"
                + "{\"idNumber\":\"A123456789\",\"displayPosition\":{\"Latitude\":25.033,\"Longitude\":121.565}}}]}}";
        // Uses the client's own converter for RealNameDataResponse, so the check covers the real
        // parsing setup.
        RealNameDataResponse response = (RealNameDataResponse) MyGoLiveClient.getClient()
                .responseBodyConverter(RealNameDataResponse.class, new Annotation[0])
                .convert(ResponseBody.create(MediaType.parse("application/json"), reply));
        RealNameDataResponse.RealItemInfo info = response.getResult().getRealItem().get(0).getRealItemInfo();
        assertEquals("A123456789", info.getIdNumber());
        // The 1e-9 tolerance means the value must keep its fractional part.
        assertEquals(25.033, info.getDisplayPosition().getLatitude(), 1e-9);
    }

    @Test
    public void incompleteFormIsMarkedAndNotSentAndAFailedRecordCanBeSentAgain() {
        // No extras are sent, so canSkip is absent and the skip button is offered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameCertificationActivity.class);
        RealNameCertificationActivity page = AppTestSupport.launch(RealNameCertificationActivity.class, intent).get();
        type(page, R.id.realNameEditTextViewLastName, "Lin");
        page.findViewById(R.id.textViewSend).performClick();
        // Only the last name is filled. Sending shows the incomplete message, the empty fields
        // checked here show their warning icons and the filled last name does not.
        assertEquals(page.getString(R.string.real_name_uncomplete_text), message(awaitDialog(page, OneButtonDialog.class)));
        assertEquals(View.GONE, warning(page, R.id.realNameEditTextViewLastName));
        assertEquals(View.VISIBLE, warning(page, R.id.realNameEditTextViewFirstName));
        assertEquals(View.VISIBLE, warning(page, R.id.realNameComboBoxViewIssuePlace));
        assertEquals(View.VISIBLE, warning(page, R.id.realNameComboBoxViewIdBack));
        // Nothing reaches the backend from the incomplete form.
        assertTrue(accounts.realNamesOf(landlord.uuid).isEmpty());

        // a record that failed review is shown with its data and stays editable
        JsonObject failed = new JsonObject();
        failed.addProperty("lastName", "Wu");
        failed.addProperty("idNumber", "B223456789");
        failed.addProperty("status", AccountEndpoints.FAILED);
        // A record with FAILED status is planted under the ID card type before the screen is
        // opened again with the same intent.
        accounts.realNamesOf(landlord.uuid).put(AccountEndpoints.TYPE_ID_CARD, failed);
        RealNameCertificationActivity again = AppTestSupport.launch(RealNameCertificationActivity.class, intent).get();
        RealNameEditTextView idNumber = again.findViewById(R.id.realNameEditTextViewIdNumber);
        // The stored record loads asynchronously, so the id number field is polled until it shows
        // the planted value.
        assertTrue(AppTestSupport.await(() -> "B223456789".equals(idNumber.getText()), 10000));
        assertEquals(again.getString(R.string.real_name_no_pass),
                ((TextView) again.findViewById(R.id.textViewCertificated)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.textViewSend).getVisibility());
        // skipping is offered unless the caller says otherwise, and lets the caller go on
        again.findViewById(R.id.textViewActionButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /**
     * Each form field is a compound view; the text goes into its inner editTextText.
     */
    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field).findViewById(R.id.editTextText)).setText(text);
    }

    /**
     * Visibility of the field's warning icon, which is VISIBLE when sending found the field empty.
     */
    private static int warning(Activity page, int field) {
        return page.findViewById(field).findViewById(R.id.imageViewWarning).getVisibility();
    }

    /**
     * The field opens a DatePickerDialog. The test sets a zero-based month date, confirms, then
     * idles the main looper so the dialog's callback reaches the field before the next step.
     */
    private static void pickDate(Activity page, int field, int year, int month, int day) {
        page.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker the field opened, with one of its rows tapped. */
    private static void pickRow(Class<? extends Activity> pickerType, int row) {
        // The pickers are started with a plain start, not for result, so the intent is taken from
        // the application's started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(pickerType.getName(), intent.getComponent().getClassName());
        Activity picker = AppTestSupport.launch(pickerType, intent).get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        // getChildAt counts laid-out children, which match adapter positions here because the list
        // starts at its top. Tapping a row must finish the picker.
        rows.getChildAt(row).performClick();
        assertTrue(picker.isFinishing());
    }

    /** The document camera the field opened: a shot taken and confirmed, its result handed back. */
    private static void photograph(RealNameCertificationActivity page, int field) {
        // The camera is started for result. The shutter is pressed, and the preview fragment,
        // found by its class's simple name, must have its view within 10 seconds before
        // confirming.
        page.findViewById(field).performClick();
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        DocumentCameraActivity camera = AppTestSupport.launch(DocumentCameraActivity.class, intent).get();
        camera.findViewById(R.id.buttonTakePhoto).performClick();
        assertTrue(AppTestSupport.await(() -> {
            Fragment preview = camera.getSupportFragmentManager()
                    .findFragmentByTag(DocumentCameraPreviewFragment.class.getSimpleName());
            return preview != null && preview.getView() != null;
        }, 10000));
        camera.findViewById(R.id.textViewConfirm).performClick();
        // The camera's result code and intent go back to the page, whose field then reads the
        // photo-taken text.
        shadowOf(page).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(page.getString(R.string.real_name_photo_taken), ((RealNameComboBoxView) page.findViewById(field)).getText());
    }
}

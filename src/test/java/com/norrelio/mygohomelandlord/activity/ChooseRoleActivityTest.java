/*
 * Tests ChooseRoleActivity, where a landlord fills one form per role (certificate file, id number,
 * expiry date) and saves them as real-name records on the backend. The first test reaches the page
 * from the Profile tab, saves the owner role, sees it come back read-only and deletes it through
 * the clear-and-confirm flow. The second checks what Save refuses, and that it saves the complete
 * role while naming the incomplete one. message closes each dialog, so the next lookup by the same
 * tag finds a new one.
 */
package com.norrelio.mygohomelandlord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.view.BaseFormView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The landlord's roles, added and deleted from the Profile tab's role row. */
@RunWith(RobolectricTestRunner.class)
public class ChooseRoleActivityTest {

    private AccountEndpoints accounts;
    private BackendState.User landlord;

    @Before
    public void setUp() {
        accounts = AppTestSupport.backend().accounts;
        landlord = LandlordTestSupport.signedInLandlord();
        // The numeric user id is set here too; signedInLandlord sets only the uuid, token and
        // landlord flag.
        UserPrefs.setUserId(landlord.userId);
        AppTestSupport.setMockLocation(false);
        // the device's shared storage holds the public picture folders, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.profileDir).getParentFile().getParentFile().toPath());
    }

    @Test
    public void roleIsAddedFromTheProfileTabAndDeleted() throws Exception {
        profileTab().findViewById(R.id.linearLayoutRole).performClick();
        // The start is read from the application's shadow rather than the main activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseRoleActivity.class.getName(), next.getComponent().getClassName());
        ChooseRoleActivity page = open(next);

        // The first form in the group is the owner's.
        BaseFormView owner = form(page, R.id.linearLayoutPropertyManagement, 0);
        // DatePickerDialog months are zero-based, so month 4 is May, and the expiry is stored as
        // "2031-05-30".
        fillRole(page, owner, "A-123", 2031, 4, 30);
        assertEquals(BaseFormView.State.COMPLETE, owner.getState());
        page.findViewById(R.id.imageViewAgentRentAgree).performClick();
        page.findViewById(R.id.textViewSave).performClick();

        assertEquals(page.getString(R.string.real_name_has_sent_content2), message(awaitDialog(page, OneButtonDialog.class)));
        // The owner's record is keyed 3 in the backend's map.
        JsonObject record = accounts.realNamesOf(landlord.uuid).get(3);
        assertEquals("A-123", record.get("idNumber").getAsString());
        assertEquals("2031-05-30", record.get("idExpire").getAsString());
        AccountEndpoints.Upload photo = accounts.uploads.get(accounts.uploads.size() - 1);
        assertEquals("RealCertification", photo.category);
        // image1 names the newest upload, category RealCertification, by its pathMd5 and fileUuid
        // joined by a slash.
        assertEquals(photo.pathMd5 + "/" + photo.fileUuid, record.get("image1").getAsString());
        // the reload finds the role under review: on record and read-only
        assertTrue(AppTestSupport.await(() -> owner.mode == BaseFormView.Mode.EDIT, 10000));
        assertFalse(owner.getEnable());

        page.findViewById(R.id.textViewClear).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutDeleteAccept).getVisibility());
        // In delete mode, a header click marks the form for deletion.
        owner.findViewById(R.id.linearLayoutFormHeader).performClick();
        assertTrue(owner.getDeleteCheck());
        page.findViewById(R.id.linearLayoutDeleteAccept).performClick();
        awaitDialog(page, ConfirmDialog.class).getView().findViewById(R.id.accept).performClick();
        assertTrue(AppTestSupport.await(() -> accounts.realNamesOf(landlord.uuid).isEmpty(), 10000));
        // Once the record is gone, the form falls back to NEW and EMPTY and the delete bar hides.
        assertTrue(AppTestSupport.await(() -> owner.mode == BaseFormView.Mode.NEW, 10000));
        assertEquals(BaseFormView.State.EMPTY, owner.getState());
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutDeleteAccept).getVisibility());
    }

    @Test
    public void saveWantsTheAgreementAndOneCompleteRoleAndNamesTheIncompleteOnes() throws Exception {
        ChooseRoleActivity page = open(new Intent(RuntimeEnvironment.getApplication(), ChooseRoleActivity.class));
        page.findViewById(R.id.textViewSave).performClick();
        // The agreement is checked first: with no tick and no role, Save answers with
        // role_not_confirm_text.
        assertEquals(page.getString(R.string.role_not_confirm_text), message(awaitDialog(page, OneButtonDialog.class)));

        page.findViewById(R.id.imageViewAgentRentAgree).performClick();
        page.findViewById(R.id.textViewSave).performClick();
        // With the tick but no role filled, Save asks for at least one role.
        assertEquals(page.getString(R.string.real_name_at_least_one_role), message(awaitDialog(page, OneButtonDialog.class)));

        // the sublessor's form (two files, eight fields) with one field only is incomplete
        BaseFormView sublessor = form(page, R.id.linearLayoutPropertyManagement, 3);
        sublessor.findViewById(R.id.linearLayoutFormHeader).performClick();
        ((EditText) sublessor.findViewById(R.id.editTextCompanyName)).setText("Lin Co.");
        // One filled field makes the form INCOMPLETE, not EMPTY.
        assertEquals(BaseFormView.State.INCOMPLETE, sublessor.getState());
        // the agent's form counts its company fields too
        BaseFormView agent = form(page, R.id.linearLayoutPropertyManagement, 2);
        fillRole(page, agent, "B-7", 2030, 0, 1);
        // File, number and date alone leave the agent INCOMPLETE until its company name and number
        // are set.
        assertEquals(BaseFormView.State.INCOMPLETE, agent.getState());
        ((EditText) agent.findViewById(R.id.editTextCompanyName)).setText("Lin Agency");
        ((EditText) agent.findViewById(R.id.editTextCompanyNumber)).setText("12345678");
        assertEquals(BaseFormView.State.COMPLETE, agent.getState());
        page.findViewById(R.id.textViewSave).performClick();

        OneButtonDialog incomplete = awaitDialog(page, OneButtonDialog.class);
        // The message names the incomplete sublessor in corner brackets, yet the complete agent is
        // still saved, under key 5, and no other record is made.
        assertEquals(page.getString(R.string.data_uncomplete_text, "「" + page.getString(R.string.real_name_choose_role_22) + "」"),
                message(incomplete));
        Map<Integer, JsonObject> records = accounts.realNamesOf(landlord.uuid);
        assertEquals(1, records.size());
        assertEquals("Lin Agency", records.get(5).get("companyName").getAsString());
        assertEquals("12345678", records.get(5).get("companyNumber").getAsString());
    }

    /** The landlord's main screen on its Profile tab. */
    static Activity profileTab() {
        Activity main = LandlordTestSupport.landlordMain();
        main.findViewById(R.id.tabProfile).performClick();
        // Idling lets the tab switch run, so the Profile views exist before the role row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ChooseRoleActivity open(Intent intent) {
        ChooseRoleActivity page = AppTestSupport.launch(ChooseRoleActivity.class, intent).get();
        // Save answers once the roles on record are loaded
        assertTrue(AppTestSupport.await(() -> page.findViewById(R.id.textViewSave).hasOnClickListeners(), 10000));
        return page;
    }

    static BaseFormView form(Activity page, int group, int index) {
        // Forms are direct children of the group, so the index picks the role: 0 is the owner, 2
        // the agent and 3 the sublessor, as used here.
        return (BaseFormView) ((ViewGroup) page.findViewById(group)).getChildAt(index);
    }

    /** Takes the role, picks its certificate file and fills its number and expiry date. */
    static void fillRole(Activity page, BaseFormView role, String number, int year, int month, int day) throws Exception {
        role.findViewById(R.id.linearLayoutFormHeader).performClick();
        RecyclerView files = role.findViewById(R.id.recyclerViewFile);
        files.measure(0, 0);
        // Laying out the file list creates its first slot, whose click starts the chooser for
        // result.
        files.layout(0, 0, 900, 300);
        files.getChildAt(0).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The file is named by the role's type, so two roles filled in one test pick different
        // files.
        File picked = new File(AppPaths.profileDir, "licence" + role.getType() + ".png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) role.findViewById(R.id.editTextIdNumber)).setText(number);
        role.findViewById(R.id.editTextIdExpire).performClick();
        // The expiry field opens a platform DatePickerDialog, found as Robolectric's latest
        // dialog; its month argument is zero-based.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling applies the date set by the positive button before the caller checks the form's
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends DialogFragment> T awaitDialog(Activity page, Class<T> type) {
        // The fragment must both exist and have its view, since callers read its text or click its
        // buttons at once; the wait is up to 10 s.
        assertTrue(AppTestSupport.await(() -> page.getFragmentManager().findFragmentByTag(type.getSimpleName()) != null
                && page.getFragmentManager().findFragmentByTag(type.getSimpleName()).getView() != null, 10000));
        return type.cast(page.getFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** The dialog's message; its button closes it. */
    static String message(OneButtonDialog dialog) {
        // The text is read before the button closes the dialog; idling then applies the dismissal,
        // so a later awaitDialog on the same tag does not find this dialog again.
        String message = text(dialog.getView(), R.id.textViewMessage);
        dialog.getView().findViewById(R.id.buttonOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

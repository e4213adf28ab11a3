/*
 * Walks a bank account through AccountListActivity and AccountActivity against the test backend.
 * The empty list opens the add page, where bank, branch, name, number and passbook photo are
 * filled and saved; the backend then holds the account and its uploaded photo. A fresh list opens
 * the saved row in view mode, where it is deleted. A second test saves without a photo and is
 * refused.
 */
package com.norrelio.mygohomelandlord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.AccountEndpoints;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ThreeButtonDialog;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Payout bank accounts added, shown and deleted from the profile's account row. */
@RunWith(RobolectricTestRunner.class)
public class AccountListActivityTest {

    private AccountEndpoints accounts;
    private BackendState.User landlord;

    @Before
    public void setUp() {
        // A plain new user is signed in; unlike LandlordTestSupport, no landlord flag is set.
        accounts = AppTestSupport.backend().accounts;
        BackendState state = AppTestSupport.backend().state;
        landlord = state.addUser();
        UserPrefs.setLoginToken(state.signIn(landlord));
        UserPrefs.setUuid(landlord.uuid);
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void accountIsAddedShownAndDeleted() throws Exception {
        // The device's shared storage holds the public picture folders, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.profileDir).getParentFile().getParentFile().toPath());
        AccountListActivity list = AppTestSupport.launch(AccountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountListActivity.class)).get();
        View none = list.findViewById(R.id.textViewNoneText);
        // The no-accounts text shows once the empty list has loaded from the backend; the wait is
        // up to 10 s.
        assertTrue(AppTestSupport.await(() -> none.getVisibility() == View.VISIBLE, 10000));

        list.findViewById(R.id.textViewAccountInfo).performClick();
        // Robolectric only records the started intent, so the test launches AccountActivity itself
        // with it and later feeds the list the result.
        Intent toAdd = shadowOf(list).getNextStartedActivityForResult().intent;
        AccountActivity page = AppTestSupport.launch(AccountActivity.class, toAdd).get();
        // pick confirms the value the picker currently offers.
        pick(page, R.id.realNameComboBoxViewBank);
        pick(page, R.id.realNameComboBoxViewBranch);
        type(page, R.id.realNameEditTextViewAccountName, "Amy Lin");
        type(page, R.id.realNameEditTextViewAccountNumber, "001234567890");
        page.findViewById(R.id.imageViewPhoto).performClick();
        DialogFragment source = dialog(page, ThreeButtonDialog.class.getSimpleName());
        // The source dialog's first button starts an activity for result, which is answered below
        // as the camera.
        source.getDialog().findViewById(R.id.buttonFirst).performClick();
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        // The page reads the photo from its own photoPath, not from the result data, so an empty
        // file at that path and an OK result with null data are enough for it to take the photo.
        new File(page.photoPath).getParentFile().mkdirs();
        new FileOutputStream(page.photoPath).close();
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        page.findViewById(R.id.textViewSave).performClick();

        // Saving goes through the backend; the success dialog appearing shows that it finished.
        assertTrue(AppTestSupport.await(() -> page.getFragmentManager()
                .findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        OneButtonDialog done = dialog(page, OneButtonDialog.class.getSimpleName());
        assertEquals(page.getString(R.string.account_success), text(done.getView(), R.id.textViewMessage));
        done.getView().findViewById(R.id.buttonOne).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        List<AccountEndpoints.Bank> banks = accounts.banksOf(landlord.uuid);
        assertEquals(1, banks.size());
        // The newest upload is the passbook photo: its category is "bank", and the account's
        // imageUrl is its pathMd5 and fileUuid joined by a slash.
        AccountEndpoints.Upload photo = accounts.uploads.get(accounts.uploads.size() - 1);
        assertEquals("bank", photo.category);
        assertEquals(photo.pathMd5 + "/" + photo.fileUuid, banks.get(0).imageUrl);
        assertEquals("Amy Lin", banks.get(0).accountName);
        assertEquals("001234567890", banks.get(0).bankAccount);
        // An OK result from the add page makes the list finish, so the list is opened anew to see
        // the row.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());

        // the list again: the account's row opens it in view mode, where it is deleted
        AccountListActivity again = AppTestSupport.launch(AccountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountListActivity.class)).get();
        RecyclerView rows = again.findViewById(R.id.recyclerViewBankList);
        assertTrue(AppTestSupport.await(() -> rows.getAdapter().getItemCount() == 1, 10000));
        // Measure and layout make the RecyclerView create its row views; without them
        // getChildAt(0) has no row to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("001234567890", text(rows.getChildAt(0), R.id.textViewBankAccount));
        rows.getChildAt(0).performClick();
        // The row starts AccountActivity with a plain start, not for result, and opens it in view
        // mode, where Save is hidden.
        AccountActivity view = AppTestSupport.launch(AccountActivity.class,
                shadowOf(again).getNextStartedActivity()).get();
        assertEquals(View.GONE, view.findViewById(R.id.textViewSave).getVisibility());
        view.findViewById(R.id.textViewDelete).performClick();
        dialog(view, ConfirmDialog.class.getSimpleName()).getView().findViewById(R.id.accept).performClick();
        // Deletion is done when the page finishes, and the bank list read earlier is then empty.
        assertTrue(AppTestSupport.await(view::isFinishing, 10000));
        assertEquals(0, banks.size());
    }

    @Test
    public void incompleteAccountIsRefused() {
        AccountActivity page = AppTestSupport.launch(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).get();
        // every field filled but no passbook photo: adding needs one
        pick(page, R.id.realNameComboBoxViewBank);
        pick(page, R.id.realNameComboBoxViewBranch);
        type(page, R.id.realNameEditTextViewAccountName, "Amy Lin");
        type(page, R.id.realNameEditTextViewAccountNumber, "001234567890");
        // Without a passbook photo, Save shows data_uncomplete, leaves Save enabled and adds
        // nothing on the backend.
        page.findViewById(R.id.textViewSave).performClick();
        OneButtonDialog refused = dialog(page, OneButtonDialog.class.getSimpleName());
        assertEquals(page.getString(R.string.data_uncomplete), text(refused.getView(), R.id.textViewMessage));
        assertTrue(page.findViewById(R.id.textViewSave).isEnabled());
        assertEquals(0, accounts.banksOf(landlord.uuid).size());
    }

    private static void pick(Activity page, int box) {
        page.findViewById(box).performClick();
        // The picker's confirm button takes its current value, and idling lets that choice apply
        // before the next field.
        dialog(page, ValuePickerDialog.class.getSimpleName()).getView().findViewById(R.id.buttonConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field).findViewById(R.id.editTextText)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(Activity page, String tag) {
        // Idling first commits pending fragment transactions, so a dialog shown just now can be
        // found; dialogs are tagged with their class's simple name.
        shadowOf(Looper.getMainLooper()).idle();
        T dialog = (T) page.getFragmentManager().findFragmentByTag(tag);
        // The tag serves as the failure message when no such dialog exists.
        assertNotNull(tag, dialog);
        return dialog;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

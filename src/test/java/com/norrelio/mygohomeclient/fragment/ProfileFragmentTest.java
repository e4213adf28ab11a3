/*
 * Drives the main screen's profile tab and the profile editor under Robolectric, against an
 * in-process backend whose state the tests seed and then inspect. Each test writes a user into
 * BackendState, may store sign-in data in UserPrefs, and opens screens through launch so that
 * tearDown can wind them down. It then clicks views and reads the intents they start from the
 * application's queue. Screens started for a result are answered by hand with receiveResult.
 * Asynchronous loads and uploads are waited out with AppTestSupport.await before the test checks
 * views, files or the backend user.
 */
package com.norrelio.mygohomeclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.AddProfileActivity;
import com.norrelio.mygohomeclient.activity.ChangePasswordActivity;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.PolicyActivity;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.activity.personaldata.ChooseCountryActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.PhotoDialog;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The profile hub as a tab of the main screens, and the profile editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private BackendState state;
    private BackendState.User user;
    /**
     * Every controller opened through launch is kept here so that tearDown can close it after the
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        // Each test adds its own user, and the fields set below are what the hub and the editor
        // are expected to show.
        state = AppTestSupport.backend().state;
        user = state.addUser();
        user.region = "886";
        // The phone is derived from the id, so each user gets a different one: userId 7 gives
        // "900000007".
        user.phone = String.format("9%08d", user.userId);
        user.firstname = "Ann";
        user.lastname = "Lee";
        user.email = "ann" + user.userId + "@example.com";
        user.birthday = "1990/01/02";
        user.gender = 2;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy run in lifecycle order, so no screen stays running after its
            // test ends.
            screen.pause().stop().destroy();
        }
    }

    /** What sign-in leaves on the device. */
    private void signIn() {
        // The token comes from the backend's own signIn, so later requests made with these prefs
        // are accepted as this user's.
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setUserId(user.userId);
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setPhone(user.phone);
        UserPrefs.setCountryAlpha2("TW");
        UserPrefs.setRegion("886");
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Registering the controller is why tests open screens through here rather than through
        // AppTestSupport.launch directly.
        ActivityController<T> screen = AppTestSupport.launch(type, intent);
        screens.add(screen);
        return screen.get();
    }

    /** The main screen with its profile tab picked. */
    private MainActivity openProfileTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tabProfile).performClick();
        // Idling the main looper runs the fragment switch and any work the click posted, so the
        // tab's views exist before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent nextStarted() {
        // Each call takes the next intent from the queue of started activities, so calls must
        // follow the same order as the clicks that started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hubShowsTheUserAndOpensTheAccountScreens() {
        signIn();
        MainActivity main = openProfileTab();

        // The name arrives from the backend asynchronously, so the test polls for up to 10 s
        // instead of reading the view at once.
        assertTrue(AppTestSupport.await(() -> "Ann Lee".equals(text(main, R.id.textViewProfileName)), 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutLogout).getVisibility());
        main.findViewById(R.id.linearLayoutEditProfile).performClick();
        Intent edit = nextStarted();
        assertEquals(AddProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("PROFILE_EDIT", false));
        main.findViewById(R.id.relativeLayoutChangePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.relativeLayoutPolicy).performClick();
        Intent policy = nextStarted();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so this passes whether the extra is false or
        // absent.
        assertEquals(false, policy.getBooleanExtra("PROVIDER_POLICY", false));
    }

    @Test
    public void switchToLandlordOpensTheLandlordProfileTab() {
        signIn();
        MainActivity main = openProfileTab();

        main.findViewById(R.id.relativeLayoutChangeMode).performClick();

        Intent next = nextStarted();
        assertEquals(LandlordMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserPrefs.isLandlord());
        // The switch both starts the landlord screen and finishes the client one, so the landlord
        // screen is then launched from the captured intent.
        assertTrue(main.isFinishing());
        LandlordMainActivity landlord = launch(LandlordMainActivity.class, next);
        // The landlord screen's mode row offers the client string, the reverse of what the client
        // screen shows.
        assertEquals(landlord.getString(R.string.text_change_mode_client), text(landlord, R.id.textViewChangeMode));
        assertEquals(View.VISIBLE, landlord.findViewById(R.id.linearLayoutManagerHouse).getVisibility());
        assertEquals(View.VISIBLE, landlord.findViewById(R.id.relativeLayoutProviderPolicy).getVisibility());
    }

    @Test
    public void logOutEndsTheSessionAndShowsTheSignInTitle() {
        signIn();
        MainActivity main = openProfileTab();
        assertTrue(AppTestSupport.await(() -> "Ann Lee".equals(text(main, R.id.textViewProfileName)), 10000));

        main.findViewById(R.id.relativeLayoutLogout).performClick();
        AppTestSupport.await(() -> main.getFragmentManager().findFragmentByTag(NotificationDialog.class.getSimpleName()) != null, 2000);
        // The lookup is repeated because await only reports whether the dialog appeared and does
        // not hand it back.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(NotificationDialog.class.getSimpleName());
        dialog.getView().findViewById(R.id.buttonDialogNotificationConfirm).performClick();

        assertTrue(AppTestSupport.await(() -> main.getString(R.string.text_sign_in_up).equals(text(main, R.id.textViewProfileName)), 10000));
        // After log-out the uuid is emptied, but a 48-character login token is still stored.
        assertEquals("", UserPrefs.getUuid());
        assertEquals(48, UserPrefs.getLoginToken().length());
        assertEquals(View.GONE, main.findViewById(R.id.linearLayoutLogout).getVisibility());
    }

    @Test
    public void signedOutRowsAskToSignIn() {
        // Only a guest token is stored: no uuid or user id, so the hub treats the device as signed
        // out.
        UserPrefs.setLoginToken(state.guestToken());
        MainActivity main = openProfileTab();
        // The condition is never true, so this only lets 300 ms pass for the tab to settle, and
        // its result is ignored.
        AppTestSupport.await(() -> false, 300);
        assertEquals(View.GONE, main.findViewById(R.id.linearLayoutLogout).getVisibility());

        main.findViewById(R.id.linearLayoutEditProfile).performClick();
        AppTestSupport.await(() -> main.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 2000);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        // A signed-out tap on the edit row opens a one-button dialog instead of starting the
        // editor.
        assertEquals(main.getString(R.string.login_not_yet), ((TextView) dialog.getView().findViewById(R.id.textViewTitle)).getText().toString());
        dialog.getView().findViewById(R.id.buttonOne).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The title area is a second way into sign-in while signed out.
        main.findViewById(R.id.framelayoutTitle).performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The profile editor, opened from the hub's edit row, with the profile filled in. */
    private AddProfileActivity openEditor() {
        signIn();
        MainActivity main = openProfileTab();
        assertTrue(AppTestSupport.await(() -> "Ann Lee".equals(text(main, R.id.textViewProfileName)), 10000));
        main.findViewById(R.id.linearLayoutEditProfile).performClick();
        AddProfileActivity edit = launch(AddProfileActivity.class, nextStarted());
        // Waiting for the loaded last name makes sure the editor's fields are filled before a test
        // changes them.
        assertTrue(AppTestSupport.await(() -> "Lee".equals(text(edit, R.id.editTextLastName)), 10000));
        return edit;
    }

    /** Taps the photo, then the dialog's button (first: gallery, second: camera). */
    private static void pickPhoto(AddProfileActivity edit, int button) {
        edit.findViewById(R.id.circleImageView).performClick();
        AppTestSupport.await(() -> edit.getFragmentManager().findFragmentByTag(PhotoDialog.class.getSimpleName()) != null, 2000);
        ((DialogFragment) edit.getFragmentManager().findFragmentByTag(PhotoDialog.class.getSimpleName())).getDialog().findViewById(button).performClick();
    }

    @Test
    public void editProfileWithCountryAndCameraPhoto() throws Exception {
        AddProfileActivity edit = openEditor();
        ShadowActivity shadow = shadowOf(edit);

        // country: the picker, searched and tapped
        edit.findViewById(R.id.relativeLayoutCountry).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(ChooseCountryActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChooseCountryActivity countries = launch(ChooseCountryActivity.class, pick.intent);
        ((TextView) countries.findViewById(R.id.editTextSearch)).setText("Japan");
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        // Both counts must be 1: the adapter has filtered down to Japan, and the row has been laid
        // out so that there is a view to click.
        assertTrue(AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 5000));
        list.getChildAt(0).performClick();
        // The picker's result code and intent are passed back by hand, as the system would do on
        // its return.
        shadow.receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("Japan", text(edit, R.id.textViewCountry));

        // photo: the camera writes the picture where it was asked to (on a phone the app's
        // Pictures folder lies in the external storage the file provider shares)
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppPaths.profileDir).getParent().getParent());
        pickPhoto(edit, R.id.buttonSecond);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path begins with "/external/". With that prefix stripped, the rest is
        // the file's place under the external storage root.
        File shared = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(shared)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is dated a minute back so that the app's rewrite shows up as a change of
        // lastModified, even if it lands within the same clock tick as the test's write.
        shared.setLastModified(System.currentTimeMillis() - 60000);
        long taken = shared.lastModified();
        // No data intent is needed, because the camera's picture is already at EXTRA_OUTPUT.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // the photo shows, and its scaled copy is written in its place
        assertTrue(AppTestSupport.await(() -> shared.lastModified() != taken && decodes(shared), 10000));

        ((TextView) edit.findViewById(R.id.editTextFirstName)).setText("Anna");
        edit.findViewById(R.id.textViewSaveButton).performClick();

        // The upload must store the photo under the file name from the camera URI, and saving can
        // take up to 20 s.
        assertTrue(AppTestSupport.await(() -> output.getLastPathSegment().equals(user.avatar), 20000));
        assertEquals("Anna", user.firstname);
        assertEquals("JPN", user.country);
        // Unlike an add flow, saving an edit leaves the editor open.
        assertEquals(false, edit.isFinishing());
    }

    @Test
    public void galleryPhotoIsCroppedSquareAndUploaded() throws Exception {
        AddProfileActivity edit = openEditor();
        ShadowActivity shadow = shadowOf(edit);
        // The gallery path requires write access to external storage before it goes on to the crop
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // A 60×40 source is not square, so the square check at the end proves the crop took
            // place.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        pickPhoto(edit, R.id.buttonFirst);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery returns a file URI to the cache copy, which leads the editor to start the
        // cropper.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        Activity cropper = launch(CropImageActivity.class, crop.intent);
        // The cropper runs without user input, and whatever result it sets is handed back to the
        // editor unchanged.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // the cropped photo shows, and its scaled copy is written in the profile folder
        assertTrue(AppTestSupport.await(() -> {
            File[] copies = new File(AppPaths.profileDir).listFiles();
            // Exactly one decodable file must appear: the scaled copy of the crop, with nothing
            // left over from earlier steps.
            return copies != null && copies.length == 1 && decodes(copies[0]);
        }, 10000));
        edit.findViewById(R.id.textViewSaveButton).performClick();

        assertTrue(AppTestSupport.await(() -> !user.avatar.isEmpty(), 20000));
        // The uploaded name points at the file in the profile folder, so the check decodes that
        // local copy.
        File uploaded = new File(AppPaths.profileDir, user.avatar);
        Bitmap square = BitmapFactory.decodeFile(uploaded.getPath());
        // Equal sides show that the 60×40 pick was cropped square before upload.
        assertEquals(square.getWidth(), square.getHeight());
    }

    private static boolean decodes(File file) {
        try {
            return BitmapFactory.decodeFile(file.getPath()) != null;
        } catch (RuntimeException stillWriting) {
            return false;
        }
    }
}

/*
 * Drives ChatActivity end to end: the tenant is this app's signed-in user and the landlord is an
 * ImTestSupport.Party, whose received messages collect in its messages list. Every chat is opened
 * through open(), which launches the activity, then delivers pending IM traffic and keeps the
 * controller so tearDown can destroy it. Tests type and click views found in the chat view by
 * class and label, and launch each started screen from its recorded intent. They then check the
 * type, body and JSON user data of what reaches the other party. The media tests first set up
 * shared storage, a fake media store provider and a device position from system properties.
 */
package com.yuntongxun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.ImTestSupport;
import com.yuntongxun.chat.PictureConfirmFragment;
import com.yuntongxun.database.MessageDatabase;
import com.yuntongxun.model.ImThreadIdNote;
import com.yuntongxun.ecsdk.ECLocalCloud;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Chat between a tenant (this app) and a landlord (a second phone on the IM cloud). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendState.User tenant;
    private ImTestSupport.Party landlord;
    /**
     * Controller of the chat last opened; tearDown finishes it, and a test that sets it to null
     * skips that.
     */
    private ActivityController<ChatActivity> chat;

    @Before
    public void setUp() {
        tenant = ImTestSupport.signInApp(false);
        landlord = new ImTestSupport.Party();
    }

    @After
    public void tearDown() {
        // Tests that never open a chat, or that clear the field, leave nothing to tear down.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
    }

    /** Opens the chat as LandlordPreviewView.openChat does from a house's page. */
    private ChatActivity openChatWithLandlord() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("identity", "tenant")
                .putExtra("uid", "user/landlord-photo")
                .putExtra("nickname", "Mr Wang")
                .putExtra("sessionId", landlord.imId)
                .putExtra("productid", "house-1")
                .putExtra("productphotourl", "house-1-photo")
                .putExtra("city", "Taipei"));
    }

    private ChatActivity open(Intent intent) {
        // Kept in the field so tearDown can drive the activity's lifecycle to the end.
        chat = AppTestSupport.launch(ChatActivity.class, intent);
        // Delivers IM traffic queued while the screen opened before the activity is handed back.
        ImTestSupport.deliver();
        return chat.get();
    }

    private void send(ChatActivity activity, String text) {
        // The first EditText in the chat view is the input, and the Send button is found by its
        // label.
        ImTestSupport.views(activity.chatView, EditText.class, null).get(0).setText(text);
        ImTestSupport.views(activity.chatView, Button.class, "Send").get(0).performClick();
        // Delivers the sent message so the other party's messages list holds it before the caller
        // asserts.
        ImTestSupport.deliver();
    }

    @Test
    public void tenantAndLandlordExchangeTexts() throws Exception {
        ChatActivity activity = openChatWithLandlord();

        send(activity, "Is the flat free in May?");

        // Sending clears the input.
        assertEquals("", ImTestSupport.views(activity.chatView, EditText.class, null).get(0).getText().toString());
        assertEquals(1, landlord.messages.size());
        ECMessage received = landlord.messages.get(0);
        // The received message's session id is the sender's own IM id.
        assertEquals(tenant.imId, received.getSessionId());
        assertEquals("Is the flat free in May?", ((ECTextMessageBody) received.getBody()).getMessage());
        // User data is a JSON object; its nickname is the tenant's profile name, not the nickname
        // extra used to open the chat.
        JSONObject details = new JSONObject(received.getUserData());
        assertEquals("house-1", details.getString("productid"));
        assertEquals("tenant", details.getString("identity"));
        assertEquals("AnnLee", details.getString("nickname"));

        landlord.writes(tenant.imId, "house-1", "Yes, from the 3rd.");

        // Both the sent and the received text appear exactly once in the list.
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "Yes, from the 3rd.").size());
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "Is the flat free in May?").size());
    }

    /** A chat opened before the tenant's profile is cached sends under the name the fetch brings. */
    @Test
    public void aProfileFetchedOnOpeningNamesTheSender() throws Exception {
        // Clears the cached profile so the chat has to fetch it while opening; the await allows up
        // to 5000 ms.
        com.norrelio.mygohomeclient.base.BaseActivity.setUserProfile(null);
        ChatActivity activity = openChatWithLandlord();
        assertTrue(AppTestSupport.await(() -> com.norrelio.mygohomeclient.base.BaseActivity.getUserProfile() != null, 5000));
        send(activity, "Hello");
        assertEquals("AnnLee", new JSONObject(landlord.messages.get(0).getUserData()).getString("nickname"));
    }

    /** The device's shared storage holds the public picture folders, as on a phone. */
    private static void sharedStorage() {
        // Points shared storage two folders above the chat image folder, so that folder lies
        // inside it: a folder root/a/b makes root the storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.chatImageDir).getParentFile().getParentFile().toPath());
    }

    @Test
    public void cameraPhotoAndVoiceReachTheLandlord() throws Exception {
        sharedStorage();
        // With the camera permission already granted, the Camera button goes straight to the
        // picture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity activity = openChatWithLandlord();

        ImTestSupport.views(activity.chatView, Button.class, "Camera").get(0).performClick();
        // The picture screen is started for a result.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TakePictureActivity.class.getName(), camera.getComponent().getClassName());
        TakePictureActivity takePicture = AppTestSupport.launch(TakePictureActivity.class, camera).get();
        takePicture.findViewById(R.id.buttonTakePhoto).performClick();
        // Waits for the confirm fragment and its confirm button before clicking.
        assertTrue(AppTestSupport.await(() -> takePicture.getSupportFragmentManager()
                .findFragmentByTag(PictureConfirmFragment.class.getSimpleName()) != null
                && takePicture.findViewById(R.id.textViewConfirm) != null, 10000));
        takePicture.findViewById(R.id.textViewConfirm).performClick();
        // Confirming finishes the picture screen; the photo's path is the KEY_FILE_PATH extra the
        // chat put on the camera intent.
        assertTrue(takePicture.isFinishing());
        ImTestSupport.deliver();
        File photo = new File(camera.getStringExtra("KEY_FILE_PATH"));

        // Voice swaps the input for the hold-to-talk button.
        ImTestSupport.views(activity.chatView, Button.class, "Voice").get(0).performClick();
        View talk = ImTestSupport.views(activity.chatView, Button.class, "Hold to talk").get(0);
        // Down, then up three seconds later, with the clock moved by the same three seconds,
        // records a 3-second clip; that gives the "3" duration and the 3" label below.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        ImTestSupport.deliver();

        assertEquals(2, landlord.messages.size());
        assertEquals(ECMessage.Type.IMAGE, landlord.messages.get(0).getType());
        // The image message's remote URL is the photo's own path, and the file is not empty.
        assertEquals(photo.getPath(), ((ECFileMessageBody) landlord.messages.get(0).getBody()).getRemoteUrl());
        assertTrue(photo.length() > 0);
        assertEquals(ECMessage.Type.VOICE, landlord.messages.get(1).getType());
        assertEquals("3", new JSONObject(landlord.messages.get(1).getUserData()).getString("duration"));
        // The image row is labelled with the photo's file name.
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, photo.getName()).size());
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "3\"").size());

        // Tapping the image opens the preview on that one file.
        ImTestSupport.views(activity.chatView, TextView.class, photo.getName()).get(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(photo.getPath(), preview.getStringExtra("KEY_FILE_PATH"));
        PhotoPreviewActivity photos = AppTestSupport.launch(PhotoPreviewActivity.class, preview).get();
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void galleryPhotoAndLocationReachTheLandlord() throws Exception {
        sharedStorage();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File older = new File(dcim, "older.jpg");
        File newer = new File(dcim, "newer.jpg");
        // Two empty files in the shared DCIM folder stand for the device's photos.
        new FileOutputStream(older).close();
        new FileOutputStream(newer).close();
        // Listed oldest first; the provider returns them in reverse.
        DeviceMediaStore.photos = new File[]{older, newer};
        // Registers the provider under MediaStore.AUTHORITY so media queries reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The device position, set before the chat opens and cleared once the location has been
        // sent.
        System.setProperty("mygo.location.lat", "22.6273");
        System.setProperty("mygo.location.lng", "120.3014");
        ChatActivity activity = openChatWithLandlord();

        // the gallery: the newest photo opens large, is picked and sent
        ImTestSupport.views(activity.chatView, Button.class, "Gallery").get(0).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPhotoViewActivity.class.getName(), gallery.getComponent().getClassName());
        SelectPhotoViewActivity photos = AppTestSupport.launch(SelectPhotoViewActivity.class, gallery).get();
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.aurora_recyclerview_selectphoto);
        // Waits for the grid's first cell to be bound; the grid holds both photos.
        assertTrue(AppTestSupport.await(() -> grid.findViewHolderForAdapterPosition(0) != null, 10000));
        assertEquals(2, grid.getAdapter().getItemCount());
        // The first image in the first cell opens the large view, and the tick selects that photo.
        ImTestSupport.views(grid.findViewHolderForAdapterPosition(0).itemView, ImageView.class, null).get(0).performClick();
        photos.findViewById(R.id.frameLayout_photoselect_tick).performClick();
        // The send label fills in the selected count through send_txt, here "(1)".
        assertEquals(String.format(photos.getString(R.string.send_txt), "(1)"),
                ((TextView) photos.findViewById(R.id.textViewSend)).getText().toString());
        photos.findViewById(R.id.textViewSend).performClick();
        // Sending finishes the picker, and the pending message is then delivered.
        assertTrue(photos.isFinishing());
        ImTestSupport.deliver();

        // the location: the device's position, shared from its marker
        ImTestSupport.views(activity.chatView, Button.class, "Location").get(0).performClick();
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoseLocationActivity.class.getName(), location.getComponent().getClassName());
        ChoseLocationActivity chose = AppTestSupport.launch(ChoseLocationActivity.class, location).get();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = map(chose);
        // The location screen opens with a marker at the configured latitude.
        assertEquals(22.6273, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        chose.findViewById(R.id.myLocationButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The my-location button still leaves a single marker, titled with share_location plus a
        // trailing space.
        assertEquals(1, map.getMarkers().size());
        Marker here = map.getMarkers().get(0);
        assertEquals(chose.getString(R.string.share_location) + " ", here.getTitle());
        // Clicking the marker's info window shares the position and finishes the location screen.
        map.performInfoWindowClick(here);
        assertTrue(chose.isFinishing());
        ImTestSupport.deliver();
        System.clearProperty("mygo.location.lat");
        System.clearProperty("mygo.location.lng");

        assertEquals(2, landlord.messages.size());
        assertEquals(ECMessage.Type.IMAGE, landlord.messages.get(0).getType());
        // The provider lists newer.jpg first (index 1 of the array is read first), so position 0
        // of the grid is the newer photo.
        assertEquals(newer.getPath(), ((ECFileMessageBody) landlord.messages.get(0).getBody()).getRemoteUrl());
        assertEquals(ECMessage.Type.LOCATION, landlord.messages.get(1).getType());
        ECLocationMessageBody place = (ECLocationMessageBody) landlord.messages.get(1).getBody();
        assertEquals(22.6273, place.getLatitude(), 1e-9);
        assertEquals(120.3014, place.getLongitude(), 1e-9);
        assertEquals(1, ImTestSupport.views(activity.chatView, TextView.class, "newer.jpg").size());
    }

    @Test
    public void landlordsLocationShowsAndOpensOnAMap() {
        ChatActivity activity = openChatWithLandlord();
        // A location body sent by the landlord, with no text.
        ECLocationMessageBody place = new ECLocationMessageBody();
        place.setLatitude(25.0339);
        place.setLongitude(121.5645);

        landlord.sends(tenant.imId, "house-1", ECMessage.Type.LOCATION, place);

        // It is shown as "latitude,longitude", and the same string goes to the preview as
        // KEY_LOCATION.
        List<TextView> shown = ImTestSupport.views(activity.chatView, TextView.class, "25.0339,121.5645");
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewLocationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("25.0339,121.5645", opened.getStringExtra("KEY_LOCATION"));

        PreviewLocationActivity preview = AppTestSupport.launch(PreviewLocationActivity.class, opened).get();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = map(preview);
        Marker destination = map.getMarkers().get(0);
        assertEquals(25.0339, destination.getPosition().latitude, 1e-9);
        // The marker title is navigate_to_this_location plus a trailing space.
        assertEquals(preview.getString(R.string.navigate_to_this_location) + " ", destination.getTitle());
        // The info window starts a navigation view intent on the same coordinates.
        map.performInfoWindowClick(destination);
        Intent navigate = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("google.navigation:q=25.0339,121.5645", navigate.getData().toString());
    }

    /** The map a screen's map fragment shows. */
    private static GoogleMap map(FragmentActivity activity) {
        // A one-element array lets the callback hand the map out; getMapAsync answers on the main
        // looper, so idling delivers it. The result is null if the callback has not run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The device's media store: the photos on the shared storage, as MediaStore lists them. */
    public static final class DeviceMediaStore extends ContentProvider {
        /**
         * Static so a test can set the photos before Robolectric creates the provider; it defaults
         * to none.
         */
        static File[] photos = new File[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Selection, arguments and sort order are not applied; every photo is returned, newest
            // last in the array first.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = photos.length - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // Path, name and size come from the file; any other requested column gets
                        // a fixed base plus the array index as a string, so later photos get
                        // larger values.
                        case MediaStore.MediaColumns.DATA: row[c] = photos[i].getPath(); break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = photos[i].getName(); break;
                        case MediaStore.MediaColumns.SIZE: row[c] = String.valueOf(photos[i].length()); break;
                        default: row[c] = String.valueOf(1700000000 + i); break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by these tests; the other operations return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aThreadIsOneHouseAndOpeningItReadsOnlyIt() {
        // Two threads from the same landlord, one for each house.
        landlord.writes(tenant.imId, "house-1", "About house 1");
        landlord.writes(tenant.imId, "house-2", "About house 2");

        ChatActivity activity = openChatWithLandlord();
        // A house-2 message arriving while the house-1 chat is open stays out of its list.
        landlord.writes(tenant.imId, "house-2", "House 2 again");

        assertEquals(1, activity.chatView.getMessageListView().getAdapter().getItemCount());
        assertEquals(2, MessageDatabase.getInstance().getMessages(landlord.imId, "house-2").size());
        // The unread count is zero exactly for the house-1 thread, the only one opened.
        for (ImThreadIdNote thread : MessageDatabase.getSessions(null, true)) {
            assertEquals(thread.getProductId().equals("house-1"), thread.getUnreadCount() == 0);
        }
    }

    @Test
    public void customerServiceChatHasNoHouse() throws Exception {
        // ProfileFragment's customer-service row, on the main screen (which stores the service's IM id)
        AppTestSupport.launch(MainActivity.class, new Intent());
        // the service desk's phone, on the account the company opened for it
        ECLocalCloud.openAccount(UserPrefs.getImCustomServiceId(), "desk-password");
        // The service desk's party, signed in on the account just opened for it.
        ImTestSupport.Party service = new ImTestSupport.Party(UserPrefs.getImCustomServiceId(), "desk-password");
        // No productid extra is passed, so the user data carries an empty product id and the house
        // info bar stays hidden.
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", UserPrefs.getImCustomServiceId())
                .putExtra("nickname", "Customer service")
                .putExtra("identity", "customerservice.tenant"));

        send(activity, "I lost my key");

        assertEquals(View.GONE, activity.findViewById(R.id.chat_house_info_layout).getVisibility());
        JSONObject details = new JSONObject(service.messages.get(0).getUserData());
        assertEquals("", details.getString("productid"));
        assertEquals("customerservice.tenant", details.getString("identity"));
        // The stored thread is owned by the service's IM id.
        assertEquals(UserPrefs.getImCustomServiceId(), MessageDatabase.getSessions(null, true).get(0).getOwner());
    }

    @Test
    public void chatWithYourselfCloses() {
        // The session id is the tenant's own IM id.
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("sessionId", tenant.imId).putExtra("identity", "tenant").putExtra("productid", "house-1"));

        assertTrue(activity.isFinishing());
        // Cleared so tearDown skips the lifecycle calls for this already-finishing activity.
        chat = null;
    }
}

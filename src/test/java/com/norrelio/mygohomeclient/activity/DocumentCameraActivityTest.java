/*
 * Robolectric tests that drive the document camera screen through its intent extras. With the
 * camera granted, a photo is taken and the preview's confirm finishes with RESULT_OK, leaving a
 * cropped JPEG at the given path. Without the grant, the camera is asked for again on resume, but
 * no longer once refused. A path that cannot be written lets the camera open again with no loading
 * dialog left. Each test launches the activity through AppTestSupport and polls with a 10000 limit
 * rather than counting looper steps.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.dialog.LoadingDialog;
import com.norrelio.mygohomeclient.fragment.document.DocumentCameraPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DocumentCameraActivityTest {

    @Test
    public void takePictureConfirmHandsBackCroppedDocumentPhoto() {
        // Granted before launch, so the activity opens the camera instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The activity writes the photo at this path, and the test decodes it afterwards to check
        // the crop.
        String photoPath = PhotoUtil.createJpgFileName(AppPaths.documentDir);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentCameraActivity.class)
                .putExtra("KEY_TOOL_BAR_TITLE", "ID card")
                .putExtra("KEY_CAMERA_TITLE", "Front side")
                .putExtra("KEY_CAMERA_CONTENT", "Fit the card into the frame")
                .putExtra("KEY_FILE_PATH", photoPath);
        DocumentCameraActivity activity = AppTestSupport.launch(DocumentCameraActivity.class, intent).get();
        // The toolbar title extra shows in textViewTitle and the content extra in textViewContent;
        // the camera title extra is not checked here.
        assertEquals("ID card", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Fit the card into the frame",
                ((TextView) activity.findViewById(R.id.textViewContent)).getText().toString());

        activity.findViewById(R.id.buttonTakePhoto).performClick();
        // The preview fragment is looked up by its simple class name and counts as shown only once
        // its view exists, since it may be added before its view is created.
        assertTrue(AppTestSupport.await(() -> {
            Fragment preview = activity.getSupportFragmentManager()
                    .findFragmentByTag(DocumentCameraPreviewFragment.class.getSimpleName());
            return preview != null && preview.getView() != null;
        }, 10000));
        activity.findViewById(R.id.textViewConfirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        // 640x480 shot decoded at half size, turned upright (240x320), then the card band cut out
        assertEquals(192, photo.getWidth());
        assertEquals(118, photo.getHeight());
    }

    /** A camera request cancelled by the system is asked again; one refused with "don't ask again" is not. */
    @Test
    public void cancelledCameraRequestIsAskedAgainButAFinalRefusalIsNot() {
        // No permission is granted in this test, so launching makes the activity request the
        // camera.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentCameraActivity.class)
                .putExtra("KEY_FILE_PATH", PhotoUtil.createJpgFileName(AppPaths.documentDir));
        ActivityController<DocumentCameraActivity> controller = AppTestSupport.launch(DocumentCameraActivity.class, intent);
        DocumentCameraActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // resumed while the request is open: the one asked again is cancelled at once, with empty results
        controller.pause().resume();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);

        // The first request is now answered as refused; with no rationale to show, the next resume
        // must not ask a third time.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // The last recorded request is still the one made on the first resume.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }

    /** A photo that cannot be written ends the loading and opens the camera again. */
    @Test
    public void unwritablePhotoEndsLoadingAndOpensTheCameraAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentCameraActivity.class)
                .putExtra("KEY_FILE_PATH", AppPaths.documentDir + "/missing/photo.jpg");
        DocumentCameraActivity activity = AppTestSupport.launch(DocumentCameraActivity.class, intent).get();
        CameraView camera = activity.findViewById(R.id.cameraView);
        activity.findViewById(R.id.buttonTakePhoto).performClick();
        // Running the main looper's queued work lets the capture and its failure go through before
        // polling starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.await(() -> camera.isCameraOpened()
                && activity.getFragmentManager().findFragmentByTag(LoadingDialog.class.getSimpleName()) == null, 10000));
    }
}

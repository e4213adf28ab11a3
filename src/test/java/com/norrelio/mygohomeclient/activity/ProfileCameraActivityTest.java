/*
 * Robolectric tests of the profile camera screen. start() grants or withholds the camera and
 * launches the activity with a fresh PNG path, and takePicture() shoots and waits for the preview
 * fragment. The tests check four things: confirm returns RESULT_OK with an upright photo cut to
 * the preview, and retake deletes the file and reopens the camera. An unwritable path reopens the
 * camera without a preview, and a refused permission shows a toast and is not asked again after
 * the refusal.
 */
package com.norrelio.mygohomeclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.dialog.LoadingDialog;
import com.norrelio.mygohomeclient.fragment.camera.ProfilePreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileCameraActivityTest {

    /**
     * Set by start(); the confirm test reads the photo back from it and the retake test checks
     * that it is deleted.
     */
    private String photoPath;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<ProfileCameraActivity> controller;

    private ProfileCameraActivity start(boolean cameraAllowed) {
        if (cameraAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // A new file name for each start, inside the profile directory.
        photoPath = PhotoUtil.createPngFileName(AppPaths.profileDir);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCameraActivity.class)
                .putExtra("KEY_FILE_PATH", photoPath);
        controller = AppTestSupport.launch(ProfileCameraActivity.class, intent);
        return controller.get();
    }

    private boolean previewShown(ProfileCameraActivity activity) {
        Fragment preview = activity.getSupportFragmentManager()
                .findFragmentByTag(ProfilePreviewFragment.class.getSimpleName());
        // A fragment that is found but has no view counts as not shown, so the wait covers its
        // creation and not just its being added.
        return preview != null && preview.getView() != null;
    }

    private void takePicture(ProfileCameraActivity activity) {
        activity.findViewById(R.id.buttonTakePhoto).performClick();
        // Waits up to the 10000 limit for the preview to appear after the shutter click.
        assertTrue(AppTestSupport.await(() -> previewShown(activity), 10000));
    }

    @Test
    public void takePictureConfirmHandsBackCroppedPortraitPhoto() {
        ProfileCameraActivity activity = start(true);
        // With the permission granted before launch, the camera is already open once the activity
        // has started.
        assertTrue(activity.cameraView.isCameraOpened());

        takePicture(activity);
        // captureState is 70 while a taken photo is being previewed; a retake brings it back to
        // 60.
        assertEquals(70, activity.captureState);
        activity.findViewById(R.id.textViewConfirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap photo = BitmapFactory.decodeFile(photoPath);
        // the 640x480 landscape shot is turned upright, then cut to the visible preview height
        assertEquals(480, photo.getWidth());
        // Only bounded from above, because the cut depends on the preview's laid-out height.
        assertTrue(photo.getHeight() < 640);
    }

    @Test
    public void retakeDeletesThePhotoAndOpensTheCameraAgain() {
        ProfileCameraActivity activity = start(true);
        takePicture(activity);
        // The camera is closed while the photo is being previewed.
        assertFalse(activity.cameraView.isCameraOpened());

        activity.findViewById(R.id.textViewRetake).performClick();
        // The preview must be gone within 5000 after the retake click.
        assertTrue(AppTestSupport.await(() -> !previewShown(activity), 5000));

        assertFalse(new File(photoPath).exists());
        assertEquals(60, activity.captureState);
        assertTrue(activity.cameraView.isCameraOpened());
        assertFalse(activity.isFinishing());
    }

    /** A photo that cannot be written ends the loading and opens the camera again. */
    @Test
    public void unwritablePhotoEndsLoadingAndOpensTheCameraAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCameraActivity.class)
                .putExtra("KEY_FILE_PATH", AppPaths.profileDir + "/missing/photo.png");
        ProfileCameraActivity activity = AppTestSupport.launch(ProfileCameraActivity.class, intent).get();
        activity.findViewById(R.id.buttonTakePhoto).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.await(() -> activity.cameraView.isCameraOpened()
                && activity.getFragmentManager().findFragmentByTag(LoadingDialog.class.getSimpleName()) == null, 10000));
        // The failed write leaves no preview, unlike a successful shot.
        assertFalse(previewShown(activity));
    }

    @Test
    public void refusedCameraPermissionShowsNotGranted() {
        ProfileCameraActivity activity = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The only permission asked for at launch is the camera.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // resumed while the request is open: the one asked again is cancelled at once, with empty results
        controller.pause().resume();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);

        // Answering the first request as refused, not the one asked again, is enough for the toast
        // to show and for the camera to stay closed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(activity.getString(R.string.camera_permission_not_granted),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.cameraView.isCameraOpened());
        // refused with "don't ask again" (no rationale to show): a resume does not ask again
        controller.pause().resume();
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }
}

/*
 * Runs the profile photo camera screen: a live CameraView preview, a shutter button and a
 * front/back switch. A captured picture is decoded, mirrored when the camera facing is 1, turned
 * upright and cropped on a background HandlerThread. It is then written as PNG to the activity's
 * filePath, and ProfilePreviewFragment is added on the main thread. The camera starts on resume
 * once permission is granted, stops on pause and after a capture, and restarts after a failed
 * write or an EventBus message with code 22. The crop needs rootHeight and the camera view size,
 * which layout listeners record after the first layout and after each camera opening.
 */
package com.norrelio.mygohomeclient.fragment.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.ProfileCameraActivity;
import com.norrelio.mygohomeclient.model.EvenMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ProfileCameraFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static ProfileCameraFragment newInstance() {
        return new ProfileCameraFragment();
    }

    private ProfileCameraActivity activity;
    /**
     * Package-private so that TakePhotoListener and SwitchCameraListener can drive the same view.
     */
    CameraView cameraView;
    /** The camera was refused with "don't ask again"; onResume asks no more. */
    private boolean cameraRefusedForGood;
    private File photoFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host activity is a
        // ProfileCameraActivity; later code reads its filePath and captureState fields.
        activity = (ProfileCameraActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            cameraView.start();
        } else if (!cameraRefusedForGood) {
            // Asked through the fragment, so the answer comes back to onRequestPermissionsResult.
            // After a denial with "don't ask again" the system would refuse at once, and each
            // resume would ask again.
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preview fragment sets this to 70, and its retake sets it back to 60.
        activity.captureState = 60;
        cameraView = (CameraView) view.findViewById(R.id.cameraView);
        // The activity gets the same CameraView reference the fragment uses.
        activity.cameraView = cameraView;
        cameraView.setFlash(0);
        if (cameraView != null) {
            cameraView.addCallback(cameraCallback);
        }

        // rootHeight stays 0 until this one-shot listener fires after the first layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeightListener(this, view));

        view.findViewById(R.id.buttonTakePhoto).setOnClickListener(
                new TakePhotoListener(this));
        view.findViewById(R.id.imageViewChange).setOnClickListener(
                new SwitchCameraListener(this));

        // Each registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

    }

    /**
     * Created lazily on the first capture, reused for later ones, and quit in onDestroy.
     */
    private Handler backgroundHandler;

    /**
     * Set by the listener added in onCameraOpened; they stay 0 until the camera has opened and
     * been laid out.
     */
    private int cameraHeight;
    private int cameraWidth;
    private double previewScale;
    int rootHeight;
    /**
     * Starts on the back camera; SwitchCameraListener inverts this flag on each tap.
     */
    boolean useFrontCamera = false;

    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(final CameraView view) {
            // A fresh one-shot listener is added on each opening, so the sizes are measured again
            // after every start or facing switch.
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT
                                    >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            cameraHeight = view.getHeight();
                            cameraWidth = view.getWidth();

                        }
                    });
            Logger.logWarn();
        }

        @Override
        public void onCameraClosed(CameraView view) {
            Logger.logWarn();
        }

        @Override
        public void onPictureTaken(CameraView view, final byte[] data) {
            new StringBuilder("onPictureTaken ").append(data.length);
            Logger.logInfo();
            // The loading dialog shown here is dismissed from the worker thread through
            // runOnUiThread, on both the success path and the failure paths.
            activity.showLoading();
            // One thread is started for the fragment's lifetime, and its looper serialises
            // captures.
            if (backgroundHandler == null) {
                HandlerThread thread = new HandlerThread("background");
                thread.start();
                backgroundHandler = new Handler(thread.getLooper());
            }
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder("Camera Profile : ").append(activity.filePath);
                    Logger.logWarn();
                    photoFile = new File(activity.filePath);
                    Bitmap bitmap;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds-only decode returns no bitmap but fills outWidth and outHeight,
                    // which calculateSampleSize compares with the camera view size to pick the
                    // reduction factor for the real decode.
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    int inSampleSize = UiUtil.calculateSampleSize(options, cameraWidth, cameraHeight);
                    Logger.logWarn();

                    // Decode bitmap with inSampleSize set
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    int pictureWidth = bitmap.getWidth();
                    int pictureHeight = bitmap.getHeight();
                    new StringBuilder("SpictureWidth : ").append(pictureWidth).append(" SpictureHeight : ").append(pictureHeight);
                    Logger.logWarn();
                    Matrix matrix = new Matrix();
                    // Facing 1 is what SwitchCameraListener sets for the front camera, so those
                    // pictures are flipped horizontally.
                    if (cameraView.getFacing() == 1) {
                        matrix.postScale(-1, 1);
                    }
                    // Landscape-shaped data is turned a quarter turn to portrait; for example,
                    // 1600x1200 becomes 1200x1600. Portrait data is left as it is.
                    if (pictureWidth > pictureHeight) {
                        matrix.postRotate(90);
                    } else {
                        matrix.postRotate(0);
                    }
                    // The matrix is applied to the whole bitmap, so the result takes the
                    // transformed size.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, pictureWidth, pictureHeight, matrix, false);
                    int afterPictureWidth = rotatedBitmap.getWidth();

                    // The scale is the visible camera area plus a 56dp bar and the status bar
                    // (minus the navigation bar when there is one), divided by rootHeight. The
                    // 1.0f factor keeps the division from becoming integer division. For example,
                    // cameraHeight 1500, 168px for 56dp, status bar 72 and rootHeight 1920 give
                    // 1740/1920 ≈ 0.906.
                    if (DensityUtils.hasNavigationBar(activity)) {

                        previewScale = (cameraHeight
                                + DensityUtils.dpToPx(activity, 56.0f)
                                + DensityUtils.getStatusBarHeight(activity)
                                - DensityUtils.getNavigationBarHeight(activity)) * 1.0f
                                / rootHeight;
                    } else {
                        previewScale = (cameraHeight
                                + DensityUtils.dpToPx(activity, 56.0f)
                                + DensityUtils.getStatusBarHeight(activity)) * 1.0f
                                / rootHeight;
                    }

                    // Truncated to whole percent: 0.906 becomes 90.
                    int percent = (int) (previewScale * 100);
                    int afterPictureHeight = rotatedBitmap.getHeight();
                    // Keeps the full width and the top percent of the height, counted from the top
                    // edge; 1600 rows at 90 become 1440. A percent above 100 would ask for more
                    // rows than exist, and createBitmap would throw.
                    Bitmap croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, afterPictureWidth, afterPictureHeight * percent / 100);

                    // The preview freezes here; only the failure paths below or event 22 start it
                    // again.
                    cameraView.stop();
                    if (photoFile == null) {
                        Logger.logInfo();
                    } else {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // PNG is lossless, so Bitmap.compress ignores the quality value 60.
                        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
                        FileOutputStream output = null;
                        try {
                            output = new FileOutputStream(photoFile);
                            output.write(stream.toByteArray());
                            output.flush();
                            // The preview is opened only when the write succeeds.
                            // Screen changes belong to the main thread, after the loading dialog
                            // it queued.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.dismissLoading();
                                    activity.addFragment(ProfilePreviewFragment.newInstance());
                                }
                            });
                        } catch (FileNotFoundException e) {
                            new StringBuilder("File not found: ").append(e.getMessage());
                            Logger.logWarn();
                            // No photo to preview: loading ends and the camera opens again.
                            activity.runOnUiThread(() -> { activity.dismissLoading(); cameraView.start(); });
                        } catch (IOException e) {
                            new StringBuilder("Error accessing file: ").append(e.getMessage());
                            Logger.logWarn();
                            activity.runOnUiThread(() -> { activity.dismissLoading(); cameraView.start(); });
                        } finally {
                            // The cropped copy is recycled whether or not the write succeeded; the
                            // decoded and rotated bitmaps are recycled after this block.
                            croppedBitmap.recycle();
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                    // Ignore
                                }
                            }
                        }
                    }
                    bitmap.recycle();
                    rotatedBitmap.recycle();
                }
            });
        }

    };

    @Override
    public void onDestroy() {

        super.onDestroy();
        // quitSafely (API 18+) still runs messages that are already due, such as a pending save;
        // quit drops all pending messages.
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // The camera is stopped before super.onPause, so it is released whenever the fragment
        // leaves the foreground.
        cameraView.stop();

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // An interrupted request gives empty arrays and counts as cancelled; any other result than
        // exactly one permission and one grant throws. A denial only shows a toast, and the next
        // onResume asks again unless the user chose not to be asked again.
        if (requestCode == 1) {
            if (grantResults.length == 0) {
                return;
            }
            if (permissions.length != 1 || grantResults.length != 1) {
                throw new RuntimeException("Error on requesting camera permission.");
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                cameraRefusedForGood = !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                Toast.makeText(activity, R.string.camera_permission_not_granted,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Subscribe
    public void onEventOpenCamera(EvenMessage message) {
        // ProfilePreviewFragment posts code 22 on retake, which restarts the camera that was
        // stopped after the capture.
        if (message.getMsg() == 22) {
            cameraView.start();
        }
    }
}

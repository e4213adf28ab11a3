/*
 * Takes a photo of a document and saves a cropped JPEG to the activity's filePath, then opens the
 * preview fragment on it. A button click triggers takePicture, the picture bytes arrive in
 * cameraCallback.onPictureTaken, and the decoding, rotating, cropping and writing run on a
 * background handler thread created on first use and quit in onDestroy. The camera starts in
 * onResume once the CAMERA permission is held, stops in onPause, and restarts when a
 * CameraEvenMessage with value 22 arrives, which the preview posts when the user asks to retake.
 * On a write failure the loading dialog closes and the camera restarts instead of moving to the
 * preview.
 */
package com.norrelio.mygohomeclient.fragment.document;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.DocumentCameraActivity;
import com.norrelio.mygohomeclient.model.CameraEvenMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DocumentCameraFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
   /**
    * Shared with the activity: filePath, cameraTitle and cameraContent are read from it, and
    * pageState and cameraView are written to it.
    */
   private DocumentCameraActivity activity;
   private File photoFile;
   /**
    * Null until the first picture; it is reused for every later picture so only one background
    * thread exists per fragment.
    */
   private Handler backgroundHandler;
   private TextView titleView, contentView;
   CameraView cameraView;
   /** The camera was refused with "don't ask again"; onResume asks no more. */
   private boolean cameraRefusedForGood;

   public static DocumentCameraFragment newInstance() {
      return new DocumentCameraFragment();
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      this.activity = (DocumentCameraActivity)context;
      this.activity.trackScreen(this.getClass().getSimpleName());
   }

   public void onResume() {
      super.onResume();
      // Zero is PERMISSION_GRANTED.
      if(ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") == 0) {
         this.cameraView.start();
      } else if(!this.cameraRefusedForGood) {
         // Asked through the fragment, so the answer comes back to onRequestPermissionsResult.
         // After a denial with "don't ask again" the system would refuse at once, and each resume
         // would ask again.
         this.requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
      }

   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_document_camera, container, false);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.titleView = (TextView)view.findViewById(R.id.textViewTitle);
      this.contentView = (TextView)view.findViewById(R.id.textViewContent);
      // The activity reads this page state; the preview sets it to 70 and the retake button sets
      // it back to 60.
      this.activity.pageState = 60;
      this.cameraView = (CameraView)view.findViewById(R.id.cameraView);
      // Hands the view to the activity so code there can reach the camera too.
      this.activity.cameraView = this.cameraView;
      this.cameraView.setFlash(0);
      if(this.cameraView != null) {
         this.cameraView.addCallback(this.cameraCallback);
      }

      view.findViewById(R.id.buttonTakePhoto).setOnClickListener(new TakePhotoClickListener(this));
      this.titleView.setText(this.activity.cameraTitle);
      this.contentView.setText(this.activity.cameraContent);
      // Paired with the unregister in onDestroyView; registering a second time without it would
      // make EventBus throw.
      EventBus.getDefault().register(this);
   }

   public void onDestroy() {
      super.onDestroy();
      if(this.backgroundHandler != null) {
         // quitSafely exists only from API 18; it lets messages already due run before the thread
         // stops, while quit drops pending ones.
         if(Build.VERSION.SDK_INT >= 18) {
            this.backgroundHandler.getLooper().quitSafely();
         } else {
            this.backgroundHandler.getLooper().quit();
         }

         this.backgroundHandler = null;
      }

   }

   public void onDestroyView() {
      super.onDestroyView();
      EventBus.getDefault().unregister(this);
   }

   public void onPause() {
      // Stopping before super.onPause releases the camera whenever the page leaves the foreground;
      // onResume starts it again.
      this.cameraView.stop();
      super.onPause();
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      if(requestCode == 1) {
         // An interrupted request gives empty arrays and counts as cancelled. Only one permission
         // is requested, so any other array size is treated as an error.
         if(grantResults.length == 0) {
            return;
         }
         if(permissions.length != 1 || grantResults.length != 1) {
            throw new RuntimeException("Error on requesting camera permission.");
         }

         if(grantResults[0] != 0) {
            // After a denial, a false rationale flag means "don't ask again" was chosen, which
            // stops the requests in onResume.
            this.cameraRefusedForGood = !this.shouldShowRequestPermissionRationale("android.permission.CAMERA");
            Toast.makeText(this.activity, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
         }
      }

   }

   private CameraView.Callback cameraCallback = new CameraView.Callback() {
      public final void onCameraOpened(CameraView cameraView) {
         Logger.logWarn();
      }

      public final void onCameraClosed(CameraView cameraView) {
         Logger.logWarn();
      }

      // Runs when the captured picture is ready; the heavy work is posted to the background thread
      // so the main thread only shows the loading dialog.
      public final void onPictureTaken(CameraView view, final byte[] data) {
         new StringBuilder("onPictureTaken ").append(data.length);
         Logger.logInfo();
         activity.showLoading();
         if(backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
         }

         backgroundHandler.post(new Runnable() {
            @Override
            public final void run() {
               // The preview fragment loads from this same path.
               photoFile = new File(activity.filePath);

               // A bounds-only decode reads the image size without allocating pixels, which the
               // sample size needs.
               BitmapFactory.Options dimensionsOptions = new BitmapFactory.Options();
               dimensionsOptions.inJustDecodeBounds = true;
               BitmapFactory.decodeByteArray(data, 0, data.length,dimensionsOptions );

               int snapWidth = DensityUtils.dpToPx(activity,283.3f);
               int snapHeight = DensityUtils.dpToPx(activity,181.7f);
               // The target is 283.3 by 181.7 dp in pixels; the second decode uses the returned
               // sample size, so the bitmap is reduced toward that size rather than kept at full
               // camera resolution.
               int samplesize = UiUtil.calculateSampleSize(dimensionsOptions, snapWidth, snapHeight);
               Logger.logWarn();
               dimensionsOptions.inSampleSize = samplesize;
               dimensionsOptions.inJustDecodeBounds = false;

               Bitmap bitmap =BitmapFactory.decodeByteArray(data, 0, data.length, dimensionsOptions);
               int SpictureWidth = bitmap.getWidth();
               int SpictureHeight = bitmap.getHeight();

               new StringBuilder("SpictureWidth : ").append(SpictureWidth).append(" SpictureHeight : ").append(SpictureHeight);
               Logger.logWarn();
               Matrix matrix = new Matrix();
               // A landscape bitmap is turned 90 degrees so the result is always portrait, for
               // example 1600 by 1200 becomes 1200 by 1600.
               if (SpictureWidth > SpictureHeight){
                  //照片以橫向呈現
                  matrix.postRotate(90);
               }else {
                  //照片以直向呈現
                  matrix.postRotate(0);
               }
               Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, SpictureWidth, SpictureHeight, matrix, false);

               int width = rotatedBitmap.getWidth();
               int height = rotatedBitmap.getHeight();
               // Keeps the middle 80 percent of the width and a band from 30 to 67 percent of the
               // height. For a 1000 by 2000 bitmap: startX 100, startY 600, width 800, height 740,
               // so the crop spans x 100 to 900 and y 600 to 1340 and stays inside the bitmap.
               int startX = width*10/100;
               int startY = height*30/100;
               width = width*80/100;
               height = height*37/100;

               Bitmap croppedBitmap = Bitmap.createBitmap(rotatedBitmap,startX,startY,width,height);

               // The camera is stopped once the photo is in memory; it starts again on a write
               // failure or a retake event.
               cameraView.stop();
               if (photoFile == null) {
                  Logger.logInfo();
               } else {
                  ByteArrayOutputStream output = new ByteArrayOutputStream();
                  // Quality 100 keeps the most detail in the JPEG; the bytes go to memory first
                  // and are then written to the file in one call.
                  croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                  FileOutputStream badOutput = null;
                  try {
                     badOutput = new FileOutputStream(photoFile);
                     badOutput.write(output.toByteArray());
                     badOutput.flush();
                     badOutput.close();
                     // The preview reads the image from the same path, so it opens only after the
                     // file is written and closed, on the main thread after the loading dialog.
                     activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           activity.dismissLoading();
                           activity.addFragment(DocumentCameraPreviewFragment.newInstance());
                        }
                     });
                  } catch (FileNotFoundException e) {
                     new StringBuilder("File not found: ").append(e.getMessage());
                     Logger.logInfo();
                     // No photo to preview: loading ends and the camera opens again.
                     activity.runOnUiThread(() -> { activity.dismissLoading(); cameraView.start(); });
                  } catch (IOException e) {
                     new StringBuilder("Error accessing file: ").append(e.getMessage());
                     Logger.logInfo();
                     activity.runOnUiThread(() -> { activity.dismissLoading(); cameraView.start(); });
                  } finally {
                     // The cropped bitmap is freed on success and on failure alike; the close here
                     // covers the case where write or flush threw before the close in the try
                     // block.
                     croppedBitmap.recycle();
                     try {
                        if (badOutput != null) {
                           badOutput.close();
                        }
                     } catch(IOException e) {
                     }
                  }
               }
               // The decoded and rotated bitmaps are only needed to make the crop, so they are
               // freed after it on every path.
               bitmap.recycle();
               rotatedBitmap.recycle();
            }
         });
      }
   };

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventOpenCamera(CameraEvenMessage msg) {
      // Value 22 is the retake event posted by the preview; other values are ignored.
      if (msg.getMsg() == 22) {
         this.cameraView.start();
      }
   }

}

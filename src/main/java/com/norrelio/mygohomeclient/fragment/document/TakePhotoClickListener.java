/*
 * Starts a capture on the camera fragment's view when clicked; the picture arrives in that
 * fragment's onPictureTaken. Nothing happens while the view is null.
 */
package com.norrelio.mygohomeclient.fragment.document;

import android.view.View;

final class TakePhotoClickListener implements View.OnClickListener {

   TakePhotoClickListener(DocumentCameraFragment fragment) {
      this.fragment = fragment;
   }
   final DocumentCameraFragment fragment;

   @Override
   public final void onClick(View v) {
      if (this.fragment.cameraView != null) {
         this.fragment.cameraView.takePicture();
      }
   }
}

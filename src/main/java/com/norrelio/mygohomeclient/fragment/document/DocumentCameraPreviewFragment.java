/*
 * Shows the saved document photo from the activity's filePath with Glide and lets the user confirm
 * or retake it. Confirm sets RESULT_OK on the activity, finishes it and posts a LabelCount event
 * with the path and page state. Retake deletes the file, pops back to the camera page, sets page
 * state 60 and posts CameraEvenMessage 22 so the camera fragment starts its camera again.
 */
package com.norrelio.mygohomeclient.fragment.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageOptions;
import com.norrelio.mygohomeclient.Utility.ValueHolders;
import com.norrelio.mygohomeclient.activity.DocumentCameraActivity;
import com.norrelio.mygohomeclient.model.CameraEvenMessage;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class DocumentCameraPreviewFragment extends Fragment implements View.OnClickListener {

   private ImageView imageView;
   private TextView confirmButton;
   private TextView retakeButton;
   private DocumentCameraActivity activity;
   private File photoFile;
   private TextView titleView, contentView;

   public static DocumentCameraPreviewFragment newInstance() {
      return new DocumentCameraPreviewFragment();
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      this.activity = (DocumentCameraActivity)context;
      this.activity.trackScreen(this.getClass().getSimpleName());
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_document_camera_preview, container, false);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.titleView = (TextView)view.findViewById(R.id.textViewTitle);
      this.contentView = (TextView)view.findViewById(R.id.textViewContent);
      this.activity.pageState = 70;
      // The same path the camera fragment wrote the cropped JPEG to.
      this.photoFile = new File(this.activity.filePath);
      this.imageView = (ImageView)view.findViewById(R.id.imageView);
      this.confirmButton = (TextView)view.findViewById(R.id.textViewConfirm);
      this.retakeButton = (TextView)view.findViewById(R.id.textViewReTook);
      Spanned spannedTitle;
      // The two-argument fromHtml exists only from API 24; older versions use the one-argument
      // form.
      if(Build.VERSION.SDK_INT >= 24) {
         spannedTitle = Html.fromHtml(this.getString(R.string.re_took), 0);
      } else {
         spannedTitle = Html.fromHtml(this.getString(R.string.re_took));
      }

      this.retakeButton.setText(spannedTitle);
      // The image is read from the file, so this depends on the camera fragment having finished
      // writing it before adding this page.
      Glide.with(this.activity).load(this.photoFile).apply(ImageOptions.diskCacheOptions).into(this.imageView);
      this.titleView.setText(this.activity.cameraTitle);
      this.contentView.setText(this.activity.cameraContent);
      this.confirmButton.setOnClickListener(this);
      this.retakeButton.setOnClickListener(this);
      // Image clicks reach onClick but match neither button id, so they do nothing.
      this.imageView.setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if(id != R.id.textViewConfirm) {
         if(id == R.id.textViewReTook) {
            this.photoFile = new File(this.activity.filePath);
            // The file is removed before going back so the next capture writes a fresh image at
            // the same path.
            this.photoFile.delete();
            this.activity.popBackStackOrFinish();
            this.activity.pageState = 60;
            // Restarts the camera, which was stopped after the last capture.
            EventBus.getDefault().post(new CameraEvenMessage(22));

         }

      } else {
         // The result intent carries no extras.
         Intent data = new Intent();
         // The event posted after finish carries the file path and the page state, which is 70
         // here.
         this.activity.setResult(Activity.RESULT_OK, data);
         this.activity.finish();
         EventBus.getDefault().post(new ValueHolders.LabelCount(this.activity.filePath,this.activity.pageState));

      }
   }
}

/*
 * Shows one photo from the host PhotoPreviewActivity's path list on a pager page, and lets the
 * user close the screen or save the photo as a JPEG. The page index from the fragment arguments
 * picks the path. Glide decodes that path into the bitmap field, which the save action reads, so
 * tapping download does nothing until loading has finished. The activity's enabled flag decides
 * whether the controls are shown.
 */
package com.yuntongxun.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.yuntongxun.activity.PhotoPreviewActivity;

public class PhotoPreviewFragment extends Fragment implements View.OnClickListener {
    private PhotoPreviewActivity activity;
    private RelativeLayout rootLayout;
    private RelativeLayout controlLayout;
    /**
     * Package-private, and filled by the Glide callback once the bitmap is ready.
     */
    ImageView imageView;
    private ImageView backView;
    private ImageView downloadView;
    private CardView savedCard;
    private TextView titleView;
    private int position;
    /**
     * Stays null until Glide delivers the image, and the download branch checks for that.
     */
    Bitmap bitmap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoPreviewActivity or this cast throws; paths, enabled and the
        // loading dialog all come from it.
        activity = (PhotoPreviewActivity) context;

        activity.trackScreen(this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Page index read from the pager arguments; it must fall inside activity.paths, which is
        // indexed below.
        position = FragmentPagerItem.getPosition(getArguments());

        imageView = view.findViewById(R.id.imageView);
        backView = view.findViewById(R.id.imageViewBack);
        downloadView = view.findViewById(R.id.imageViewDownload);
        rootLayout = view.findViewById(R.id.relativeLayoutAll);
        controlLayout = view.findViewById(R.id.relativeLayout);
        titleView = view.findViewById(R.id.textViewTitle);
        savedCard = view.findViewById(R.id.cardViewSaved);

        if (activity.enabled) {
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the control bar's space in the layout.
            controlLayout.setVisibility(View.INVISIBLE);
        }

        // Load the photo as a bitmap so it can be saved later
        Glide.with(activity).asBitmap().load(activity.paths.get(position)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                PhotoPreviewFragment.this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }
        });

        backView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                activity.finish();
                break;

            case R.id.imageViewDownload:
                // Skips saving when the image has not loaded yet, so a tap before Glide finishes
                // is ignored.
                if (bitmap != null) {
                    activity.showLoading();
                    // Creates a new JPEG file name under the app's DCIM directory.
                    String filePath = PhotoUtil.createJpgFileName(AppPaths.dcimDir);

                    // Runs between showLoading and dismissLoading; the dialog is dismissed once
                    // this call returns.
                    PhotoUtil.saveAsJpg(bitmap, filePath);

                    activity.dismissLoading();

                    // Show the "saved" card for one second
                    new CountDownTimer(1000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The interval is below the length, so the first tick runs right after
                            // start(), the card appears at once and onFinish hides it a second later.
                            savedCard.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinish() {
                            // GONE removes the card from the layout entirely until the next save.
                            savedCard.setVisibility(View.GONE);
                        }
                    }.start();
                }
                break;
        }
    }
}

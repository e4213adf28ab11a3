/*
 * Shows the photo just taken by TakePictureActivity and lets the user accept it or take it again.
 * Confirm finishes the activity and posts a FileInfo with the image path and the Image type on the
 * default EventBus. Retake deletes the file, pops the back stack or finishes, and posts an
 * EvenMessage with code 22.
 */
package com.yuntongxun.chat;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.yuntongxun.activity.TakePictureActivity;
import com.yuntongxun.chatinput.model.FileItem;
import com.yuntongxun.util.ChatModels;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class PictureConfirmFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; supplies filePath and the navigation calls, so the host must be a
     * TakePictureActivity.
     */
    private TakePictureActivity activity;
    private ImageView previewImage;
    private TextView confirmView;
    private TextView retakeView;

    public static PictureConfirmFragment newInstance() {
        return new PictureConfirmFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TakePictureActivity) context;
        activity.trackScreen(this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        confirmView = view.findViewById(R.id.textViewConfirm);
        retakeView = view.findViewById(R.id.textViewRetake);
        previewImage = view.findViewById(R.id.imageView);

        // The Html.fromHtml overload with a flags argument exists only from API 24 (N), so older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            retakeView.setText(Html.fromHtml(getString(R.string.retake), Html.FROM_HTML_MODE_LEGACY));
        } else {
            retakeView.setText(Html.fromHtml(getString(R.string.retake)));
        }

        // Turns off both the disk and memory caches so Glide decodes the file each time, rather
        // than showing a cached image stored for the same path.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).fitCenter();
        Glide.with(activity).load(activity.filePath).apply(requestOptions).into(previewImage);

        confirmView.setOnClickListener(this);
        retakeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewConfirm:
                activity.finish();
                // finish() does not destroy the activity at once, so activity.filePath can still
                // be read for the event posted after it.
                EventBus.getDefault().post(new ChatModels.FileInfo(activity.filePath, FileItem.Type.Image));
                break;

            case R.id.textViewRetake:
                // The captured photo is discarded, so deleting it leaves no unused image behind;
                // the exists check avoids deleting a file that was never written.
                File file = new File(activity.filePath);

                if (file.exists()) {
                    file.delete();
                }

                // Returns to the previous fragment if there is one, otherwise closes the activity.
                activity.popBackStackOrFinish();
                EventBus.getDefault().post(new EvenMessage(22));
                break;
        }
    }
}

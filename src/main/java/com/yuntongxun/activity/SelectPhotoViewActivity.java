/*
 * Lets the user pick gallery images and sends the picks back through EventBus. onCreate wires the
 * grid, the full-size preview overlay and the buttons. If storage can be read, it queries
 * MediaStore on a worker thread, which signals the main thread through the Handler with 1 on
 * success or 0 when no cursor comes back. handleMessage builds the PhotoAdapter and its listeners;
 * tapping a grid item opens the overlay, whose tick toggles the item in the adapter's
 * selectedFiles and selectedPositions. Lifecycle methods pause, save and resume video playback,
 * keyed on mediaType.
 */
package com.yuntongxun.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.TouchImageView;
import com.yuntongxun.chatinput.adapter.PhotoAdapter;
import com.yuntongxun.chatinput.model.FileItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPhotoViewActivity extends BaseActivity implements Handler.Callback {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private FrameLayout previewContainer;
    VideoView videoView;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, the
     * main thread. Messages posted from the loader thread therefore run handleMessage where views
     * may be touched.
     */
    Handler handler = new Handler(this);
    private TouchImageView photoView;
    RelativeLayout toolbar;
    private FrameLayout tickContainer;
    ImageView tickImage;
    TextView selectedNumber;
    LinearLayout bottomBar;
    TextView sendButton;
    /**
     * Null until onCreate starts a load. The worker thread fills it, and the main thread reads it
     * only after the completion message.
     */
    List<FileItem> files;
    PhotoAdapter adapter;
    /**
     * Empty, "Image" or "Video", set by the last preview opened. The video calls in the lifecycle
     * methods check for "Video" first.
     */
    String mediaType = "";
    /**
     * Milliseconds saved in onPause. A non-zero value makes the next prepare seek there instead of
     * starting playback, and is then reset to 0.
     */
    int playPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landlord users get the gradient status bar and the provider toolbar background; everyone
        // else gets background_gradient for both.
        if(UserPrefs.isLandlord())
        {
            StatusBarUtil.setStatusBarGradient(this);
        }
        else
        {
        StatusBarUtil.setStatusBarDrawable(this,R.drawable.background_gradient);
    }
        setContentView(R.layout.layout_chatinput_selectphoto);
        progressBar = (ProgressBar) findViewById(R.id.aurora_progressbar_selectphoto);
        recyclerView = (RecyclerView) findViewById(R.id.aurora_recyclerview_selectphoto);
        videoView = (VideoView) findViewById(R.id.videoview_video);
        previewContainer = (FrameLayout) findViewById(R.id.frameLayoutPhotoView);
        photoView = (TouchImageView) findViewById(R.id.touchImageViewPhoto);
        toolbar = (RelativeLayout) findViewById(R.id.toolbarRootView);
        if (UserPrefs.isLandlord()) {
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
        } else {
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient));
        }
        tickContainer = (FrameLayout) findViewById(R.id.frameLayout_photoselect_tick);
        tickImage = (ImageView) findViewById(R.id.imageView_photoselect_tick);
        selectedNumber = (TextView) findViewById(R.id.textViewSelectedNumber);
        bottomBar = (LinearLayout) findViewById(R.id.linearLayout);
        sendButton = (TextView) findViewById(R.id.textViewSend);
        // send_txt takes one argument: empty here, and "(n)" once n items are selected.
        sendButton.setText(String.format(getString(R.string.send_txt), ""));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Without an adapter nothing is posted, but the screen still closes. A playing
                // video is paused and stopped before closing.
                if (adapter != null) {
                    if (mediaType.equals("Video") && videoView.isPlaying()) {
                        pauseVideo();
                        videoView.stopPlayback();
                    }
                    // Subscribers receive adapter.selectedFiles wrapped in a ListHolder.
                    EventBus.getDefault().post(new ContactHolders.ListHolder(adapter.selectedFiles));
                }
                finish();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tapping the full-size image shows or hides the toolbar and bottom bar together.
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                closePreview();
            }
        });

        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the grid beneath.
        previewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });

        // The media controller is anchored to the video view, so its playback controls appear over
        // it.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        boolean hasStoragePermission = true;
        // On Android 6.0 and later, without READ_EXTERNAL_STORAGE granted, nothing is loaded: the
        // grid stays empty and no progress bar is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        hasStoragePermission = false;
        if(hasStoragePermission && files == null)

        {
            files = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = getContentResolver();
                    // Selects the path, display name, size and date-added columns for external
                    // images, newest first.
                    Cursor cursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA,
                                    MediaStore.Images.Media.DISPLAY_NAME,
                                    MediaStore.Images.Media.SIZE,
                                    MediaStore.Images.Media.DATE_ADDED}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " desc");
                    // No cursor means the media store could not be queried; message 0 shows the
                    // storage-not-ready toast instead of a grid.
                    if (cursor == null) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    // An empty result still falls through to message 1, which gives an empty grid.
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            File file = new File(path);
                            // Rows whose file no longer exists on disk are skipped, so entries
                            // without a file never reach the grid.
                            if (!file.exists()) {
                                continue;
                            }
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                            String size = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                            String date = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                            FileItem item = new FileItem(path, name, size, date);
                            // Every item from this query is typed Image; the video branch of the
                            // preview only runs for items typed otherwise.
                            item.setType(FileItem.Type.Image);
                            files.add(item);
                        }
                    }
                    cursor.close();
                    // Sent after the loop ends and the cursor is closed, so the main thread reads
                    // a finished list.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePreview();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void closePreview() {
        // Closing the overlay stops any playing video, hides the tick and refreshes the grid, so
        // selection changes made in the preview show on the thumbnails.
        if (previewContainer.getVisibility() == View.VISIBLE) {
            if (mediaType.equals("Video") && videoView.isPlaying()) {
                pauseVideo();
                videoView.stopPlayback();
            }
            previewContainer.setVisibility(View.GONE);
            tickContainer.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // The tick goes back to the unselected grey state; onPhotoClick turns it green only
            // when the item has a number.
            tickImage.setImageResource(R.drawable.checkbox_background_circle_grey);
            selectedNumber.setText("");
        } else {
            finish();
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // The progress bar is hidden for both outcomes. Returning false lets the Handler's own
        // handleMessage run after this callback.
        progressBar.setVisibility(View.GONE);
        if (msg.what == 1) {
            // Sorted by FileItem's own compareTo before the adapter gets the list.
            Collections.sort(files);
            adapter = new PhotoAdapter(files);
            adapter.onSelectCountChangedListener = new PhotoAdapter.OnSelectCountChangedListener() {
                @Override
                public final void onSelectCountChanged(int selectedNumber) {
                    // For example, 3 selected gives "(3)" inside send_txt, and 0 restores the bare
                    // label.
                    if (selectedNumber == 0)
                        sendButton.setText(String.format(getString(R.string.send_txt), ""));
                    else
                        sendButton.setText(String.format(getString(R.string.send_txt), "(" + selectedNumber + ")"));
                }
            };
            adapter.onPhotoClickListener = new PhotoAdapter.OnPhotoClickListener() {
                @Override
                public final void onPhotoClick(final FileItem item, final String number, final PhotoAdapter.PhotoViewHolder holder) {
                    previewContainer.setVisibility(View.VISIBLE);
                    tickContainer.setVisibility(View.VISIBLE);
                    new StringBuilder().append(item.getType()).append(" p***p ").append(number);
                    Logger.logWarn();
                    if (number.length() > 0) {
                        tickImage.setImageResource(R.drawable.checkbox_background_circle_green);
                        selectedNumber.setText(number);
                    }
                    if (item.getType() == FileItem.Type.Image) {
                        mediaType = "Image";
                        photoView.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                        // The image is loaded from the item's file path into the zoomable view,
                        // and the video view is hidden so only one of the two shows.
                        ImageLoader2.loadFileInActivity(SelectPhotoViewActivity.this, photoView, new File(item.getFilePath()));
                    } else {
                        mediaType = "Video";
                        photoView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        String videoPath = item.getFilePath();
                        videoView.setVideoPath(videoPath);
                        // On prepare, a saved playPosition is sought to and cleared without
                        // starting playback. Otherwise playback starts with the screen kept on,
                        // provided the preview is still a video.
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public final void onPrepared(MediaPlayer mp) {
                                videoView.requestLayout();
                                if (playPosition != 0) {
                                    videoView.seekTo(playPosition);
                                    playPosition = 0;
                                } else {
                                    if (mediaType.equals("Video")) {
                                        videoView.start();
                                        videoView.setKeepScreenOn(true);
                                    }
                                }
                            }
                        });
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer mp) {
                                // Keep-screen-on is released when playback ends.
                                videoView.setKeepScreenOn(false);
                            }
                        });
                        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public final boolean onError(MediaPlayer mp, int what, int extra) {
                                switch (what) {
                                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                        Logger.logWarn();
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                        Logger.logWarn();
                                        break;
                                    default:
                                        Logger.logWarn();
                                        break;
                                }
                                switch (extra) {
                                    case MediaPlayer.MEDIA_ERROR_IO:
                                        Logger.logWarn();
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                        Logger.logWarn();
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                        Logger.logWarn();
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                        Logger.logWarn();
                                        break;
                                    default:
                                        Logger.logWarn();
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                    // The tick listener is replaced on each open so it captures the current item
                    // and holder, and it toggles that item in the adapter's shared selection
                    // lists.
                    tickContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (selectedNumber.getText().length() > 0) {
                                // The shown number minus one is passed to
                                // selectedPositions.remove, so "3" passes 2. The item object
                                // itself is removed from selectedFiles.
                                adapter.selectedPositions.remove(Integer.parseInt(selectedNumber.getText().toString()) - 1);
                                adapter.selectedFiles.remove(item);
                                tickImage.setImageResource(R.drawable.checkbox_background_circle_grey);
                                selectedNumber.setText("");
                            } else {
                                if (adapter.selectedFiles.size() >= 10) return; // 图片总数量为10张
                                adapter.selectedPositions.add(holder.getAdapterPosition()); // 这个点击事件是在局部的
                                adapter.selectedFiles.add(item); // 所以是哪一个的holder 是清楚的
                                tickImage.setImageResource(R.drawable.checkbox_background_circle_green);
                                // The new item's number is the selection size after adding, so the
                                // fourth pick shows "4".
                                selectedNumber.setText(String.valueOf(adapter.selectedFiles.size()));
                            }
                            // The send label is recomputed from selectedFiles with the same
                            // formatting onSelectCountChanged uses.
                            if (adapter.selectedFiles.size() == 0) {
                                sendButton.setText(String.format(getString(R.string.send_txt), ""));
                            } else {
                                sendButton.setText(String.format(getString(R.string.send_txt), "(" + adapter.selectedFiles.size() + ")"));
                            }
                            // Refreshing the adapter makes the grid thumbnails reflect the change
                            // made in the preview.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else if (msg.what == 0) {
            Toast.makeText(this, getString(R.string.sdcard_not_prepare_toast), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For a video preview, resuming is paired with the position saved in onPause, which
        // onPrepared seeks to when the player prepares again.
        if (mediaType.equals("Video")) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaType.equals("Video")) {
            // The position is captured before pausing so it can be restored on return.
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaType.equals("Video")) {
            // pauseVideo also releases keep-screen-on.
            pauseVideo();
        }
    }

    /**
     * Pauses playback and lets the screen turn off. The mediaType check makes it a no-op for image
     * previews, so callers need no check of their own.
     */
    final void pauseVideo() {
        if (mediaType.equals("Video")) {
            videoView.pause();
            videoView.setKeepScreenOn(false);
        }
    }
}

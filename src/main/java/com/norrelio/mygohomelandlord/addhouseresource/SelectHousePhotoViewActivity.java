/*
 * Lets the user pick up to a caller-given number of device images and returns them to the caller
 * as a JSON list of files. onCreate builds the views and, if storage read access is granted,
 * starts a worker thread that reads the MediaStore image table into fileItems and signals the
 * main-thread handler. That handler sorts the list and installs the grid adapter. The adapter
 * reports selection-count changes and preview requests through two listeners, and the preview's
 * tick overlay edits the same adapter selection lists. handleBack closes an open preview first and
 * only finishes the activity when no preview is showing.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.TouchImageView;
import com.yuntongxun.chatinput.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Handler.Callback so the loader thread's result message (1 = list loaded, 0 = no
 * cursor) is handled on the main thread, where views may be touched.
 */
public class SelectHousePhotoViewActivity extends BaseActivity implements Handler.Callback {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private FrameLayout photoViewLayout;
    private TouchImageView photoView;
    private FrameLayout tickLayout;
    ImageView tickImage;
    TextView selectedNumberView;
    TextView sendTextView;
    /**
     * Stays null until the image list has loaded; the send click checks for that, so tapping send
     * earlier just closes without a result.
     */
    PhotoSelectAdapter adapter;
    /**
     * Maximum number of images that may be selected, from the PHOTO_SIZE extra or 10 when it is
     * absent; the tick overlay enforces it and it is also passed to the adapter.
     */
    int selectSize;

    /**
     * Written only by the loader thread and read on the main thread after message 1, so the
     * handler hop orders the writes before the sort and adapter creation.
     */
    List<FileItem> fileItems;

    /**
     * Created in a field initializer during construction on the main thread, so it uses the main
     * looper and handleMessage runs there.
     */
    Handler handler = new Handler(this);

    private String mediaType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(UserPrefs.isLandlord()){
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        setContentView(R.layout.layout_chatinput_selectphoto);
        Intent intent = getIntent();
        selectSize = intent.getIntExtra("PHOTO_SIZE", 10);
        new StringBuilder("*** selectSize = ").append(selectSize);
        Logger.logWarn();

        progressBar = (ProgressBar) findViewById(R.id.aurora_progressbar_selectphoto);
        recyclerView = (RecyclerView) findViewById(R.id.aurora_recyclerview_selectphoto);
        photoViewLayout = (FrameLayout) findViewById(R.id.frameLayoutPhotoView);
        photoView = findViewById(R.id.touchImageViewPhoto);

        if(UserPrefs.isLandlord()){
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
        } else {
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient));
        }

        tickLayout = findViewById(R.id.frameLayout_photoselect_tick);
        tickImage = findViewById(R.id.imageView_photoselect_tick);
        selectedNumberView = findViewById(R.id.textViewSelectedNumber);

        sendTextView = findViewById(R.id.textViewSend);
        sendTextView.setText(String.format(getString(R.string.send_txt), ""));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);


        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter or no selection no result is set, so the caller gets the default
                // cancelled result; finish runs either way.
                if(adapter!=null&& adapter.selectedItems.size()>0){
                    // Each selected item becomes a File, and Gson serializes the list into the
                    // PictureFile extra, so the caller must parse it as JSON; order follows
                    // adapter.selectedItems.
                    List<Object> list = new ArrayList<>();
                    for (FileItem item : adapter.selectedItems){
                        File file = new File(item.getFilePath());
                        list.add(file);
                    }
                    Gson gson = new Gson();
                    Intent intent = new Intent();
                    intent.putExtra("PictureFile", gson.toJson(list));
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        // An empty listener still makes the overlay clickable, so taps on the preview are consumed
        // instead of reaching the grid underneath.
        photoViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Without the permission no load starts: the progress bar stays hidden and the grid never
        // gets an adapter.
        boolean permissionGranted = true;

        // On Android 6.0 and above the storage permission must already be granted at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                permissionGranted = false;
            }
        }

        if (permissionGranted && fileItems==null){
            this.fileItems = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String KEY_DATA = MediaStore.Images.ImageColumns.DATA;
                    String KEY_SIZE = MediaStore.Images.ImageColumns.SIZE;
                    String KEY_DISPLAY_NAME = MediaStore.Images.ImageColumns.DISPLAY_NAME;
                    String KEY_ADDED_DATE = MediaStore.Images.ImageColumns.DATE_ADDED;
                    Cursor cursor = getContentResolver().query(mImageUri,
                            new String[]{KEY_DATA, KEY_DISPLAY_NAME, KEY_SIZE, KEY_ADDED_DATE},
                            null, null, KEY_ADDED_DATE+" desc");
                    // A null cursor posts message 0, which hides the progress bar and shows a
                    // toast instead of the grid.
                    if (cursor == null){
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    if (cursor.getCount() != 0){
                        while(cursor.moveToNext()){
                            String path = cursor.getString(cursor.getColumnIndex(KEY_DATA));
                            File file = new File(path);
                            // Rows whose DATA path no longer exists on disk are skipped, so stale
                            // index entries don't appear in the grid.
                            if (file.exists()){
                                String name = cursor.getString(cursor.getColumnIndex(KEY_DISPLAY_NAME));
                                String size = cursor.getString(cursor.getColumnIndex(KEY_SIZE));
                                String date = cursor.getString(cursor.getColumnIndex(KEY_ADDED_DATE));
                                FileItem photoItem = new FileItem(path, name, size, date);
                                photoItem.setType(FileItem.Type.Image);
                                fileItems.add(photoItem);
                            }
                        }
                    }
                    cursor.close();
                    // Message 1 is sent even when the cursor had no rows, giving an empty grid
                    // rather than the toast.
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through handleBack so it closes an open preview instead of
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closing the preview hides both overlays and refreshes the grid so tick changes made in the
     * preview show there. It also resets the tick to grey with no number, so the next preview
     * starts from the unselected look.
     */
    public void handleBack() {
        if (photoViewLayout.getVisibility() == View.VISIBLE) {
            photoViewLayout.setVisibility(View.GONE);
            tickLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            tickImage.setImageResource(R.drawable.checkbox_background_circle_grey);
            selectedNumberView.setText("");
        } else {
            this.finish();
        }
    }

    /**
     * Hides the progress bar for both outcomes. Collections.sort uses FileItem's natural ordering,
     * which can reorder the date-descending query result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        progressBar.setVisibility(View.GONE);
        if (msg.what == 1){
            Collections.sort(fileItems);
            adapter = new PhotoSelectAdapter(fileItems, selectSize);
            adapter.selectionListener = new PhotoSelectAdapter.SelectionChangeListener() {
                @Override
                public void onSelectionChanged(int size) {
                    if(size==0){
                        sendTextView.setText(String.format(getString(R.string.send_txt), ""));
                    } else {
                        sendTextView.setText(String.format(getString(R.string.send_txt), "("+size+")"));
                    }
                }
            };
            // Opens the full-screen preview for one item; a non-empty position string means the
            // item is already selected and is its 1-based selection number, shown on the tick.
            adapter.editListener = new PhotoSelectAdapter.ItemEditListener() {
                @Override
                public void onItemEdit(final FileItem fileItem, String position, final PhotoSelectAdapter.PhotoViewHolder holder) {

                    photoViewLayout.setVisibility(View.VISIBLE);
                    tickLayout.setVisibility(View.VISIBLE);
                    if(position.length()>0){
                        tickImage.setImageResource(R.drawable.checkbox_background_circle_green);
                        selectedNumberView.setText(position);
                    }

                    mediaType = "Image";
                    photoView.setVisibility(View.VISIBLE);
                    ImageLoader2.loadFileInActivity(SelectHousePhotoViewActivity.this, photoView, new File(fileItem.getFilePath()));

                    // The listener is replaced on every preview, so it always acts on the fileItem
                    // and holder currently shown.
                    tickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A shown number means the item is selected, so it is removed.
                            // selectedPositions.remove gets an int, which removes by index: number
                            // n removes the entry at index n-1, e.g. number 2 removes index 1.
                            if(selectedNumberView.length()>0){
                                adapter.selectedPositions.remove(Integer.parseInt(selectedNumberView.getText().toString())-1);
                                adapter.selectedItems.remove(fileItem);
                                tickImage.setImageResource(R.drawable.checkbox_background_circle_grey);
                                selectedNumberView.setText("");
                            } else {
                                // At the limit the tap is ignored, e.g. with selectSize 10 and 10
                                // selected nothing changes. Otherwise the holder's adapter
                                // position and the item are appended, and the new count becomes
                                // the item's shown number.
                                if(adapter.selectedItems.size()>=selectSize){
                                    return;
                                }
                                adapter.selectedPositions.add(holder.getAdapterPosition());
                                adapter.selectedItems.add(fileItem);
                                tickImage.setImageResource(R.drawable.checkbox_background_circle_green);
                                selectedNumberView.setText(String.valueOf(adapter.selectedItems.size()));
                            }
                            if(adapter.selectedItems.size()==0){
                                sendTextView.setText(String.format(getString(R.string.send_txt), ""));
                            } else {
                                sendTextView.setText(String.format(getString(R.string.send_txt), "("+adapter.selectedItems.size()+")"));
                            }
                            // Refresh the grid behind the overlay so its ticks match the changed
                            // lists.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else if (msg.what == 0){
            Toast.makeText(this, getString(R.string.sdcard_not_prepare_toast), Toast.LENGTH_SHORT).show();
        }

        // Returning false lets Handler fall back to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }
}

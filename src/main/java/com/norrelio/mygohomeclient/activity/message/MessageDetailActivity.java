/*
 * Shows a single MQTT message that arrives as JSON in the launching intent, along with its list
 * position. The screen renders the title, the date and publisher, the body, the important and
 * personal marks, the first two image attachments and a list of downloadable files. Opening the
 * screen marks the message read, and toggling the favorite flag changes the same object. Both
 * changes are saved through saveMessage on a background thread. The back arrow and the hardware
 * back key both return the possibly changed message, re-serialized, with its position as the
 * activity result.
 */
package com.norrelio.mygohomeclient.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomecommunity.data.mqtt.Download;
import com.norrelio.mygohomecommunity.data.mqtt.MqttDatabase;
import com.norrelio.mygohomecommunity.data.mqtt.MqttMessage;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;
import com.yuntongxun.util.ChatModels;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns one MqttMessage instance for its whole lifetime. All edits go to that object, which is
 * saved and finally returned to the caller.
 */
public class MessageDetailActivity extends BaseActivity {
    TextView titleView;
    TextView dateView;
    TextView attachmentOneText;
    TextView attachmentTwoText;
    TextView contentView;
    TextView fileNameView;
    ImageView favoriteButton;
    ImageView fileIcon;
    ImageView importantIcon;
    ImageView personalIcon;
    ImageView attachmentOneImage;
    ImageView attachmentTwoImage;
    LinearLayout attachmentOneLayout;
    LinearLayout attachmentTwoLayout;
    /**
     * Built from the "mqttMessage" extra in onCreate and changed in place (read, favorite). It is
     * serialized back into the result intent when the screen is left.
     */
    MqttMessage message;

    /**
     * Echoed back unchanged in the result so the caller can tell which row to replace. It is 0
     * when the extra is absent.
     */
    int position;
    /**
     * Set to true on every favorite tap and never reset here, so it records whether any toggle
     * happened. It does not record whether the final value differs from the starting one.
     */
    boolean favoriteChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landlord users get the gradient status bar; all other users get the background_gradient
        // drawable. The same landlord check later swaps the toolbar background.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        String jsonString = getIntent().getStringExtra("mqttMessage");
        // Without the JSON extra there is no message to show. The activity finishes and returns
        // before any view is bound or any save is started.
        if (null == jsonString) {
            finish();
            return;
        }
        else {
            Gson gson = new Gson();
            message = gson.fromJson(jsonString, MqttMessage.class);
        }
        position = getIntent().getIntExtra("position", 0);

        if (UserPrefs.isLandlord()) {
            findViewById(R.id.frameLayoutToolbar).setBackgroundResource(R.drawable.background_gradient_provider);
        }
        // Builds the same result as onKeyDown for the back key. If the extras change, change both
        // places together.
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("mqttMessage", new Gson().toJson(message));
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.textViewMsgTitle);
        dateView = (TextView) findViewById(R.id.textViewDate);
        attachmentOneText = (TextView) findViewById(R.id.textViewMsg_1);
        attachmentTwoText = (TextView) findViewById(R.id.textViewMsg_2);
        contentView = (TextView) findViewById(R.id.textViewContent);
        fileNameView = (TextView) findViewById(R.id.textViewFile);
        favoriteButton = (ImageView) findViewById(R.id.imageViewFavorites);
        fileIcon = (ImageView) findViewById(R.id.imageViewFile);
        importantIcon = (ImageView) findViewById(R.id.imageViewImportant);
        personalIcon = (ImageView) findViewById(R.id.imageViewPersonal);
        attachmentOneImage = (ImageView) findViewById(R.id.imageViewMsg_1);
        attachmentTwoImage = (ImageView) findViewById(R.id.imageViewMsg_2);
        attachmentOneLayout = (LinearLayout) findViewById(R.id.linearLayoutMsg_1);
        attachmentTwoLayout = (LinearLayout) findViewById(R.id.linearLayoutMsg_2);

        titleView.setText(message.title);
        // Joins the slash-formatted publish date and the publisher name with a middle-dot
        // separator.
        dateView.setText(DateUtil.formatDateSlash(message.publishDate) + "\u30fb" + message.publisher);
        contentView.setText(message.message);

        importantIcon = (ImageView) findViewById(R.id.imageViewImportant);
        personalIcon = (ImageView) findViewById(R.id.imageViewPersonal);
        if (message.isImportant) {
            importantIcon.setImageResource(R.drawable.icn_mark_nor);
            importantIcon.setVisibility(View.VISIBLE);
        }
        else {
            importantIcon.setVisibility(View.GONE);
        }
        if (message.isPersonal) {
            personalIcon.setImageResource(R.drawable.icn_private_nor);
            personalIcon.setVisibility(View.VISIBLE);
        }
        else {
            personalIcon.setVisibility(View.GONE);
        }

        updateFavoriteIcon();
        // Flips the flag, then saves and refreshes the icon. The save thread reads the shared
        // message field when it runs, so it stores the flag as it stands at that moment.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.favorite) {
                    message.favorite = false;
                }
                else {
                    message.favorite = true;
                }
                favoriteChanged = true;
                saveMessage();
                updateFavoriteIcon();
            }
        });

        // Uses only the first two images, each filling its own row with a picture and caption. For
        // example, a list of three fills rows one and two, and the third image is not shown. The
        // second row is touched only when the size is above 1.
        if (message.images != null && message.images.size() > 0) {
            attachmentOneLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageWithCallback((Context) this, attachmentOneImage, message.images.get(0).url, null);
            attachmentOneText.setText(message.images.get(0).caption);
            if (message.images.size() > 1) {
                attachmentTwoLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageWithCallback((Context) this, attachmentTwoImage, message.images.get(1).url, null);
                attachmentTwoText.setText(message.images.get(1).caption);
            }
        }
        // The file label, icon and list are set up only when there is at least one download. With
        // a null or empty list, the recycler view gets no adapter.
        if (message.downloads != null && message.downloads.size() > 0) {
            fileNameView.setVisibility(View.VISIBLE);
            fileIcon.setVisibility(View.VISIBLE);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFile);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            // Turns off nested scrolling for the file list so it does not take part in nested
            // scroll handling.
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

            FileAdapter adapter = new FileAdapter(message.downloads);
            recyclerView.setAdapter(adapter);
        }

        // Runs on every successful open, so a message that is already read is written again. This
        // also broadcasts the change events.
        message.read = true;
        saveMessage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. It sets RESULT_OK with the current message and
        // position, then finishes. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("mqttMessage", new Gson().toJson(message));
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the pressed heart for a favorite and the normal heart otherwise. It is called once at
     * startup and after each toggle.
     */
    final void updateFavoriteIcon() {
        if (message.favorite) {
            favoriteButton.setImageResource(R.drawable.ic_btn_like_pre);
        }
        else {
            favoriteButton.setImageResource(R.drawable.ic_btn_like_nor);
        }
    }

    // Stores the message in the background and notifies subscribers of the change
    final void saveMessage() {
        // Starts a new thread per call so the database update stays off the main thread. The two
        // EventBus events are posted only after updateMessage returns, so subscribers see the
        // saved state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttDatabase.getInstance(getApplicationContext())
                        .messageDao()
                        .updateMessage(message);
                EventBus.getDefault().post(new ContactHolders.EmptyMarker());
                EventBus.getDefault().post(new ChatModels.Marker());
            }
        }).start();
    }

    /**
     * Lists the message's downloads, one row per Download. Tapping a row fetches that file.
     */
    public final class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Download> files;

        private FileAdapter(List<Download> files) {
            this.files = files;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View normal = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_file_mqtt, parent, false);
            return new FileViewHolder(normal);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            final Download file = files.get(position);
            // Treats file.url as the extension and file.path as the base name. For example, path
            // "report" with url "pdf" shows "report.pdf" with the PDF icon. Values other than
            // "pdf" or "doc" set no icon here.
            fileViewHolder.fileNameView.setText(file.path + "." + file.url);
            if (file.url.equals("pdf")) {
                fileViewHolder.typeIcon.setImageResource(R.drawable.ic_filepdf_nor);
            } else if (file.url.equals("doc")) {
                fileViewHolder.typeIcon.setImageResource(R.drawable.ic_fileword_nor);
            }

            fileViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address for the request comes from file.title. The saved file name uses
                    // the same path and extension as the row label.
                    String url = file.title;
                    final String fileName = file.path + "." + file.url;

                    // Each outcome ends the loading state: a successful response, an unsuccessful
                    // HTTP status, and a network failure all call dismissLoading.
                    showLoading();
                    FileApiAdapter.downloadFile(url)
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) { // api実行成功
                                        // The DownloadTask is started asynchronously, and the
                                        // success dialog is shown right after. The dialog
                                        // therefore reflects a successful response, not a
                                        // completed write.
                                        new FileUtil.DownloadTask(response.body(), fileName).execute();
                                        dismissLoading();

                                        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                                        // The dialog shows the file name, a line break, and the
                                        // localized success text, with a done icon. Its confirm
                                        // button has an empty listener and it is not cancelable.
                                        AlertDialogFragment messageDialog = alertDialogFragment.setMessage(fileName + " \n " + getString(R.string.download_successful));
                                        messageDialog.iconResId = R.drawable.icn_done_nor;
                                        messageDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).setCancelable(false);
                                        // commitAllowingStateLoss lets the dialog be added even if
                                        // the network callback arrives after the activity has
                                        // saved its state. A plain commit would throw in that
                                        // case.
                                        getFragmentManager()
                                                .beginTransaction()
                                                .add(alertDialogFragment, AlertDialogFragment.class.getSimpleName())
                                                .commitAllowingStateLoss();
                                    } else {
                                        dismissLoading();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    dismissLoading();
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the list passed to the constructor. That list is the message's own
            // downloads, which is never null on this path.
            return files.size();
        }

        /**
         * Holds the whole row view, used as the click target, plus its name label and type icon.
         */
        public final class FileViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView fileNameView;
            ImageView typeIcon;

            private FileViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                fileNameView = (TextView) itemView.findViewById(R.id.textViewFileName);
                typeIcon = (ImageView) itemView.findViewById(R.id.imageViewType);
            }
        }
    }
}

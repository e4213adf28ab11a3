/*
 * Lets a tenant review the written contract files of a long-term rental order, then either confirm
 * them or, for an already confirmed order, download them all. onCreate reads the order extras,
 * picks confirm or view-only mode from the order status, wires the buttons and starts
 * loadContract. loadContract makes two chained server calls: the first supplies the agreement date
 * and the second the file list. That list is turned into FileOutline entries and handed to the
 * inner FileListAdapter, which shows them in a three-column grid, allows drag and swipe, and opens
 * a preview of the whole list on tap. The download button fetches every listed file and counts the
 * answers so one result dialog follows the last one.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.CheckAgreementDocPreviewActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;
import com.norrelio.mygohomeclient.api.pojo.response.WrittenContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.callback.ItemTouchAdapter;
import com.norrelio.mygohomelandlord.addhouseresource.callback.ItemTouchCallback;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckAgreementDocumentActivity extends BaseActivity {
    /**
     * Holds the grid's rows; the refresh, download and preview paths all read its outlines list
     * rather than a copy.
     */
    FileListAdapter adapter;

    private int productId;
    private int landlordId;
    private int orderStatus;

    /**
     * Agreement date parts as sent by the server, kept only to build the agreement date text.
     */
    private int contractYear;
    private int contractMonth;
    private int contractDay;

    protected LinearLayout nextStepLayout;
    protected LinearLayout downloadLayout;
    String orderUuid;

    private TextView agreementDateView;
    private TextView rentDateView;
    TextView updateTimeView;
    private TextView descView;
    private TextView confirmedView;

    /**
     * Counters for one download run: the total is fixed when the run starts, and every response or
     * failure adds one to the count until the two match.
     */
    int downloadedCount;
    int downloadTotal;

    /**
     * Position of the last tapped row, or -1 before any tap; it is also sent to the preview
     * screen.
     */
    int selectedPosition = -1;

    private List<FileOutline> fileOutlines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_agreement_document);

        // Missing int extras fall back to 0, so an intent without an order status opens in confirm
        // mode.
        orderUuid = getIntent().getStringExtra("orderUUID");
        productId = getIntent().getIntExtra("productID", 0);
        landlordId = getIntent().getIntExtra("landlordID", 0);
        orderStatus = getIntent().getIntExtra("orderStatus", 0);

        orderStatus = getIntent().getIntExtra("orderStatus", 0);


        agreementDateView = (TextView) findViewById(R.id.textViewAgreementDate);
        rentDateView = (TextView) findViewById(R.id.textViewRentDate);
        updateTimeView = (TextView) findViewById(R.id.textViewUpdateTime);

        descView = (TextView) findViewById(R.id.textViewDesc);
        confirmedView = (TextView) findViewById(R.id.textViewConfirmed);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewContract);
        // Three columns of file thumbnails.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        adapter = new FileListAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Only image rows honour this flag; PDF rows always show a name.
        adapter.showFileName = true;

        // The touch callback is built around the adapter, so drag and swipe act on the same
        // outlines list that the download and preview paths use.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        new android.support.v7.widget.helper.ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

        nextStepLayout = (android.widget.LinearLayout)findViewById(R.id.linearLayoutNextStep);
        downloadLayout = (android.widget.LinearLayout)findViewById(R.id.linearLayoutDownload);

        // Status 38: the contract is already confirmed, so it can only be viewed and downloaded
        if (orderStatus == 38) {
            nextStepLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.textViewTitle)).setText("查閱合約書");

            confirmedView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.GONE);
        } else {
            // Any status other than 38 shows the confirm button and hides the download button and
            // the confirmed label.
            nextStepLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.textViewTitle)).setText("確認合約書");

            confirmedView.setVisibility(View.GONE);
            descView.setVisibility(View.VISIBLE);
        }

        ((TextView)findViewById(R.id.textViewNextStep)).setText("確認無誤");

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> CheckAgreementDocumentActivity.this.finish());
        findViewById(R.id.imageViewRefresh).setOnClickListener(v -> loadContract());
        // Confirms the contract on the tenant's behalf; success returns RESULT_OK to the caller
        // before closing.
        findViewById(R.id.textViewNextStep).setOnClickListener(v -> {
            LongRentApiAdapter.confirmWrittenContract(orderUuid, "tenant").enqueue(new MyGoLiveClientApiCallback(CheckAgreementDocumentActivity.this) {
                @Override
                protected void onFail(Call call, double errorCode, String errorMessage) {
                    dismissLoading();
                    finish();
                }

                @Override
                protected void onSuccess(BaseResponse response) {
                    dismissLoading();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });

        // Requests every file in the adapter at once; results may come back in any order, so a
        // count rather than the position decides when the run is finished.
        downloadLayout.setOnClickListener(v -> {
            downloadedCount = 0;
            // The total is taken from the live adapter, so rows swiped away before tapping are
            // neither fetched nor counted.
            downloadTotal = adapter.getItemCount();

            showLoading();

            for (FileOutline outline : adapter.outlines) {
                // Each file's url is the server path built in loadContract, with the hash segment,
                // a slash and the file uuid.
                FileApiAdapter.downloadFile(outline.getUrl()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Counted before the success check so unsuccessful HTTP replies still move
                        // the run toward completion.
                        downloadedCount++;

                        if (response.isSuccessful()) {
                            String name = outline.getHint();

                            // Writing the body to storage happens in a separate task under the
                            // file's original name; the count does not wait for it.
                            FileUtil.DownloadTask downloadTask = new FileUtil.DownloadTask(response.body(), name);
                            downloadTask.execute();
                        }

                        // The last answer, successful or not, closes the loading view and shows
                        // the result dialog.
                        if (downloadedCount == downloadTotal) {
                            dismissLoading();
                            showDownloadSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        downloadedCount++;

                        if (downloadedCount == downloadTotal) {
                            dismissLoading();
                            showDownloadSuccess();
                        }
                    }
                });
            }
        });

        // Both date extras must be present; dashes become slashes and the two dates are joined
        // with a tilde.
        rentDateView.setText(String.format("%s~%s",
            getIntent().getStringExtra("startDate").replace("-", "/"),
            getIntent().getStringExtra("endDate").replace("-", "/")));

        loadContract();
    }

    /**
     * Also bound to the refresh icon; each run rebuilds the whole file list, so any reordering or
     * removal done in the grid is discarded.
     */
    final void loadContract() {
        showLoading();

        // The contract call runs first; the written-contract call starts only from its success, so
        // the loading view stays up across both requests.
        LongRentApiAdapter.rentContract_3(orderUuid).enqueue(new MyGoLiveClientApiCallback(CheckAgreementDocumentActivity.this) {
            @Override
            protected void onFail(Call call, double errorCode, String errorMessage) {
                // If the first call fails, the file list is not requested and the grid keeps its
                // previous rows.
                dismissLoading();
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                LongRentContractResponse longRentContractResponse = (LongRentContractResponse) response;

                // Year, month and day are placed as given into the fixed date pattern below, with
                // no calendar conversion.
                contractYear = longRentContractResponse.getContractContent().getNowYear();
                contractMonth = longRentContractResponse.getContractContent().getNowMonth();
                contractDay = longRentContractResponse.getContractContent().getNowDay();

                agreementDateView.setText(String.format("中華民國%d年%d月%d日", contractYear, contractMonth, contractDay));

                LongRentApiAdapter.getWrittenContract(orderUuid).enqueue(new MyGoLiveClientApiCallback(CheckAgreementDocumentActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        WrittenContractResponse writtenContractResponse = (WrittenContractResponse) response;
                        // Loading ends before the list is built, because this success is the last
                        // step of the chain.
                        dismissLoading();

                        // A fresh list is built each time; a missing result or an empty file list
                        // leaves the grid empty.
                        List<FileOutline> outlines = new ArrayList<>();
                        if (writtenContractResponse.getResult() != null && writtenContractResponse.getResult().getFiles().size() > 0) {
                            for (int i = 0; i < writtenContractResponse.getResult().getFiles().size(); i++) {
                                FileOutline fileOutline = new FileOutline();
                                fileOutline.setHint(writtenContractResponse.getResult().getFiles().get(i).getOriginalName());
                                // The url is not a full address but the hash-named path and file
                                // uuid joined by a slash, which the download and image loading
                                // calls receive as is.
                                fileOutline.setUrl(writtenContractResponse.getResult().getFiles().get(i).getPathMd5() + "/" + writtenContractResponse.getResult().getFiles().get(i).getFileUuid());
                                // Only an extension name exactly equal to PNG makes an image row;
                                // every other extension is shown as a PDF row.
                                fileOutline.setFileType(writtenContractResponse.getResult().getFiles().get(i).getExt().getName().equals("PNG") ? FileOutline.FileType.IMAGE : FileOutline.FileType.PDF);

                                outlines.add(fileOutline);
                            }
                        }

                        // The last-update text is set only when a result is present, and otherwise
                        // keeps its earlier value.
                        if (writtenContractResponse.getResult() != null) {
                            updateTimeView.setText(getString(R.string.check_agreement_doc_s4, formatDateTime(writtenContractResponse.getResult().getLastFileDate())));
                        }
                        // Swapping in the new list and calling notifyDataSetChanged redraws every
                        // row at once.
                        adapter.outlines = outlines;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail(Call call, double errorCode, String errorMessage) {
                        // Unlike the outer failure handler, this one also runs the base callback's
                        // own failure handling before hiding the loading view.
                        super.onFail(call, errorCode, errorMessage);
                        dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Message dialog with an OK icon; it cannot be cancelled, and its confirm button adds no
     * action of its own.
     */
    public final void showDownloadSuccess(){
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance();
        AlertDialogFragment messageDialog = dialogFragment.setMessage(getString(R.string.download_successful));
        messageDialog.iconResId = R.drawable.ic_okok;
        messageDialog.setPositiveButton(getString(R.string.confirm), v -> {
        }).setCancelable(false);

        // commitAllowingStateLoss lets this run from a network callback even after the activity
        // state has been saved, where a plain commit would throw.
        getFragmentManager().beginTransaction()
                .add(dialogFragment, AlertDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    // Converts the server's UTC timestamp to local display form; unparsable input is returned unchanged
    private static String formatDateTime(String originalDate) {
        // Parses the server value as UTC with milliseconds and prints it with slashes and no
        // milliseconds in the device's default time zone; text that does not match the pattern is
        // shown unchanged.
        String formattedDatetimeString = null;
        SimpleDateFormat serviceDatetimeDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        serviceDatetimeDf.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat newDatetimeDf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);

        try {
            formattedDatetimeString = newDatetimeDf.format(serviceDatetimeDf.parse(originalDate));
        } catch (ParseException e) {
            formattedDatetimeString = originalDate;
        }

        return formattedDatetimeString;
    }

    /**
     * Grid adapter over FileOutline rows that come either from the server, with a url, or from a
     * local file; it also receives drag and swipe events through ItemTouchAdapter.
     */
    public final class FileListAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

        /**
         * Replaced as a whole by loadContract, and also changed in place by moves and swipes.
         */
        List<FileOutline> outlines = new ArrayList<>();
        boolean showFileName;

        Activity activity;

        public FileListAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * A move is refused when either the source or the target row has neither a local file nor
         * a url; otherwise the two rows swap places.
         */
        @Override
        public final boolean onItemMove(int fromPosition, int toPosition) {
            if (outlines.get((toPosition)).getFile() == null && outlines.get((toPosition)).getUrl() == null) return false;
            if (outlines.get((fromPosition)).getFile() == null && outlines.get((fromPosition)).getUrl() == null) return false;
            Collections.swap(outlines, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public final void onItemDismiss(int position) {
            outlines.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public final int getItemCount() {
            return outlines.size();
        }

        /**
         * Ids equal the current position, so they change whenever rows move.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.list_item_choose_file, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FileViewHolder viewHolder = (FileViewHolder) holder;
            FileOutline outline = outlines.get(position);

            // getAdapterPosition is read at tap time rather than using the bound position, because
            // drag swaps can move the row after binding.
            viewHolder.itemView.setOnClickListener(v -> {
                selectedPosition = viewHolder.getAdapterPosition();

                Intent intent = new Intent(CheckAgreementDocumentActivity.this, CheckAgreementDocPreviewActivity.class);
                // The whole list goes to the preview so it can page from the tapped position; the
                // cast requires the list to be serializable, as the ArrayList built in
                // loadContract is.
                intent.putExtra("list", (Serializable) outlines);
                intent.putExtra("currentPosition", selectedPosition);
                startActivity(intent);
            });

            // The background layout is hidden for every row on this screen.
            viewHolder.background.setVisibility(View.GONE);

            switch (outline.getFileType()) {
                case IMAGE:
                    // A server url takes priority; only rows without one load their local file.
                    if (!TextUtils.isEmpty(outline.getUrl())) {
                        ImageLoader2.loadResizedImage(activity, viewHolder.preview, outline.getUrl());
                    } else {
                        ImageLoader2.loadFile((Context) activity, viewHolder.preview, outline.getFile());
                    }

                    // A local file's name is preferred over the hint, which for server rows holds
                    // the original file name.
                    if (showFileName) {
                        viewHolder.fileName.setVisibility(View.VISIBLE);
                        if (outline.getFile() != null) {
                            viewHolder.fileName.setText(outline.getFile().getName());
                        } else {
                            viewHolder.fileName.setText(outline.getHint());
                        }
                    } else {
                        viewHolder.fileName.setVisibility(View.GONE);
                    }
                    break;
                // PDF rows get a fixed icon instead of a thumbnail and always show their name.
                case PDF:
                    viewHolder.preview.setImageResource(R.drawable.ic_picture_as_pdf);
                    viewHolder.fileName.setVisibility(View.VISIBLE);
                    if (outline.getFile() != null) {
                        viewHolder.fileName.setText(outline.getFile().getName());
                    } else {
                        viewHolder.fileName.setText(outline.getHint());
                    }
                    break;
            }
        }

        /**
         * Caches the row's views once, so binding does not repeat the view lookups.
         */
        public final class FileViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            LinearLayout background;
            ImageView preview;
            TextView fileName;

            FileViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                background = (LinearLayout) itemView.findViewById(R.id.linearLayoutBackground);
                preview = (ImageView) itemView.findViewById(R.id.imageViewPreview);
                fileName = (TextView) itemView.findViewById(R.id.textViewFileName);
            }
        }
    }
}

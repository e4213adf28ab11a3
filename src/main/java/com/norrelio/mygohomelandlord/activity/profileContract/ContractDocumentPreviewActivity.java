/*
 * Shows one contract document, titled with its name. In normal mode, a WebView loads the
 * document's preview path with the login token sent as a header. The download row fetches the file
 * from the document's path and hands the body to FileUtil.DownloadTask under the name "name.ext",
 * then shows a confirmation dialog. In demo mode, a bundled image replaces the WebView, download
 * is not wired up, and a coach mark appears on first launch only.
 */
package com.norrelio.mygohomelandlord.activity.profileContract;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class ContractDocumentPreviewActivity extends BaseActivity {
    private WebView webView;
    private LinearLayout downloadLayout;

    UserContractResponse.ContractDetail contractDetail;
    private ImageView demoImageView;

    private boolean demo;
    /**
     * Anchor view that the demo coach mark points at.
     */
    View coverView;

    @Override public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_document_preview);

        // Needs the "contractDetail" extra, since its name is read on the next line.
        contractDetail = (UserContractResponse.ContractDetail)getIntent().getSerializableExtra("contractDetail");
        demo = getIntent().getBooleanExtra("isDemo", false);

        ((TextView)findViewById(R.id.textViewChangeLanguage)).setText(contractDetail.getName());

        downloadLayout = (LinearLayout) findViewById(R.id.linearLayoutDownload);
        webView = (WebView) findViewById(R.id.webView);
        demoImageView = (ImageView) findViewById(R.id.imageViewDemo);
        coverView = findViewById(R.id.viewCoverReferencePoint);

        WebSettings webSettings = webView.getSettings();
        // The preview page is loaded with JavaScript enabled.
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Asks the user through a dialog whenever the page's certificate fails validation.
                AlertDialog.Builder builder = new AlertDialog.Builder(ContractDocumentPreviewActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(getString(R.string.t_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm){
                cm.message();
                // Returning true marks each console message as handled, so WebView's default
                // console logging is skipped.
                return true;
            }
        });

        // The token header goes with the loadUrl request below. Demo mode never uses it.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("token", UserPrefs.getLoginToken());

        if (demo) {
            webView.setVisibility(View.GONE);

            demoImageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadResource(this, demoImageView, contractDetail.getDemoImageRes());

            // The preference is cleared before layout, so this coach mark shows once per install
            // state.
            if (UserPrefs.prefs.getBoolean("Contract_Document_Preview_First_Launch", true)) {
                UserPrefs.setContractDocumentPreviewFirstLaunch(false);

                coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // The click listener is empty, so dismissing the coach mark does nothing
                        // more.
                        showCoachMark(coverView, getString(R.string.demo_landlord_order_tip_10), 1f, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        // Removed after the first pass, so a relayout doesn't show the coach mark
                        // again.
                        coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            demoImageView.setVisibility(View.GONE);
            webView.loadUrl(contractDetail.getPreviewPath(), extraHeaders);
        }

        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The listener is set only outside demo mode, so tapping download in demo mode has no
        // effect.
        if (!demo) {
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showLoading();

                    FileApiAdapter.downloadFile(contractDetail.getPath()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                // The file name joins name and extension with a dot; for example
                                // "lease" and "pdf" give "lease.pdf". The success dialog follows
                                // as soon as execute() returns, without waiting for any result
                                // from the task.
                                FileUtil.DownloadTask downloadTask = new FileUtil.DownloadTask(response.body(),contractDetail.getName() + "." + contractDetail.getExt());
                                downloadTask.execute();

                                dismissLoading();

                                // 確認按鈕
                                AlertDialogFragment alertNumberDialog = AlertDialogFragment.newInstance();
                                AlertDialogFragment messageDialog = alertNumberDialog.setMessage(getString(R.string.download_successful));
                                messageDialog.iconResId = R.drawable.icn_done_nor;
                                messageDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setCancelable(false);

                                // commitAllowingStateLoss lets the dialog be added even if the
                                // callback arrives after the activity saved its state, where a
                                // plain commit would throw.
                                getFragmentManager().beginTransaction()
                                        .add(alertNumberDialog, AlertDialogFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            } else {
                                // An unsuccessful HTTP status only hides the spinner, with no
                                // message to the user.
                                dismissLoading();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure is handled the same way: the spinner is hidden and
                            // nothing else is shown.
                            dismissLoading();
                        }
                    });
                }
            });
        }
    }
}

/*
 * Shows a swipeable preview of agreement documents, which arrive in the intent as the serializable
 * list, starting at currentPosition. DocumentPagerAdapter builds one zoomable image page per
 * FileOutline: images load from their URL or a local file, and PDFs show a fixed icon. The refresh
 * icon rebuilds all pages. The download area fetches the current page's URL, saves the body under
 * the outline's hint and reports success in a dialog.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.ApiAdapter.FileApiAdapter;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.ExtendedViewPager;
import com.norrelio.mygohomeclient.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckAgreementDocPreviewActivity extends BaseActivity {

    ExtendedViewPager viewPager;
    List<FileOutline> outlines = new ArrayList<>();
    private List<FileOutline> pendingOutlines = new ArrayList<>();
    DocumentPagerAdapter pagerAdapter;
    int currentPosition;
    private LinearLayout downloadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_agreenment_doc_preview);
        // The activity and the adapter share this same list object; currentPosition falls back to
        // the first page when the extra is absent.
        outlines = (List<FileOutline>) getIntent().getSerializableExtra("list");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);

        downloadLayout = (LinearLayout) findViewById(R.id.linearLayoutDownload);
        viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new DocumentPagerAdapter(outlines);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

		findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        findViewById(R.id.imageViewRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the same adapter again discards the existing pages and calls
                // instantiateItem again, so image loads restart. The page index is saved first and
                // reapplied because setAdapter returns the pager to the first page.
                currentPosition = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();

                // The outline is taken from the page visible at tap time and captured as final, so
                // the callback still uses it if the user swipes before the response arrives.
                final FileOutline outline = outlines.get(viewPager.getCurrentItem());

                FileApiAdapter.downloadFile(outline.getUrl()).enqueue
                        (new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody>
                                    response) {
                                // Only a successful HTTP response starts saving; other statuses
                                // and network failures just hide the loading indicator, with no
                                // message.
                                if (response.isSuccessful()) {
                                    String fileName = outline.getHint();
                                    // The response body goes to FileUtil.DownloadTask, with the
                                    // outline's hint as the file name. The success dialog appears
                                    // as soon as execute() returns.
                                    new FileUtil.DownloadTask(response.body(), fileName).execute();
									dismissLoading();
                                    AlertDialogFragment dialog = AlertDialogFragment.newInstance();
                                    AlertDialogFragment titledDialog = dialog.setTitle(getString(R.string.download_successful));
                                    titledDialog.iconResId = R.drawable.ic_okok;
                                    // The positive button has an empty listener, so tapping it
                                    // triggers no further action here.
                                    titledDialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setCancelable(false);
                                    // commitAllowingStateLoss lets the dialog be added even if the
                                    // activity's state was already saved by the time the response
                                    // arrives.
                                    getFragmentManager().beginTransaction().add(dialog, AlertDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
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

    final class DocumentPagerAdapter extends PagerAdapter {
        private List<FileOutline> outlines = new ArrayList<>();

        private DocumentPagerAdapter(List<FileOutline> outlines) {
            this.outlines = outlines;
        }


        @Override
        public int getCount() {
            return outlines.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView photoView = new TouchImageView(CheckAgreementDocPreviewActivity.this);
            // The page depends on file type. IMAGE loads through the resized loader from the
            // remote URL with /3 appended when a URL is present, and otherwise from the local
            // file. PDF gets a fixed icon. Any other type leaves the view blank.
            switch (outlines.get(position).getFileType()) {
                case IMAGE: // 圖片
                    if (!TextUtils.isEmpty(outlines.get(position).getUrl())) {
                        ImageLoader2.loadResizedImage(CheckAgreementDocPreviewActivity.this, photoView, outlines.get(position).getUrl() + "/3");
                    } else {
                        ImageLoader2.loadFile(CheckAgreementDocPreviewActivity.this, photoView, outlines.get(position).getFile());
                    }
                    break;
                case PDF:
                    photoView.setImageResource(R.drawable.ic_picture_as_pdf);
                    break;
            }
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on a data change, so notifyDataSetChanged
            // would recreate all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }
    }

}

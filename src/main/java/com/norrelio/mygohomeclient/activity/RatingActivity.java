/*
 * Runs a multi-step rating wizard in which a subclass supplies the options, and each option
 * becomes one pager page built by createPage. Moving to a page calls showStep, which sets the
 * progress bar fill and the Next label, then enables Next only when getSelectedCount reports a
 * selection for that page. Next moves one page forward, or calls onFinish on the last page.
 * openNoteEditor launches RatingNoteActivity with request code 0. Its result replaces selectedTags
 * and becomes a Note that is handed to applyNote.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.pojo.request.CommentRequest;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.RatingViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses call updateNextButton after changing a selection, so the Next button follows
 * getSelectedCount for that page.
 */
public abstract class RatingActivity extends BaseActivity implements View.OnClickListener {
    private TextView actionButton;
    private ImageView houseImage;
    private ImageView backButton;

    private View progressView;

    private TextView nextButton;

    private List<String> items;
    /**
     * Holds the tag ids between note-editor launches: openNoteEditor sends it, and an OK result
     * replaces the whole list.
     */
    private List<Integer> selectedTags = new ArrayList<>();
    private int colorResId = R.color.red_ed3c48;

    /**
     * Only whether this is above zero matters: updateNextButton enables Next for any positive
     * count.
     */
    abstract protected int getSelectedCount(int position);

    abstract protected void onSelectionChanged(int position, int count);

    abstract protected void onFinish();

    abstract protected CommentRequest.Note getNote();

    abstract protected String getRatingTitle();

    abstract protected String getImageUrl();

    abstract protected List<String> getOptions();

    abstract protected String getFinishLabel();

    abstract protected RatingNoteActivity.RatingType getType();

    abstract protected View createPage(ViewGroup parent, LayoutInflater inflater, int position);

    abstract protected void applyNote(CommentRequest.Note note);

    private RatingViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(RatingActivity.this);
        } else {
            StatusBarUtil.setStatusBarDrawable(RatingActivity.this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        // Landlords get the provider toolbar gradient and orange progress color; this must run
        // before progressView is colored below.
        if (UserPrefs.isLandlord()) {
            ((RelativeLayout) findViewById(R.id.toolbarWithActionButton)).setBackgroundResource(R.drawable.background_gradient_provider);

            colorResId = R.color.orange_f88008;
        } else {

            colorResId = R.color.red_ed3c48;
        }
        TextView textViewTitle = findViewById(R.id.textViewTitle);
        actionButton = findViewById(R.id.textViewActionButton);
        // The action button is labelled "skip" but starts hidden; if it is shown, a click on it
        // finishes the activity.
        actionButton.setVisibility(View.GONE);
        textViewTitle.setText(getRatingTitle());
        actionButton.setText(R.string.skip);

        houseImage = findViewById(R.id.imageViewHouse);
        backButton = findViewById(R.id.imageViewBackButton);

        LinearLayout linearLayoutProgress = findViewById(R.id.linearLayoutProgress);
        progressView = findViewById(R.id.viewProgress);
        progressView.setBackgroundColor(getResources().getColor(colorResId));

        nextButton = findViewById(R.id.textViewNextStep);

        ImageLoader2.loadImageSize3(RatingActivity.this, houseImage, getImageUrl());

        items = getOptions();
        // The weight sum equals the option count, and showStep gives the progress view a weight of
        // step + 1. For example, with 4 options on step 1 the bar fills 2/4.
        linearLayoutProgress.setWeightSum(items.size());

        pager = (RatingViewPager) findViewById(R.id.pager);
        // Forward movement also comes from the Next button, which sets the pager's current item.
        pager.setAllowedSwipeDirection(RatingViewPager.SwipeDirection.LEFT);
        pager.setAdapter(new RatingPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the initial page, so step 0 is shown by hand. Next is
        // then forced off even if getSelectedCount(0) already reports a selection.
        showStep(0);
        setNextEnabled(false);

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from openNoteEditor counts; a cancelled editor leaves the tags
        // and the note unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            selectedTags = (List<Integer>) data.getSerializableExtra("selectedTag");
            String applied = data.getStringExtra("message");

            CommentRequest.Note note = new CommentRequest.Note();
            note.setMessage(applied);
            // The author name is the last name followed directly by the first name, with no
            // separator, taken from the userProfile that BaseActivity holds.
            note.setBy(userProfile.getResults().getUser().getLastname() + userProfile.getResults().getUser().getFirstname());
            applyNote(note);
        }
    }

    protected final void updateNextButton(int position) {
        setNextEnabled(getSelectedCount(position) > 0);
    }

    private void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        // A disabled Next stays visible at 40% opacity.
        nextButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;
            case R.id.textViewActionButton:
                finish();
                break;
            case R.id.textViewNextStep:
                // The last index is items.size() - 1. With 3 options, pressing Next on page 2
                // calls onFinish instead of advancing.
                if (pager.getCurrentItem() == items.size() - 1) {
                    onFinish();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Gives one page per option. The page object is the view itself, so isViewFromObject compares
     * identity and destroyItem removes that view.
     */
    public final class RatingPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = createPage(container, inflater, position);
            container.addView(layout);
            return layout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg1 == arg0;
        }
    }

    /**
     * Runs on every page change and once from onCreate. It grows the progress bar, swaps in the
     * finish label on the last step, and recomputes whether Next is enabled.
     */
    private void showStep(int step) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressView.getLayoutParams();
        params.weight = step + 1;
        progressView.setLayoutParams(params);

        if (step == items.size() - 1) {
            nextButton.setText(getFinishLabel());
        } else {
            nextButton.setText(R.string.next_step);
        }
        updateNextButton(step);
    }

    /**
     * Sends the rating type, the current tags and, if a note exists, its message, so the editor
     * opens prefilled; the result returns through onActivityResult with code 0.
     */
    protected final void openNoteEditor() {
        Intent intent = new Intent(RatingActivity.this, RatingNoteActivity.class);
        intent.putExtra("type", getType());
        intent.putExtra("selectedTag", (Serializable) selectedTags);
        if (getNote() != null) {
            intent.putExtra("message", getNote().getMessage());
        }
        startActivityForResult(intent, 0);
    }
}

/*
 * Lets the user build a message filter and returns it to the caller as an activity result.
 * onCreate reads the previous filter from the launching intent (date preset, start and end times,
 * category, mark and read extras), builds two grids of selectable SimpleFilterModel items and
 * wires the date controls. The fields dateType, startDate and endDate are shared state: the month
 * and week presets and the date picker result in onActivityResult change them, and the confirm
 * button reads them. The confirm button packs every selection into the result intent under the
 * same keys onCreate and initFilterLists read, so the result can be passed back in to reopen the
 * screen with the same choices.
 */
package com.norrelio.mygohomeclient.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.ChooseDateActivity;
import com.norrelio.mygohomeclient.adapter.FilterTypeAdapter;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.NoticeTypes;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.SimpleFilterModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MoreFilterMessageActivity extends BaseActivity {
    /**
     * Category items built from NoticeTypes.noticeTypeNames; each selected item adds its key, as a
     * string, to the category extra on confirm.
     */
    ArrayList<SimpleFilterModel> classificationModels = new ArrayList<>();
    /**
     * Mark items built from NoticeTypes.noticeCategoryNames for keys 1 to 5; keys 1 to 3 become
     * boolean extras, and keys 4 and 5 become the values 0 and 1 in the read list.
     */
    ArrayList<SimpleFilterModel> markModels = new ArrayList<>();
    TextView dateView;
    /**
     * Date preset: 0 is the last month, 1 the last week and -1 a custom range from the date
     * picker. It chooses the label added on confirm and which check image is shown.
     */
    int dateType = 0;
    Date startDate;
    Date endDate;
    private ImageView monthImageView;
    private ImageView weekImageView;
    /**
     * onActivityResult matches this code to recognise the date picker's reply.
     */
    private final int dateRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Landlords and other users get different status bar and toolbar backgrounds;
        // updateDateTypeImages makes the same split for the check images.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this,
                                               R.drawable.background_gradient);
        }

        super.onCreate(savedInstanceState);

        // a restored instance is closed instead of rebuilt
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_msg_filter);

        // obtain the parameters
        dateType = getIntent().getIntExtra("dateType", 0);
        // An endTime of 0, or no endTime extra, makes the range end now. In the same case the
        // start defaults to one month earlier, the same span the month preset gives.
        if (getIntent().getLongExtra("endTime", 0) != 0) {
            endDate = new Date(getIntent().getLongExtra("endTime", 0));
        } else {
            endDate = new Date();
        }
        if (getIntent().getLongExtra("endTime", 0) != 0) {
            startDate = new Date(getIntent().getLongExtra("startTime", 0));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            startDate = new Date(calendar.getTimeInMillis());
        }

        if (UserPrefs.isLandlord()) {
            findViewById(R.id.toolbarRootView).setBackgroundResource(R
                                                                             .drawable
                                                                             .background_gradient_provider);
        }

        monthImageView = (ImageView) findViewById(R.id.imageViewConfirmMonth);
        weekImageView = (ImageView) findViewById(R.id.imageViewConfirmWeek);

        ((TextView) findViewById(R.id.textViewTitle))
                .setText(R.string.text_conditional_filter);
        TextView textViewActionButton = (TextView) findViewById(R.id
                                                                        .textViewActionButton);
        textViewActionButton.setText(R.string.confirm);
        textViewActionButton.setOnClickListener(new View
                                                        .OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect all filters
                Intent returnIntent = new Intent();
                // conditions holds display text for every active filter, in order: selected
                // categories, then selected marks, then the date label. classification and read
                // carry the matching machine values.
                ArrayList<String> conditions = new ArrayList<>();
                ArrayList<String> classification = new ArrayList<>();
                ArrayList<Integer> read = new ArrayList<>();
                Boolean isImportant = false;
                Boolean isPersonal = false;
                Boolean isFavorite = false;
                long startTime = startDate.getTime();
                long endTime = endDate.getTime();

                // Example: with categories keyed 1 and 3 selected, classification becomes ["1",
                // "3"] and their two texts lead the conditions list.
                for (SimpleFilterModel model : classificationModels) {
                    if (model.isSelected()) {
                        conditions.add(model.getScriptText());
                        classification.add(String.valueOf(model.getKey()));
                    }
                }
                for (SimpleFilterModel model : markModels) {
                    if (model.isSelected()) {
                        conditions.add(model.getScriptText());

                        // Each mark key maps to its own extra. Selecting keys 1 and 4 gives
                        // isImportant true and read [0]; selecting both 4 and 5 gives read [0, 1],
                        // which initFilterLists reads back as both selected.
                        if (model.getKey() == 1) {
                            isImportant = model.isSelected();
                        }
                        if (model.getKey() == 2) {
                            isPersonal = model.isSelected();
                        }
                        if (model.getKey() == 3) {
                            isFavorite = model.isSelected();
                        }
                        if (model.getKey() == 4) {
                            read.add(0);
                        }
                        if (model.getKey() == 5) {
                            read.add(1);
                        }
                    }
                }

                // For a custom range (-1) the label is the formatted range already shown in
                // dateView.
                if (dateType == 0) {
                    conditions.add(getString(R.string.text_last_month));
                } else if (dateType == 1) {
                    conditions.add(getString(R.string.text_last_week));
                } else if (dateType == -1) {
                    conditions.add(dateView.getText().toString());
                }

                // We should pass an array list of filters

                returnIntent.putStringArrayListExtra("StringArrayList", conditions);
                returnIntent.putExtra("isImportant", isImportant);
                returnIntent.putExtra("isPersonal", isPersonal);
                returnIntent.putExtra("favorite", isFavorite);
                returnIntent.putExtra("startTime", startTime);
                returnIntent.putExtra("endTime", endTime);
                returnIntent.putExtra("dateType", dateType);
                // category and read are left out when empty, so on the next launch initFilterLists
                // finds them null and preselects nothing from them.
                if (classification.size() != 0) {
                    returnIntent.putExtra("category", classification);
                }
                if (read.size() != 0) {
                    returnIntent.putExtra("read", read);
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        // updateDateText writes into dateView, so this lookup must come before that call.
        dateView = (TextView) findViewById(R.id.textViewDate);
        updateDateText();

        findViewById(R.id.imageViewBackButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(R.id.linearLayoutConfirmMonth)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateType = 0;
                        updateDateTypeImages();
                        // Sets the start to one month before now, then refreshes the label.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.MONTH, -1);
                        startDate = new Date(calendar.getTimeInMillis());
                        updateDateText();
                    }
                });

        findViewById(R.id.linearLayoutConfirmWeek)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateType = 1;
                        updateDateTypeImages();
                        // Adding -1 to WEEK_OF_MONTH moves the calendar back seven days, so the
                        // start becomes a week before now.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.WEEK_OF_MONTH, -1);
                        startDate = new Date(calendar.getTimeInMillis());
                        updateDateText();
                    }
                });

        findViewById(R.id.relativeLayoutDate)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MoreFilterMessageActivity
                                                           .this,
                                                   ChooseDateActivity.class);
                        // For a month or week preset, the picker receives 0 for both dates. Only a
                        // custom range (dateType -1) is passed through with its real values.
                        long startLong = startDate.getTime();
                        long endLong = endDate.getTime();
                        if (dateType >= 0) {
                            startLong = 0;
                            endLong = 0;
                        }
                        intent.putExtra("startDateLong",
                                        startLong);
                        intent.putExtra("endDateLong",
                                        endLong);
                        intent.putExtra("fromMessage", true);
                        startActivityForResult(intent, dateRequestCode);
                    }
                });

        // updateDateTypeImages uses monthImageView and weekImageView, found earlier, to show the
        // preset read from the intent.
        initFilterLists();
        updateDateTypeImages();
    }

    /**
     * Shows the range as two short dates joined by a tilde. It is called at start-up, after each
     * preset and after a custom range is picked.
     */
    final void updateDateText() {
        dateView.setText(DateUtil.formatShortDate(startDate) + " ~ " +
                                 DateUtil.formatShortDate(endDate));
    }

    /**
     * Rebuilds both model lists from the NoticeTypes maps and the launching intent, then hands
     * each list to its grid. Clearing first keeps a repeated call from adding duplicate items.
     */
    private void initFilterLists() {
        classificationModels.clear();
        for (Map.Entry<Integer, String> entry : NoticeTypes
                .noticeTypeNames.entrySet()) {
            int key = entry.getKey();
            String value = entry.getValue();
            SimpleFilterModel filterModel = new SimpleFilterModel(key,
                                                                  value,
                                                                  false);
            classificationModels.add(filterModel);
        }
        // Get the selected classification
        ArrayList<String> strs = getIntent()
                .getStringArrayListExtra("category");
        // Category keys come back as strings. "1", "2" and "3" select the first, second and third
        // model in the order they were built, and any other value is ignored.
        if (strs != null) {
            Logger.logWarn();
            for (int i = 0; i < strs.size(); i++) {
                if (strs.get(i).equals("1")) {
                    classificationModels.get(0).setSelected(true);
                } else if (strs.get(i).equals("2")) {
                    classificationModels.get(1).setSelected(true);
                } else if (strs.get(i).equals("3")) {
                    classificationModels.get(2).setSelected(true);
                }
            }
        }

        markModels.clear();
        SimpleFilterModel mark;
        ArrayList<Integer> read = getIntent().getIntegerArrayListExtra
                ("read");
        for (Map.Entry<Integer, String> entry : NoticeTypes
                .noticeCategoryNames.entrySet()) {
            int key = entry.getKey();
            String value = entry.getValue();
            // mark is reset on each pass, so a key outside 1 to 5 leaves it null and no item is
            // added for it.
            mark = null;
            if (key == 1) {
                mark = new SimpleFilterModel(key, value, getIntent()
                        .getBooleanExtra("isImportant", false));
            }
            if (key == 2) {
                mark = new SimpleFilterModel(key, value, getIntent()
                        .getBooleanExtra("isPersonal", false));
            }
            if (key == 3) {
                mark = new SimpleFilterModel(key, value, getIntent()
                        .getBooleanExtra("favorite", false));
            }
            if (key == 4 || key == 5) {
                if (read == null) {
                    mark = new SimpleFilterModel(key, value, false);
                } else {
                    // The read list holds 0 for key 4 and 1 for key 5. With two entries both are
                    // selected; with one, only the key matching read.get(0) is. For example, read
                    // [1] selects key 5 and leaves key 4 off.
                    if (read.size() == 2) {
                        mark = new SimpleFilterModel(key, value, true);
                    } else {
                        if (key == 4 && read.get(0) == 0) {
                            mark = new SimpleFilterModel(key, value, true);
                        } else if (key == 5 && read.get(0) == 1) {
                            mark = new SimpleFilterModel(key, value, true);
                        } else {
                            mark = new SimpleFilterModel(key, value, false);
                        }
                    }
                }
            }
            if (mark != null) {
                markModels.add(mark);
            }
        }

        setupRecyclerView(R.id.recyclerViewClassification,
                          new FilterTypeAdapter(getApplicationContext(),
                                                classificationModels));
        setupRecyclerView(R.id.recyclerViewMark,
                          new FilterTypeAdapter(getApplicationContext(),
                                                markModels));

    }

    /**
     * Shows an adapter's items in a three-column grid. Fixed size and disabled nested scrolling
     * stop the list from resizing itself or taking nested-scroll events on its own.
     */
    private void setupRecyclerView(int recyclerViewId, FilterTypeAdapter
            adapter) {
        RecyclerView recyclerView =
                (RecyclerView) findViewById(recyclerViewId);
        // improve performance if you know that changes in content do not
        // change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // use a grid layout manager with three columns
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // specify an adapter
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode)
                .append(", intent: ").append(data);
        Logger.logWarn();

        // Only the date picker's reply is handled. Both dates are taken from the result first. A
        // non-zero startDateLong then switches to the custom preset, clears both check images and
        // refreshes the label, while a zero start leaves dateType and the label as they were.
        if (requestCode == dateRequestCode) {
            if (resultCode == RESULT_OK) {
                startDate = new Date(data.getLongExtra
                        ("startDateLong", 0));
                endDate = new Date(data.getLongExtra
                        ("endDateLong", 0));
                if (data.getLongExtra("startDateLong", 0) != 0) {
                    dateType = -1;
                    updateDateTypeImages();
                    updateDateText();
                }
            }
        }
    }

    /**
     * Marks the active preset. For month or week, the chosen image is btn_allow_nor for a landlord
     * or btn_mygohome_select_pre otherwise, and the other image is btn_allow_pre; a custom range
     * (-1) gives both btn_allow_pre.
     */
    final void updateDateTypeImages() {
        if (dateType == 0) {
            if (UserPrefs.isLandlord()) {
                monthImageView.setImageResource(R.drawable.btn_allow_nor);
            } else {
                monthImageView.setImageResource(R.mipmap
                                                        .btn_mygohome_select_pre);
            }
            weekImageView.setImageResource(R.drawable.btn_allow_pre);
        } else if (dateType == 1) {
            monthImageView.setImageResource(R.drawable.btn_allow_pre);
            if (UserPrefs.isLandlord()) {
                weekImageView.setImageResource(R.drawable.btn_allow_nor);
            } else {
                weekImageView.setImageResource(R.mipmap
                                                       .btn_mygohome_select_pre);
            }
        } else {
            monthImageView.setImageResource(R.drawable.btn_allow_pre);
            weekImageView.setImageResource(R.drawable.btn_allow_pre);
        }
    }
}

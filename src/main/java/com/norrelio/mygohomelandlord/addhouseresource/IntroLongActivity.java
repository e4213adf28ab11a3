/*
 * Edits a listing's house rules, tenant requirements, renter gender filter, long description and a
 * list of private attractions. onCreate parses the JSON extra "TypeIntro" into a
 * ConventionAndIntroBean, or an empty one when the extra is absent. The bean's int flags, where 1
 * means on, seed the switches, and its gender index seeds a picker dialog. onCheckedChanged keeps
 * three tenant-type switches and a no-limit switch exclusive, and PrivateAttractionAdapter writes
 * typed text straight into the shared attraction list. Next step copies every control back into
 * the bean and returns it as JSON with RESULT_OK; the back button finishes without a result.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;

import java.util.ArrayList;

public class IntroLongActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private RecyclerView attractionsList;

    ConventionAndIntroBean introBean;
    TextView genderText;
    EditText introEditText;
    Switch childrenSwitch;
    Switch infantSwitch;
    Switch petSwitch;
    Switch smokingSwitch;
    Switch partySwitch;
    Switch studentSwitch;
    Switch familySwitch;
    Switch officeWorkerSwitch;
    Switch noLimitSwitch;
    /**
     * Flags read from the bean where 1 means on; they only seed the switches, and the values saved
     * later are read from the switches instead.
     */
    private int conventionChildren;
    private int conventionInfant;
    private int conventionPet;
    private int conventionSmoking;
    private int conventionParty;
    private int conventionStudent;
    private int conventionFamily;
    private int conventionOfficeWorker;
    /**
     * Overwritten from the bean in onCreate before it is used.
     */
    private int conventionNoLimit = 1;

    /**
     * Index into GenderNames.getGenderFilterNames(); read from the bean and changed only when the
     * picker is confirmed.
     */
    int genderIndex = 0;

    /**
     * Attraction texts shared with the adapter; blank strings stand for rows the user has not
     * filled.
     */
    private ArrayList<String> privateAttractions = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_intro_long);

        // Three blank placeholders give a new listing three attraction rows to fill.
        privateAttractions.add("");
        privateAttractions.add("");
        privateAttractions.add("");

        Gson gson = new Gson();
        String introData = getIntent().getStringExtra("TypeIntro");
        if (introData != null) {
            introBean = gson.fromJson(introData, ConventionAndIntroBean.class);
        } else {
            // An empty JSON object yields a bean with default field values, so the getters below
            // always have an object to read.
            introBean = gson.fromJson("{}", ConventionAndIntroBean.class);
        }

        // Saved attractions replace the three empty placeholders
        ArrayList<String> savedAttractions = introBean.getPrivateAttractions();
        // Only a saved list of at least three entries replaces the placeholders; a null or shorter
        // list leaves the three blanks.
        if (savedAttractions != null && savedAttractions.size() >= 3) {
            privateAttractions.clear();
            // The adapter built below receives this list, so its edits land in the same object the
            // next-step handler reads.
            privateAttractions = savedAttractions;
        }
        conventionChildren = introBean.getConventionChildren();
        conventionInfant = introBean.getConventionInfant();
        conventionPet = introBean.getConventionPet();
        conventionSmoking = introBean.getConventionSmoking();
        conventionParty = introBean.getConventionParty();
        conventionStudent = introBean.getConventionStudent();
        conventionFamily = introBean.getConventionFamily();
        conventionOfficeWorker = introBean.getConventionOfficeWorker();
        conventionNoLimit = introBean.getConventionNoLimit();
        genderIndex = introBean.getConventionGender();

        TextView changeLanguageText = (TextView) findViewById(R.id.textViewChangeLanguage);
        changeLanguageText.setText(getString(R.string.text_title_convention_and_intro));

//        UI 通用 Code 回上一页
        findViewById(R.id.buttonLanguageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED and the edits are
                // dropped.
                finish();
            }
        });

        introEditText = (EditText) findViewById(R.id.editTextHouseIntro);

        childrenSwitch = (Switch) findViewById(R.id.switchChildren);
        childrenSwitch.setChecked(conventionChildren == 1);
        infantSwitch = (Switch) findViewById(R.id.switchInfant);
        infantSwitch.setChecked(conventionInfant == 1);
        petSwitch = (Switch) findViewById(R.id.switchPet);
        petSwitch.setChecked(conventionPet == 1);
        smokingSwitch = (Switch) findViewById(R.id.switchSmoking);
        smokingSwitch.setChecked(conventionSmoking == 1);
        partySwitch = (Switch) findViewById(R.id.switchParty);
        partySwitch.setChecked(conventionParty == 1);
//        租屋要求
        studentSwitch = (Switch) findViewById(R.id.switchStudent);
        studentSwitch.setChecked(conventionStudent == 1);
        familySwitch = (Switch) findViewById(R.id.switchFamily);
        familySwitch.setChecked(conventionFamily == 1);
        officeWorkerSwitch = (Switch) findViewById(R.id.switchOfficeWorker);
        officeWorkerSwitch.setChecked(conventionOfficeWorker == 1);
        noLimitSwitch = (Switch) findViewById(R.id.switchNoLimit);
        noLimitSwitch.setChecked(conventionNoLimit == 1 ? true : false);

//        添加特殊景點
        attractionsList = (RecyclerView) findViewById(R.id.recyclerViewPrivateAttractions);
        attractionsList.setLayoutManager(new LinearLayoutManager(this));
        // Final so the next-step listener can read the adapter's list when it saves.
        final PrivateAttractionAdapter attractionAdapter = new PrivateAttractionAdapter(privateAttractions);
        attractionsList.setAdapter(attractionAdapter);

//        下一步
        findViewById(R.id.textViewNextStep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                Intent intent = new Intent();

                // Each switch is stored as 1 or 0, read from the switch state rather than the
                // fields loaded in onCreate.
                introBean.setConventionChildren(childrenSwitch.isChecked() ? 1 : 0);
                introBean.setConventionInfant(infantSwitch.isChecked() ? 1 : 0);
                introBean.setConventionPet(petSwitch.isChecked() ? 1 : 0);
                introBean.setConventionSmoking(smokingSwitch.isChecked() ? 1 : 0);
                introBean.setConventionParty(partySwitch.isChecked() ? 1 : 0);
                introBean.setConventionStudent(studentSwitch.isChecked() ? 1 : 0);
                introBean.setConventionFamily(familySwitch.isChecked() ? 1 : 0);
                introBean.setConventionOfficeWorker(officeWorkerSwitch.isChecked() ? 1 : 0);
                introBean.setConventionNoLimit(noLimitSwitch.isChecked() ? 1 : 0);
                introBean.setConventionGender(genderIndex);
                introBean.setDescription(introEditText.getText().toString());
                // The adapter's list holds the text typed into each row, blank rows included.
                introBean.setPrivateAttractions(attractionAdapter.attractions);
                intent.putExtra("TypeIntro", new Gson().toJson(introBean));
                setResult(RESULT_OK, intent);

                finish();
            }
        });


//        租屋者性別規定
        genderText = (TextView) findViewById(R.id.textViewGender);
        genderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ValuePickerDialog t1 = ValuePickerDialog.newInstance();

                t1.title = getString(R.string.text_convention_gender_requirements);
                t1.cancelable = true;
                t1.values = GenderNames.getGenderFilterNames();
                t1.visibleCount = 3;
                t1.selectedIndex = genderIndex;

                // commitAllowingStateLoss lets the dialog be shown even after the activity's state
                // has been saved.
                getFragmentManager().beginTransaction()
                        .add(t1, ValuePickerDialog.class.getSimpleName())
                        .commitAllowingStateLoss();

                // genderIndex changes only through this confirm listener, so dismissing the dialog
                // keeps the previous choice.
                t1.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderText.setText(t1.selectedValue);
                        genderIndex = t1.selectedIndex;
                    }
                };
            }
        });
        // The saved index must fall within the gender name array for this lookup.
        genderText.setText(GenderNames.getGenderFilterNames()[genderIndex]);

//        租屋要求
        noLimitSwitch.setOnCheckedChangeListener(this);
        studentSwitch.setOnCheckedChangeListener(this);
        familySwitch.setOnCheckedChangeListener(this);
        officeWorkerSwitch.setOnCheckedChangeListener(this);

        introEditText.setText(introBean.getDescription()); /* Long Introductions */

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning on any tenant type turns off no-limit, and turning on no-limit turns off all
        // three tenant types. Turning a switch off changes nothing else. The nested
        // setChecked(false) calls re-enter this method with isChecked false, so the chain stops
        // there.
        switch (buttonView.getId()) {
//                租屋要求
            case R.id.switchStudent:
            case R.id.switchFamily:
            case R.id.switchOfficeWorker:
                if (isChecked) {
                    noLimitSwitch.setChecked(false);
                }
                break;

            case R.id.switchNoLimit:
                if (isChecked) {
                    studentSwitch.setChecked(false);
                    familySwitch.setChecked(false);
                    officeWorkerSwitch.setChecked(false);
                }
                break;

        }
    }


    /* 添加特殊景点  adapter */
    public final class PrivateAttractionAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the activity's privateAttractions; rows write into it directly.
         */
        ArrayList<String> attractions;

        public PrivateAttractionAdapter(ArrayList<String> attractions) {
            this.attractions = attractions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_private_view, parent, false);
            return new AttractionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder i_holder, final int position) {
            if (!(i_holder instanceof AttractionViewHolder)) {
                return;
            }
            final AttractionViewHolder viewHolder = (AttractionViewHolder) i_holder;

            // Views are recycled, so the watcher from an earlier binding, kept in the tag, is
            // removed first; otherwise typing would also overwrite the position that view showed
            // before.
            if (viewHolder.editText.getTag() instanceof TextWatcher) {
                viewHolder.editText.removeTextChangedListener((TextWatcher) viewHolder.editText.getTag());
            }

            // The extra last row is the "add" button
            if (position == attractions.size()) {
                viewHolder.editText.setVisibility(View.GONE);
                viewHolder.addImage.setVisibility(View.VISIBLE);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Caps the list at five attractions; at five the add row stays visible but
                        // does nothing.
                        if (attractions.size() < 5) {
                            attractions.add("");
                            // A full refresh rebinds every row, so the add row moves down and the
                            // new blank row appears above it.
                            notifyDataSetChanged();
                        }
                    }
                });
                return;
            }

            viewHolder.editText.setVisibility(View.VISIBLE);
            viewHolder.addImage.setVisibility(View.GONE);

            // A blank entry shows a numbered hint instead of text; for example, position 0 shows
            // the attractions label followed by " 1".
            if (attractions.get(position).equals("")) {
                // Clears any text left in the recycled view from another row.
                viewHolder.editText.setText("");
                viewHolder.editText.setHint(
                        getIntroLongActivity().getString(R.string.text_attractions) + " "
                                + (position + 1));
            } else {
                viewHolder.editText.setText(attractions.get(position));
            }

            // The watcher is added after setText, so setting the text above does not write back
            // into the list.
            final TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Replaces the list entry at this binding's position with the row's full
                    // current text.
                    attractions.set(position, viewHolder.editText.getText().toString());
                }
            };

            viewHolder.editText.addTextChangedListener(textWatcher);
            viewHolder.editText.setTag(textWatcher);
        }

        @Override
        public int getItemCount() {
            // One more than the list for the add row; for example, three attractions give four
            // rows.
            return attractions.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Lets the inner adapter reach the outer activity for string resources.
         */
        private IntroLongActivity getIntroLongActivity() {
            return IntroLongActivity.this;
        }


        final class AttractionViewHolder extends RecyclerView.ViewHolder {
            EditText editText;
            ImageView addImage;
            FrameLayout rootView;

            AttractionViewHolder(View itemView) {
                super(itemView);
                editText = (EditText) itemView.findViewById(R.id.editText);
                addImage = (ImageView) itemView.findViewById(R.id.imageViewAdd);
                rootView = (FrameLayout) itemView.findViewById(R.id.frameLayoutRootView);
            }
        }
    }


}

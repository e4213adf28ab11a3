/*
 * Edits a listing's house rules and short introduction. It reads a ConventionAndIntroBean as JSON
 * from the "TypeIntro" extra and shows five rule switches, a description field and a list of
 * private attractions. On the next-step click it writes the switch states as 1 or 0, the text and
 * the attractions back into the same bean and returns it as JSON under "TypeIntro" with RESULT_OK.
 * The back button finishes without setting a result. The attractions list object is shared with
 * the inner adapter, whose text watchers write each edit straight into it, so what the user typed
 * is what gets saved.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.ConventionAndIntroBean;

import java.util.ArrayList;

public class IntroShortActivity extends BaseActivity {


    /**
     * Each rule is held as an int flag where only 1 turns its switch on; any other value leaves
     * the switch off.
     */
    private int conventionChildren, conventionInfant, conventionPet, conventionSmoking, conventionParty;

    ConventionAndIntroBean introBean;

    EditText descriptionInput;
    Switch childrenSwitch, infantSwitch, petSwitch, smokingSwitch, partySwitch;

    /**
     * Starts with three empty entries so a new listing shows three blank attraction rows; the
     * bean's own list replaces it only when that list holds at least three entries.
     */
    private ArrayList<String> attractions = new ArrayList<>();

    private RecyclerView attractionsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_intro_short);
        attractions.add("");
        attractions.add("");
        attractions.add("");

        Gson gson = new Gson();

        String introjson = getIntent().getStringExtra("TypeIntro");

        if (introjson != null)
            introBean = gson.fromJson(introjson, ConventionAndIntroBean.class);
        else
            introBean = gson.fromJson("{}", ConventionAndIntroBean.class);

        ArrayList<String> attractList = introBean.getPrivateAttractions();
        // A stored list shorter than three is ignored. For example, a saved list of two keeps the
        // three blank rows, and the two saved values are not shown.
        if (attractList != null) if (attractList.size() >= 3) {
            attractions.clear();
            // From here the field refers to the bean's own list, so edits made through the adapter
            // change that list in place.
            attractions = attractList;
        }

        conventionChildren = introBean.getConventionChildren();

        conventionInfant = introBean.getConventionInfant();

        conventionPet = introBean.getConventionPet();

        conventionSmoking = introBean.getConventionSmoking();

        conventionParty = introBean.getConventionParty();

        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_title_convention_and_intro));

        findViewById(R.id.buttonLanguageBack).setOnClickListener(v -> finish());

        descriptionInput = findViewById(R.id.editTextHouseIntro);
        childrenSwitch = findViewById(R.id.switchChildren);
        childrenSwitch.setChecked(conventionChildren == 1 ? true : false);
        infantSwitch = findViewById(R.id.switchInfant);
        infantSwitch.setChecked(conventionInfant == 1 ? true : false);
        petSwitch = findViewById(R.id.switchPet);
        petSwitch.setChecked(conventionPet == 1 ? true : false);
        smokingSwitch = findViewById(R.id.switchSmoking);
        smokingSwitch.setChecked(conventionSmoking == 1 ? true : false);
        partySwitch = findViewById(R.id.switchParty);
        partySwitch.setChecked(conventionParty == 1 ? true : false);

        attractionsList = findViewById(R.id.recyclerViewPrivateAttractions);
        attractionsList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the same list object, so text typed into the rows lands in
        // attractions and in the bean's list when one was taken over.
        AttractionsAdapter adapter = new AttractionsAdapter(attractions);
        attractionsList.setAdapter(adapter);

        findViewById(R.id.textViewNextStep).setOnClickListener(v -> {
            hideKeyboard();
            Intent returnIntent = new Intent();
            introBean.setConventionChildren(childrenSwitch.isChecked() ? 1 : 0);
            introBean.setConventionInfant(infantSwitch.isChecked() ? 1 : 0);
            introBean.setConventionPet(petSwitch.isChecked() ? 1 : 0);
            introBean.setConventionSmoking(smokingSwitch.isChecked() ? 1 : 0);
            introBean.setConventionParty(partySwitch.isChecked() ? 1 : 0);
            introBean.setDescription(descriptionInput.getText().toString());
            // Saves the adapter's list as it stands, including empty strings for rows left blank.
            introBean.setPrivateAttractions(adapter.attractions);
            returnIntent.putExtra("TypeIntro", new Gson().toJson(introBean));
            setResult(RESULT_OK, returnIntent);
            finish();
        });

        descriptionInput.setText(introBean.getDescription());

    }

    /**
     * Shows one editable row per attraction followed by a single add row.
     */
    public final class AttractionsAdapter extends RecyclerView.Adapter<AttractionsAdapter.AttractionViewHolder> {

        ArrayList<String> attractions;

        public AttractionsAdapter(ArrayList<String> attractions) {
            this.attractions = attractions;
        }

        @Override
        public AttractionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.list_item_private_view, parent, false);
            AttractionViewHolder viewHolder = new AttractionViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AttractionViewHolder viewHolder, int position) {
            if (viewHolder instanceof AttractionViewHolder) {
                // A recycled holder still carries the watcher from its previous position in its
                // tag. Removing it before setText stops the old watcher from writing this row's
                // text into another index.
                if (viewHolder.attractionEdit.getTag() instanceof TextWatcher)
                    viewHolder.attractionEdit.removeTextChangedListener((TextWatcher) viewHolder.attractionEdit.getTag());
                // The extra last row is the "add" button, allowing up to five attractions
                if (position == attractions.size()) {
                    viewHolder.attractionEdit.setVisibility(View.GONE);
                    viewHolder.addImage.setVisibility(View.VISIBLE);
                    // Each click appends an empty entry and rebinds every row. The add row stays
                    // visible at five entries, but further clicks do nothing.
                    viewHolder.rootView.setOnClickListener(v -> {
                        if (attractions.size() < 5) {
                            attractions.add("");
                            notifyDataSetChanged();
                        }
                    });
                    return;
                } else {
                    viewHolder.attractionEdit.setVisibility(View.VISIBLE);
                    viewHolder.addImage.setVisibility(View.GONE);
                }
                // Empty entries get a numbered hint; for example, position 0 shows the attractions
                // label followed by 1.
                if(attractions.get(position).equals("")) {
                    viewHolder.attractionEdit.setText("");
                    viewHolder.attractionEdit.setHint(getString(R.string.text_attractions) + " " + (position + 1));
                }
                else {
                    // Text is set before the new watcher is attached, so binding itself never
                    // writes back into the list.
                    viewHolder.attractionEdit.setText(attractions.get(position));
                }
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                       // The watcher captures the position it was bound at and stores the row's
                       // full current text at that index after every change.
                       attractions.set(position, viewHolder.attractionEdit.getText().toString());
                    }
                };
                viewHolder.attractionEdit.addTextChangedListener(textWatcher);
                viewHolder.attractionEdit.setTag(textWatcher);
            }
        }


        @Override
        public int getItemCount() {
            // Adds one for the trailing add row. For example, three attractions give four items,
            // and position 3 is the add row.
            return attractions.size() + 1;
        }

        @Override
        public long getItemId(int itemPosition) {
            // Item ids are simply the row positions.
            return itemPosition;
        }

        /**
         * Holds the row's edit field, the add icon and the root frame that receives the add click.
         */
        final class AttractionViewHolder extends RecyclerView.ViewHolder {
            EditText attractionEdit;
            ImageView addImage;
            FrameLayout rootView;
            AttractionViewHolder(View itemView) {
                super(itemView);
                attractionEdit = itemView.findViewById(R.id.editText);
                addImage = itemView.findViewById(R.id.imageViewAdd);
                rootView = itemView.findViewById(R.id.frameLayoutRootView);
            }
        }
    }
}

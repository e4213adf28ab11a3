package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for writing a rating note with quick-pick tags. It reads the extras "type", "message" and
 * "selectedTag". On confirm it returns the note as "message" and the chosen tag positions as
 * "selectedTag" with RESULT_OK. Back closes without setting a result.
 */
public class RatingNoteActivity extends BaseActivity implements View.OnClickListener {
    private String simpleName = getClass().getSimpleName();
    private RatingType type;
    private String message;
    /**
     * Holds 0-based positions in the tag list for the current type, not string resource ids. The
     * same kind of positions is sent back on confirm.
     */
    private List<Integer> selectedTags = new ArrayList<>();
    /**
     * Selected tags are saved as list positions, so reordering or inserting entries in these lists
     * changes what previously saved positions mean.
     */
    private List<Tag> productTags = new ArrayList<Tag>() {{
        add(new Tag(R.string.rating_s19));
        add(new Tag(R.string.rating_s20));
        add(new Tag(R.string.rating_s21));
        add(new Tag(R.string.rating_s22));
        add(new Tag(R.string.rating_s23));
        add(new Tag(R.string.rating_s24));
        add(new Tag(R.string.rating_s25));
    }};
    private List<Tag> landlordTags = new ArrayList<Tag>() {{
        add(new Tag(R.string.rating_s26));
        add(new Tag(R.string.rating_s27));
        add(new Tag(R.string.rating_s28));
        add(new Tag(R.string.rating_s29));
        add(new Tag(R.string.rating_s30));
        add(new Tag(R.string.rating_s31));
        add(new Tag(R.string.rating_s32));
    }};
    private List<Tag> tenantTags = new ArrayList<Tag>() {{
        add(new Tag(R.string.rating_s38));
        add(new Tag(R.string.rating_s39));
        add(new Tag(R.string.rating_s40));
        add(new Tag(R.string.rating_s41));
        add(new Tag(R.string.rating_s42));
        add(new Tag(R.string.rating_s43));
        add(new Tag(R.string.rating_s44));
    }};
    TextView confirmButton;
    EditText noteEditText;
    private TagAdapter tagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, UserPrefs.isLandlord() ? R.drawable.background_gradient_provider : R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_note);
        // "type" is required: setupViews switches on it, and switching on a null enum throws
        // NullPointerException.
        this.type = (RatingType) getIntent().getSerializableExtra("type");
        this.message = getIntent().getStringExtra("message");
        this.selectedTags = (List<Integer>) getIntent().getSerializableExtra("selectedTag");
        // A missing "selectedTag" extra means no tags are preselected.
        if (this.selectedTags == null) this.selectedTags = new ArrayList<>();
        // Must run before the next lines, because it assigns confirmButton and noteEditText.
        setupViews();
        this.confirmButton.setOnClickListener(this);
        this.noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Confirm works only while the note is non-empty. An empty note shows the button
                // dimmed to 0.3 alpha.
                if (noteEditText.getText().length() > 0) {
                    confirmButton.setEnabled(true);
                    confirmButton.setAlpha(1f);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The text is set after the watcher is attached, so the watcher sets the initial button
        // state. An empty or missing message leaves confirm disabled.
        this.noteEditText.setText(this.message);
        // Puts the cursor at the end, so the first tag tapped is appended after a separator.
        this.noteEditText.setSelection(this.noteEditText.getText().length());
    }

    private void setupViews() {
        RelativeLayout topLayout = findViewById(R.id.relativeLayout);
        if (UserPrefs.isLandlord()) {
            topLayout.setBackgroundResource(R.drawable.background_gradient_provider);
        } else {
            topLayout.setBackgroundResource(R.drawable.background_gradient);
        }
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.confirmButton = findViewById(R.id.textViewConfirm);
        this.noteEditText = findViewById(R.id.editTextNote);
        List<Tag> tags = new ArrayList<>();
        switch (type) {
            case PRODUCT:
                tags = productTags;
                this.noteEditText.setHint(R.string.rating_s8);
                break;
            case LANDLORD:
                tags = this.landlordTags;
                this.noteEditText.setHint(R.string.rating_s16);
                break;
            case TENANT:
                tags = this.tenantTags;
                this.noteEditText.setHint(R.string.rating_s45);
                break;
        }
        // Only positions 0..size-1 match a tag. Any other stored position is ignored.
        for (int i = 0; i < tags.size(); i++) {
            if (this.selectedTags.contains(i)) tags.get(i).selected = true;
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerViewTag);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        this.tagAdapter = new TagAdapter();
        tagAdapter.tags = tags;
        tagAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewConfirm:
                Intent i = new Intent();
                i.putExtra("message", this.noteEditText.getText().toString());
                List<Integer> selectedTags = new ArrayList<>();
                // tagAdapter.tags is the same list that setupViews marked, so the returned
                // positions use the same order as the incoming ones.
                for (int j = 0; j < this.tagAdapter.tags.size(); j++) {
                    if (this.tagAdapter.tags.get(j).selected) selectedTags.add(j);
                }
                i.putExtra("selectedTag", (Serializable) selectedTags);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    public enum RatingType {
        PRODUCT, LANDLORD, TENANT
    }

    public final class Tag {
        boolean selected = false;
        int text;

        Tag(int text) {
            this.text = text;
        }
    }

    final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        List<Tag> tags = new ArrayList<>();

        @Override
        public int getItemCount() {
            return this.tags.size();
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_house_memo_tag, parent, false);
            TagViewHolder viewHolder = new TagViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            Tag tag = this.tags.get(position);
            holder.tagTextView.setText(tag.text);
            holder.applySelectedStyle(tag.selected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only selecting a tag adds text to the note. Deselecting toggles the style
                    // and leaves the note as it is.
                    tags.get(position).selected = !tags.get(position).selected;
                    holder.applySelectedStyle(tag.selected);
                    if (tag.selected) {
                        // Empty note: the tag text is inserted alone. Cursor at the end of a
                        // non-empty note: "、" is added before the tag, e.g. note "A" plus tag "B"
                        // gives "A、B". Cursor elsewhere: the tag text goes in with no separator.
                        if (noteEditText.getText().length() == 0)
                            noteEditText.getText().insert(noteEditText.getSelectionStart(), getString(tag.text));
                        else {
                            if (noteEditText.getSelectionStart() == noteEditText.getText().length()) {
                                noteEditText.getText().insert(noteEditText.getSelectionStart(), "、" + getString(tag.text));
                            } else {
                                noteEditText.getText().insert(noteEditText.getSelectionStart(), getString(tag.text));
                            }
                        }
                    }
                }
            });
        }

        public final class TagViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView tagTextView;
            private LinearLayout rootLayout;

            public TagViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.tagTextView = itemView.findViewById(R.id.textViewTag);
                this.rootLayout = itemView.findViewById(R.id.linearLayoutRootView);
            }

            /**
             * Selected tags get white text and a background that depends on whether the user is a
             * landlord. Unselected tags are gray.
             */
            final void applySelectedStyle(boolean selected) {
                if (selected) {
                    this.tagTextView.setTextColor(getResources().getColor(cn.jiguang.imui.R.color.white));
                    this.rootLayout.setBackgroundResource(UserPrefs.isLandlord() ? R.drawable.background_f88008_radius_2_3 : R.drawable.background_gradient_radius_3);
                } else {
                    this.tagTextView.setTextColor(getResources().getColor(R.color.gray_b4aead));
                    this.rootLayout.setBackgroundResource(R.drawable.background_b4aead_radius_3);
                }
            }
        }
    }
}

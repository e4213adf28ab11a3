/*
 * Base of each role section. It inflates a shared header and body frame, and subclasses add their
 * own fields with setContentLayout. A header tap does one of two things: in delete mode it toggles
 * the delete tick of a role on record and reports it through the Listener; otherwise, while
 * editable, it toggles whether the role is taken. Being taken only shows or hides the body. reset,
 * setData and the delete-mode calls change mode, recordId and the header icons together, and
 * subclasses override them to handle their own fields too.
 */
package com.norrelio.mygohomelandlord.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.model.realname.PhotoGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One role's section of the role form: a header (tick to take the role, its title, a mark once the
 * section is complete, and in delete mode a delete tick for a role on record) over the section's
 * own fields, shown while the role is taken.
 */
public abstract class BaseFormView extends LinearLayout {

    /** What getState reports: nothing filled, some fields filled, every field filled. */
    public static final class State {
        /**
         * Values are ordered, so COMPLETE is the only state in which the section's done mark is
         * shown.
         */
        public static final int EMPTY = 0;
        public static final int INCOMPLETE = 1;
        public static final int COMPLETE = 2;
    }

    /** NEW: not on record yet (saving creates it); EDIT: on record (saving updates it). */
    public enum Mode {
        NEW, EDIT
    }

    public interface Listener {
        void onCheckedChanged(boolean checked);
    }

    /**
     * Public and settable from outside; it decides whether a delete tick can appear and be
     * toggled.
     */
    public Mode mode = Mode.NEW;
    /**
     * Uses a fixed locale, so the date text is the same whatever the device's locale.
     */
    protected final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * 0 while the role is new; setData copies the stored record's id and reset sets it back to 0.
     */
    protected int recordId;

    private final int type;
    private final Listener listener;
    private final ImageView enableView, dataCheckedView, deleteView;
    private final TextView titleView;
    private final FrameLayout contentLayout;
    /**
     * editable starts true, so a fresh section can be taken by tapping its header.
     */
    private boolean enable, editable = true, deleteMode, deleteCheck;

    public BaseFormView(Activity activity, int type, Listener listener) {
        super(activity);
        this.type = type;
        this.listener = listener;
        setOrientation(VERTICAL);
        // Attaches the inflated header and body frame directly to this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.layout_base_form, this, true);
        enableView = (ImageView) findViewById(R.id.imageViewFormEnable);
        titleView = (TextView) findViewById(R.id.textViewFormTitle);
        dataCheckedView = (ImageView) findViewById(R.id.imageViewFormDataChecked);
        deleteView = (ImageView) findViewById(R.id.imageViewFormDelete);
        contentLayout = (FrameLayout) findViewById(R.id.frameLayoutFormContent);
        // Only the header row listens for taps; taps inside the body reach the subclass's own
        // fields.
        findViewById(R.id.linearLayoutFormHeader).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode wins over taking or dropping the role, so while it is on, a tap
                // never changes enable.
                if (deleteMode) {
                    // only a role on record can be deleted
                    if (mode == Mode.EDIT) {
                        deleteCheck = !deleteCheck;
                        deleteView.setImageResource(deleteCheck ? R.drawable.btn_allow_nor : R.drawable.btn_allow_pre);
                        BaseFormView.this.listener.onCheckedChanged(deleteCheck);
                    }
                } else if (editable) {
                    // The listener is not told about these toggles; it hears only about delete
                    // ticks.
                    setEnable(!enable);
                }
            }
        });
        // Every section starts untaken, with its body hidden, until a tap or setData takes it.
        setEnable(false);
    }

    public abstract int getState();

    public abstract PhotoGroup getData();

    public int getType() {
        return type;
    }

    public Mode getMode() {
        return mode;
    }

    /** Taken and still editable: only such roles are saved. */
    public boolean getEnable() {
        return enable && editable;
    }

    public boolean getDeleteCheck() {
        return deleteCheck;
    }

    public void setContentLayout(View view) {
        // Adds to the frame's existing children, so calling this again stacks another view under
        // the first.
        contentLayout.addView(view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDataChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the header's layout the same whether or not the mark
        // shows.
        dataCheckedView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    /** A role on record shows its fields. */
    public void setData(PhotoGroup data) {
        // Marks the section as taken so the restored fields are visible; mode and editability are
        // left as they are.
        recordId = data.recordId;
        setEnable(true);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Back to a new, untaken, empty role (after its record was deleted). */
    public void reset() {
        // Restores editability before clearing, so fields that were locked as on record become
        // editable again once they are empty.
        mode = Mode.NEW;
        recordId = 0;
        setEditable(true);
        // Clearing text fires the subclasses' text watchers, so the done mark is switched off only
        // after it, on the last line.
        clearTexts(contentLayout);
        setEnable(false);
        setDataChecked(false);
    }

    /**
     * Does nothing here and no subclass shown overrides it.
     */
    public void clearData() {
    }

    public void enterDeleteMode() {
        deleteMode = true;
        // Each entry into delete mode starts with no ticks, so earlier choices never carry over.
        deleteCheck = false;
        deleteView.setImageResource(R.drawable.btn_allow_pre);
        // Only a role on record gets a delete tick; new roles have none, matching the header's tap
        // rule.
        deleteView.setVisibility(mode == Mode.EDIT ? VISIBLE : GONE);
    }

    public void exitDeleteMode() {
        deleteMode = false;
        deleteCheck = false;
        deleteView.setVisibility(GONE);
    }

    /**
     * Does nothing by default; a subclass that picks files overrides it to take the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only changes the state, the header icon and whether the body shows; it leaves field contents
     * alone, so dropping a role keeps what was typed.
     */
    private void setEnable(boolean enable) {
        this.enable = enable;
        enableView.setImageResource(enable ? R.drawable.btn_allow_nor : R.drawable.btn_allow_pre);
        contentLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Walks the view tree depth-first and blanks every EditText at any depth; other views are left
     * unchanged.
     */
    private static void clearTexts(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setText("");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

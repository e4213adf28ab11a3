/*
 * Builds one role section from an inflated layout: a one-slot file grid, an ID number and an
 * expiry date picked from a dialog. Each registered field shares one text watcher that recomputes
 * getState and shows the done mark only when it is COMPLETE. A file pick starts an activity result
 * under the section's type code; the hosting activity must pass results to onActivityResult, which
 * loads the chosen file into slot 0. getData and setData convert between the views and a
 * PhotoGroup, and setEditable locks fields and file picking together.
 */
package com.norrelio.mygohomelandlord.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomelandlord.addhouseresource.OutlineAdapter;
import com.norrelio.mygohomelandlord.model.realname.PhotoGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Role section with one certificate file, its number and its expiry date. The role type is also
 * the request code of the file pick.
 */
public class RoleTypeItemView extends BaseFormView {
    private final Activity activity;
    private final OutlineAdapter fileAdapter;
    private final EditText idNumber, idExpire;
    private final List<TextView> fields = new ArrayList<>();

    /**
     * One watcher is shared by every registered field, so any edit re-evaluates the whole section
     * rather than just that field.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setDataChecked(getState() == State.COMPLETE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public RoleTypeItemView(Activity activity, String title, int type, Listener listener) {
        this(activity, title, type, listener, R.layout.layout_role_type_item);
    }

    /**
     * The layout argument lets subclasses supply a larger layout; that layout must still hold
     * editTextIdNumber, editTextIdExpire and recyclerViewFile, or the lookups below return null.
     */
    RoleTypeItemView(final Activity activity, String title, final int type, Listener listener, int layout) {
        super(activity, type, listener);
        this.activity = activity;
        // Inflated without a parent and then placed in the base class's body frame.
        View view = LayoutInflater.from(activity).inflate(layout, null);
        setContentLayout(view);
        setTitle(title);
        idNumber = (EditText) view.findViewById(R.id.editTextIdNumber);
        idExpire = (EditText) view.findViewById(R.id.editTextIdExpire);
        addField(idNumber);
        addField(idExpire);
        // The expiry is only picked, never typed; setEditable keeps this field from taking focus
        // so a tap reaches this listener.
        idExpire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date each time, not on the date already in the
                // field.
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // The picker's month is zero-based like Calendar's, so it passes straight
                        // through; month index 2 becomes "03" in the formatted text.
                        picked.set(year, month, day);
                        idExpire.setText(dateFormat.format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        RecyclerView fileList = (RecyclerView) view.findViewById(R.id.recyclerViewFile);
        // One slot is shown, as every path below sets either a one-item list or restored files.
        fileAdapter = new OutlineAdapter(activity, 1);
        fileAdapter.hideCounter = true;
        fileAdapter.itemClickListener = new OutlineAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/jpeg|image/png|image/jpg|application/pdf");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/jpg", "application/pdf"});
                // The role type doubles as the request code, so sections on the same activity need
                // distinct types for onActivityResult to route each result to the right section.
                activity.startActivityForResult(Intent.createChooser(intent, "Pick a file"), type);
            }
        };
        fileList.setLayoutManager(new GridLayoutManager(activity, 3));
        fileList.setAdapter(fileAdapter);
        fileList.setNestedScrollingEnabled(false);
        // Gives the adapter its first slot before any text change can call getState, which reads
        // index 0.
        fileAdapter.setOutlines(emptySlot());
    }

    /** A further field that counts towards the section's state. */
    final void addField(TextView field) {
        fields.add(field);
        field.addTextChangedListener(textWatcher);
    }

    /**
     * A fresh mutable list holding one placeholder titled with the certificate string, so
     * updateOutline has a slot 0 to replace.
     */
    private List<FileOutline> emptySlot() {
        return new ArrayList<>(Arrays.asList(new FileOutline(activity.getString(R.string.role_certificate_file))));
    }

    @Override
    public int getState() {
        // Only the first file counts, even when restored data holds more.
        FileOutline file = fileAdapter.outlines.get(0);
        // A slot counts as filled if it has either a local file or a URL, so both a new pick and a
        // stored file qualify.
        int filled = file.getFile() != null || file.getUrl() != null ? 1 : 0;
        for (TextView field : fields) {
            if (!TextUtils.isEmpty(field.getText().toString())) {
                filled++;
            }
        }
        if (filled == 0) {
            return State.EMPTY;
        }
        // With the two base fields there are three slots: 0 filled gives EMPTY, 1 or 2 gives
        // INCOMPLETE and 3 gives COMPLETE.
        return filled == fields.size() + 1 ? State.COMPLETE : State.INCOMPLETE;
    }

    @Override
    public PhotoGroup getData() {
        PhotoGroup data = new PhotoGroup();
        data.typeId = getType();
        data.mode = getMode();
        data.recordId = recordId;
        // The group holds the adapter's own list, not a copy, so later picks in this section also
        // change that group's files.
        data.files = fileAdapter.outlines;
        data.idNumber = idNumber.getText().toString();
        data.idExpire = idExpire.getText().toString();
        return data;
    }

    @Override
    public void setData(PhotoGroup data) {
        super.setData(data);
        idNumber.setText(data.idNumber);
        idExpire.setText(data.idExpire);
        // An empty file list from a record is replaced by the placeholder, which keeps slot 0
        // present for getState.
        fileAdapter.setOutlines(data.files.isEmpty() ? emptySlot() : data.files);
        // restored data starts unchecked, as the watcher may have marked it
        setDataChecked(false);
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        for (TextView field : fields) {
            field.setEnabled(editable);
            // The expiry field is enabled but never focusable, so it opens the date picker instead
            // of a keyboard; disabling it blocks the picker as well.
            field.setFocusable(editable && field != idExpire);
            field.setFocusableInTouchMode(editable && field != idExpire);
        }
        // Turns file picking off along with the text fields, so a locked section can't change its
        // certificate.
        fileAdapter.clickable = editable;
    }

    @Override
    public void reset() {
        super.reset();
        fileAdapter.setOutlines(emptySlot());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results meant for other sections are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == getType()) {
            // Assumes a result Intent is present when the code is RESULT_OK.
            FileOutline outline = FileUtil.chooseFile(activity, data.getData(), 20);
            // A null outline leaves the current slot and the done mark unchanged.
            if (outline == null) return;
            fileAdapter.updateOutline(outline, 0);
            // A file change does not fire the text watcher, so the mark is recomputed here by
            // hand.
            setDataChecked(getState() == State.COMPLETE);
        }
    }
}

/*
 * A form row for one property certificate that keeps two references: uploaded, the file already on
 * the server, and fileOutline, which is either a file picked locally or the same object as
 * uploaded. bind wires the clicks and must run before the row is used. Tapping an empty slot
 * launches a system picker; the host handles the result by request code and hands the file back
 * through setFileOutline followed by refreshFile. Delete either drops a local pick at once, or
 * asks for confirmation through DocumentApi and removes the server copy.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteDocumentRequest;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.PreviewFileOutline;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.api.DocumentApi;

/**
 * One certificate slot of a listed property (ownership, land register or house tax): shows the
 * uploaded file or the one picked to upload; an empty slot picks a file (answered to the fragment
 * (or, without one, to the activity) with request 1, 2 or 3 by type), and delete removes the uploaded file from the server or drops
 * the picked one.
 */
public class ItemHouseCertification extends LinearLayout {
    private Activity activity;
    private String propertyUuid;
    private String type;
    private Fragment fragment;
    /**
     * Null when nothing is on the server; setVal is the only place it changes.
     */
    private PreviewFileOutline uploaded;
    /**
     * Also non-null whenever uploaded is, because setVal stores the same object in both. Only a
     * null uploaded with a non-null fileOutline means a picked file that is not yet uploaded.
     */
    private FileOutline fileOutline;
    private TextView labelText;
    private TextView fileText;
    private View deleteButton;
    private AfterDeleteListener afterDeleteListener;

    /** Told the slot's type once its uploaded file is deleted on the server. */
    public interface AfterDeleteListener {
        void onDeleted(String type);
    }

    public ItemHouseCertification(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this row and the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.item_house_certification, this, true);
        labelText = (TextView) findViewById(R.id.textViewCertificationLabel);
        fileText = (TextView) findViewById(R.id.textViewCertificationFile);
        deleteButton = findViewById(R.id.imageViewCertificationDel);
    }

    public void bind(Activity activity, String propertyUuid, String type, Fragment fragment, String label) {
        this.activity = activity;
        this.propertyUuid = propertyUuid;
        this.type = type;
        this.fragment = fragment;
        labelText.setText(label);
        fileText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot that already holds a file ignores taps on its name, so the file must be
                // deleted first.
                if (uploaded == null && fileOutline == null) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // The broad type lets the picker offer everything, and EXTRA_MIME_TYPES then
                    // narrows it to the JPEG, PNG and PDF types listed.
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/jpeg", "image/png", "image/jpg", "application/pdf"});
                    // Launching from the fragment routes the result to the fragment's
                    // onActivityResult rather than the activity's.
                    if (ItemHouseCertification.this.fragment != null) {
                        ItemHouseCertification.this.fragment.startActivityForResult(intent, requestCode());
                    } else {
                        ItemHouseCertification.this.activity.startActivityForResult(intent, requestCode());
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        refreshFile();
    }

    private int requestCode() {
        // For example, "OwnershipCertificate" gives 1 and "LandRegisteredDocument" gives 2. Any
        // other type, null included, falls through to 3, so the host must map these codes back to
        // its slots.
        return "OwnershipCertificate".equals(type) ? 1 : "LandRegisteredDocument".equals(type) ? 2 : 3;
    }

    private void delete() {
        // A file that was only picked has nothing on the server, so it is cleared locally with no
        // dialog.
        if (uploaded == null) {
            fileOutline = null;
            refreshFile();
            return;
        }
        DeleteDocumentRequest request = new DeleteDocumentRequest();
        request.setCategory("certification");
        request.setSubCategory(type);
        request.setPropertyUuid(propertyUuid);
        request.setUserUuid(UserPrefs.getUuid());
        DocumentApi.deleteDocument(activity, request, new DocumentApi.DeleteCallback() {
            @Override
            public void onConfirmed(boolean success) {
                // With a listener, the row is not cleared here and only the listener is told.
                // Without one, the row clears itself. A failed delete changes nothing.
                if (success && afterDeleteListener != null) {
                    afterDeleteListener.onDeleted(type);
                } else if (success) {
                    setVal(null);
                }
            }
        });
    }

    /** The file on the server, or null for none. */
    public void setVal(PreviewFileOutline uploaded) {
        this.uploaded = uploaded;
        fileOutline = uploaded;
        refreshFile();
    }

    public void setAfterDeleteListener(AfterDeleteListener afterDeleteListener) {
        this.afterDeleteListener = afterDeleteListener;
    }

    public FileOutline getFileOutline() {
        return fileOutline;
    }

    /**
     * Does not refresh the display and leaves uploaded untouched, so call refreshFile afterwards.
     * While uploaded is set, its hint keeps being shown.
     */
    public void setFileOutline(FileOutline fileOutline) {
        this.fileOutline = fileOutline;
    }

    /** Shows the slot's file: the uploaded one's name, the picked file's name, or the add hint. */
    public void refreshFile() {
        if (uploaded != null) {
            fileText.setText(uploaded.getHint());
        } else if (fileOutline != null && fileOutline.getFile() != null) {
            fileText.setText(fileOutline.getFile().getName());
        } else {
            fileText.setText(R.string.text_add_file);
        }
        // Visibility follows the references, not the text, so an outline with no file shows the
        // add hint yet keeps the delete button.
        deleteButton.setVisibility(uploaded != null || fileOutline != null ? VISIBLE : GONE);
    }
}

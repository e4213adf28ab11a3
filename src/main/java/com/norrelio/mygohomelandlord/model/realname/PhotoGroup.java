/*
 * Plain Serializable carrier of one role's certification form data, filled by the form views'
 * getData and read back by their setData. All fields are public and mutable; ints start at 0, so a
 * recordId of 0 goes with a role that is not on record.
 */
package com.norrelio.mygohomelandlord.model.realname;

import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;
import com.norrelio.mygohomelandlord.view.BaseFormView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One role's certification data as a form holds it: its files (image1, image2 in order), ID and
 * company fields, the review status on record, the role type and whether it is new or on record.
 */
public class PhotoGroup implements Serializable {
    public List<FileOutline> files = new ArrayList<>();
    public String idNumber, idExpire, idNumber2, idExpire2;
    public String companyName, companyNumber, companyPhone, companyAddress;
    public int status;
    public int typeId;
    public int recordId;
    /**
     * Defaults to NEW so that a group built without a mode is treated as not yet on record.
     */
    public BaseFormView.Mode mode = BaseFormView.Mode.NEW;
}

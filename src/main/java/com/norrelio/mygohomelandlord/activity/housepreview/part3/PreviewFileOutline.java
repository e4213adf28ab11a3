/*
 * Extends FileOutline with a preview file's name, numeric type and path as public fields.
 */
package com.norrelio.mygohomelandlord.activity.housepreview.part3;

import com.norrelio.mygohomeclient.api.pojo.model.FileOutline;

public final class PreviewFileOutline extends FileOutline {
    public String fileName;
    public int fileType;
    public String filePath;
}

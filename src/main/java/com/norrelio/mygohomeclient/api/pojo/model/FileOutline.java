/*
 * Holds one file attachment: a hint text, a remote url, a local File and its kind, either PDF or
 * IMAGE. Every field starts as null or 0 and changes only through its setter or by direct field
 * access.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import java.io.File;
import java.io.Serializable;

public class FileOutline implements Serializable {

    private String hint;
    private String url;
    private File file;
    private FileType fileType;
    /**
     * ext, note and status are public and have no accessors, so callers read and write them
     * directly.
     */
    public String ext;
    public String note;
    public int status;

    public FileOutline() {
    }

    public FileOutline(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public enum FileType {
        PDF, IMAGE
    }
}

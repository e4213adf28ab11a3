/*
 * Holds a reply that reports which files were added or deleted as Gson-mapped objects: a list of
 * message strings, an int status code and a Results object. Results splits the outcome into a
 * success group and a failed group. Each group lists the MyFile entries added and those deleted,
 * each entry with a name, uuid, path and path hash string.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadFileResponse extends BaseResponse {
    @Expose
    @SerializedName(value = "message")
    private List<String> message = null;
    /**
     * Primitive int, so a reply without statusCode reads as 0.
     */
    @Expose
    @SerializedName(value = "statusCode")
    private int statusCode;
    @Expose
    @SerializedName(value = "results")
    private Results results;

    public List<String> getMessage() {
        return message;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Results getResults() {
        return results;
    }

    public void setResults(Results results) {
        this.results = results;
    }


    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing
     * UploadFileResponse instance, as in response.new MyFile(); the same holds for Failed, Success
     * and Results.
     */
    public class MyFile {

        @Expose
        @SerializedName(value = "name")
        private String name;

        @Expose
        @SerializedName(value = "fileUuid")
        private String fileUuid;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Expose
        @SerializedName(value = "path")
        private String path;

        public String getPathMd5() {
            return pathMd5;
        }

        public void setPathMd5(String pathMd5) {
            this.pathMd5 = pathMd5;
        }

        @Expose
        @SerializedName(value = "pathMd5")
        private String pathMd5;

        public String getFileUuid() {
            return fileUuid;
        }

        public void setFileUuid(String fileUuid) {
            this.fileUuid = fileUuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Same shape as Success; which of the two an entry lands in depends only on whether it sits
     * under the failed or the success key in Results.
     */
    public class Failed {
        @Expose
        @SerializedName(value = "addFiles")
        private List<MyFile> addFiles;
        @Expose
        @SerializedName(value = "deleteFiles")
        private List<MyFile> deleteFiles;

        public List<MyFile> getAddFiles() {
            return addFiles;
        }

        public void setAddFiles(List<MyFile> addFiles) {
            this.addFiles = addFiles;
        }

        public List<MyFile> getDeleteFiles() {
            return deleteFiles;
        }

        public void setDeleteFiles(List<MyFile> deleteFiles) {
            this.deleteFiles = deleteFiles;
        }

    }

    public class Success {
        @Expose
        @SerializedName(value = "addFiles")
        private List<MyFile> addFiles;

        @Expose
        @SerializedName(value = "deleteFiles")
        private List<MyFile> deleteFiles;

        public List<MyFile> getAddFiles() {
            return addFiles;
        }

        public void setAddFiles(List<MyFile> addFiles) {
            this.addFiles = addFiles;
        }

        public List<MyFile> getDeleteFiles() {
            return deleteFiles;
        }

        public void setDeleteFiles(List<MyFile> deleteFiles) {
            this.deleteFiles = deleteFiles;
        }

    }

    /**
     * Both groups start null and stay null when their key is missing, so callers check each one
     * before reading its lists.
     */
    public class Results {
        @Expose
        @SerializedName(value = "success")
        private Success success = null;
        @Expose
        @SerializedName(value = "failed")
        private Failed failed = null;

        public Success getSuccess() {
            return success;
        }

        public void setSuccess(Success success) {
            this.success = success;
        }

        public Failed getFailed() {
            return failed;
        }

        public void setFailed(Failed failed) {
            this.failed = failed;
        }

    }


}

package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.List;

/**
 * Upload outcome: messages, a numeric status that is 0 when never set, and results split into
 * success and failed lists.
 */
public class UploadFileResponse extends BaseResponse {
    @a_2
    @c_2(a = "message")
    private List<String> message = null;
    @a_2
    @c_2(a = "statusCode")
    private int statusCode;
    @a_2
    @c_2(a = "results")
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
     * MyFile, Failed, Success and Results are inner (non-static) classes, so each instance is tied
     * to an enclosing UploadFileResponse and cannot be created without one.
     */
    public class MyFile {

        @a_2
        @c_2(a = "name")
        private String name;

        @a_2
        @c_2(a = "fileUuid")
        private String fileUuid;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @a_2
        @c_2(a = "path")
        private String path;

        public String getPathMd5() {
            return pathMd5;
        }

        public void setPathMd5(String pathMd5) {
            this.pathMd5 = pathMd5;
        }

        @a_2
        @c_2(a = "pathMd5")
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
     * Mirrors Success field for field; keep the two in step when changing either.
     */
    public class Failed {
        @a_2
        @c_2(a = "addFiles")
        private List<MyFile> addFiles;
        @a_2
        @c_2(a = "deleteFiles")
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
        @a_2
        @c_2(a = "addFiles")
        private List<MyFile> addFiles;

        @a_2
        @c_2(a = "deleteFiles")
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
     * Both members start null; check each one before reading its lists.
     */
    public class Results {
        @a_2
        @c_2(a = "success")
        private Success success = null;
        @a_2
        @c_2(a = "failed")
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

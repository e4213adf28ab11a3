/*
 * Gson model of a response whose result holds a list of written files and a last-file date. Gson
 * fills each field from the JSON key named in its annotation, and the nested classes mirror the
 * JSON nesting: result, then files, then each file's name, path hash, UUID and ext object.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WrittenContractResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * Returns null when the response JSON has no result object, so callers must check it before
     * reading the files.
     */
    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("files")
        @Expose
        private List<WrittenFile> files;
        @SerializedName("lastFileDate")
        @Expose
        private String lastFileDate;

        /**
         * Unlike the model list getters, this one does not swap a missing array for an empty list,
         * so it can return null.
         */
        public List<WrittenFile> getFiles() {
            return files;
        }

        public String getLastFileDate() {
            return lastFileDate;
        }
    }

    public static class WrittenFile {

        @SerializedName("originalName")
        @Expose
        private String originalName;
        @SerializedName("pathMd5")
        @Expose
        private String pathMd5;
        @SerializedName("fileUuid")
        @Expose
        private String fileUuid;
        @SerializedName("ext")
        @Expose
        private Ext ext;

        public String getOriginalName() {
            return originalName;
        }

        public String getPathMd5() {
            return pathMd5;
        }

        public String getFileUuid() {
            return fileUuid;
        }

        public Ext getExt() {
            return ext;
        }
    }

    public static class Ext {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}

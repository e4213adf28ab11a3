/*
 * Maps a memo reply in which "noteInfo" holds a tenant note and a list of Tag entries. The tenant
 * note has its own "tags" string and "note" text, and each Tag has an id, a name and a "select"
 * flag. Gson sets every value from JSON. Only Tag.select can be changed afterwards, through
 * setSelect.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LandlordMemoResponse extends BaseResponse {

    @SerializedName("noteInfo")
    @Expose
    private NoteInfo noteInfo;

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public static class NoteInfo {

        @SerializedName("tenantNoteInfo")
        @Expose
        private TenantNoteInfo tenantNoteInfo;
        @SerializedName("tag")
        @Expose
        private List<Tag> tag;

        public TenantNoteInfo getTenantNoteInfo() {
            return tenantNoteInfo;
        }

        public List<Tag> getTag() {
            return tag;
        }
    }

    public static class TenantNoteInfo {

        /**
         * Tags arrive here as one plain string, kept apart from the structured Tag list on
         * NoteInfo.
         */
        @SerializedName("tags")
        @Expose
        private String tags;
        @SerializedName("note")
        @Expose
        private String note;

        public String getTags() {
            return tags;
        }

        public String getNote() {
            return note;
        }
    }

    public static class Tag {

        @SerializedName("idTag")
        @Expose
        private int idTag;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Primitive boolean, so a Tag whose JSON lacks "select" starts out false, just as a
         * missing "idTag" reads as 0.
         */
        @SerializedName("select")
        @Expose
        private boolean select;

        public int getIdTag() {
            return idTag;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Overwrites the parsed flag in place, so anyone holding the same Tag from the list sees
         * the change.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

/*
 * Holds a decoded JSON payload of comment ratings. Gson fills statusCode and result, and result
 * becomes a CommentSummary of summary ranks with a count and a comment list. Each Comment in that
 * list carries its own ranks plus lists of Reply and Note entries. Every field has
 * @SerializedName, which binds it to that exact JSON key, and @Expose, which keeps it in use when
 * Gson is built to skip fields lacking the annotation. The types share no state and need no call
 * order, since each setter only replaces one field.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentResponse extends BaseResponse implements Serializable {

    /**
     * Primitive int, so a payload without statusCode leaves 0 rather than null, and Gson accepts
     * only a whole number for it; LandlordCommentResponse declares the same key as a boxed Integer
     * and InitResponse as a float.
     */
    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    /**
     * Stays null when the result key is absent or null, so callers must check it before reading
     * any rank or comment.
     */
    @SerializedName("result")
    @Expose
    private CommentSummary result;

    /**
     * Gson uses this no-argument constructor to create the object before setting the annotated
     * fields by reflection, so removing it or giving it a required argument changes how instances
     * are built.
     */
    public CommentResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public CommentSummary getResult() {
        return result;
    }

    public void setResult(CommentSummary result) {
        this.result = result;
    }

    /**
     * A by and message string pair attached to a Comment. Note has the same shape, yet the two are
     * distinct classes, so a List<Reply> cannot be passed where a List<Note> is expected.
     */
    public static class Reply implements Serializable {

        @SerializedName("by")
        @Expose
        private String by;
        @SerializedName("message")
        @Expose
        private String message;

        public Reply() {
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getBy() {
            return by;
        }

        public void setBy(String by) {
            this.by = by;
        }

    }

    /**
     * One rating entry made of identifying strings, eleven per-aspect float ranks, an overall
     * rank, reply and note lists, and raw date and image strings, all kept as sent with nothing
     * computed here.
     */
    public static class Comment implements Serializable {

        @SerializedName("appraiser")
        @Expose
        private String appraiser;
        @SerializedName("auditee")
        @Expose
        private String auditee;
        /**
         * The key is snake case while the field is camel case. The annotation string, not the
         * field name, decides what Gson reads, so renaming the field is harmless but editing the
         * string breaks decoding.
         */
        @SerializedName("order_uuid")
        @Expose
        private String orderUuid;
        /**
         * Each rank is a primitive float, so an absent key leaves 0f, which cannot be told apart
         * from a zero that was actually sent.
         */
        @SerializedName("professionalismRank")
        @Expose
        private float professionalismRank;
        @SerializedName("positiveRank")
        @Expose
        private float positiveRank;
        @SerializedName("kindnessRank")
        @Expose
        private float kindnessRank;
        @SerializedName("integrityRank")
        @Expose
        private float integrityRank;
        @SerializedName("cooperationRank")
        @Expose
        private float cooperationRank;
        @SerializedName("correctnessRank")
        @Expose
        private float correctnessRank;
        @SerializedName("locationRank")
        @Expose
        private float locationRank;
        @SerializedName("convenienceRank")
        @Expose
        private float convenienceRank;
        @SerializedName("checkinRank")
        @Expose
        private float checkinRank;
        @SerializedName("cleanlinessRank")
        @Expose
        private float cleanlinessRank;
        @SerializedName("cpRank")
        @Expose
        private float cpRank;
        /**
         * Initialised to null and left null when the key is absent. When the key is present, Gson
         * builds an ArrayList, so iterate only after a null check.
         */
        @SerializedName("reply")
        @Expose
        private List<Reply> reply = null;
        /**
         * Null when the note key is absent; the note and reply lists decode independently, so one
         * can be present without the other.
         */
        @SerializedName("note")
        @Expose
        private List<Note> note = null;
        /**
         * cdate and mdate stay raw strings; no date parsing or time zone handling happens in this
         * class.
         */
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("mdate")
        @Expose
        private String mdate;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * Overall rank as a primitive float defaulting to 0f, whereas CommentSummary.rank is a
         * boxed Float that can be null.
         */
        @SerializedName("rank")
        @Expose
        private float rank;

        public Comment() {
        }

        public String getAppraiser() {
            return appraiser;
        }

        public void setAppraiser(String appraiser) {
            this.appraiser = appraiser;
        }

        public String getAuditee() {
            return auditee;
        }

        public void setAuditee(String auditee) {
            this.auditee = auditee;
        }

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        public float getProfessionalismRank() {
            return professionalismRank;
        }

        public void setProfessionalismRank(float professionalismRank) {
            this.professionalismRank = professionalismRank;
        }

        public float getPositiveRank() {
            return positiveRank;
        }

        public void setPositiveRank(float positiveRank) {
            this.positiveRank = positiveRank;
        }

        public float getKindnessRank() {
            return kindnessRank;
        }

        public void setKindnessRank(float kindnessRank) {
            this.kindnessRank = kindnessRank;
        }

        public float getIntegrityRank() {
            return integrityRank;
        }

        public void setIntegrityRank(float integrityRank) {
            this.integrityRank = integrityRank;
        }

        public float getCooperationRank() {
            return cooperationRank;
        }

        public void setCooperationRank(float cooperationRank) {
            this.cooperationRank = cooperationRank;
        }

        public float getCorrectnessRank() {
            return correctnessRank;
        }

        public void setCorrectnessRank(float correctnessRank) {
            this.correctnessRank = correctnessRank;
        }

        public float getLocationRank() {
            return locationRank;
        }

        public void setLocationRank(float locationRank) {
            this.locationRank = locationRank;
        }

        public float getConvenienceRank() {
            return convenienceRank;
        }

        public void setConvenienceRank(float convenienceRank) {
            this.convenienceRank = convenienceRank;
        }

        public float getCheckinRank() {
            return checkinRank;
        }

        public void setCheckinRank(float checkinRank) {
            this.checkinRank = checkinRank;
        }

        public float getCleanlinessRank() {
            return cleanlinessRank;
        }

        public void setCleanlinessRank(float cleanlinessRank) {
            this.cleanlinessRank = cleanlinessRank;
        }

        public float getCpRank() {
            return cpRank;
        }

        public void setCpRank(float cpRank) {
            this.cpRank = cpRank;
        }

        public List<Reply> getReply() {
            return reply;
        }

        public void setReply(List<Reply> reply) {
            this.reply = reply;
        }

        public List<Note> getNote() {
            return note;
        }

        public void setNote(List<Note> note) {
            this.note = note;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getMdate() {
            return mdate;
        }

        public void setMdate(String mdate) {
            this.mdate = mdate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public float getRank() {
            return rank;
        }

        public void setRank(float rank) {
            this.rank = rank;
        }

    }

    /**
     * Same by and message shape as Reply, kept as its own type so the note list has a distinct
     * element class.
     */
    public static class Note implements Serializable {

        @SerializedName("by")
        @Expose
        private String by;
        @SerializedName("message")
        @Expose
        private String message;

        public Note() {
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getBy() {
            return by;
        }

        public void setBy(String by) {
            this.by = by;
        }

    }

    /**
     * Non-static inner class, unlike Reply, Comment and Note, so Java code creating one needs an
     * enclosing CommentResponse, as in response.new CommentSummary().
     */
    public class CommentSummary implements Serializable {

        @SerializedName("professionalismRank")
        @Expose
        private float professionalismRank;
        @SerializedName("positiveRank")
        @Expose
        private float positiveRank;
        @SerializedName("kindnessRank")
        @Expose
        private float kindnessRank;
        @SerializedName("integrityRank")
        @Expose
        private float integrityRank;
        @SerializedName("cooperationRank")
        @Expose
        private float cooperationRank;
        @SerializedName("correctnessRank")
        @Expose
        private float correctnessRank;
        @SerializedName("locationRank")
        @Expose
        private float locationRank;
        @SerializedName("convenienceRank")
        @Expose
        private float convenienceRank;
        @SerializedName("checkinRank")
        @Expose
        private float checkinRank;
        @SerializedName("cleanlinessRank")
        @Expose
        private float cleanlinessRank;
        @SerializedName("cpRank")
        @Expose
        private float cpRank;
        /**
         * count and rank are boxed, so each is null when its key is absent, unlike the float ranks
         * above that fall back to 0f. Unboxing a null one throws NullPointerException.
         */
        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("rank")
        @Expose
        private Float rank;

        /**
         * The Comment entries returned with the summary; null when the key is absent and empty
         * when the JSON array is empty.
         */
        @SerializedName("comment")
        @Expose
        private List<Comment> comment = null;

        public CommentSummary() {
        }

        public List<Comment> getComment() {
            return comment;
        }

        public void setComment(List<Comment> comment) {
            this.comment = comment;
        }


        /**
         * Returns the boxed Float unchanged, possibly null; assigning it to a primitive float
         * unboxes it and throws NullPointerException on null.
         */
        public Float getRank() {
            return rank;
        }

        public void setRank(Float rank) {
            this.rank = rank;
        }

        /**
         * Boxed like rank; a null count is not the same as 0 and must be checked before any
         * arithmetic.
         */
        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public float getProfessionalismRank() {
            return professionalismRank;
        }

        public void setProfessionalismRank(float professionalismRank) {
            this.professionalismRank = professionalismRank;
        }

        public float getPositiveRank() {
            return positiveRank;
        }

        public void setPositiveRank(float positiveRank) {
            this.positiveRank = positiveRank;
        }

        public float getKindnessRank() {
            return kindnessRank;
        }

        public void setKindnessRank(float kindnessRank) {
            this.kindnessRank = kindnessRank;
        }

        public float getIntegrityRank() {
            return integrityRank;
        }

        public void setIntegrityRank(float integrityRank) {
            this.integrityRank = integrityRank;
        }

        public float getCooperationRank() {
            return cooperationRank;
        }

        public void setCooperationRank(float cooperationRank) {
            this.cooperationRank = cooperationRank;
        }

        public float getCorrectnessRank() {
            return correctnessRank;
        }

        public void setCorrectnessRank(float correctnessRank) {
            this.correctnessRank = correctnessRank;
        }

        public float getLocationRank() {
            return locationRank;
        }

        public void setLocationRank(float locationRank) {
            this.locationRank = locationRank;
        }

        public float getConvenienceRank() {
            return convenienceRank;
        }

        public void setConvenienceRank(float convenienceRank) {
            this.convenienceRank = convenienceRank;
        }

        public float getCheckinRank() {
            return checkinRank;
        }

        public void setCheckinRank(float checkinRank) {
            this.checkinRank = checkinRank;
        }

        public float getCleanlinessRank() {
            return cleanlinessRank;
        }

        public void setCleanlinessRank(float cleanlinessRank) {
            this.cleanlinessRank = cleanlinessRank;
        }

        public float getCpRank() {
            return cpRank;
        }

        public void setCpRank(float cpRank) {
            this.cpRank = cpRank;
        }
    }
}

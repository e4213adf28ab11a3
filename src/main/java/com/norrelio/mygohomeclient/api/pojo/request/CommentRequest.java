/*
 * Request body for a comment on a product and an order, with the text and its author in a nested
 * Note. The type field is protected and has no setter, so only subclasses or code in this package
 * can set it.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class CommentRequest {

    protected String type;
    private String productUUID;
    private String orderUUID;
    private Note note;

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    /**
     * Returns the stored Note itself, so editing it changes this request.
     */
    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public static class Note {

        private String message;
        private String by;

        public Note() {
        }

        public Note(String message, String by) {
            this.message = message;
            this.by = by;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setBy(String by) {
            this.by = by;
        }
    }
}

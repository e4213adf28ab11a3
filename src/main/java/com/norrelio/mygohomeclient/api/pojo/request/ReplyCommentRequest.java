/*
 * Holds a reply to a comment, identifying the user, product and order by UUID, with the reply text
 * and its author wrapped in a nested Note.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class ReplyCommentRequest {

    private String userUUID;
    private String productUUID;
    private String orderUUID;
    private Note note;

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public void setProductUUID(String productUUID) {
        this.productUUID = productUUID;
    }

    public void setOrderUUID(String orderUUID) {
        this.orderUUID = orderUUID;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * Serialized as an object nested under the note key rather than as flat fields.
     */
    public static class Note {

        private String message;
        private String by;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setBy(String by) {
            this.by = by;
        }
    }
}

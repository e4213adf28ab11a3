/*
 * Builds the body for editing a comment: toMap turns the stored comment into an ordered map of its
 * fields, then adds the stored type under "type". setOriginalComment must be called before toMap,
 * or Gson yields no map and the put below fails.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.mygohomeclient.api.pojo.response.TenantCommentResponse;

import java.util.LinkedHashMap;

public class PutCommentRequest {

    private String type;
    private TenantCommentResponse.UserComment originalComment;

    public void setType(String type) {
        this.type = type;
    }

    public void setOriginalComment(TenantCommentResponse.UserComment originalComment) {
        this.originalComment = originalComment;
    }

    /** The fields of the edited comment plus its type, as the PUT body. */
    public LinkedHashMap<String, Object> toMap() {
        Gson gson = new Gson();
        // A default Gson drops null fields and reads every number back as a Double, so a count of
        // 3 comes back as 3.0.
        LinkedHashMap<String, Object> map = gson.fromJson(gson.toJsonTree(originalComment),
                new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        // Adds "type" as the last key; if the comment already had that key, its value is replaced
        // in place.
        map.put("type", type);
        return map;
    }
}

/*
 * Request body that picks a document by user, property, category and subcategory, all strings.
 * Nothing here checks that subCategory fits category, and unset fields stay null.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class DeleteDocumentRequest {

    private String userUuid;
    private String propertyUuid;
    private String category;
    private String subCategory;

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}

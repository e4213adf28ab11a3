/*
 * Adds no fields; holds only what BaseResponse already carries.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse extends BaseResponse {
}

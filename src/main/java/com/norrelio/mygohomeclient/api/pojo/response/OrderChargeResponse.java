/*
 * Marked deprecated; declares nothing beyond what BaseResponse already provides.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

@Deprecated
public class OrderChargeResponse extends BaseResponse {
}

/*
 * Declares no fields, so every instance carries no data.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class OrderAddContactRequest {
}

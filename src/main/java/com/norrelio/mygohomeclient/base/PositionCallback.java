/*
 * Retrofit callback for the position request. When the response has a body, its latitude and
 * longitude become AppPaths.defaultLocation. If the response has no body, as Retrofit returns for
 * an error status, or the call fails, the default stays as it was. Either way the startup chain
 * continues through fetchPushToken.
 */
package com.norrelio.mygohomeclient.base;

import com.google.android.gms.maps.model.LatLng;
import com.norrelio.mygohomeclient.api.pojo.response.PositionResponse;
import com.norrelio.mygohomeclient.data.AppPaths;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PositionCallback implements Callback<PositionResponse> {

    final BaseActivity activity;

    public PositionCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PositionResponse> call, Response<PositionResponse> response) {
        final PositionResponse resp = response.body();
        if (resp != null) {
            AppPaths.defaultLocation = new LatLng(resp.getLat(), resp.getLon());
        }
        this.activity.fetchPushToken();
    }

    @Override
    public void onFailure(Call<PositionResponse> call, Throwable t) {
        this.activity.fetchPushToken();
    }
}

/*
 * Back button handler for the collection screen: pops the host's back stack or finishes it, then
 * sets result code 8 on the host.
 */
package com.norrelio.mygohomeclient.fragment.collection;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    BackClickListener(CollectionMainFragment fragment) {
        this.fragment = fragment;
    }
    final CollectionMainFragment fragment;


    @Override
    public final void onClick(View v) {
        this.fragment.host.popBackStackOrFinish();
        this.fragment.host.setResultCode(8);
    }
}

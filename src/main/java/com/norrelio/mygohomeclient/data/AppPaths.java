/*
 * Builds fixed storage locations under external storage once, when the class loads, plus a default
 * map coordinate and the list of payment-method keys; every value is a static field that callers
 * read directly.
 */
package com.norrelio.mygohomeclient.data;

import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

public final class AppPaths {
    /**
     * The three File fields chain: profilePicFile and cardFile sit inside imageDir, and cardUri
     * wraps cardFile, so renaming this folder moves all of them.
     */
    public final static File imageDir = new File(Environment.getExternalStorageDirectory() + "/image");
    public final static File profilePicFile = new File(imageDir.getAbsolutePath() + "/profilepic.png");
    public final static File cardFile = new File(imageDir.getAbsolutePath() + "/card.png");

    /**
     * These only compute path strings; nothing here creates the folders.
     */
    public final static String profileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/profile").getPath();
    public final static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/mygo").getPath();
    public final static String chatImageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/mygo_chat").getPath();
    public final static String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/mygo").getPath();
    public final static String qrDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/qr").getPath();
    public final static String documentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/document").getPath();

    public final static Uri cardUri = Uri.fromFile(cardFile);

    /**
     * Not final, so any caller can replace it for the rest of the process.
     */
    public static LatLng defaultLocation = new LatLng(25.04765, 121.517472);

    public static final String[] paymentMethods = {
            "credit",               // 信用卡
            "MIT_AppPayment",
            "paycode",              // 繳費代號
            "barcode",              // 條碼
            "atm_account"           // ATM 帳號
    };
}

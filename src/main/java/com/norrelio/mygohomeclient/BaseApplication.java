/*
 * Owns app-wide state. onCreate publishes the instance and creates UserPrefs and the message
 * database. The session methods read and reset the sign-in values kept in UserPrefs.
 */
package com.norrelio.mygohomeclient;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norrelio.mygohomeclient.Utility.ImAccountManager;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.database.MessageDatabase;

/**
 * The app's Application: the static instance every part reads its context and strings from, the
 * user preferences, the analytics tracker, and the signed-in session (IM login).
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private Tracker tracker;

    public static BaseApplication getInstance() {
        // null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserPrefs.instance = new UserPrefs(this);
        MessageDatabase.init(this);
    }

    public synchronized Tracker getTracker() {
        // Created on first use; synchronized so that concurrent callers share one tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return tracker;
    }

    /** Signs in to IM with the stored IM account, when there is one. */
    public void initSession() {
        // An empty IM user id means no account, which is what logout leaves, so after logout this
        // does nothing.
        if (UserPrefs.getImUserId().length() != 0) {
            ImAccountManager.loginIm(UserPrefs.getImUserId(), UserPrefs.getImUserToken());
        }
    }

    /** A kept session: IM login and the user's profile, as a sign-in leaves them. */
    public void restoreSession() {
        initSession();
        UserProfileHelper.fetchUserProfileSilently(this);
    }

    /** Forgets the signed-in user. */
    public void logout() {
        // Empty strings and a user id of -1 stand for signed out, and the cached profile is
        // dropped as well.
        UserPrefs.setLoginToken("");
        UserPrefs.setUuid("");
        UserPrefs.setUserId(-1);
        UserPrefs.setImUserId("");
        UserPrefs.setImUserToken("");
        BaseActivity.setUserProfile(null);
    }
}

/*
 * Singleton that shows one system notification, id 35, for incoming messages. handleNotice is the
 * entry point. A notice that has a nickname is shown at once. Otherwise the nickname is looked up
 * in the contact store, and if it is still missing while a login exists, the notice is parked in
 * pendingContacts and a contact sync is started with contactListener. showNotification counts
 * unread messages per sender, reads a message count from the VersionSource, and builds the title,
 * summary and ticker. It then picks the default flags from NotifyConfig and passes everything to
 * NotificationBuilder. reset() clears the counters.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.ReceiverActions;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.manager.CoreManager;
import com.yuntongxun.ecsdk.core.manager.CoreManagerProvider;
import com.yuntongxun.ecsdk.core.service.ContactSync;
import com.yuntongxun.ecsdk.core.service.LoginState;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.storage.ContactDao;
import com.yuntongxun.ecsdk.core.setup.NotifyConfig;

import java.util.HashMap;

public class MessageNotifier {
    private static final String TAG = Logger.getTag(MessageNotifier.class);

    private static MessageNotifier instance = new MessageNotifier() ;

    /**
     * Keyed by userId, so size() is the number of distinct senders since the last reset. That
     * number chooses the title and the summary form.
     */
    private HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();

    private VersionSource versionSource ;


    /**
     * Notices waiting for a contact sync, keyed by userId. While a user is in this map,
     * handleNotice drops further notices from that user.
     */
    HashMap<String, NotificationInfo> pendingContacts = new HashMap<String, NotificationInfo>();

    /**
     * The message count shown in the summary. It is refreshed from versionSource on every
     * showNotification call, and is 0 when no source is set.
     */
    private int version = 0;

    private MessageNotifier() {
        // Nothing to do
    }

    public static MessageNotifier getInstance() {
        return instance;
    }

    /**
     * messages is the VersionSource count, not an unread count. For 3 contacts and 7 messages the
     * summary names both numbers. For 1 contact and 4 messages it names only the message count.
     * For a single message the type decides: text and unknown types show the message content, and
     * file, voice and image show a fixed label.
     */
    private static String buildSummary(int contacts, int messages, String singleSummary, int type) {
        if (contacts > 1) {
            return String.format("%1$d个联系人发来%2$d条消息", contacts, messages);

        } else if (messages > 1) {
            return String.format("发来%d条消息", messages);

        } else {
            if (type == ECMessage.Type.TXT.ordinal()) {
                return singleSummary;
            } else if (type == ECMessage.Type.FILE.ordinal()) {
                return "[文件]";
            } else if (type == ECMessage.Type.VOICE.ordinal()) {
                return "[语音]";
            } else if (type == ECMessage.Type.IMAGE.ordinal()) {
                return "[图片]";
            }
            return singleSummary;
        }
    }

    /**
     * A null context gives an empty string, which pickTitle and buildTicker then use as is.
     */
    private static String getAppName(Context ctx) {
        if (ctx == null) {
            return "";
        }

        String appName = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
        return appName;
    }

    /**
     * With several senders the title is the app label; with one sender it is the sender's name.
     */
    private static String pickTitle(Context ctx, int contacts, String singleTitle) {
        if (contacts > 1) {
            return getAppName(ctx);
        } else {
            return singleTitle;
        }
    }

    /**
     * The ticker always describes one message from the sender, using a wording per type for the
     * four known types. Any other type shows the app label instead.
     */
    private static String buildTicker(Context ctx, String tickInfo, int type) {
        if (type == ECMessage.Type.TXT.ordinal()) {
            return String.format("%s发来1条消息", tickInfo);
        } else if (type == ECMessage.Type.IMAGE.ordinal()) {
            return String.format("%s发来1张图片", tickInfo);
        } else if (type == ECMessage.Type.VOICE.ordinal()) {
            return String.format("%s发来1段语音", tickInfo);
        } else if (type == ECMessage.Type.FILE.ordinal()) {
            return String.format("%s发来1个文件", tickInfo);
        }
        return getAppName(ctx);
    }


    /**
     * The source is stored on the singleton and read again on every notification.
     */
    public static void setVersionSource(VersionSource versionSource) {
        if (instance == null) {
            return ;
        }
        instance.versionSource = versionSource;
    }


    /**
     * Saves a contact only if the store does not have it yet. Exceptions are logged and swallowed,
     * so the notification still goes ahead.
     */
    private static void insertContact(String user, String nickName) {
        try {
            CoreManager cm = CoreManagerProvider.getCoreManager();
            if (cm != null) {
                ContactDao dao = cm.getContactDao();
                if (!dao.hasContact(user)) {
                    PersonInfo person = new PersonInfo();
                    person.setUserId(user);
                    person.setNickName(nickName);
                    dao.save(person, "");
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e, "get Exception on insertContact") ;
        }
    }

    final void showNotification(Context context, NotificationInfo notice) {
        if (notice == null) {
            Logger.debug(TAG, "[dispatchNotification] notice is null");
            return;
        }
        if (context == null) {
            Logger.debug(TAG, "[dispatchNotification] context is null");
            return;
        }

        // The contact is saved before display so later nickname lookups find it.
        if (notice.hasNickname()) {
            insertContact(notice.userId, notice.nickName);
        }

        refreshVersion();
        // The first message from a user stores 1, and later ones add 1. For example, A twice and B
        // once gives {A:2, B:1}, size 2, so the title becomes the app label and the summary uses
        // the multi-contact form.
        unreadCounts.put(notice.userId, unreadCounts.get(notice.userId) == null ? 1
                : (unreadCounts.get(notice.userId) + 1));
        Logger.info(TAG, "showNotification pushContent： " + notice.content + ", fromUserName: " + notice.userId +
                " ,msgType: " + notice.msgType);
        // With no nickname, the raw userId is shown.
        String fromUsername = notice.nickName == null ? notice.userId : notice.nickName;
        Intent intent = new Intent(ReceiverActions.notifyAction);
        intent.putExtra("sdk_notify_option_type", 7);
        intent.putExtra("notification_type", 33);
        intent.putExtra("Main_from_username", fromUsername);
        intent.putExtra("Main_Session", notice.session);
        intent.putExtra("MainUI_User_Last_Msg_Type", notice.msgType);

        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap carries the newest notice's sender and session.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = pickTitle(context, unreadCounts.size(), fromUsername);
        String summary = buildSummary(unreadCounts.size(), version, notice.content,
                notice.msgType);
        String ticker = buildTicker(context, fromUsername, notice.msgType);

        /**
         * * check notify setting
         */

        String ringUri = NotifyConfig.getRingUri();
        boolean vibrate = NotifyConfig.isVibrateEnabled();
        boolean sound = NotifyConfig.isSoundEnabled();


        // true when no custom ring is to be played
        boolean fromLed;



        int defaults;

        // Sound and vibrate with a custom ring give DEFAULT_VIBRATE, and the builder sets the
        // ring; without a ring they give DEFAULT_ALL. Sound alone gives DEFAULT_LIGHTS with a ring
        // and DEFAULT_SOUND without one. fromLed is true whenever sound is off, and it is passed
        // as the builder's vibrate argument.
        if (sound && vibrate) {
            defaults = !StringUtils.isNullOrEmpty(ringUri) ? Notification.DEFAULT_VIBRATE : Notification.DEFAULT_ALL;
            fromLed = false;
        } else if (sound && !vibrate) {
            defaults = StringUtils.isNullOrEmpty(ringUri) ? Notification.DEFAULT_SOUND : Notification.DEFAULT_LIGHTS;
            fromLed = false;
        } else if (!sound && vibrate) {
            defaults = Notification.DEFAULT_VIBRATE;
            fromLed = true;
        } else {
            defaults = Notification.DEFAULT_LIGHTS;
            fromLed = true;
        }


        Notification notification =
                NotificationBuilder.buildNotification(
                        context, defaults, ringUri, fromLed, ticker, title, summary, pendingIntent);

        // The notification clears on tap. Because id 35 is fixed, each call replaces the previous
        // notification instead of adding another.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(35, notification);
    }

    /**
     * Sets notice.nickName as a side effect. Returns true only when the store was reached and
     * still has no nickname. It returns false when a nickname was found, when there is no
     * CoreManager, or when an exception is thrown.
     */
    static boolean fetchNickname(NotificationInfo notice) {
        try {
            CoreManager coreManager = CoreManagerProvider.getCoreManager();
            if (coreManager != null) {
                notice.nickName = coreManager.getContactDao().getNickName(notice.userId);
                return notice.nickName == null;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e, "get Exception on insertContact");
        }
        return false;
    }

    private void refreshVersion() {
        if (versionSource != null) {
            version = versionSource.getVersion();
        } else {
            version = 0;
        }
    }

    /**
     * Built once per instance and holds a reference to this notifier. Every syncContact call
     * receives this same listener.
     */
    final ContactSync.ContactSyncListener contactListener = new ContactSyncCallback(this);


    /**
     * Overwritten on every handleNotice call, so it holds the most recent context.
     */
    Context context;
    public final void handleNotice(Context ctx, NotificationInfo notice) {
        this.context = ctx;
        if (notice.hasNickname()) {
            showNotification(ctx, notice);
            return;
        }

        // A found nickname, or a lookup that could not run, falls through to an immediate
        // notification.
        if (fetchNickname(notice)) {
            if (pendingContacts.containsKey(notice.userId)) {
                return;
            }

            // With no current login no sync starts, and the notice is shown under its userId.
            if (LoginState.getCurrent() != null) {
                pendingContacts.put(notice.userId, notice) ;
                Logger.debug(TAG, "start sync contact nickName userId %s", notice.userId);
                ContactSync.syncContact(notice.userId, contactListener);
                return ;
            }
        }

        showNotification(ctx, notice);
    }

    public static final class NotificationInfo {
        String  userId   ;
        String  nickName ;
        String  content  ;
        String  session  ;
        int     msgType  ;
        public boolean autoSync ;

        public final boolean hasNickname() {
            return nickName != null ;
        }
    }

    /**
     * pendingContacts is left untouched.
     */
    public final void reset() {
        this.version = 0 ;
        this.unreadCounts.clear();
    }

    static final class NotificationBuilder {

        /**
         * The vibrate parameter receives fromLed. When it is false and a custom ring applies, that
         * ring is set and defaults is masked down to the vibrate bit. Sound, vibrate and a ring
         * give DEFAULT_VIBRATE (2) & 2 = 2. Sound alone with a ring gives DEFAULT_LIGHTS (4) & 2 =
         * 0, which leaves only the custom sound. When vibrate is true, the same mask turns
         * DEFAULT_LIGHTS into 0 and keeps DEFAULT_VIBRATE.
         */
        @SuppressWarnings("deprecation")
        public static Notification buildNotification(Context context, int defaults,
                                                          String sound, boolean vibrate, String tickerText, String contentTitle,
                                                          String contentText, PendingIntent contentIntent) {

            Notification notification = null;

            // Above API 11 Notification.Builder is used; otherwise the legacy fields are written
            // directly.
            if (Build.VERSION.SDK_INT > 11) {
                Notification.Builder builder = new Notification.Builder(context);
                // The LED blinks 300 ms on and 1000 ms off.
                builder.setLights(16711936, 300, 1000)
                        .setSmallIcon(NotifyConfig.getSmallIcon())
                        .setLargeIcon(NotifyConfig.getLargeIcon())
                        .setTicker(tickerText)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setContentIntent(contentIntent);

                if (!vibrate) {
                    if (defaults != Notification.DEFAULT_SOUND && !StringUtils.isNullOrEmpty(sound)
                            && sound != NotifyConfig.defaultRing) {
                        builder.setSound(Uri.parse(sound));
                        defaults = defaults & Notification.DEFAULT_VIBRATE;
                    }
                }
                else {
                    defaults = defaults & Notification.DEFAULT_VIBRATE;
                }

                Logger.debug("ECSDK.NotificationBuilder", "defaults flag " + defaults);
                builder.setDefaults(defaults);
                notification = builder.getNotification();
            } else {
                notification = new Notification();

                notification.ledARGB = 16711936;
                notification.ledOnMS = 300;
                notification.ledOffMS = 1000;
                // On this path the lights flag must be set by hand, because setLights is not used.
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                notification.icon = NotifyConfig.getSmallIcon();
                notification.largeIcon = NotifyConfig.getLargeIcon();
                notification.tickerText = tickerText;
                notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

                Logger.debug("ECSDK.NotificationBuilder", "defaults flag " + defaults);

                // Applies the same sound and mask rules as the builder path.
                if (!vibrate) {
                    if (defaults != Notification.DEFAULT_SOUND
                            && !sound.equals(
                            NotifyConfig.defaultRing)) {
                        notification.sound = Uri.parse(sound);
                        defaults = defaults & Notification.DEFAULT_VIBRATE;
                    }
                } else {
                    defaults = defaults & Notification.DEFAULT_VIBRATE;
                }

                notification.defaults = defaults;
            }

            return notification;
        }
    }

    /**
     * Supplies the message count shown in multi-message summaries.
     */
    public static interface VersionSource {
        int getVersion() ;
    }
}

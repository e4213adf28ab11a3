package com.yuntongxun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.util.ChatModels;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.model.ImMessageNote;
import com.yuntongxun.model.ImThreadIdNote;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDatabase extends SQLiteOpenHelper {
		public static final String TAG = "com.yuntongxun.a.a";
		public SQLiteDatabase database;
		private static MessageDatabase instance;

		private MessageDatabase(Context context, String dbName) {
			super(context, dbName, null, 1);
		}

		public static void init(Context context) {

			if (instance == null) {
				instance = new MessageDatabase(context, "IMessage.db");
			}
			instance.database = instance.getWritableDatabase();
		}

		public static MessageDatabase getInstance() {
			return instance;
		}


	// sessions of the given owner: all of them, or all but the customer service session
	public static ArrayList<ImThreadIdNote> getSessions(String otherUuid, boolean isCurrent) {

			ArrayList<ImThreadIdNote> sessionList = new ArrayList<ImThreadIdNote>();

			String selection = null;
			String[] selectionArgs = null;

			if (otherUuid != null) {

				if (isCurrent) {
					selection = "owner = ? " ;
					selectionArgs = new String[]{otherUuid};
				}else {
					selection = "owner = ? AND sessionId != ?";
					selectionArgs = new String[]{otherUuid, String.valueOf(UserPrefs.getImCustomServiceId())};
				}

			}

			Cursor c = instance.getDatabase().query("IM_SESSION", null, selection, selectionArgs, null, null,  "id DESC");
			if (c != null && c.getCount() > 0) {

				if (c.moveToFirst()) {
					do {

						ImThreadIdNote session = new ImThreadIdNote();
						session.setThreadId(c.getString(c.getColumnIndexOrThrow("sessionId")));
						session.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
						session.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unreadCount")));
						session.setSnippet(c.getString(c.getColumnIndexOrThrow("text")));
						session.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
						session.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
						session.setUserUuid(c.getString(c.getColumnIndexOrThrow("otheruuid")));
						session.setCity(c.getString(c.getColumnIndexOrThrow("city")));
						session.setProductId(c.getString(c.getColumnIndexOrThrow("productid")));
						session.setProductPhotoUrl(c.getString(c.getColumnIndexOrThrow("productphotourl")));
						session.setDateTime(c.getLong(c.getColumnIndexOrThrow("dateTime")));
						session.setBoxType(c.getInt(c.getColumnIndexOrThrow("boxType")));
						session.setSendStatus(c.getInt(c.getColumnIndexOrThrow("sendStatus")));
						session.setMsgType(c.getInt(c.getColumnIndexOrThrow("type")));
						session.setMsgCount(c.getInt(c.getColumnIndexOrThrow("SumCount")));
						session.setIsTop(c.getInt(c.getColumnIndexOrThrow("isTop")));
						session.setIdentity(c.getString(c.getColumnIndexOrThrow("identity")));

						if (c.getInt(c.getColumnIndexOrThrow("unreadCount")) > 0) {
							session.setNotice(false);
						}else {
							session.setNotice(true);
						}

						session.setId(c.getLong(c.getColumnIndexOrThrow("ID")));
						sessionList.add(session);
					}while (c.moveToNext());
				}
				c.close();
			}
			return sessionList;
		}

	public final ArrayList<ImMessageNote> getMessages(String sessionId, String product_id) {

			ArrayList<ImMessageNote> mList = new ArrayList<ImMessageNote>();

			Logger.logWarn();
			Logger.logWarn();

			if (sessionId != null) {
				String selection = "sid = '" + sessionId + "'";

				if(!TextUtils.isEmpty(product_id)) {
					selection += " AND productid = '" + product_id + "'";
				}

				Cursor c = null;
				try {
					c = database.query("IM_MESSAGE", null, selection, null, null, null,  "id DESC");
					if (c != null && c.getCount() > 0 && c.moveToFirst()) {

						do {

							ImMessageNote m = new ImMessageNote();
							m.setMessageId(c.getString(c.getColumnIndexOrThrow("msgid")));
							m.setOwnThreadId(c.getString(c.getColumnIndexOrThrow("sid")));
							m.setCreateDate(c.getLong(c.getColumnIndexOrThrow("serverTime")));
							m.setReceiveDate(c.getString(c.getColumnIndexOrThrow("createdTime")));
							m.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
							m.setBody(c.getString(c.getColumnIndexOrThrow("text")));
							m.setUserData(c.getString(c.getColumnIndexOrThrow("userData")));
							m.setFileUrl(c.getString(c.getColumnIndexOrThrow("url")));
							m.setFilePath(c.getString(c.getColumnIndexOrThrow("localPath")));
							m.setBoxType(c.getInt(c.getColumnIndexOrThrow("box_type")));
							m.setSendStatus(c.getInt(c.getColumnIndexOrThrow("state")));
							m.setMessageType(c.getInt(c.getColumnIndexOrThrow("msgType")));
							m.setReadStatus(c.getInt(c.getColumnIndexOrThrow("isRead")));
							m.setVersion(c.getInt(c.getColumnIndexOrThrow("version")));
							m.setReadCount(c.getInt(c.getColumnIndexOrThrow("readcount")));
							m.setDuration(c.getInt(c.getColumnIndexOrThrow("duration")));
							m.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
							m.setThumbPath(c.getString(c.getColumnIndexOrThrow("THUMB_PATH")));
							m.setId(c.getLong(c.getColumnIndexOrThrow("ID")));

							new StringBuilder("*** ORDER_UUID = ").append(c.getString(c.getColumnIndexOrThrow("OrderUuid")));
							Logger.logWarn();
							m.setOrderUuid(c.getString(c.getColumnIndexOrThrow("OrderUuid")));

							mList.add(m);

						}while (c.moveToNext());
					}
				} catch (SQLException e) {
					e.getMessage();
					Logger.logWarn();
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
			return mList;
		}

		public static long getSessionRowId(String sessionId, String product_id) {

			long sessionRowId = 0;

			if (sessionId != null) {

				String selection = "sessionId = ? AND productid = ? ";
				String[] selectionArgs = new String[]{sessionId, String.valueOf(product_id)};

				Cursor c = null;
				try {
					c = instance.getDatabase().query("IM_SESSION", null, selection, selectionArgs, null, null, null);
					if (c != null && c.getCount() > 0 && c.moveToFirst()) {

						sessionRowId = c.getLong(c.getColumnIndexOrThrow("ID"));
					}
				} catch (SQLException e) {
					e.getMessage();
					Logger.logWarn();
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
			return sessionRowId;
		}


		public static void deleteSession(String sessionId) {
			String whereClause = "sessionId = '" + sessionId + "' ";
			instance.getDatabase().delete("IM_SESSION", whereClause, null);
		}

		private static void fillSessionValues(ContentValues values, ECMessage message, String distUid, String nickname) {

			values.put("sessionId", message.getSessionId());
			values.put("dateTime", System.currentTimeMillis());

			if (message.getSessionId().equals(UserPrefs.getImCustomServiceId())) {
				values.put("owner", UserPrefs.getImCustomServiceId());
			} else {
				values.put("owner", UserPrefs.getImUserId());
			}

			values.put("uid", distUid);
			values.put("nickname", nickname);

			if (message.getType() == ECMessage.Type.TXT) {
				values.put("text", ((ECTextMessageBody) message.getBody()).getMessage());
			}

			if(message.getType() == ECMessage.Type.IMAGE) {

				if(message.getDirection() == ECMessage.Direction.RECEIVE) {
					values.put("text", nickname + BaseApplication.getInstance().getString(R.string.send_a_photo));
				} else {
					values.put("text", BaseApplication.getInstance().getString(R.string.the_photo_has_been_sent));
				}
			}

			if(message.getType() == ECMessage.Type.VIDEO) {
				if(message.getDirection() == ECMessage.Direction.RECEIVE) {
					values.put("text", nickname + BaseApplication.getInstance().getString(R.string.send_a_video));
				} else {
					values.put("text", BaseApplication.getInstance().getString(R.string.the_video_has_been_sent));
				}
			}

			if (message.getType() == ECMessage.Type.VOICE) {

				if (message.getDirection() == ECMessage.Direction.RECEIVE) {
					values.put("text", nickname + BaseApplication.getInstance().getString(R.string.send_a_voice_message));
				} else {
					values.put("text", BaseApplication.getInstance().getString(R.string.the_voice_message_has_been_sent));
				}
			}
			if (message.getType() == ECMessage.Type.LOCATION){

				if (message.getDirection() == ECMessage.Direction.RECEIVE) {
					values.put("text", nickname + BaseApplication.getInstance().getString(R.string.send_a_location_message));
				} else {
					values.put("text", BaseApplication.getInstance().getString(R.string.the_location_message_has_been_sent));
				}
			}
		}

		private static int getUnreadCount(String sessionId, String productId) {

			int unreadCount = 0;

			if (sessionId != null) {

				String selection = "sessionId = ? AND productid = ? ";
				String[] selectionArgs = new String[]{sessionId, productId};
				Cursor c = null;
				try {
					c = instance.getDatabase().query("IM_SESSION", null, selection, selectionArgs, null, null, null);
					if (c != null && c.getCount() > 0 && c.moveToFirst()) {

						unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
					}
				} catch (SQLException e) {
					e.getMessage();
					Logger.logWarn();
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
			return unreadCount;
		}



	public static void markSessionRead(long sessionRowId){

		if (sessionRowId <= 0){
			return;
		}

		ContentValues values = new ContentValues();

		try {

			String selection = "ID = " + sessionRowId + " and unreadCount!=0";

			values.put("unreadCount", 0);

			instance.getDatabase().update("IM_SESSION", values, selection, null);

			EventBus.getDefault().post(new ChatModels.Marker());

		}catch (Exception e) {
			e.getMessage();
			Logger.logWarn();
		}finally {
			values.clear();
		}
	}

		public final int getUnreadSessionCount() {
			int count = 0;

			String[] Columns = new String[]{"count(unreadCount)"};

			Cursor c = null;
			try {
				c = getDatabase().query("IM_SESSION", Columns, "unreadCount > 0", null, null, null, null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					count = c.getInt(c.getColumnIndex("count(unreadCount)"));
				}
			} catch (Exception e) {
				e.getMessage();
				Logger.logWarn();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return  count;
		}

		public final int getTotalUnreadCount() {

			int count = 0;

			String[] Columns = new String[]{"sum(unreadCount)"};

			Cursor c = null;
			try {
				c = getDatabase().query("IM_SESSION", Columns, null, null, null, null, null);
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					count = c.getInt(c.getColumnIndex("sum(unreadCount)"));
				}
			} catch (Exception e) {
				e.getMessage();
				Logger.logWarn();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return  count;
		}

		public final SQLiteDatabase getDatabase() {
			if (this.database == null) {
				this.database = instance.getWritableDatabase();
			}
			return this.database;
		}

		public static String getSessionNickname(String sessionId) {

			String nickName = "";

			if (sessionId != null) {

				String selection = "sessionId = ? ";

				Cursor c = null;
				try {
					c = instance.getDatabase().query("IM_SESSION", null, selection, new String[]{sessionId}, null, null, null);
					if (c != null && c.getCount() > 0 && c.moveToFirst()) {
						nickName = c.getString(c.getColumnIndexOrThrow("nickname"));
					}
				} catch (SQLException e) {
					e.getMessage();
					Logger.logWarn();
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
			return nickName;
		}

		public static String getSessionText(String sessionId) {

			String text = "";

			if (sessionId != null) {

				String selection = "sessionId = ? ";

				Cursor c = null;
				try {
					c = instance.getDatabase().query("IM_SESSION", null, selection, new String[]{sessionId}, null, null, null);
					if (c != null && c.getCount() > 0 && c.moveToFirst()) {
						text = c.getString(c.getColumnIndexOrThrow("text"));
					}
				} catch (SQLException e) {
					e.getMessage();
					Logger.logWarn();
				} finally {
					if (c != null) {
						c.close();
					}
				}

			}
			return text;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.logDebug();
			db.execSQL("CREATE TABLE IF NOT EXISTS IM_MESSAGE (" +
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
					"msgid TEXT UNIQUE ON CONFLICT ABORT, "+
					"sid TEXT, "+
					"serverTime LONG, "+
					"createdTime TEXT, "+
					"owner TEXT, "+
					"text TEXT, "+
					"userData TEXT, "+
					"url TEXT, "+
					"localPath TEXT, "+
					"productid TEXT, "+
					"OrderUuid TEXT, "+
					"box_type INTEGER DEFAULT 0, "+
					"state INTEGER DEFAULT 0, "+
					"msgType INTEGER DEFAULT 0, "+
					"isRead INTEGER DEFAULT 0, "+
					"version INTEGER DEFAULT 0, "+
					"readcount INTEGER DEFAULT 0, "+
					"duration INTEGER DEFAULT 0, "+
					"nickname TEXT, "+
					"THUMB_PATH TEXT)");

			Logger.logDebug();
			db.execSQL("CREATE TABLE IF NOT EXISTS IM_SESSION (" +
					"ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
					"sessionId TEXT, "+
					"owner TEXT, "+												// 标识所有者
					"unreadCount INTEGER DEFAULT 0, "+
					"text  TEXT, "+
					"uid  TEXT, "+
					"nickname  TEXT, "+
					"otheruuid TEXT, "+
					"city TEXT, "+
					"productid TEXT, "+
					"productphotourl TEXT, "+
					"identity TEXT, "+							// 客服身份/顾客身份
					"dateTime  LONG, "+
					"boxType INTEGER DEFAULT 0, "+
					"sendStatus INTEGER DEFAULT 0, "+
					"type INTEGER DEFAULT 0, "+
					"SumCount INTEGER DEFAULT 0, "+
					"isTop INTEGER DEFAULT 0)");
		}

		public static void saveMessage(ECMessage message, String distUid, String nickname, String identity, boolean isSendMsg) {

			if (message.getType() == ECMessage.Type.CMD) {
				new StringBuilder("CMD: ").append(((ECTextMessageBody) message.getBody()).getMessage());
				Logger.logInfo();
				return;
			}

			try {

				JSONObject jObject = new JSONObject(message.getUserData());

				ContentValues values = new ContentValues();

				String sessionId = message.getSessionId();

				String productId = jObject.getString("productid");

				values.put("sid", sessionId);
				values.put("msgid", message.getMsgId());

				values.put("box_type", message.getDirection().ordinal());
				values.put("createdTime", System.currentTimeMillis());
				values.put("serverTime", message.getMsgTime());
				values.put("msgType", message.getType().ordinal());

				values.put("productid", productId);
				values.put("nickname", nickname);

				if (identity.contains("customerservice")) {
					values.put("owner", UserPrefs.getImCustomServiceId());
				} else {
					values.put("owner", UserPrefs.getImUserId());
				}

				// update for Session Table
				boolean isInsert = false;
				long sessionRowId = getSessionRowId(sessionId, productId);

				if (sessionRowId == 0) {

					isInsert = true;

					int unreadCount = 0;
					if (!isSendMsg) {
						distUid = jObject.getString("uid");
						nickname = jObject.getString("nickname");
						unreadCount = 1;
					}
					insertSessionRecord(unreadCount, message, distUid, nickname, identity);//插入一个Session
				} else {

					int unreadCount = 0;
					if (!isSendMsg) {
						distUid = jObject.getString("uid");
						nickname = jObject.getString("nickname");
						unreadCount = getUnreadCount(sessionId, productId);
						unreadCount = unreadCount+1;
					}
					updateSessionRecord(String.valueOf(sessionRowId), unreadCount, message, distUid, nickname, identity);
				}

				EventBus.getDefault().post(new ChatModels.FlaggedString(sessionId, isInsert));

				if (message.getType() == ECMessage.Type.VIDEO) {
					ECVideoMessageBody msgBody = (ECVideoMessageBody) message.getBody();
					if(message.getDirection() == ECMessage.Direction.RECEIVE) {
						values.put("text", ""+msgBody.getLength());     // 在消息数据库中，将视频的长度存储到text，将视频缩略图地址存储到THUMB_PATH
						values.put("THUMB_PATH", msgBody.getThumbnailUrl());
					} else {
						values.put("THUMB_PATH", msgBody.getLocalThumb());
					}
				}

				if(message.getType() == ECMessage.Type.RICH_TEXT) {
					ECPreviewMessageBody msgBody = ((ECPreviewMessageBody) message.getBody());
					values.put("url", msgBody.getUrl());
					values.put("text", msgBody.getTitle());
					values.put("localPath", msgBody.getLocalUrl());
				}

				if (message.getType() == ECMessage.Type.TXT) {
					ECTextMessageBody msgBody = (ECTextMessageBody) message.getBody();
					values.put("text", msgBody.getMessage());     //  文字内容
				} else if (message.getType() == ECMessage.Type.LOCATION) {

					ECLocationMessageBody locBody = (ECLocationMessageBody) message.getBody();
					LatLng location = new LatLng(locBody.getLatitude(), locBody.getLongitude());
					values.put("text", location.latitude +","+location.longitude);     // 在消息数据库中，将地理位置存储在text中，为经纬度值

				}else if (message.getType() == ECMessage.Type.CALL) {
					ECCallMessageBody callBody = (ECCallMessageBody) message.getBody();
					values.put("text", callBody.getCallText());
				}else if(message.getType() == ECMessage.Type.RICH_TEXT) {
					ECPreviewMessageBody msgBody = ((ECPreviewMessageBody) message.getBody());
					values.put("url", msgBody.getUrl());
					values.put("text", msgBody.getTitle());
				} else {
					ECFileMessageBody msgBody = (ECFileMessageBody) message.getBody();
					values.put("localPath", msgBody.getLocalUrl());
					values.put("url", msgBody.getRemoteUrl());  //文件下载的URL
					if (message.getType() == ECMessage.Type.VOICE){
						msgBody = (ECFileMessageBody) message.getBody();
						values.put("duration", jObject.getString("duration"));
					}
				}

				new StringBuilder().append(TAG).append("[insertIMessage] ").append(values.toString());
				Logger.logInfo();
				instance.getDatabase().insertOrThrow("IM_MESSAGE", null, values);      // 把消息存储在本地（存储到数据库）的入口

			} catch (SQLException e) {
				e.getMessage();
				Logger.logWarn();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private static void insertSessionRecord(int unreadCount, ECMessage message, String distUid, String nickname, String identity) {

			if (message == null || TextUtils.isEmpty(message.getSessionId())) {
				throw new IllegalArgumentException("insert thread table IM_SESSIONerror , that Argument ECMessage:" + message);   // 创建时候有问题
			}

			JSONObject jObject;
			try {
				jObject = new JSONObject(message.getUserData());

				ContentValues values = new ContentValues();
				values.put("unreadCount", unreadCount);
				values.put("otheruuid", jObject.getString("otheruuid"));
				values.put("city", jObject.getString("city"));
				values.put("productid", jObject.getString("productid"));
				values.put("productphotourl", jObject.getString("productphotourl"));
				values.put("identity", identity);
				fillSessionValues(values, message, distUid, nickname);

				new StringBuilder().append(TAG).append("[insertSessionRecord] ").append(values.toString());
				Logger.logInfo();

				instance.getDatabase().insertOrThrow("IM_SESSION", null, values);

				EventBus.getDefault().post(new ChatModels.Marker());
			} catch (SQLException e) {
				e.getMessage();
				Logger.logWarn();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private static void updateSessionRecord(String sessionRowId, int unreadCount, ECMessage message, String distUid, String nickname, String identity) {

			if (message == null || TextUtils.isEmpty(message.getSessionId())) {
				throw new IllegalArgumentException("insert thread table IM_SESSIONerror , that Argument ECMessage:" + message);
			}

			JSONObject jObject;

			try {
				jObject = new JSONObject(message.getUserData());

				String selection = "ID = " + sessionRowId;

				ContentValues values = new ContentValues();
				values.put("unreadCount", unreadCount);
				values.put("otheruuid", jObject.getString("otheruuid"));
				values.put("city", jObject.getString("city"));
				values.put("productid", jObject.getString("productid"));
				values.put("productphotourl", jObject.getString("productphotourl"));
				values.put("identity", identity);
				fillSessionValues(values, message, distUid, nickname);

				new StringBuilder().append(TAG).append("[updateSessionRecord] ").append(values.toString());
				Logger.logInfo();

				instance.getDatabase().update("IM_SESSION", values, selection, null);

				EventBus.getDefault().post(new ChatModels.Marker());
			} catch (SQLException e) {
				e.getMessage();
				Logger.logWarn();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if ((oldVersion == 1) && (newVersion == 2)) {
				db.delete("IM_SESSION", null, null);
				db.delete("IM_MESSAGE", null, null);
				onCreate(db);
			}
		}
}

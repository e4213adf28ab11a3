// Stand-in for the card-reader library's call-state service (not in the tree); only what the payment page relies on.
package com.dalravik.tone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Started with action com.bbpos.cswiper.CALL_STATE; broadcasts com.bbpos.cswiper.INCOMING_CALL
 * within the app while a call rings, so the page cancels a running swipe.
 */
public class CallStateService extends Service {
	private PhoneStateListener listener;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (listener == null) {
			listener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String number) {
					if (state == TelephonyManager.CALL_STATE_RINGING) {
						sendBroadcast(new Intent("com.bbpos.cswiper.INCOMING_CALL").setPackage(getPackageName()));
					}
				}
			};
			try {
				((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			} catch (SecurityException e) {
				// READ_PHONE_STATE not granted: no call events
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (listener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

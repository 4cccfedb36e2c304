/*
 * Background service that registers a CallReceiver for phone-state-change broadcasts when it is
 * created and unregisters it when it is destroyed. It returns null from onBind, so it can be
 * started but not bound.
 */
package com.seldaro.callernamespeaker;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class ListenerService extends Service {
	CallReceiver incomingReceiver;
	SharedPreferences pref;
	Handler handler;
	Runnable runable;

	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	


	@Override
	public void onCreate() {
		  

			incomingReceiver = new CallReceiver();
			IntentFilter intentFilter = new IntentFilter();

			intentFilter.addAction(TelephonyManager.EXTRA_STATE_RINGING);
			intentFilter.addAction(TelephonyManager.EXTRA_STATE_IDLE);
			intentFilter.addAction(TelephonyManager.EXTRA_STATE_OFFHOOK);

			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			intentFilter.addDataScheme("package_name");
			// The phone broadcasts each call state, ringing, idle or off-hook, under one action.
			registerReceiver(incomingReceiver, new IntentFilter(
					TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	
		}

	@Override
	public void onDestroy() {
		// This undoes the registerReceiver call in onCreate and must be passed that same receiver
		// instance.
		unregisterReceiver(incomingReceiver);
		stopSelf();
	}

}

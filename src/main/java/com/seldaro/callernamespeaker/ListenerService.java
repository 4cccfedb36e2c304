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
        // Returning null means the service can only be started, never bound.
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
			// The same receiver is registered three times. Each filter's action is the string
			// value of a TelephonyManager call-state extra.
			registerReceiver(incomingReceiver, new IntentFilter(
					TelephonyManager.EXTRA_STATE_RINGING));
			registerReceiver(incomingReceiver, new IntentFilter(
					TelephonyManager.EXTRA_STATE_IDLE));
			registerReceiver(incomingReceiver, new IntentFilter(
					TelephonyManager.EXTRA_STATE_OFFHOOK));
	
		}

	@Override
	public void onDestroy() {
		
		stopSelf();
	}

}

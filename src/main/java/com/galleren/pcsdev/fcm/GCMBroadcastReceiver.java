/*
 * Forwards each received broadcast intent to MyFirebaseMessagingService in this package and
 * reports RESULT_OK; the service is started as a foreground service on Android O and later, and as
 * a wakeful service before that.
 */
package com.galleren.pcsdev.fcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), MyFirebaseMessagingService.class.getName());
        // Start the service, keeping the device awake while it is launching.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The started service must then call startForeground, which its onCreate does on O and
            // later.
            context.startForegroundService(intent.setComponent(comp));
        } else {
            startWakefulService(context, intent.setComponent(comp));
        }

        setResultCode(Activity.RESULT_OK);
	}
}

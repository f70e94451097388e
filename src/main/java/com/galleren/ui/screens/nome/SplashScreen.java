/*
 * Shows a splash image that matches the screen orientation, then opens WebViewActivity after a
 * delay. The FCM token is loaded from shared preferences into CommonUtilities.REGISTRATION_ID.
 * When it is empty, a Firebase instance-id request starts and the delay grows to 4000 ms. A
 * successful request saves the token under "Fcm_Device_Token", so later launches skip the fetch.
 */
package com.galleren.ui.screens.nome;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galleren.pcsdev.utils.CommonUtilities;
import com.galleren.pcsdev.utils.Utils;

public class SplashScreen extends Activity {

	/**
	 * Not final: it is raised before the Runnable is posted, so the posted delay is either 2000 or
	 * 4000 ms.
	 */
	private int _splashTime = 2000; /* 2 seconds */
	ImageView imgView;
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		imgView = findViewById(R.id.imageView);
		try {

			int orientation = getResources().getConfiguration().orientation;
			// Any other orientation value leaves the layout's own background in place.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				imgView.setBackgroundResource(R.drawable.splashscreen_portrait);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				imgView.setBackgroundResource(R.drawable.splashscreen_landscape);
			}

			CommonUtilities.REGISTRATION_ID = Utils.getStringFromSP(getApplicationContext(), "Fcm_Device_Token");

			if(TextUtils.isEmpty(CommonUtilities.REGISTRATION_ID)){
				// wait longer so the FCM token can be fetched
				_splashTime = 4000;
				getApnsTokenid();
			}

			// The delay is fixed when posted. The token request is not awaited, so WebViewActivity
			// may open before the token arrives. Leaving the splash first cancels it (onDestroy).
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent i = new Intent(SplashScreen.this,
							WebViewActivity.class);
					startActivity(i);
					finish(); // kill current activity
				}
			}, _splashTime);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private void getApnsTokenid() {

		// Passing the activity makes Firebase drop the listener when the activity stops. A failed
		// request has no listener, so REGISTRATION_ID stays empty and the next launch tries again.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this,  new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(InstanceIdResult instanceIdResult) {
				CommonUtilities.REGISTRATION_ID = instanceIdResult.getToken();
				Utils.setStringToSP(getApplicationContext(),"Fcm_Device_Token",CommonUtilities.REGISTRATION_ID);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (imgView != null) {
				imgView.setBackgroundResource(R.drawable.splashscreen_portrait);
			}

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (imgView != null) {
				imgView.setBackgroundResource(R.drawable.splashscreen_landscape);
			}

		}
	}

}

/*
 * Shows a pushed message, taken from the launching intent's "message" extra, on a small alert
 * screen. onCreate reads and trims the text and looks up the package name, then getAllIds fills
 * the text view and wires the two buttons. Depending on the static WebViewActivity.onPause flag,
 * the OK button either just finishes or starts the app's launch activity.
 */
package com.galleren.ui.screens.nome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class PushMessageActivity extends Activity {
	String subject;
	String message;
	Button button;
	Button CLOSE;
	/**
	 * Static, so it is shared by every instance; it is rewritten on each onCreate and read later
	 * by the OK handler.
	 */
	static String packageName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.push_alert);

		// Without extras or the key, message stays null and the text view keeps its layout text.
		if (getIntent().getExtras() != null) {
			message = getIntent().getExtras().getString("message");
			if (message != null)
				message = message.trim();


		}

		try {
			packageName = getPackageManager().getPackageInfo(
					getPackageName(), 0).packageName;
			Log.d("PackageName", packageName);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Must follow the extras read, since getAllIds sets the text from message.
		getAllIds();
	}

	/*The method getAllIds() binds all the controls from the layout*/
	public void getAllIds() {
		final TextView tv = findViewById(R.id.tv);

			if (message != null)
				tv.setText(message);

		button = findViewById(R.id.btn_ok);
		CLOSE = findViewById(R.id.CLOSE);

		/*button onclick closes this screen if the web view is paused, otherwise relaunches the app*/
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if(WebViewActivity.onPause){
					finish();
				}else {
					final Context context = getApplicationContext();

					final Intent mStartActivity = context
							.getPackageManager().getLaunchIntentForPackage(
									packageName);
					// setFlags replaces any flags on the launch intent, so only CLEAR_TOP applies.
					mStartActivity
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mStartActivity);
					finish();
				}
			}
		});

		CLOSE.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
					finish();			}
		});
	}
}

package com.pi.NotificationUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pi.CricketBuddy.R;

/**
 * Opened from a promo notification: shows the "message" extra, and the button opens the store page
 * of the "package_name" extra.
 */
public class PromoActivity extends Activity {
	TextView tv_promo_message;
	Button btn_promo_open;
	String package_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo);
		tv_promo_message = (TextView) findViewById(R.id.tv_promo_message);
		btn_promo_open = (Button) findViewById(R.id.btn_promo_open);
		btn_promo_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
				finish();
			}
		});
		showPromo(getIntent());
	}

	/**
	 * The notification starts this activity with SINGLE_TOP, so a newer promo arrives here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPromo(intent);
	}

	private void showPromo(Intent intent) {
		package_name = intent.getStringExtra("package_name");
		tv_promo_message.setText(intent.getStringExtra("message"));
	}
}

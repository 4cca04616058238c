/*
 * Settings screen whose rows open the about-us and disclaimer screens, start a feedback screen, or
 * check for an app update. onCreate binds the rows and the top bar's back button to this activity
 * as their single click listener, and onClick routes by view id. The update check shows a progress
 * dialog, turns off Umeng's automatic popup, registers a listener that hides the dialog and reacts
 * to the returned status, then starts the check.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xinzhangyou.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends PalmBaseActivity implements
		View.OnClickListener {
    private RelativeLayout re_checkUpdate, re_aboutUs, re_disclaimer,
			re_advice, re_share;
   private TextView top_title;
   private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		back = (ImageView) findViewById(R.id.top_back);
		re_checkUpdate = (RelativeLayout) findViewById(R.id.re_checkUpdate);
		re_aboutUs = (RelativeLayout) findViewById(R.id.re_aboutus);
		re_disclaimer = (RelativeLayout) findViewById(R.id.re_disclaimer);
		re_advice = (RelativeLayout) findViewById(R.id.re_advice);
		re_share = (RelativeLayout) findViewById(R.id.re_share);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(getString(R.string.setting));
		// INVISIBLE rather than GONE, so the hidden top-bar button still takes up its space and
		// the title stays in place.
		findViewById(R.id.top_sec_btn).setVisibility(View.INVISIBLE);

		back.setOnClickListener(this);
		re_checkUpdate.setOnClickListener(this);
		re_aboutUs.setOnClickListener(this);
		re_disclaimer.setOnClickListener(this);
		re_advice.setOnClickListener(this);
		re_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_checkUpdate:
			// The dialog stays up until the update listener runs, which hides it before looking at
			// the status.
			showProgressDialog();
			// With the automatic popup off, the update dialog appears only through the listener's
			// status-0 branch.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// Set again on every tap and before update, so the listener in place when the check
			// returns belongs to this activity.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// The dialog is hidden ahead of the switch, so a status outside 0 to 3 still
					// clears it and just shows no message.
					hiddenProgressDialog();
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent
								.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2: // none wifi
						Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新",
								Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			});
			// Starts the check; the result arrives later in onUpdateReturned.
			UmengUpdateAgent.update(this);
			break;
		case R.id.top_back:

			finish();
			break;
		case R.id.re_aboutus:
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.re_disclaimer:
			Intent intent2 = new Intent(this, DisclaimerActivity.class);
			startActivity(intent2);
			break;
		case R.id.re_advice:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			// This activity finishes right after the feedback screen starts, so backing out of
			// feedback skips the settings screen.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getRequestUrl() {
		return null;
	}

}

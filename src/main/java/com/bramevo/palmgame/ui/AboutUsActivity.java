/*
 * About screen that shows the app version under a title bar whose back button closes the activity.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.util.DeviceTool;

public class AboutUsActivity extends PalmBaseActivity implements View.OnClickListener{
	private TextView tx_appVersion;
	private TextView tx_WeiXin;
	private TextView tx_QQ;
	private TextView tx_Email;

	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		// Runs after setContentView because it looks up the title bar views in the inflated
		// layout.
		initTopView();
		
		tx_appVersion = (TextView)findViewById(R.id.tx_appVersion);
		// Appends the second element of DeviceTool's version array to the localized version label.
		tx_appVersion.setText(getString(R.string.version)+DeviceTool.getVerCode(this)[1]);
		
		tx_WeiXin = (TextView)findViewById(R.id.tx_appVersion);
		tx_QQ = (TextView)findViewById(R.id.tx_appVersion);
		tx_Email = (TextView)findViewById(R.id.tx_appVersion);
	}
	
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);

		topTitle.setText(getString(R.string.about_us));

		topBack.setOnClickListener(this);

		// INVISIBLE hides the right button but keeps its layout space, unlike GONE.
		top_rightImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		}		
	}

	@Override
	public String getRequestUrl() {
		return null;
	}

}

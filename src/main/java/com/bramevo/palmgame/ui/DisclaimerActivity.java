/*
 * Shows the disclaimer text under a title bar whose back button closes the screen.
 */
package com.bramevo.palmgame.ui;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;

import java.io.InputStream;

public class DisclaimerActivity extends PalmBaseActivity implements View.OnClickListener{
	private static final String TAG = DisclaimerActivity.class.getSimpleName();
	private TextView tx_dislaimer_content;
	private AssetManager am;
	private InputStream in;
	private StringBuffer sb;
	private byte[] array;

	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);

		// Runs after setContentView, since the title bar views come from that layout.
		initTopView();
		
		tx_dislaimer_content = (TextView)findViewById(R.id.tx_dislaimer_content);
		// The whole disclaimer is one string resource set directly on the TextView.
		tx_dislaimer_content.setText((getString(R.string.disclaimer_content)));
		
		
  }
	public void readRaw() {
	}
	@Override
	public void onClick(View v) {
		// Only the back button has a listener, so it is the only id handled.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		}
		
	}
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);

		topTitle.setText(getString(R.string.disclaimer));

		topBack.setOnClickListener(this);

		// INVISIBLE hides the right button while keeping its layout space.
		top_rightImg.setVisibility(View.INVISIBLE);
	}
	@Override
	public String getRequestUrl() {
		return null;
	}

}

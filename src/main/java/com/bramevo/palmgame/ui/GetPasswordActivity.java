/*
 * Shows the password-help form with user name and email fields under the shared top bar. One
 * onClick handles both the back arrow and the commit button.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;

public class GetPasswordActivity extends PalmBaseActivity implements
		View.OnClickListener {
	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	private EditText userName;
	private  EditText userEmail;
	private  ImageView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initTopView();
		userName = (EditText) findViewById(R.id.edt_username);
		userEmail= (EditText) findViewById(R.id.edt_email);
		submit=(ImageView)findViewById(R.id.btn_commit);
		submit.setOnClickListener(this);
	}
	
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		// The title comes from the user_help string; the right-hand top button is not used on this
		// screen.
		topTitle.setText(getString(R.string.user_help));
		topBack.setOnClickListener(this);
		top_rightImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id: back closes the screen and the commit button reads the trimmed
		// field values.
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_commit:
			String str_name=userName.getText().toString().trim();
			String str_email=userEmail.getText().toString().trim();
			break;

		default:
			break;
		}
	}

	/**
	 * No list URL is associated with this screen, so null is returned.
	 */
	@Override
	public String getRequestUrl() {
		return null;
	}

}

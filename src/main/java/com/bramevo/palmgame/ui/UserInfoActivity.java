/*
 * Lets the logged-in user change the password and email. onCreate builds the top bar, binds the
 * fields and pre-fills the email from PalmApplication's current user. On confirm the two
 * new-password entries are compared; when they match, doChangeUseInfo posts the user name, old and
 * new password and email to the user-info endpoint, with the first three encoded by
 * RequestHelper.encodeData under the application key. The decoded JSON reply's "status" chooses
 * between a success toast that closes the screen and a failure toast that appends the server's
 * "msg". The progress dialog shown before posting is hidden on each outcome.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends PalmBaseActivity implements View.OnClickListener {
	private EditText oldPwd, newPwd0, newPwd1, email;
	private ImageView confirm,top_rightImg;
	private PalmUser user;
	private TextView topTitle;
	private ImageView topBack;
	private String requestUrl = "";
	protected String TAG = UserInfoActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initTopView();
		oldPwd = (EditText) findViewById(R.id.edt_pwd_0);
		newPwd0 = (EditText) findViewById(R.id.edt_pwd_1);
		newPwd1 = (EditText) findViewById(R.id.edt_pwd_2);
		email = (EditText) findViewById(R.id.edt_email);
		confirm = (ImageView) findViewById(R.id.btn_confirm);
		// Expects PalmApplication to hold a current user, whose email fills the field.
		user = PalmApplication.getPalmUser();
		email.setText(user.getEmail());
		confirm.setOnClickListener(this);
	}

	/**
	 * init topview
	 */
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(getString(R.string.user_detail));
		topBack.setOnClickListener(this);
		// INVISIBLE keeps the unused top-bar button's space so the title does not shift.
		top_rightImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_confirm:
			// Every value is trimmed, so "abc " and "abc" count as the same password.
			String pass_old=oldPwd.getText().toString().trim();
			String pass_0 = newPwd0.getText().toString().trim();
			String pass_1 = newPwd1.getText().toString().trim();
			String emailStr = email.getText().toString().trim();
			// Only the two new entries are compared, and two empty entries count as equal and go
			// on to the request.
			if (!pass_0.equals(pass_1)) {// 两次输入的新密码不一致
				Toast.makeText(UserInfoActivity.this, "请重新填写信息", Toast.LENGTH_SHORT).show();
			} else {
				// The user name comes from the stored user, not from any field on this screen.
				doChangeUseInfo(user.getUserName(), pass_old,pass_0, emailStr);
			}
			break;
		default:
			break;
		}

	}

	public void doChangeUseInfo(final String userName, final String old_pwd,
			final String new_pwd, final String email) {
		// Shown before the request; both listeners hide it, the response side in its finally block
		// and the error side directly.
		showProgressDialog();
		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				String response = RequestHelper.decodeData(result,
						PalmApplication.getEncrypKey());
				Loger.d(TAG, "---" + response);
				try {
					JSONObject json = new JSONObject(response);
					// getString throws when "status" or "msg" is missing, which leads to the
					// net_error toast. On Android, org.json returns numbers as text, so a status
					// of 1 or "1" both read as "1".
					String status = json.getString("status");
					String msg = json.getString("msg");
					if (status.equals("1")) {
						Toast.makeText(UserInfoActivity.this,
								getString(R.string.change_userinfo_success),
								Toast.LENGTH_SHORT).show();
						// The screen closes only on success; on failure the fields keep their
						// input for another try.
						UserInfoActivity.this.finish();
					} else {
						Toast.makeText(UserInfoActivity.this,
								getString(R.string.change_userinfo_failed)
										+ msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UserInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				} finally {
					hiddenProgressDialog();
				}

			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hiddenProgressDialog();
				Toast.makeText(UserInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}

		};
		// For a POST, Volley calls getParams to build the form body, so the values captured by the
		// final parameters are sent as form fields.
		StringRequest request = new MyStringRequest(Request.Method.POST,
				Cfg_Url.UserInfoChange, listener, errorListener, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put(
						"userName",
						RequestHelper.encodeData(userName,
								PalmApplication.getEncrypKey()));
				params.put(
						"userOldPsw",
						RequestHelper.encodeData(old_pwd,
								PalmApplication.getEncrypKey()));
				params.put(
						"userNewPsw",
						RequestHelper.encodeData(new_pwd,
								PalmApplication.getEncrypKey()));
				params.put("email", email);
				return params;
			}
		};
		PalmVolleyManager.getInstance().addToRequestQueue(request);

	}

	@Override
	public String getRequestUrl() {
		// Returns the same endpoint that doChangeUseInfo posts to.
		return Cfg_Url.UserInfoChange;
	}

}

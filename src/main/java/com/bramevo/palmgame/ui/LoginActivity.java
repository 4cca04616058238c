/*
 * Signs a user in from a user name and password form. When both trimmed fields are non-empty,
 * doLogin POSTs them to Cfg_Url.UserLogin, each encoded with the application key. The reply is
 * decoded with the same key and parsed into a PalmUser; status "1" means success. On success the
 * user is stored in PalmApplication, the name and password are saved to preferences, and the
 * screen closes. A progress dialog spans the request and is hidden on every outcome. The top-right
 * button opens registration and "forget password" opens GetPasswordActivity.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends PalmBaseActivity implements View.OnClickListener {
	protected String TAG = LoginActivity.class.getSimpleName();
	/** 登陆 */
	private ImageView login;
	/** 忘记密码 */
	private TextView forgetPWD;
	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	private EditText userName;
	private EditText usrPwd;
	private String pwdStr = "";
	/** 用户实体（用于取出服务器返回的用户信息） */
	protected PalmUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTopView();
		login = (ImageView) findViewById(R.id.login);
		forgetPWD = (TextView) findViewById(R.id.forget_pwd);
		login.setOnClickListener(this);
		forgetPWD.setOnClickListener(this);
		userName = (EditText) findViewById(R.id.edt_username);
		usrPwd = (EditText) findViewById(R.id.edt_pwd);
	}

	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(getString(R.string.user_regist));
		topBack.setOnClickListener(this);
		top_rightImg.setOnClickListener(this);
		top_rightImg.setImageResource(R.drawable.regist);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.login:
			String str_name = userName.getText().toString().trim();
			String str_pwd = usrPwd.getText().toString().trim();
			// If either field is empty after trimming, nothing is sent and no message appears.
			if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_pwd))
				doLogin(str_name, str_pwd);

			break;
		case R.id.forget_pwd:
			startActivity(new Intent(this, GetPasswordActivity.class));
			// This screen finishes after starting the next one, so back does not return to login.
			finish();
			break;
		case R.id.top_sec_btn:
			startActivity(new Intent(this, RegistActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The String parameters shadow the EditText fields of the same names, so getParams below sends
	 * these values.
	 */
	public void doLogin(final String userName, final String pwd) {
		// Paired with hiddenProgressDialog in the finally block and in the error listener.
		showProgressDialog();
		StringRequest request = new MyStringRequest(Request.Method.POST,
				Cfg_Url.UserLogin, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Loger.d(TAG, "---"+response);
						String s = RequestHelper.decodeData(response,
								PalmApplication.getEncrypKey());
						try {
							Gson gson = new Gson();
							Type gType = new TypeToken<PalmUser>() {
							}.getType();
							user = gson.fromJson(s, gType);
							// Status is compared as the string "1". A null parse result or a
							// missing status throws, and the catch shows the network-error toast.
							if (user.getStatus().equals("1")) { // 登录成功
								user.setUserPsw(pwd); //用户的实体里面没有密码，为了方便取值，手动添加上
								PalmApplication.setUser(user);
								Toast.makeText(
										LoginActivity.this,
										getString(R.string.login_success),
										Toast.LENGTH_SHORT).show();
								// The saved password is the value typed into the form, copied onto
								// the user just above.
								PreferenceUtil.saveUserName(LoginActivity.this,
										user.getUserName());
								PreferenceUtil.saveUserPwd(LoginActivity.this,
										user.getUserPsw());
								finish();
							} else {
								// On failure the server's msg text is appended to the login_failed
								// string.
								Toast.makeText(
										LoginActivity.this,
										(getString(R.string.login_failed) + user
												.getMsg()), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(LoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
						} finally {
							// Runs after the success, failure and exception paths alike, so the
							// dialog always closes once a reply arrives.
							hiddenProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hiddenProgressDialog();
						Toast.makeText(LoginActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}, this) {
			// Volley reads these form fields as the POST body; each value is encoded with the key
			// that also decodes the reply.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", RequestHelper.encodeData(userName,
						PalmApplication.getEncrypKey()));
				params.put("userPsw", RequestHelper.encodeData(pwd,
						PalmApplication.getEncrypKey()));
				return params;
			}
		};
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Login uses its own POST URL, so this method returns null.
	 */
	@Override
	public String getRequestUrl() {
		return null;
	}
}

/*
 * Collects a user name, a password and its confirmation, and an email address, checks them
 * locally, and posts them to the registration endpoint. On a success reply it builds a PalmUser,
 * stores it in PalmApplication, saves the name and password to preferences, broadcasts
 * ACTION_REGIST_SUCCESS and closes. On a failure reply it shows the server message. The top-right
 * button switches to the login screen and closes this one.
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
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Action;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *注册界面
 *
 */
public class RegistActivity extends PalmBaseActivity implements View.OnClickListener{

	/*topActivity*/
	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	/*注册界面*/
	private EditText userName;
	private EditText userPwd0;
	private EditText userPwd1;
	private EditText userEmail;
	private ImageView regist;
	/*非全局*/
	private String usrName;
	private String pwd0;
	private String pwd1;
	private String email;
	
	protected String TAG=RegistActivity.class.getSimpleName();
	/**
	 * Compared with the reply's status string; a status that matches neither SUCCESS nor FAILED
	 * leaves the screen open with no message.
	 */
	protected String SUCCESS="1";//注册成功
	protected String FAILED="0";//出错
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		
		initTopView();
		
		userName=(EditText)findViewById(R.id.edt_username);
		userPwd0=(EditText)findViewById(R.id.edt_pwd_0);
		userPwd1=(EditText)findViewById(R.id.edt_pwd_1);
		userEmail=(EditText)findViewById(R.id.edt_email);
		regist=(ImageView)findViewById(R.id.btn_regist);
		regist.setOnClickListener(this);
	}
	
	
	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		//切换到登录
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		topTitle.setText(getString(R.string.user_regist));
		topBack.setOnClickListener(this);
		top_rightImg.setOnClickListener(this);
		top_rightImg.setImageResource(R.drawable.login);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			usrName=userName.getText().toString().trim();
			pwd0=userPwd0.getText().toString().trim();
			pwd1=userPwd1.getText().toString().trim();
			email=userEmail.getText().toString().trim();
			// Rejects an empty name, password or email, and any password mismatch. An empty
			// confirmation with a filled password fails the equals check, and so does pwd0 "abc"
			// against pwd1 "abd"; both show the retry toast.
			if(TextUtils.isEmpty(usrName)||TextUtils.isEmpty(pwd0)||!pwd0.equals(pwd1)||TextUtils.isEmpty(email)){
				Toast.makeText(RegistActivity.this, "请重新填写信息", Toast.LENGTH_SHORT).show();
			}else{
				doRegister(usrName,pwd0,email);
			}
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.top_sec_btn:
			startActivity(new Intent(RegistActivity.this, LoginActivity.class));
			// Finishing here means back from the login screen does not return to this form.
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 注册的网络请求。
	 */
	private void doRegister(final String uNme,final String pwd,final String email) {
		showProgressDialog();
		StringRequest request=new MyStringRequest(Request.Method.POST, Cfg_Url.UserRegister, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				String decodeData = RequestHelper.decodeData(response, PalmApplication.getEncrypKey());
				Loger.d(TAG, "---"+decodeData);
				try {
					JSONObject jsonObject=new JSONObject(decodeData);
					// getString throws for a missing status, msg, userId or userLevel, so a reply
					// lacking any of them, even a failure reply, falls into the catch and shows
					// the network error toast.
					String status = jsonObject.getString("status");
					
					String msg = jsonObject.getString("msg");
					String userId = jsonObject.getString("userId");
					String userLevel = jsonObject.getString("userLevel");
				
					if(status.equals(SUCCESS)){//注册成功
						Toast.makeText(RegistActivity.this, getString(R.string.regist_success), Toast.LENGTH_SHORT).show();
						//1 保存用户的登录信息对象到application中
						PalmUser user=new PalmUser();
						user.setStatus(status);
						user.setMsg(msg);
						user.setUserId(userId);
						user.setUserLevel(userLevel);
						user.setUserName(usrName);
						user.setUserPsw(pwd0);
						user.setEmail(email);
						
						// The user is held by the application object so that other screens can
						// read it after this activity finishes.
						PalmApplication.setUser(user);
						
						//2保存用户最后一次登录的用户名、密码到本地
						PreferenceUtil.saveUserName(RegistActivity.this, usrName);
						PreferenceUtil.saveUserPwd(RegistActivity.this, pwd0);

						
						//3.发送广播通知刷新登录状态
				        Intent intent_Broad = new Intent(Cfg_Action.ACTION_REGIST_SUCCESS);
				        // Broadcast so that receivers registered for this action can refresh their
				        // login state.
				        sendBroadcast(intent_Broad);
				        Loger.d(TAG, "发送广播");
						RegistActivity.this.finish();
					}else if(status.equals(FAILED)){//注册失败
						Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
					}				
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegistActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				}finally{
					// The finally block hides the dialog on every reply path, including a JSON
					// parse failure.
					hiddenProgressDialog();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				hiddenProgressDialog();
				Toast.makeText(RegistActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		},this){
			
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("email", email);
				params.put("userName", RequestHelper.encodeData(uNme, PalmApplication.getEncrypKey()));
				params.put("userPsw", RequestHelper.encodeData(pwd, PalmApplication.getEncrypKey()));
				return params;
			}
		};
		PalmVolleyManager.getInstance().addToRequestQueue(request);
	}
	/**
	 * Returns null, since the registration URL is passed straight to the request.
	 */
	@Override
	public String getRequestUrl() {
		return null;
	}

}

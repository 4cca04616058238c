/*
 * Opens a web page given by the "detailUrl" extra inside a WebView, with JavaScript, pop-up
 * windows, file access, app cache and DOM storage enabled. The top bar shows the game name or, if
 * that is empty, a generic article title. Its right-hand button shares the page through ShareUtil.
 * The shared link is the same URL with an isshare=1 query parameter appended.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.ShareUtil;

public class H5GamePlayActivity extends PalmBaseActivity implements
		View.OnClickListener {
	private static final String TAG = H5GamePlayActivity.class.getSimpleName();
	String detailUrl = null;
	private WebView mWebView;
	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;
	private String gameName = "";
	private String title = "";
	private String iconUrl = "";
	private String shreTitle = "";
	private static final String SHARE_ENDSTR = "isshare=1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView; Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameaticle_detail);
		// All five extras are read before initTopView, because the title and later sharing depend
		// on gameName, shreTitle and iconUrl.
		detailUrl = getIntent().getStringExtra("detailUrl");
		gameName = getIntent().getStringExtra("gameName");
		title = getIntent().getStringExtra("title");
		iconUrl = getIntent().getStringExtra("iconUrl");
		shreTitle = getIntent().getStringExtra("shreTitle");
		initTopView();
		Loger.d(TAG, "detailUrl:" + detailUrl);
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);//开启对js的支持
		// 使用javascript打开新窗口
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//开启对js多窗口的支持
		mWebView.getSettings().setSupportMultipleWindows(true);//设置支持多窗口
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setAllowFileAccess(true);// 文件权限
		mWebView.getSettings().setAppCacheEnabled(true);// 应用可以有缓存
		mWebView.getSettings().setDomStorageEnabled(true);	//本地存储
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);// 自动加载插件
		mWebView.loadUrl(detailUrl);
	}

	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
		// An absent or empty gameName falls back to the article_detail string.
		if (TextUtils.isEmpty(gameName)) {
			topTitle.setText(getString(R.string.article_detail));
		} else {
			topTitle.setText(gameName);
		}
		topBack.setOnClickListener(this);
		top_rightImg.setOnClickListener(this);
		top_rightImg.setImageResource(R.drawable.top_share);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_sec_btn:
			String shareDetailUrl = "";
			// Appends the flag according to how the URL already ends. "game.html" becomes
			// "game.html?isshare=1", "game.html?" becomes "game.html?isshare=1", and
			// "game.html?id=7" becomes "game.html?id=7&isshare=1".
			if (detailUrl.contains("?")) {
				if (detailUrl.endsWith("?")) {
					shareDetailUrl = detailUrl + SHARE_ENDSTR;
				} else {
					shareDetailUrl = detailUrl + "&" + SHARE_ENDSTR;
				}
			} else {
				shareDetailUrl = detailUrl + "?" + SHARE_ENDSTR;
			}
			// If no share title was supplied, the game name is shared with the flag true;
			// otherwise shreTitle is shared with false.
			if (TextUtils.isEmpty(shreTitle)) {
				ShareUtil.getInstance(this).doShare(gameName, iconUrl,
						shareDetailUrl, this, true);
			} else {
				ShareUtil.getInstance(this).doShare(shreTitle, iconUrl,
						shareDetailUrl, this, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The page is loaded by the WebView rather than by a queued request, so null is returned.
	 */
	@Override
	public String getRequestUrl() {
		return null;
	}

}

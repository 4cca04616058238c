/*
 * Shows one article, fetched from the detailUrl extra, in a JavaScript-enabled WebView, with a
 * title bar offering back and share. The page is fetched as a string through the shared Volley
 * queue, passed through WebViewHelper.removeHead and loaded as HTML; a network error only shows a
 * toast. The title and the share text prefer the gameName extra, falling back to a string resource
 * for the title and to the title extra for sharing.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.ShareUtil;
import com.bramevo.palmgame.util.WebViewHelper;

public class ArticleDetailActivity extends PalmBaseActivity implements
		View.OnClickListener {
	private static final String TAG = ArticleDetailActivity.class
			.getSimpleName();

	private ImageView topBack;
	private TextView topTitle;
	private ImageView top_rightImg;

	String detailUrl = null;

	private WebView mWebView;
	
	private String gameName = "";
	private String title = "";
	private String iconUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameaticle_detail);
		
		detailUrl = getIntent().getStringExtra("detailUrl");
		// getStringExtra returns null for absent extras, replacing the empty defaults, so the
		// later checks use TextUtils.isEmpty.
		gameName = getIntent().getStringExtra("gameName");
		title = getIntent().getStringExtra("title");
		iconUrl = getIntent().getStringExtra("iconUrl");
		
		// Called after the extras are read because the title text depends on gameName.
		initTopView();
		Loger.d(TAG, "detailUrl:" + detailUrl);


		mWebView = (WebView) findViewById(R.id.webView1);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		StringRequest req = new StringRequest(detailUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String ourData = WebViewHelper.removeHead(response);
				// Loading with a base URL lets relative links and resources in the fetched HTML
				// resolve against that host.
				mWebView.loadDataWithBaseURL("http://m.gamesite.example/", ourData,
		                   "text/html", "utf-8", null);
			}
		} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ArticleDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		});
		// Requires PalmVolleyManager.create to have run earlier, since getInstance returns null
		// before that.
		PalmVolleyManager.getInstance().addToRequestQueue(req);
	}

	private void initTopView() {
		View topView = findViewById(R.id.top);
		topBack = (ImageView) topView.findViewById(R.id.top_back);
		topTitle = (TextView) topView.findViewById(R.id.top_title);
		top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);

		if(TextUtils.isEmpty(gameName)) {
			topTitle.setText(getString(R.string.article_detail));
		} else {
			topTitle.setText(gameName);
		}

		topBack.setOnClickListener(this);
		top_rightImg.setOnClickListener(this);
		top_rightImg.setImageResource(R.drawable.top_share);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_sec_btn:
			// Example: gameName null and title "News" gives the share title "News"; a non-empty
			// gameName always wins.
			String shareTitle; 
			if(TextUtils.isEmpty(gameName)) {
				shareTitle = title; 
			} else {
				shareTitle = gameName;
			}
			ShareUtil.getInstance(this).doShare(shareTitle, iconUrl,
					detailUrl, this, false);
			break;
		}
	}

	@Override
	public String getRequestUrl() {
		return null;
	}
}

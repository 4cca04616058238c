/*
 * Plays a game video by loading its detail page into a WebView: the URL comes from the intent's
 * detailUrl extra, and Volley fetches the page. When the page asks for fullscreen video,
 * myWebChromeClient moves the video view into video_fullView, hides the web container and switches
 * to landscape. onHideCustomView, the back key and hideCustomView reverse this. Every path checks
 * one value for the fullscreen state: whether xCustomView is non-null. onDestroy tears the WebView
 * down and nulls it, and a late Volley response relies on that null.
 */
package com.bramevo.palmgame.ui;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.ShareUtil;
import com.bramevo.palmgame.util.WebViewHelper;

/**视频播放，*/
public class PlayVideoActivity extends PalmBaseActivity 

{
	private String requestUrl="";
	private String iconUrl = "";
	private String gameName = "";
	private String url="";
	private String videoTitle = "";
	private View topBar = null;
	private WebView mWebView;  
	private LinearLayout webLiner;
	private ImageView btn_back,secondImg;
    private TextView topTextView;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private FrameLayout video_fullView = null;
    private ProgressDialog waitdialog = null;
    private myWebChromeClient xwebchromeclient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playvideo);
		topBar=findViewById(R.id.topbar);
		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		webLiner = (LinearLayout) findViewById(R.id.webLiner);
		// 需要加载的视频详情页地址
		url = getIntent().getExtras().getString("detailUrl");
		iconUrl = getIntent().getStringExtra("iconUrl");
		videoTitle = getIntent().getStringExtra("videoTitle");
		topTextView=(TextView)findViewById(R.id.top_title);
		btn_back=(ImageView)findViewById(R.id.top_back);
		mWebView=(WebView)findViewById(R.id.webView1);
		secondImg = (ImageView)findViewById(R.id.top_sec_btn);
		secondImg.setImageResource(R.drawable.top_share);
		secondImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shares the video title together with the detail page URL, without an image.
				ShareUtil.getInstance(PlayVideoActivity.this).doShare(videoTitle, null, url, PlayVideoActivity.this, false);
			}
		});
		
		
		topTextView.setText(getString(R.string.game_video));
		btn_back.setOnClickListener(new View.OnClickListener() { // 响应返回键事件
			@Override
			public void onClick(View view) {
				// The page is replaced with an empty document before the screen closes.
				mWebView.loadData("", "text/html; charset=UTF-8", null);
				finish();
			}
		});
		WebSettings ws = mWebView.getSettings();  
        // The WebView cache is bypassed, and JavaScript is enabled for the page's scripts.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);  
        ws.setJavaScriptEnabled(true);
		xwebchromeclient = new myWebChromeClient();
        mWebView.setWebChromeClient(xwebchromeclient);  
        mWebView.setWebViewClient(new myWebViewClient());
      
	  // The detail page is fetched through Volley and given to the WebView as a string. The base
	  // URL below lets relative links in the page resolve. An error shows the network error toast.
	  StringRequest req = new StringRequest(url, new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The screen was closed before the page arrived: onDestroy has released the WebView.
			if (mWebView == null) {
				return;
			}
			String data = WebViewHelper.removeHead(response);
			mWebView.loadDataWithBaseURL("http://m.video-portal.example/", data, "text/html", "utf-8", null);
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(PlayVideoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	});
	  PalmVolleyManager.getInstance().addToRequestQueue(req);
	}

	@Override
	public String getRequestUrl() {
		return url;
	}
	

	@Override  
	public void finish() {  
   		super.finish();  
	}  
	  
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){     
        if (keyCode == KeyEvent.KEYCODE_BACK) {     
            // Back first leaves fullscreen video. Only a press outside fullscreen blanks the page
            // and closes the screen. Returning true consumes the key, while other keys return
            // false and fall through to the system.
            if (inCustomView()) {   
                hideCustomView();   
            }else {   
            	mWebView.loadData("", "text/html; charset=UTF-8", null);
                finish();      
            }     
            return true;     
        }     
        return false;     
    }


    public boolean inCustomView() { 
        // Fullscreen is tracked only by xCustomView, which onShowCustomView sets and
        // onHideCustomView clears.
        return (xCustomView != null);  
    }

    public void hideCustomView() {  
        // When no custom view is up, the client returns at once, but the orientation is still
        // forced to portrait afterwards.
        xwebchromeclient.onHideCustomView(); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    
	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
		// Landscape is kept while fullscreen video has requested it. Any other orientation is
		// reset to portrait.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: empty both containers, stop loading, detach the clients so no callbacks
		// reach this activity, then destroy. Setting mWebView to null is what lets the Volley
		// listener skip a response that arrives after this point.
		video_fullView.removeAllViews();
		mWebView.stopLoading(); 
		webLiner.removeAllViews();
		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);
	    if (mWebView != null) {   
	            mWebView.destroy();   
	     }   
		mWebView = null;		
	}


    public class myWebChromeClient extends WebChromeClient {  
        private View xprogressvideo;
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)   {   
            //if a view already exists then immediately terminate the new one
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	// Orientation and container visibility change before the duplicate check, so a refused
        	// second view leaves the screen in its current fullscreen state.
        	webLiner.setVisibility(View.INVISIBLE);
            if (xCustomView != null) {   
                // A second fullscreen request while one is showing is refused: its callback is
                // told at once that the view is hidden.
                callback.onCustomViewHidden();   
                return;

            }
            
            video_fullView.addView(view);   
            xCustomView = view;   
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
           
        }   
   
        @Override  
        public void onHideCustomView() {   
            if (xCustomView == null)
                return;
            // Undone in reverse order: restore portrait, remove the video view, clear the state
            // and show the page again. Then the saved callback tells the WebView that fullscreen
            // has ended.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);   
            video_fullView.removeView(xCustomView);   
            xCustomView = null;    
            webLiner.setVisibility(View.VISIBLE);
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden(); 
            
        }
        
        @Override
        public View getVideoLoadingProgressView() {
        	// The view is inflated on the first request and reused for later ones.
        	if(xprogressvideo == null){
        		LayoutInflater inflater = LayoutInflater.from(PlayVideoActivity.this);
        		xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
        	}
            return xprogressvideo;
        }
    }
    public class myWebViewClient extends WebViewClient {      
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {    
        	super.shouldOverrideUrlLoading(view, url);   
            // Returning false lets the WebView load clicked links itself instead of handing them
            // elsewhere.
            return false;   
        }
        @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Removes the base loading dialog if one is showing. hiddenProgressDialog checks for
			// null and visibility first.
			hiddenProgressDialog();
		}
    }
}

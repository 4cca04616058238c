/*
 * Shows the forum page inside the fragment. onCreateView inflates the layout, finds the WebView
 * and hands it to initWebView. That method shows a progress dialog, turns off zoom, turns on
 * JavaScript, installs a client and loads the address from getRequestUrl. The client keeps
 * followed links in the same WebView and hides the dialog when a page finishes loading.
 */
package com.bramevo.palmgame.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.config.Cfg_Url;

public class ForumFragment extends BaseFragment {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mConentView = inflater.inflate(R.layout.fragment_forum, null);
		mWebView = (WebView)mConentView.findViewById(R.id.webView1);

		initWebView(mWebView);
		return mConentView;
	}
    
    
        @Override
        public void onResume() {
            super.onResume();
        }

        private void initWebView(WebView webView) {
                // Shown before loading starts; only onPageFinished hides it, so a page that never
                // finishes leaves it up.
                showProgressDialog();
                WebViewClient webViewClient = new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url)
                        {
                            super.onPageFinished(view, url);
                            hiddenProgressDialog();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon)
                        {
                            super.onPageStarted(view, url, favicon);
                        }
                        
                };
                WebSettings webSettings = webView.getSettings();
                webSettings.setSupportZoom(false);
                webSettings.setJavaScriptEnabled(true);
                webView.setWebViewClient(webViewClient);
                webView.loadUrl(getRequestUrl());
        }


        @Override
        public String getRequestUrl()
        {
            return Cfg_Url.BBS;
        }
}

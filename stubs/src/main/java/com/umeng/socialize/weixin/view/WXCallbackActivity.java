package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng social's WeChat callback screen (a service, not served): a plain Activity.
 */
public class WXCallbackActivity extends Activity {
}

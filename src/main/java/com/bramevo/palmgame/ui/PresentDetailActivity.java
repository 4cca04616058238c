/*
 * Shows one gift package's details and lets the user reserve or claim it. onCreate binds the
 * views, reads the gift id and type from the launching Intent and sets the title bar. It then
 * calls queryData, whose Volley reply is decoded with the app key and parsed by Gson into
 * mPresentEntity. That entity is the shared state: the claim button (through getPresent) and the
 * share button do nothing until it is set, and its status picks between a reserve request and a
 * claim request in setGetPresentRequest. A successful reserve or claim replaces the counters and
 * the button with the returned code or a confirmation.
 */
package com.bramevo.palmgame.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;
import com.bramevo.palmgame.util.ShareUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentDetailActivity extends PalmBaseActivity implements View.OnClickListener {
    private static final String TAG = PresentDetailActivity.class
            .getSimpleName();
    private LinearLayout presnet_get_backLiner;
    private TextView presentName, presentName2, present_percent, present_status,
            present_content, present_instructions, present_useful_life;
    private ImageView present_get;
    /**
     * Read in onCreate and used only to build the detail query URL; the reserve or claim request
     * takes the id from the fetched entity instead.
     */
    private String presentId;// 礼品ID 礼品列表页面跳转进来的时候所携带的参数
    private ProgressBar present_progress;
    /**
     * Empty until queryData builds the detail URL; getRequestUrl returns whatever is stored here.
     */
    private String requestUrl = "";
    /**
     * Null until the detail reply parses to a non-null object; onClick and getPresent check this
     * before acting on it.
     */
    private PresentEntity mPresentEntity;
    private boolean isUniquePresent;
    /**
     * Values of the presentType extra. UNIQUEPRESENT is also the default when the extra is absent,
     * and initTopView tests only for it, so any other value, not just NEWBIE, gets the newbie-card
     * title.
     */
    private static final int UNIQUEPRESENT = 1;// 礼包码
    private static final int NEWBIE = 2;// 新手卡
    private int presentType;
    private TextView present_tx0;
    private ImageView iv_presentIcon;// 礼品的图标
    private TextView present_tx1;
    private ImageView topBack;
    private TextView topTitle;
    private ImageView top_rightImg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; requesting a window feature after content has been set
        // throws, so this call stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentdetail);
        iv_presentIcon = (ImageView) findViewById(R.id.present_icon);
        presentName = (TextView) findViewById(R.id.present_name);
        presentName2 = (TextView) findViewById(R.id.present_name_2);
        present_progress = (ProgressBar) findViewById(R.id.present_progress);
        present_percent = (TextView) findViewById(R.id.present_percent);
        present_status = (TextView) findViewById(R.id.present_status);
        present_get = (ImageView) findViewById(R.id.present_get);
        present_content = (TextView) findViewById(R.id.present_content);
        present_instructions = (TextView) findViewById(R.id.present_instructions);
        present_useful_life = (TextView) findViewById(R.id.present_useful_life);
        present_tx0 = (TextView) findViewById(R.id.present_tx0);
        present_tx1 = (TextView) findViewById(R.id.present_tx1);
        presentId = getIntent().getStringExtra("presentId");
        // Callers that omit presentType, such as the gift list screen, get UNIQUEPRESENT and so
        // the gift-code title.
        presentType = getIntent()
                .getIntExtra("presentType", UNIQUEPRESENT);
        
        presnet_get_backLiner = (LinearLayout) findViewById(R.id.present_get_backliner);
        // Drawable alpha runs from 0 to 255, so 180 leaves the panel background about 71% opaque.
        presnet_get_backLiner.getBackground().setAlpha(180);
        
        // Must follow the presentType read above, because initTopView chooses the title from it.
        initTopView();
        
        present_get.setOnClickListener(this);
        // Runs last so every view field is bound before the reply callback writes to them.
        queryData();
    }	
    private void initTopView() {
        View topView = findViewById(R.id.top);
        topBack = (ImageView) topView.findViewById(R.id.top_back);
        topTitle = (TextView) topView.findViewById(R.id.top_title);
        // 分享
        top_rightImg = (ImageView) topView.findViewById(R.id.top_sec_btn);
        if (presentType == UNIQUEPRESENT) {//礼包码
            topTitle.setText(getString(R.string.unique_present));
    } else {//新手卡
            topTitle.setText(getString(R.string.newbie_card));
        }
        topBack.setOnClickListener(this);
        top_rightImg.setOnClickListener(this);
        // The shared top bar's right-hand button is used here as a share button.
        top_rightImg.setImageResource(R.drawable.top_share);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.present_get:
            getPresent();
            break;
        case R.id.top_back:
            finish();
            break;
        case R.id.top_sec_btn:
            // Sharing needs the gift name from the fetched entity, so taps before the detail reply
            // arrives are ignored.
            if (mPresentEntity == null) {// 详情还没取到
                break;
            }
            ShareUtil.getInstance(this)
            .doShare(mPresentEntity.getPresentName(), null, "http://m.palmgame.example/", PresentDetailActivity.this,false);
            break;

        default:
            break;
        }
    }
    /**
     * 网络请求领取礼品
     * 
     * @param isReserve
     *            是否是预定
     * @param presentId
     *            礼品Id
     */
    private void setGetPresentRequest(boolean isReserve, String presentId) {
        // Value of the type query parameter: 1 reserves and 2 claims, so isReserve=false sends
        // type=2.
        int type = 2;// 不是预定礼品就是领取
        if (isReserve) {// 如果是预定
            type = 1;
        }
        // Needs a current user object, because its user id goes into the URL.
        PalmUser user = PalmApplication.getPalmUser();
        // Each query value is passed through RequestHelper.encode before being joined into the
        // URL.
        String url = Cfg_Url.OrderPresent + "?type="
                + RequestHelper.encode(String.valueOf(type)) + "&userId="
                + RequestHelper.encode(user.getUserId()) + "&presentId=" + RequestHelper.encode(presentId);
        StringRequest request = new MyStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Loger.d(TAG, url);
                // 解析数据
                String decodeData = RequestHelper.decodeData(response,
                        PalmApplication.getEncrypKey());
                Loger.d(TAG, decodeData);
                try {
                    // getString throws JSONException when status, errorMsg or code is missing, so
                    // such a reply, even a failure one, is only logged and the user sees no
                    // message.
                    JSONObject json = new JSONObject(decodeData);
                    String status = json.getString("status");// 请求状态，1表示成功，0表示失败
                    String msg = json.getString("errorMsg");// 提示信息
                    String code = json.getString("code");// 领取或预定成功后的礼品码
                    if (status.equals("1")) {// 为 1 表示预定或领取成功
                        // 点亮礼品图标
                        iv_presentIcon.setImageResource(R.drawable.present_detail_icon);
                        present_tx0.setTextColor(R.color.red);
                        present_tx0.setTextSize(18);
                        
                        // Status 1 means the claim path was taken, so code holds the gift code;
                        // otherwise getPresent only sends a reservation for status 0, and a
                        // confirmation is shown instead.
                        if(mPresentEntity.getStatus()==1){
                        	present_tx0.setTextSize(18);
                        	present_tx0.setTextColor(0xFFFF0000);
	                        present_tx0.setText(code);//领取之后的礼品码
	                        // 领取成功之后的提示信息
	                        present_tx1.setText("卡号在5小时后自动进入淘号列表,请尽快激活使用");
                        }else{
                        	present_tx0.setTextSize(18);
                        	present_tx0.setText("预定成功");
                        	present_tx0.setTextColor(0xFFFF0000);
                        	// Reads the current user again to show the email address the issue
                        	// notice will go to.
                        	PalmUser user = PalmApplication.getPalmUser();
                    		 present_tx1.setText("发号后会以邮件形式通知您,请留意您的Email邮箱"+user.getEmail());
                        }
                        
                        // Hiding the counters and the claim button stops a second request for the
                        // same gift from this screen.
                        present_percent.setVisibility(View.GONE);
                        present_progress.setVisibility(View.GONE);
                        present_status.setVisibility(View.GONE);
                        present_get.setVisibility(View.GONE);
                    } else {
                        // Any status other than "1" shows the server's errorMsg text as a toast.
                        Toast.makeText(PresentDetailActivity.this, msg,
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only hides the progress dialog; a failed network request shows no message here.
                hiddenProgressDialog();
            }
        }, PresentDetailActivity.this);
        try {
            // Exceptions from queueing are only logged, leaving the screen unchanged.
            PalmVolleyManager.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 根据礼品状态进行预定或领取
     */
    private void getPresent() {
        if (mPresentEntity == null) {// 详情还没取到
            return;
        }
        // Only status 0 (reservable) and 1 (claimable) send a request; 2 and 3, shown as finished
        // in queryData, and any other value do nothing.
        switch (mPresentEntity.getStatus()) {
        case 0:
            setGetPresentRequest(true, mPresentEntity.getPresentId());// 预定
            break;
        case 1:
            setGetPresentRequest(false, mPresentEntity.getPresentId());// 领取
            break;
        default:
            break;
        }
    }
    /**
     * 查询礼品详情并显示
     */
    private void queryData() {
        // Hidden again on an empty parse, after the views are filled, or in the error listener.
        showProgressDialog();
        requestUrl = Cfg_Url.PresentDetail + "?presentId=" + RequestHelper.encode(presentId);
        StringRequest request = new MyStringRequest(requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Loger.d(TAG, response);
                        String decodeData = RequestHelper.decodeData(response,
                                PalmApplication.getEncrypKey());
                        Gson gson = new Gson();
                        Type gType = new TypeToken<PresentEntity>() {
                        }.getType();
                        // Gson returns null for an empty reply, which the next check handles by
                        // hiding the dialog and leaving the views untouched.
                        mPresentEntity = gson.fromJson(decodeData, gType);
                        if (mPresentEntity == null) {// 空回复
                            hiddenProgressDialog();
                            return;
                        }
                        presentName.setText(mPresentEntity.getPresentName());
                        presentName2.setText(mPresentEntity.getPresentName());
                        present_content.setText(mPresentEntity.getContent());
                        present_instructions.setText(mPresentEntity.getIntro());
                        present_useful_life.setText(mPresentEntity
                                .getValidDate());
                        // Percentage is read as a fraction: 0.456 becomes progress 45, with the
                        // int cast dropping the remainder.
                        present_progress.setProgress((int) (mPresentEntity
                                .getPercentage() * 100));
                        present_percent.setText(mPresentEntity.getLeftCount() + "个");
                        String stautus_str = null;
                        // 设置礼品的状态
                        switch (mPresentEntity.getStatus()) {
                        // A reservable gift shows a notice and the reservation count in the two
                        // text lines, and hides the counters, the progress bar and the access
                        // label.
                        case 0:
                            //预订中，显示预定时间等信息
                            present_tx0.setText("预订成功后将提前30分钟通知您领号");
                            present_tx1.setText("有"+mPresentEntity.getOrderCount()+"人预定");
                            present_percent.setVisibility(View.GONE);
                            present_progress.setVisibility(View.GONE);
                            present_status.setVisibility(View.GONE);

                            present_get
                                    .setImageResource(R.drawable.wide_reserve);// 预定
                            break;
                        case 1:// 可领取
                            present_get
                                    .setImageResource(R.drawable.wide_get);
                            break;
                        // Statuses 2 and 3 both show the finished image; getPresent ignores taps
                        // for both.
                        case 2:
                            present_get
                                  .setImageResource(R.drawable.wide_finish);// 领完
                            break;
                        case 3:
                            present_get
                                  .setImageResource(R.drawable.wide_finish);
                            break;
                        default:
                            break;
                        }
                        // 显示礼品用户门槛
                        switch (mPresentEntity.getGuestAllow()) {
                        case 0:
                            stautus_str = "√ 免费开放";
                            break;
                        case 1:
                            stautus_str = "会员领取";
                            break;

                        default:
                            break;
                        }
                        present_status.setText(stautus_str);
                        hiddenProgressDialog();
                        // Loads the image named by the entity's presentIcon into the header icon
                        // view once the text fields are set.
                        MyImgController.m_DisplayImage(
                                mPresentEntity.getPresentIcon(),
                                iv_presentIcon);
                        Loger.d(TAG, "url："+mPresentEntity.getIconUrl());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hiddenProgressDialog();
                    }
                }, this);
        try {
            PalmVolleyManager.getInstance().addToRequestQueue(request);
            Loger.d(TAG, "url:" + requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the last detail query URL, or an empty string if queryData has not built one yet.
     */
    @Override
    public String getRequestUrl() {
        return requestUrl;
    }
}

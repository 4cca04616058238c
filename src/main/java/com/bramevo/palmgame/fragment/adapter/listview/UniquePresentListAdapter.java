/*
 * Binds a list of PresentEntity items to ListView rows, picking each row's button image, status
 * text and progress bar from the entity's status. A tap on a row's button runs getPresent, which
 * maps status 0 to a reserve request and status 1 to a claim request. setGetPresentRequest then
 * sends that request through PalmVolleyManager's Volley queue and shows a toast on failure.
 * getView and getPresent share mItemBagEntity, and each overwrites it with the entity at the
 * position it handles before reading it.
 */
package com.bramevo.palmgame.fragment.adapter.listview;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.bramevo.palmgame.app.PalmApplication;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.entity.PresentEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.FontUtil;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UniquePresentListAdapter extends BaseAdapter{

	private static final String TAG = UniquePresentListAdapter.class.getSimpleName();
	private Context ctx;
	private LayoutInflater mInflater;
	private List<PresentEntity> mList;
	/**
	 * Holds the holder of the row being bound and is reassigned on every getView call; as a static
	 * field it is shared by every instance of this adapter.
	 */
	private static ViewHolder holder;
	private PresentEntity mItemBagEntity;

	
	public UniquePresentListAdapter(Context ctx, List<PresentEntity> lists ){
		this.mList = lists;
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(this.ctx);
	}
	
	/**
	 * Leaves the list, context and inflater null, so getCount and getView need the two-argument
	 * constructor.
	 */
	public UniquePresentListAdapter(){
		
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position, boxed, not the PresentEntity at that position.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view, and the holder is kept in the
		// view's tag so findViewById runs once per row view.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_present, null);	
			
			holder.iv_giftIcon = (ImageView) convertView.findViewById(R.id.giftbagicon);
			holder.tx_GiftBagName = (TextView) convertView.findViewById(R.id.giftbagname);
			holder.tx_percent = (TextView) convertView.findViewById(R.id.giftbagpercent);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_giftbag);
			holder.btn_GetGiftBag = (ImageButton) convertView.findViewById(R.id.getgift);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		mItemBagEntity = mList.get(position);
		
		//数据的填充、适配
		String giftbagName = mItemBagEntity.getPresentName();
		// Status 0 is not reserved, 1 is not yet claimed, 2 is all claimed and 3 is activity
		// ended; any other value leaves the button and text from the recycled row.
		switch (mItemBagEntity.getStatus()) {
		// 未预定
		case 0 :
			holder.btn_GetGiftBag.setBackgroundResource(R.drawable.git_reserved);
			holder.tx_percent.setText("有 " + mItemBagEntity.getOrderCount() + " 人预定");
			// highlightContent changes the text already set, so it must run after setText.
			FontUtil.highlightContent(ctx, (Spannable) holder.tx_percent.getText(), R.color.red);
			holder.progressBar.setVisibility(View.INVISIBLE);
			break;
		// 未领取
		case 1 :
			holder.btn_GetGiftBag.setBackgroundResource(R.drawable.gift_get);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.tx_percent.setText(ctx.getString(R.string.there_have) + " " 
					+ mItemBagEntity.getLeftCount() + " 个");
			FontUtil.highlightContent(ctx, (Spannable) holder.tx_percent.getText(), R.color.my_orange);
			// The fraction is scaled and truncated, e.g. 0.456 becomes 45.6 and then 45.
			holder.progressBar.setProgress((int)(mItemBagEntity.getPercentage()*100));
			break;
		//已领完	
		case 2 :
			holder.btn_GetGiftBag.setBackgroundResource(R.drawable.gift_finished);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.tx_percent.setText("已领完");
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.progressBar.setProgress((int)(mItemBagEntity.getPercentage()*100));
			break;
		// （进行时）活动结束	
		case 3:
			holder.btn_GetGiftBag.setBackgroundResource(R.drawable.gift_finished);
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.tx_percent.setText(ctx.getString(R.string.activity_finished));
			
			break;
		}
		holder.tx_GiftBagName.setText(giftbagName);
		// Only http or https URLs are loaded; otherwise the icon keeps whatever the recycled view
		// last showed.
		if (mItemBagEntity.getIconUrl().startsWith("http")) {
			MyImgController.m_DisplayImage(mItemBagEntity.getIconUrl(), holder.iv_giftIcon);
		}
		// Keeps the button from taking focus, so the ListView row itself can still be clicked or
		// focused.
		holder.btn_GetGiftBag.setFocusable(false);
		// A new listener is set on each bind, capturing this call's position, so a recycled button
		// acts on its current row.
		holder.btn_GetGiftBag.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPresent(position);
			}
		});
		 
		return convertView;
	}
	
	public class ViewHolder {
		ImageView iv_giftIcon;
		TextView  tx_GiftBagName, tx_percent;
		ProgressBar progressBar;
		ImageButton btn_GetGiftBag;
	} // end class ViewHolder

	
	//0 :未预定		立即预定
	//1 :未领取	  	立即领取  
	private void getPresent(int posi) {
		
		// Reads the entity again at click time; statuses 2 and 3 send no request.
		mItemBagEntity = mList.get(posi);
		Loger.d(TAG, "----"+mItemBagEntity.getPresentName());
		switch (mItemBagEntity.getStatus()) {
		// 未预定
		case 0 :
			setGetPresentRequest(true, mItemBagEntity.getPresentId());
			break;
		// 未领取
		case 1 :
			setGetPresentRequest(false, mItemBagEntity.getPresentId());
			break;
		}
	}

	// type: 1--预定, 2--领礼包
	private void setGetPresentRequest( boolean isReserve,String presentId){
		// The server's type code: 1 for a reservation, 2 for claiming the present.
		int type;
		if(isReserve){
			type = 1;
		}else{
			type = 2;
		}
		// The user returned here is dereferenced below, so it must be non-null when the button is
		// tapped.
		final PalmUser user = PalmApplication.getPalmUser();
		// Each query value is passed through RequestHelper.encode before it is appended.
		final String url = Cfg_Url.OrderPresent +
				"?type="+ RequestHelper.encode(type+"") +
				"&userId="+ RequestHelper.encode(user.getUserId())+
				"&presentId="+RequestHelper.encode(presentId);
				
		StringRequest sr_GetOrReservePresent = new MyStringRequest(url, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Loger.d(TAG, url);
						Loger.d(TAG, response);
						JSONObject json;
						try {
							// The body is decoded with the application key before it is parsed.
							// Only a status other than "1" shows errorMsg, so a success is silent.
							// A parse error or a missing key is only printed.
							json = new JSONObject(RequestHelper.decodeData(response, PalmApplication.getEncrypKey()));
							String status = json.getString("status");
							String msg = json.getString("errorMsg");
							String msgCode = json.getString("code");
							if(!status.equals("1")){
								Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport or HTTP failure shows the generic network-error string.
				Toast.makeText(ctx, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		},ctx
		);
		// Failures while queueing are only printed, so the user gets no feedback in that case.
		try {
			PalmVolleyManager.getInstance().addToRequestQueue(sr_GetOrReservePresent);
		} catch (Exception e) {
			e.printStackTrace();
		} //end try -- catch
	}	
}

/*
 * Five-tab game screen: a ViewPager filled by GameFragmentAdapter sits under a row of indicator
 * frames, and one banner-list request goes out through Volley with its reply only logged. Swipes
 * reach onPageSelected, which styles the image and label at the new index and stores that index.
 * Taps on a frame go through onClick and changeMyIndicatorState, which maps the frame id to an
 * index and scrolls the pager. getViewPager hands the pager to outside callers. initCursorPos
 * works out where a cursor image sits inside one fifth of the screen width.
 */
package com.bramevo.palmgame.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.xinzhangyou.R;
import com.bramevo.palmgame.config.Cfg_Color;
import com.bramevo.palmgame.config.Cfg_Url;
import com.bramevo.palmgame.fragment.adapter.fragment.GameFragmentAdapter;
import com.bramevo.palmgame.fragment.request.MyStringRequest;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.bramevo.palmgame.util.Loger;

public class GameFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = GameFragment.class.getSimpleName();
    private ImageView tp_item_bg;
    private float bmpw;
    private float offset;
    
    private ImageView cursor;//角标选中器
    
    /**
     * The order differs from the id numbers: page 2 uses the ids ending in 4, page 3 those ending
     * in 2 and page 4 those ending in 3, so tapping tp_frame2 opens page 3.
     */
    private int[] topFraIds={R.id.tp_frame0,R.id.tp_frame1,R.id.tp_frame4,R.id.tp_frame2,R.id.tp_frame3};//指示器布局
    private int[] topImgIds={R.id.tp_img0,R.id.tp_img1,R.id.tp_img4,R.id.tp_img2,R.id.tp_img3};//指示器上的小图
    private int[] topTxIds={R.id.game_tp_tx0,R.id.game_tp_tx1,R.id.game_tp_tx4,R.id.game_tp_tx2,R.id.game_tp_tx3};//指示器上的文字
    private FrameLayout[] topFrames=new FrameLayout[topFraIds.length];
    private ImageView[] topImgs=new ImageView[topImgIds.length];
    private TextView[] topTxs=new TextView[topTxIds.length];
    /**
     * Index treated as selected; changeMyIndicatorState ignores a tap on this index, and
     * onPageSelected keeps it current.
     */
    private int currentIndicatorPo=0;
    

     ViewPager mViewPager;//页面内容
     FragmentPagerAdapter    mFragAdapter;
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
    		 mConentView = inflater.inflate(R.layout.fragment_game, null);

            mFragAdapter=new GameFragmentAdapter(getChildFragmentManager());//创建中间内容的adapter
            mViewPager=(ViewPager)mConentView.findViewById(R.id.pager);
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
            	 private int currIndex = 0;
				public void onPageSelected(int position)
				{
					   for (int i = 0; i < topImgIds.length; i++)
					   {
						   if (i == position) {
							   topImgs[i].setVisibility(View.VISIBLE);
							   topTxs[i].setTextColor(Cfg_Color.tp_txitem_selected);
						   } else
						   {
							   topImgs[i].setVisibility(View.INVISIBLE);
							   topTxs[i].setTextColor(Cfg_Color.tp_txitem_normal);
						   } 
					   }
					   
					   
					   currentIndicatorPo = position;
				}

				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				public void onPageScrollStateChanged(int arg0)
				{
					
				}
            	
            });
            mViewPager.setAdapter(mFragAdapter);
            mViewPager.setCurrentItem(0);
    	    initMyIndicatorItem(mConentView);
    	    
    	    Loger.d("BannerListResponse", "request");
    	    // Volley calls back on the main thread; a reply is only logged and a failure is
    	    // ignored, so nothing on screen depends on this request.
    	    StringRequest request = new MyStringRequest(Cfg_Url.BannerList,
    	            new Response.Listener<String>()
					{
						public void onResponse(String response)
						{
							Loger.d("BannerListResponse", response.toString());
						}
					}, new Response.ErrorListener()
    			{
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						
					}
    			}, getActivity());
    	    // Queues the request on the queue held by PalmVolleyManager.getInstance(); the call
    	    // returns at once and the listeners run later.
    	    PalmVolleyManager.getInstance().addToRequestQueue(request);
            
            return mConentView;
    }
    
    public void initCursorPos(View v){
        bmpw=BitmapFactory.decodeResource(getResources(), R.drawable.game_top_item_selected_bg).getWidth();
        DisplayMetrics dm=new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW=dm.widthPixels;
        // Centres the cursor bitmap in one column. Example: for a 1080-pixel screen and a
        // 120-pixel bitmap, integer division gives 1080/5 = 216, and (216 - 120)/2 gives an offset
        // of 48.
        offset =(screenW/topTxs.length - bmpw)/2;
        
        Matrix matrix=new Matrix();
        // The matrix shifts the cursor image right by that offset and leaves it where it is
        // vertically.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
        
        // The second label's layout width and height are read only for the log line below.
        ViewGroup.LayoutParams tpParams=topTxs[1].getLayoutParams();
        int width=tpParams.width;
        int height=tpParams.height;
        
        
        Loger.d(TAG,"******"+width+"***"+height+"***"+(screenW/topTxs.length-10));
    }
	
    private void initMyIndicatorItem(View view)
	{      
			for(int i=0;i<topFraIds.length;i++)
			{
				topFrames[i]=(FrameLayout)view.findViewById(topFraIds[i]);
				topFrames[i].setOnClickListener(this);
			}
			
			
			for(int i=0;i<topImgIds.length;i++)
			{
				topImgs[i]=(ImageView)view.findViewById(topImgIds[i]);
			}
			
			for(int i=0;i<topTxIds.length;i++)
			{
				topTxs[i]=(TextView)view.findViewById(topTxIds[i]);
			}
		
	}
    
	
	
	private void changeMyIndicatorState(int viewId)
	{
		 int currentIndicatorIndex2Change=-1;
		 
		 for(int i=0;i<topFraIds.length;i++)
		 {
			 if(viewId==(topFraIds[i]))
			 {
				currentIndicatorIndex2Change=i;
			 }
		 }
		 
		 // An id that matches no frame leaves the index at -1, and a tap on the tab already shown
		 // is ignored.
		 if(currentIndicatorIndex2Change< 0 || currentIndicatorIndex2Change == currentIndicatorPo)
		 {
			 return ;
		 }
		 
		 // Stored before scrolling; onPageSelected then sets the same value again.
		 currentIndicatorPo=currentIndicatorIndex2Change;
		 
		 for(int i=0;i<topFraIds.length;i++)
		 {
			 if(viewId==(topFraIds[i]))
			 {
				mViewPager.setCurrentItem(i,true);
			 }
		 } 
		 
	}



	@Override
	public void onClick(View v) {
		Loger.d(TAG, "click:"+v.getId());
		switch (v.getId()) {
		
		default:
			break;
		}
		changeMyIndicatorState(v.getId());
	}

	public ViewPager getViewPager(){
	    return mViewPager;
	}
	
	
	@Override
	public String getRequestUrl() {
		return null;
	}



}

/*
 * Five-tab article screen: a ViewPager filled by GameArticleFragmentAdapter sits under a row of
 * five indicator frames, each holding a small image and a label. Swiping fires onPageSelected,
 * which shows the image and selected colour for the new index, hides and greys the rest, and
 * records the index in currentIndicatorPo. Tapping a frame goes through onClick to
 * changeMyIndicatorState, which turns the frame id into an index and scrolls the pager;
 * onPageSelected then restyles the row. The three id arrays are parallel, so entry i of each
 * belongs to page i.
 */
package com.bramevo.palmgame.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.config.Cfg_Color;
import com.bramevo.palmgame.fragment.adapter.fragment.GameArticleFragmentAdapter;
import com.bramevo.palmgame.util.Loger;

public class GameArticleFragment extends  BaseFragment implements View.OnClickListener
{
    private static final String TAG = GameArticleFragment.class.getSimpleName();
    
    /**
     * All three id arrays must stay the same length and order, because onPageSelected loops over
     * topImgIds but also indexes topTxs.
     */
    private int[] topFraIds={R.id.tp_frame0,R.id.tp_frame1,R.id.tp_frame2,R.id.tp_frame3,R.id.tp_frame4};//指示器布局
    private int[] topImgIds={R.id.tp_img0,R.id.tp_img1,R.id.tp_img2,R.id.tp_img3,R.id.tp_img4};//指示器上的小图
    private int[] topTxIds={R.id.tp_tx0,R.id.tp_tx1,R.id.tp_tx2,R.id.tp_tx3,R.id.tp_tx4};//指示器上的文字
    private FrameLayout[] topFrames=new FrameLayout[topFraIds.length];
    private ImageView[] topImgs=new ImageView[topImgIds.length];
    private TextView[] topTxs=new TextView[topTxIds.length];
    /**
     * Index of the tab taken as selected; starts at 0, the same page that setCurrentItem(0) shows.
     */
    private int currentIndicatorPo=0;
    

     ViewPager mViewPager;//页面内容
     GameArticleFragmentAdapter    mFragAdapter;
    
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
    		mConentView = inflater.inflate(R.layout.fragment_gamearticle, null);

            mFragAdapter=new GameArticleFragmentAdapter(getChildFragmentManager());//创建中间内容的adapter
            mViewPager=(ViewPager)mConentView.findViewById(R.id.pager);
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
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
            // This later call replaces the limit of 1 set above, so two pages on each side stay
            // alive.
            mViewPager.setOffscreenPageLimit(2);
            

    	    initMyIndicatorItem(mConentView);      
            // With currentIndicatorPo still 0 this returns early, so it changes nothing.
            changeMyIndicatorState(topFraIds[0]);
            return mConentView;
    }
	
    private void initMyIndicatorItem(View view)
	{      
		if(view!=null)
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
		}else
		{
			Loger.d(TAG, "view is null");
		}
		
	}
    
	
	
	private void changeMyIndicatorState(int viewId)
	{
		 // Stays -1 when the id matches no frame, which makes the method return without effect.
		 int currentIndicatorIndex2Change=-1;
		 
		 for(int i=0;i<topFraIds.length;i++)
		 {
			 if(viewId==(topFraIds[i]))
			 {
				currentIndicatorIndex2Change=i;
			 }
		 }
		 
		 // Example: tapping tp_frame3 while tab 1 is showing gives index 3, which passes this
		 // check; the pager smooth-scrolls to page 3 and 3 is stored.
		 if(currentIndicatorIndex2Change< 0 || currentIndicatorIndex2Change == currentIndicatorPo)
		 {
			 return ;
		 }

		 topTxs[currentIndicatorIndex2Change].setTextColor(android.R.color.white);
		 
		 for(int i=0;i<topFraIds.length;i++)
		 {
			 if(viewId==(topFraIds[i]))
			 {
			    mViewPager.setCurrentItem(i,true);
			 }
		 } 
		 currentIndicatorPo=currentIndicatorIndex2Change;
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

	@Override
	public String getRequestUrl() {
		return null;
	}

}

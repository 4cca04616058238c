/*
 * Two-tab gift screen: a ViewPager filled by PresentFragmentAdapter sits under two indicator
 * frames, each with an image and a label. Swiping fires onPageSelected, which shows the image and
 * selected colour for the new index, hides and greys the other, and stores the index. Tapping a
 * frame runs onClick and changeMyIndicatorState, which maps the frame id to an index and scrolls
 * the pager there.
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
import com.bramevo.palmgame.fragment.adapter.fragment.PresentFragmentAdapter;
import com.bramevo.palmgame.util.Loger;

public class PresentFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = PresentFragment.class.getSimpleName();
    /**
     * The three id arrays are parallel, with entry i belonging to page i. They must keep the same
     * length because onPageSelected indexes topTxs inside its loop over topImgIds.
     */
    private int[] topFraIds={R.id.tp_frame0,R.id.tp_frame1};//指示器布局
    private int[] topImgIds={R.id.tp_img0,R.id.tp_img1};//指示器上的小图
    private int[] topTxIds={R.id.tp_tx0,R.id.tp_tx1};//指示器上的文字
    private FrameLayout[] topFrames=new FrameLayout[topFraIds.length];
    private ImageView[] topImgs=new ImageView[topImgIds.length];
    private TextView[] topTxs=new TextView[topTxIds.length];
    private int currentIndicatorPo=0;
    

    ViewPager mViewPager;//页面内容
    PresentFragmentAdapter    mAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
		    mConentView = inflater.inflate(R.layout.fragment_giftbag, null);
		    mViewPager=(ViewPager)mConentView.findViewById(R.id.pager);
            mAdapter=new PresentFragmentAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mAdapter);//创建中间内容的adapter
            initMyIndicatorItem(mConentView);
            // The page listener is attached only after this call, so selecting page 0 here never
            // reaches it.
            mViewPager.setCurrentItem(0);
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
            
			// currentIndicatorPo is already 0, so this returns early and changes nothing.
			changeMyIndicatorState(topFraIds[0]);
            return mConentView;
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
		 
		 // Example: tapping tp_frame1 while page 0 shows gives index 1, which passes this check;
		 // the pager scrolls to page 1, and onPageSelected shows topImgs[1] and hides topImgs[0].
		 // An unknown id or the current tab stops here.
		 if(currentIndicatorIndex2Change< 0 || currentIndicatorIndex2Change == currentIndicatorPo)
		 {
			 return ;
		 }
		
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
		// The switch has only a default branch, so every click reaches changeMyIndicatorState.
		changeMyIndicatorState(v.getId());
	}

	@Override
	public String getRequestUrl() {
		return null;
	}

}

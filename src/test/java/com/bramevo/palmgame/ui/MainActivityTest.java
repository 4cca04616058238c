package com.bramevo.palmgame.ui;

import android.view.View;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.bramevo.palmgame.fragment.GameFragment;
import com.bramevo.palmgame.fragment.PresentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

	/** J1: 开关为 "1" 时显示游戏页签并打开游戏页，推荐页填上服务器的数据 */
	@Test
	public void switchOnShowsGameTabAndRecommendPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_btm_0).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GameFragment);
		waitFor(() -> texts(activity.getWindow().getDecorView()).contains("疯狂消除H5"));
	}

	/** 开关未设：游戏页签隐藏，打开礼包页 */
	@Test
	public void switchUnsetOpensPresents() {
		System.clearProperty("SWITCH-1.0");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.lin_btm_0).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PresentFragment);
	}
}

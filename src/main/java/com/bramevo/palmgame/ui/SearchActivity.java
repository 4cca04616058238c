/*
 * Hosts the search screen: a keyword box, a search icon, a cancel icon and a content area that
 * swaps between a hot-keyword fragment and a result fragment. onCreate installs the hot-words
 * fragment and passes this activity as its SearchFragLisenter. A typed keyword and a tapped hot
 * word both go through toReslut, which shows the keyword in the box, closes the keyboard and
 * replaces the content with a result fragment that carries the keyword in its arguments. Each
 * switch begins a new transaction, because a committed transaction cannot be reused.
 */
package com.bramevo.palmgame.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.xinzhangyou.R;

import java.util.List;

public class SearchActivity extends PalmBaseActivity implements SearchFragLisenter{
	private EditText edt_keyword;
	private ListView lv_hot_keyword;
	private static final String TAG=SearchActivity.class.getSimpleName();
	private String requestUrl="";
	private List<String> mHotKeyWords;
	private FragmentManager mFragmentManager;
	/**
	 * Overwritten by each fragment switch; it only holds the most recent transaction.
	 */
	private FragmentTransaction mFragmentTransaction;
	public static String currentKeyWord;
	private ImageView btn_cancle,search;
	ArrayAdapter<String> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		edt_keyword = (EditText)findViewById(R.id.edt_search);
		btn_cancle=(ImageView)findViewById(R.id.btn_cancel);
		search=(ImageView)findViewById(R.id.search_icon);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Built with the listener so that a tapped hot word reaches toReslut below.
		Fragment fragment = new Search_HotWordsFragment(this);
		mFragmentTransaction.replace(R.id.content, fragment);
		mFragmentTransaction.commit();
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String key = edt_keyword.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces (for example "   ")
				// becomes "" and nothing happens.
				if (!TextUtils.isEmpty(key))
				{
					toReslut(key);
				}
			}
		});
	}

    @Override
	public void toReslut(String key) {
		  // Writing the key back keeps the box in step when the search came from a tapped hot word
		  // rather than from typing.
		  edt_keyword.setText(key);
          InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(edt_keyword, 0);
          // Hides the keyboard through the box's window token so that it is gone before the
          // results replace the hot-word list.
          imm.hideSoftInputFromWindow(edt_keyword.getWindowToken(), 0);
		  mFragmentManager = getSupportFragmentManager();
		  mFragmentTransaction = mFragmentManager.beginTransaction();
		  Fragment fragment = new Search_ResultFragment();
		  Bundle args=new Bundle();
		  // "keyWord" must match the key that Search_ResultFragment.onCreateView reads from its
		  // arguments.
		  args.putString("keyWord", key);
          fragment.setArguments(args);
		  mFragmentTransaction.replace(R.id.content, fragment);
		  mFragmentTransaction.commit();		 
	}

	@Override
	public void toHotWords() {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		Fragment fragment = new Search_HotWordsFragment();
		mFragmentTransaction.replace(R.id.content, fragment);
		mFragmentTransaction.commit();		 
		
	}

	@Override
	public String getRequestUrl() {
		return null;
	}


	

}

/*
 * Opens the social component's comment screen, using the game's name as its title.
 */
package com.bramevo.palmgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bramevo.palmgame.entity.GameEntity;
import com.umeng.socialize.view.CommentActivity;

/**
 * 游戏评论，交给社会化组件的评论页
 */
public class CommentUtil {
	private Context mContext;

	private CommentUtil(Context ctx) {
		mContext = ctx;
	}

	public static CommentUtil getInstance(Context ctx) {
		// Every call makes a new helper bound to the given context; no instance is shared.
		return new CommentUtil(ctx);
	}

	public void comment(String content, GameEntity game) {
		Intent intent = new Intent(mContext, CommentActivity.class);
		intent.putExtra("title", game.getAppName());
		// A context that is not an Activity needs the new-task flag to start an activity.
		if (!(mContext instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}

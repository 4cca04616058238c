/*
 * Binds GameEntity items to rows of the newest-game layout for either a ranking screen or a
 * default listing, chosen by the isRank flag at construction. getView inflates or recycles a row
 * through a ViewHolder tag, then fills in category, name and intro text for the mode. It loads
 * icons whose URL starts with "http" through MyImgController and sets the play button to hand the
 * tapped game to PalmDownloadManager. In ranking mode the category view carries the download
 * count; the default mode puts the update date there instead.
 */
package com.bramevo.palmgame.fragment.adapter.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.download.PalmDownloadManager;
import com.bramevo.palmgame.entity.GameEntity;
import com.bramevo.palmgame.fragment.request.MyImgController;
import com.bramevo.palmgame.util.Loger;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private static final String TAG = RankListAdapter.class.getSimpleName();
    private Context ctx;
    private LayoutInflater mInflater;
    private static ViewHolder holder;
    private List<GameEntity> mList;
    private GameEntity mGameEntity;
    /**
     * Stays false when the two-argument constructor is used, which selects the default mode.
     */
    private boolean isRank = false;

    public RankListAdapter() {
        super();
    }

    public RankListAdapter(Context ctx, List<GameEntity> lists) {
        mList = lists;
        this.ctx = ctx;
        this.mInflater = LayoutInflater.from(this.ctx);
    }

    public RankListAdapter(Context ctx, List<GameEntity> lists, boolean isRank) {
        mList = lists;
        this.ctx = ctx;
        this.mInflater = LayoutInflater.from(this.ctx);
        this.isRank = isRank;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listview_item_newestgame, null);
            holder.iv_gameIcon = (ImageView) convertView.findViewById(R.id.newest_gameicon);
            holder.tx_gameCate = (TextView) convertView.findViewById(R.id.newest_gamecate);
            holder.tx_gameName = (TextView) convertView.findViewById(R.id.newest_gamename);
            holder.tx_gameDownloadCount = (TextView) convertView.findViewById(R.id.newest_gameupdattime);
            holder.btn_palyGame = (ImageButton) convertView.findViewById(R.id.newest_play);
            holder.tx_rank_num = (TextView) convertView.findViewById(R.id.newst_rank_num);
            //设置Tag
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mGameEntity = mList.get(position);

        // set game name
        holder.tx_gameName.setText(mGameEntity.getAppName());
        // Both branches below overwrite this category text, so the app type set here never stays
        // on screen.
        holder.tx_gameCate.setText(mGameEntity.getAppType());
        //isRank 是否是排行榜进入
        if (isRank) {
            // In ranking mode the category view shows the label, a space and the count, e.g.
            // "Downloads" and 1200 give "Downloads 1200", while the count view shows the short
            // intro.
            String preText = ctx.getString(R.string.dowload);
            // This branch never touches the rank-number view, so its visibility stays as the
            // layout or an earlier bind left it.
            holder.tx_gameCate.setText(preText + " " + mGameEntity.getDownloadCount());
            holder.tx_gameDownloadCount.setText(mGameEntity.getShortIntro());
        } else {
            // The default mode hides the rank number on every bind.
            holder.tx_rank_num.setVisibility(View.GONE);
            holder.tx_gameCate.setText(ctx.getString(R.string.update_date) + " " + mGameEntity.getUpdateTime());
            holder.tx_gameDownloadCount.setText(mGameEntity.getShortIntro());
        }
        // Non-http URLs skip loading and leave the icon view unchanged; a null URL throws
        // NullPointerException at this check.
        if (mGameEntity.getIconUrl().startsWith("http")) {
            // set game icon
            MyImgController.m_DisplayImage(mGameEntity.getIconUrl(), holder.iv_gameIcon);
        }


        // Non-focusable so the ListView row can still take item clicks alongside the button.
        holder.btn_palyGame.setFocusable(false);
        // Each bind replaces the listener, and the listener reads mList at click time, so the
        // entity now at this position is the one downloaded.
        holder.btn_palyGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loger.d(TAG, "positon:" + position);
                Loger.d(TAG, (mList.get(position)).toString());
                PalmDownloadManager.getInstance(ctx).startDownload(mList.get(position));
            }
        });
        Loger.d(TAG, mGameEntity.getIconUrl());
        if (holder == null) {
            Loger.i("udp", "isnull");
        }

        return convertView;
    }

    /**
     * Returns a new oval on each call, painted with a red FILL style; callers get separate Paint
     * objects.
     */
    public static ShapeDrawable getRoundDrawable() {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(Color.RED);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setStrokeWidth(2);
        return shapeDrawable;
    }

    public class ViewHolder {
        ImageView iv_gameIcon; // icon
        TextView tx_gameCate; //category
        TextView tx_gameName; //gameName
        TextView tx_gameDownloadCount; //count
        ImageButton btn_palyGame; //play
        TextView tx_rank_num;
    }

}

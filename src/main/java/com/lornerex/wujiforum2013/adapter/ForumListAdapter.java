/*
 * Shows the forum's thread list and opens a thread when a row is tapped. Each bind fills the row
 * from a ForumEntity and attaches a click listener. The listener builds a TopicActivity intent,
 * replaces that thread's stored copy in the xUtils database on a background task, and starts the
 * activity. The advertise string, set through setAdvertise, is shared by all rows and sent with
 * every thread that is opened.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.bean.ForumEntity;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.lornerex.wujiforum2013.util.TimeUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 帖子列表数据适配器
 *
 */
public class ForumListAdapter extends MultiItemTypeAdapter<ForumEntity> {
    /**
     * Read when a row is clicked, not when it is bound, so a later setAdvertise also affects rows
     * already on screen.
     */
    private String advertise = "";

    public ForumListAdapter(Context context, List<ForumEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<ForumEntity>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_forum;
            }

            @Override
            public boolean isForViewType(ForumEntity item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final ForumEntity entity, int position) {
                ColorUiUtil.changeTheme(holder.getConvertView(), mContext.getTheme());
                RelativeLayout itemlaout = (RelativeLayout) holder.getView(R.id.rl_itemlayout);
                // A new listener is attached on each bind, so it captures the entity this possibly
                // recycled row now shows.
                itemlaout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TopicActivity.class);
                        intent.putExtra("title", entity.getTitle());
                        intent.putExtra("hostid", entity.getUserid());
                        intent.putExtra("threadid", entity.getThreadid());
                        intent.putExtra("advertise", advertise);
                        // The database work runs off the UI thread and is not awaited. The
                        // activity starts right away, so the write may finish after the topic
                        // screen has opened.
                        x.task().run(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Deleting by threadid before saving keeps one stored row per
                                    // thread, holding the most recently opened copy. A failure in
                                    // either step is only printed.
                                    x.getDb(WujiApplication.daoConfig).delete(ForumEntity.class, WhereBuilder.b("threadid", "=", entity.getThreadid()));
                                    x.getDb(WujiApplication.daoConfig).save(entity);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        mContext.startActivity(intent);
                    }
                });
                holder.setText(R.id.forum_author, entity.getPostusername());
                // Titles may carry HTML; fromHtml followed by toString drops the tags and keeps
                // the text.
                holder.setText(R.id.forum_title, Html.fromHtml(entity.getTitle()).toString());
                holder.setText(R.id.forum_watch, entity.getViews() + "");
                holder.setText(R.id.forum_comment, entity.getReplycount() + "");
                // Shows the time of the last post, not the creation time, converted from seconds
                // to milliseconds in long arithmetic.
                String date = TimeUtils.formatExactDate(entity.getLastpost() * 1000L);
                holder.setText(R.id.forum_date, date);
                ImageView forumEssence = holder.getView(R.id.forum_essence);
                // An elite value of 0 hides the essence icon and any other value shows it. Both
                // cases are set because rows are reused.
                forumEssence.setVisibility(entity.getElite() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setAdvertise(String image) {
        this.advertise = image;
    }

}

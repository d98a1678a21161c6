/*
 * Binds each TopicEntity in the list to one item_topic_details row showing author, floor number,
 * rich-text body and date, with buttons to quote, report or block the author. A tapped link inside
 * a body is checked for a thread id. A match is looked up through ForumProtocol in getTopic and
 * opened in TopicActivity, and any other link goes to WebViewActivity. One progress_dialog field
 * is shared by all rows. It is shown when a link lookup or block request starts, and dismissDialog
 * hides it from the request callbacks or just before the web view opens. Block requests from every
 * row report back through the single blockCallback.
 */
package com.lornerex.wujiforum2013.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.activity.PhotoShowActivity;
import com.lornerex.wujiforum2013.activity.ReportActivity;
import com.lornerex.wujiforum2013.activity.TopicActivity;
import com.lornerex.wujiforum2013.activity.WebViewActivity;
import com.lornerex.wujiforum2013.bean.TopicEntity;
import com.lornerex.wujiforum2013.bean.TopicStatus;
import com.lornerex.wujiforum2013.colorUi.util.ColorUiUtil;
import com.lornerex.wujiforum2013.helper.GlideImageGetter;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.MeasureUtil;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.util.TimeUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.SimpleImageFixCallback;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表适配器
 */
public class TopicListAdapter extends MultiItemTypeAdapter<TopicEntity> {

    /**
     * Progress dialog shared by every row. The link handler replaces it on each tap, while the
     * block action reuses it once it exists. dismissDialog needs it to be assigned before it runs.
     */
    private CustomProgress progress_dialog;

    public TopicListAdapter(final Context context, List<TopicEntity> data) {
        super(context, data);
        // This is the only delegate, so every item gets the same layout and the same binding
        // below.
        ItemViewDelegate<TopicEntity> itemViewDelegate = new ItemViewDelegate<TopicEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_topic_details;
            }

            @Override
            public boolean isForViewType(TopicEntity item, int position) {
                // Returning true for any item and position means this delegate claims the whole
                // list.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final TopicEntity entity, int position) {

                // Reapplies the current theme to the row view on each bind, because row views are
                // recycled between items.
                ColorUiUtil.changeTheme(holder.getConvertView(), mContext.getTheme());

                holder.setText(R.id.tv_username, entity.getUsername());
                // Floor number of the post, made by putting the entity's step value into the
                // w_sequence_number format string.
                holder.setText(R.id.tv_sequence, String.format(context.getResources().getString(R.string.w_sequence_number), entity.getStep()));
                String string = entity.getContent();
                TextView tv_content = holder.getView(R.id.tv_content);
                // Renders the HTML body into tv_content with automatic fitting off by default. The
                // fix callback then decides, per image, whether that image is fitted to the view.
                RichText.from(string).autoFix(false).fix(new SimpleImageFixCallback() {
                    @Override
                    public void onImageReady(ImageHolder imageHolder, int width, int height) {
                        // GIFs 64 px wide or less are shrunk to a 20 dp square, and wider GIFs
                        // keep their own size. Other images are fitted only when width or height
                        // reaches 640: 800 x 300 is fitted, while 500 x 400 keeps its size.
                        if (imageHolder.isGif()) {
                            if (width <= 64) {
                                imageHolder.setWidth(MeasureUtil.dip2px(mContext, 20));
                                imageHolder.setHeight(MeasureUtil.dip2px(mContext, 20));
                            } else {
                                imageHolder.setAutoFix(false);
                            }
                        } else {
                            if (width < 640 && height < 640) {
                                imageHolder.setAutoFix(false);
                            } else {
                                imageHolder.setAutoFix(true);
                            }
                        }
                        // Hands the adjusted holder on to the base callback once the size choices
                        // are set.
                        super.onImageReady(imageHolder, width, height);
                    }
                }).imageClick(new OnImageClickListener() {
                    /**
                     * 图片的点击事件
                     */
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        // Smiley images, whose URL contains /static/image/smiley, do nothing when
                        // tapped. Any other image opens full screen in PhotoShowActivity with its
                        // URL.
                        String url = imageUrls.get(position);
                        if (!url.contains("/static/image/smiley")) {
                            Intent intent = new Intent(mContext, PhotoShowActivity.class);
                            intent.putExtra("imgurl", url);
                            mContext.startActivity(intent);
                        }
                    }
                }).cache(1).placeHolder(R.color.gray_F2F2F2).error(R.drawable.logo_3).imageGetter(new GlideImageGetter(mContext, tv_content)).urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // A new dialog is made on every link tap and overwrites the shared field.
                        progress_dialog = new CustomProgress(mContext, 0, null, false, null);
                        progress_dialog.show();
                        try {
                            // 链接中带帖子id时在应用内打开帖子，否则用webview打开
                            Pattern p = Pattern.compile("(thread|threadid|tid)[=-](\\d+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                            Matcher m = p.matcher(url);
                            if (m.find()) {
                                String tid = m.group(2);
                                getTopic(tid);
                            } else {
                                startWebviewActivity(url);
                            }
                        } catch (Exception e) {
                            // Any failure while matching or starting the lookup falls back to
                            // opening the URL in the web view.
                            e.printStackTrace();
                            startWebviewActivity(url);
                        }
                        // Returning true marks the click as handled, so the library takes no
                        // action of its own on the link.
                        return true;
                    }
                }).into(tv_content);

                // 接口返回的是秒级时间戳，需*1000转为毫秒
                String date = TimeUtils.formatExactDate(entity.getDateline() * 1000L);
                holder.setText(R.id.tv_date, date);

                ImageButton iv_quote = holder.getView(R.id.iv_quote);
                iv_quote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Publishes this row's entity through EventBusUtils, and whatever receives
                        // that event carries out the quote.
                        EventBusUtils.post(entity);
                    }
                });

                ImageButton iv_report = holder.getView(R.id.iv_report);
                iv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report screen gets both the thread id and the post id, so the report
                        // points at this single post.
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("tid", entity.getThreadid());
                        intent.putExtra("pid", entity.getPostid());
                        mContext.startActivity(intent);
                    }
                });

                final TextView tv_block = holder.getView(R.id.tv_block);
                tv_block.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        // setCancelable(false) keeps the confirmation open until Cancel or OK is
                        // pressed.
                        builder.setMessage(String.format(mContext.getResources().getString(R.string.add_block_format), entity.getUsername())).setTitle(R.string.w_warm_tips).setCancelable(false).setNegativeButton(R.string.w_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Login token stored under "auth". An empty value means no one is
                                // logged in, so a toast is shown and no request is sent.
                                String auth = SPUtils.getString(context.getApplicationContext(), "auth", "");
                                if (TextUtils.isEmpty(auth)) {
                                    Toast.makeText(context, R.string.w_logout_please_login, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The user id is sent as a decimal string. The answer arrives
                                    // in blockCallback, which hides the dialog shown just below.
                                    AccountProtocol.blockList(auth, "add", "" + entity.getUserid(), blockCallback);
                                    // Reuses the shared dialog if a link tap already made one;
                                    // otherwise makes one with the loading text.
                                    if (progress_dialog == null) {
                                        progress_dialog = new CustomProgress(mContext, 0, mContext.getResources().getString(R.string.loading), false, null);
                                    }
                                    progress_dialog.show();
                                }
                            }
                        }).show();
                    }
                });
            }
        };

        addItemViewDelegate(itemViewDelegate);
    }

    /**
     * Handles the server's answer to an add-to-block-list request from any row, hiding the
     * progress dialog first on both error and response.
     */
    private StringCallback blockCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            dismissDialog();
            try {
                JSONObject json = new JSONObject(response);
                // A nonzero buid in the reply counts as success. Otherwise the reply's message is
                // shown, and an empty message also counts as success. A reply with neither key
                // makes getString throw JSONException, which is only logged, so no toast appears.
                if (json.toString().contains("buid") && json.getLong("buid") != 0) {
                    Toast.makeText(mContext, R.string.w_add_block_success, Toast.LENGTH_SHORT).show();
                } else {
                    String message = json.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        Toast.makeText(mContext, R.string.w_add_block_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks the server for the thread behind an id taken from a tapped link. Once an answer or
     * error arrives it hides the progress dialog, then either opens the thread or shows the
     * server's message.
     */
    private void getTopic(String tid) {
        ForumProtocol.findPostByThreaid(tid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                try {
                    TopicStatus topicStatus = new Gson().fromJson(response, TopicStatus.class);
                    if (topicStatus.getTid() == 0) {// 没有转向的目标帖子，弹窗提示返回的信息
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(topicStatus.getMessage()).setTitle(R.string.w_warm_tips).setCancelable(false).setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        // Opens the thread using the subject as title and the tid the server
                        // returned, not the string taken from the link.
                        Intent intent = new Intent(mContext, TopicActivity.class);
                        intent.putExtra("title", topicStatus.getSubject());
                        intent.putExtra("threadid", topicStatus.getTid());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any parse or display failure is only logged, and the user then sees no
                    // dialog and no new screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the progress dialog before leaving, since no request is pending that would hide it
     * later.
     */
    private void startWebviewActivity(String url) {
        dismissDialog();
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Requires progress_dialog to be assigned. It dismisses only while showing, so a second call
     * does nothing.
     */
    private void dismissDialog() {
        if (progress_dialog.isShowing()) {
            progress_dialog.dismiss();
        }
    }
}

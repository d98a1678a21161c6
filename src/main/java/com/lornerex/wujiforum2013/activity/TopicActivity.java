/*
 * Shows one forum thread as a paged list of posts under a header holding the title and an advert
 * image, and lets the user reply with one photo, share, bookmark, jump to a page, flip the sort
 * order or show only the thread starter's posts. Pull-to-refresh and load-more both call
 * ForumProtocol.getTopicList with the shared page, order and topicType fields, and topicCallback
 * fills mData and redraws the wrapped adapter. Sending a reply posts an UploadEvent that this
 * activity receives on a background thread, shrinks the image and calls sendNewReply. EventBus
 * delivery is live only between onResume and onPause.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.adapter.TopicListAdapter;
import com.lornerex.wujiforum2013.bean.CameraSdkParameterInfo;
import com.lornerex.wujiforum2013.bean.CollectionEntity;
import com.lornerex.wujiforum2013.bean.PostEntity;
import com.lornerex.wujiforum2013.bean.TopicEntity;
import com.lornerex.wujiforum2013.bean.TopicListEntity;
import com.lornerex.wujiforum2013.event.UploadEvent;
import com.lornerex.wujiforum2013.helper.ButtonHandler;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.ImageUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.util.SaveFileUtils;
import com.lornerex.wujiforum2013.util.ShareUtil;
import com.lornerex.wujiforum2013.view.TopicHeaderView;
import com.lornerex.wujiforum2013.view.TopicPopupWindow;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子列表
 */
public class TopicActivity extends BaseAnalyticsActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * Tapping this box opens ReplyActivity (set up in initDatas); its text is also what
     * sendcomment posts inline.
     */
    @BindView(R.id.reply_content)
    EditText mContent;
    @BindView(R.id.addPhoto)
    ImageView mAddPhoto;
    /**
     * The adapter built in initHeader holds this same list, so it is cleared or appended in place
     * and the field is never reassigned.
     */
    ArrayList<TopicEntity> mData = new ArrayList<>();
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Each popup is built on first use and then reused.
     */
    private TopicPopupWindow menuwindow, sharewindow;
    /**
     * page is the zero-based page sent to the server; curpage, from the intent, is where a plain
     * refresh starts; order is read from preferences in initDatas, so the initializer 1 is
     * overwritten.
     */
    private int page = 0, curpage, topicType, order = 1;
    private String title;// 帖子标题
    private String adimageurl;// 广告地址
    /**
     * uid and pid stay 0 until quoteEvent sets them, and every later sendNewReply sends their last
     * values.
     */
    private long threadid, hostid, muid, uid, pid;// threadid: 主题id， hostid: 楼主id, muid:回复用户id，uid: 被回复用户id， pid：被回复的帖子id
    private int curfloor;// 点击的楼层数
    /**
     * Holds the picker options and the picked image paths; onActivityResult replaces the whole
     * object with the one the picker returns.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    private final int TYPE_DEFAULT = 0, TYPE_ONLY_HOST = 1;
    /**
     * True only when the last response held at least 20 posts; load-more does nothing while it is
     * false.
     */
    private boolean canload;
    private CustomProgress dialog;
    /**
     * Total page count from the latest response; bounds the number accepted by the page-jump
     * dialog.
     */
    private int pagecount;
    /**
     * Set by the page-jump dialog so the next refresh keeps the chosen page and the response
     * replaces the list; reset after every response or error.
     */
    private boolean SKIP_PAGES = false;
    /**
     * Handles every list load, whether from refresh, load-more, page jump, sort toggle or host
     * filter.
     */
    StringCallback topicCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // Steps page back so a failed load-more retries the same page: page 3 fails, page
            // becomes 2, and the next load-more asks for 3 again.
            if (page > 0)
                page--;
            SKIP_PAGES = false;
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Gson gson = new Gson();
                TopicListEntity topicListEntity = gson.fromJson(response, TopicListEntity.class);
                // Load-more responses on later pages append instead.
                if (page == 0 || SKIP_PAGES) {// 跳页时清空列表
                    mData.clear();
                }
                pagecount = topicListEntity.getPagecount();
                mData.addAll(topicListEntity.getPosts());
                // A full page of 20 means there may be more; 13 posts marks the last page and
                // stops load-more.
                canload = (topicListEntity.getPosts().size() >= 20);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                if (curfloor > 0) { // 指定楼层跳转
                    // 延时300ms后滚动到指定楼层
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getFloor turns the floor into an adapter position, counting the
                            // header row.
                            mRecyclerView.smoothScrollToPosition(getFloor(curfloor));
                            // Cleared so later loads of the list do not scroll again.
                            curfloor = 0;
                        }
                    }, 300);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A bad response stops further load-more until a later response sets canload
                // again.
                canload = false;
            }
            SKIP_PAGES = false;
            // Both are finished because either spinner may be the one running.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme must come before setContentView so the inflated views pick up the chosen text
        // size.
        setFontsize();
        setContentView(R.layout.activity_topic);
        // Binding must precede initDatas, which sets a listener on mContent; initHeader must
        // precede initRecyclerView, which installs the wrapper it creates.
        ButterKnife.bind(this);
        initDatas();
        initHeader();
        initRecyclerView();
    }

    private void setFontsize() {
        int fontsize = WujiApplication.fontsize;
        // 0 gives small, 1 medium, and any other value large.
        if (fontsize == 0) {
            setTheme(R.style.Theme_Small);
        } else if (1 == fontsize) {
            setTheme(R.style.Theme_Medium);
        } else {
            setTheme(R.style.Theme_Large);
        }
    }

    private void initDatas() {
        threadid = getIntent().getLongExtra("threadid", 0);
        title = getIntent().getStringExtra("title");
        adimageurl = getIntent().getStringExtra("advertise");
        hostid = getIntent().getLongExtra("hostid", 0);
        order = SPUtils.getInt(getApplicationContext(), "isorder", 0);
        muid = SPUtils.getLong(getApplicationContext(), "uid", 0);
        curpage = getIntent().getIntExtra("curpage", 0);
        curfloor = getIntent().getIntExtra("curfloor", 0);

        int type = SPUtils.getInt(getApplicationContext(), "imageprocess", 1);
        // dispic becomes 0 when the preference is 0, or when it is 2 and isWifi() is nonzero; the
        // default preference 1 gives 1.
        WujiApplication.dispic = (type == 0) || (type == 2 && WujiApplication.getApp().isWifi() != 0) ? 0 : 1;

        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reply screen without pid or uid, unlike quoteEvent, so the reply is
                // not tied to a post.
                Intent intent = new Intent(TopicActivity.this, ReplyActivity.class);
                intent.putExtra("threadid", threadid);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }
    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mRefreshLayout.setFocusable(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // After a page jump the page chosen in the dialog is kept; otherwise a refresh
                // restarts at curpage, 0 unless the intent gave one.
                if (!SKIP_PAGES) {
                    page = 0;
                    page = curpage == 0 ? 0 : curpage;
                }
                // Only-host mode passes hostid as the poster filter; the default mode passes 0.
                if (topicType == TYPE_ONLY_HOST) {
                    ForumProtocol.getTopicList(threadid, order, page, 0, hostid, 0, muid, 0, topicCallback);
                } else {
                    ForumProtocol.getTopicList(threadid, order, page, 0, 0, 0, muid, 0, topicCallback);
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests the next page only while canload; otherwise the spinner is stopped at
                // once.
                if (canload) {
                    page++;
                    ForumProtocol.getTopicList(threadid, order, page, 0,
                            topicType == TYPE_DEFAULT ? 0 : hostid, 0, muid, 0, topicCallback);
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
        mRefreshLayout.setLoadMore(true);
        // Starts the first load through onRefresh.
        mRefreshLayout.autoRefresh();
    }

    /**
     * recyclerView设置头部Header
     */
    private void initHeader() {
        TopicListAdapter topicListAdapter = new TopicListAdapter(this, mData);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(topicListAdapter);
        TopicHeaderView topicHeaderView = new TopicHeaderView(this);
        try {
            // With no title the header's first child is hidden; otherwise Html.fromHtml strips any
            // markup from the title before it is shown.
            if (TextUtils.isEmpty(title)) {
                topicHeaderView.getChildAt(0).setVisibility(View.GONE);
            } else {
                topicHeaderView.setTitle(Html.fromHtml(title).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        topicHeaderView.setAdvertise(adimageurl);
        mHeaderAndFooterWrapper.addHeaderView(topicHeaderView);
    }

    /**
     * 根据点击楼层数获取帖子所在位置
     *
     * @param floor 未找到楼层时返回的默认位置
     * @return 帖子所在位置
     */
    private int getFloor(int floor) {
        for (int i = 0; i < mData.size(); i++) {
            // Compares the curfloor field, not the argument, with each post's step; position is i
            // + 1 because the header sits at 0. Example: mData.get(4).getStep() == 25 and curfloor
            // 25 gives 5; with no match the argument comes back.
            if (curfloor == mData.get(i).getStep()) {
                return i + 1; // the header row comes before the posts
            }
        }
        return floor;
    }

    @OnClick(R.id.back)
    public void backClick() {
        finish();
    }

    @OnClick(R.id.sendcommentBtn)
    public void sendcomment() {
        String content = mContent.getText().toString();
        String auth = SPUtils.getString(getApplicationContext(), "auth", "");
        // Empty content is reported before a missing login; nothing is sent in either case.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.w_please_input_content, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(auth)) {
            Toast.makeText(this, R.string.w_logout_please_login, Toast.LENGTH_SHORT).show();
        } else {
            // Kept in a field so replyCallback can close it through dismissDialog.
            dialog = new CustomProgress(this, 0, getResources().getString(R.string.w_posting), false, null);
            dialog.show();
            // 在线程池中执行文件上传
            UploadEvent uploadEvent = new UploadEvent();
            uploadEvent.setAuth(auth);
            uploadEvent.setTitle(title);
            uploadEvent.setContent(content);
            // Only the first picked image is sent.
            if (mCameraSdkParameterInfo.getImage_list() != null && mCameraSdkParameterInfo.getImage_list().size() > 0) {
                uploadEvent.setUploadFile(mCameraSdkParameterInfo.getImage_list().get(0));
            }
            // The stored limit becomes the width and height bound for decoding the image in
            // uploadResized.
            uploadEvent.setLimit(SPUtils.getInt(getApplicationContext(), "limit", 0));
            // Delivered to upload() on this activity, which is registered while in the foreground.
            EventBusUtils.post(uploadEvent);
        }
    }

    /**
     * ASYNC runs this off the main thread, so image decoding, saving and the send call do not
     * block the screen.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void upload(UploadEvent event) {
        uploadResized(event);
    }

    private void uploadResized(UploadEvent event) {
        try {
            int limit = event.getLimit();
            // With no image, exif stays empty and file stays null, so a text-only reply is sent.
            String exif = "";
            File file = null;
            if (!TextUtils.isEmpty(event.getUploadFile())) {
                // 判断是否存在旋转jpg exif旋转信息
                exif = ImageUtils.getStringExif(Uri.fromFile(new File(event.getUploadFile())));
                //在子线程中将图片解码成LIMIT*LIMIT像素
                Bitmap uploadbm = ImageUtils.decodeBitmapWithOrientation(event.getUploadFile(), limit, limit);
                // The shrunk copy saved here is what gets uploaded, not the original file.
                file = ImageUtils.saveuploadFile(SaveFileUtils.getInst().getPhotoSavedPath(), true, uploadbm);
            }
            ForumProtocol.sendNewReply(event.getAuth(), threadid, event.getContent(), file, exif, pid, title, uid, replyCallback);
        } catch (Exception e) {
            // Any failure while decoding, saving or sending goes to onError so the progress dialog
            // is closed.
            replyCallback.onError(null, e, 0);
        }
    }

    private StringCallback replyCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Gson gson = new Gson();
                PostEntity postEntity = gson.fromJson(response, PostEntity.class);
                Toast.makeText(TopicActivity.this, postEntity.getMessage(), Toast.LENGTH_SHORT).show();
                mContent.setText("");
                // Input and picked image are cleared only when the response parses; on failure
                // they stay so the user can send again.
                mCameraSdkParameterInfo.getImage_list().clear();
                mAddPhoto.setImageResource(R.drawable.lornerex_icon_photo);
            } catch (Exception e) {
                Toast.makeText(TopicActivity.this, R.string.w_post_failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            dismissDialog();
            // Reloads the thread after either outcome so a new post shows.
            mRefreshLayout.autoRefresh();
        }
    };

    @OnClick(R.id.onlyhost)
    public void onlyhost() {
        // Switches between all posts and host-only posts and reloads through onRefresh.
        if (topicType == TYPE_DEFAULT) {
            topicType = TYPE_ONLY_HOST;
        } else {
            topicType = TYPE_DEFAULT;
        }
        mRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.shareat)
    public void shareTopic() {
        if (sharewindow == null) {
            sharewindow = new TopicPopupWindow(TopicActivity.this, shareclickListener, R.layout.popup_topic_share);
        }
        sharewindow.showAtLocation(mRefreshLayout, Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.addPhoto)
    public void addPhoto() {
        // Asks the picker for a single image with camera on and no crop or filter; 200 is the
        // request code matched in onActivityResult.
        mCameraSdkParameterInfo.setSingle_mode(true);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setCroper_image(false);
        mCameraSdkParameterInfo.setFilter_image(false);
        mCameraSdkParameterInfo.setFromActivity(false);
        Intent intent = new Intent(this, PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result with data is used; the returned options replace the
        // current ones and the first image is shown as the button thumbnail.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
            String postPath = mCameraSdkParameterInfo.getImage_list().get(0);
            Glide.with(WujiApplication.getApp().getApplicationContext()).load(new File(postPath))
                    .error(R.drawable.posted_icon_photo_button)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(mAddPhoto);
        }
    }

    @OnClick(R.id.popupwindow)
    public void popupwindow() {
        if (menuwindow == null) {
            menuwindow = new TopicPopupWindow(TopicActivity.this, popupclickListener, R.layout.popup_topic_more);
        }
        // The label is set each time the menu opens: order 1 shows the reverse-order string, any
        // other value the positive-order one.
        TextView orderTV = (TextView) menuwindow.getContentView().findViewById(R.id.topic_order);
        orderTV.setText(order == 1 ? R.string.w_reverse_order : R.string.w_positive_order);
        menuwindow.showAtLocation(mRefreshLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * POSTING runs this on the poster's thread; the quoted post's user and post ids are stored and
     * passed to ReplyActivity with the quote text.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void quoteEvent(TopicEntity entity) {
        uid = entity.getUserid();
        pid = entity.getPostid();
        Intent intent = new Intent(TopicActivity.this, ReplyActivity.class);
        intent.putExtra("threadid", threadid);
        intent.putExtra("title", title);
        intent.putExtra("pid", pid);
        intent.putExtra("uid", uid);
        intent.putExtra("quote", entity.getQuote());
        startActivity(intent);
    }

    private View.OnClickListener popupclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every choice closes the menu afterwards.
            switch (v.getId()) {
                case R.id.topic_collection: //收藏
                    topicCollection();
                    break;
                case R.id.topic_skip_page://跳页
                    skipPages();
                    break;
                case R.id.topic_order://顺序or倒序
                    // Flips order between 1 and 0 and reloads with the new order.
                    if (order == 1) {
                        order = 0;
                    } else {
                        order = 1;
                    }
                    mRefreshLayout.autoRefresh();
                    break;
            }
            menuwindow.dismiss();
        }
    };

    private View.OnClickListener shareclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The share link is built from threadid, and the title serves as both share title and
            // text.
            String shareurl = "http://wx.forum.example/thread.php?tid=" + threadid;
            switch (v.getId()) {
                case R.id.share_wechat:
                    ShareUtil.showShare(TopicActivity.this, "Wechat", title, title, shareurl);
                    break;
                case R.id.share_moment:
                    ShareUtil.showShare(TopicActivity.this, "WechatMoments", title, title, shareurl);
                    break;
                case R.id.share_qq:
                    ShareUtil.showShare(TopicActivity.this, "QQ", title, title, shareurl);
                    break;

                case R.id.share_weibo:
                    ShareUtil.showShare(TopicActivity.this, "SinaWeibo", title, title, shareurl);
                    break;
            }
            sharewindow.dismiss();
        }
    };
    /**
     * 跳转页码
     */
    private void skipPages() {
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.layout_skip_page, null);
        TextView page_index = (TextView) textEntryView.findViewById(R.id.page_index);
        // Shows the current page one-based: page 1 of 7 reads as 2 of 7.
        page_index.setText(String.format(getResources().getString(R.string.w_now_page_number_format),
                page + 1, pagecount));
        final EditText input_page = (EditText) textEntryView.findViewById(R.id.input_page);
        input_page.setFocusable(true);// edittext获得焦点
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(textEntryView).setCancelable(false)
                .setNegativeButton(R.string.w_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int newpage = Integer.valueOf(input_page.getText().toString());
                            // Accepts 1 to pagecount and stores it zero-based: input 3 sets page
                            // 2. Out-of-range or non-numeric input shows a toast and leaves the
                            // dialog open.
                            if (newpage >= 1 && newpage <= pagecount) {
                                page = newpage - 1;
                                mRefreshLayout.autoRefresh();
                                SKIP_PAGES = true;
                                dialog.dismiss();
                            } else {
                                Toast.makeText(TopicActivity.this, R.string.w_error_input_page, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(TopicActivity.this, R.string.w_error_input_page, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).create();
        // If any reflection step throws, the exception is printed and the dialog keeps its own
        // handler.
        try {
            Field field = alertDialog.getClass().getDeclaredField("mAlert");
            field.setAccessible(true);
            // 获得mAlert变量的值
            Object obj = field.get(alertDialog);
            field = obj.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            // 修改mHandler变量的值，使用新的ButtonHandler类
            field.set(obj, new ButtonHandler(alertDialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forces the soft keyboard open once the page box gains focus; focus is requested before
        // the dialog is shown.
        input_page.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        //输入框获得焦点时弹出软键盘
                        alertDialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        input_page.requestFocus();
        alertDialog.show();
    }

    /**
     * The server message is toasted; errors and bad responses are only printed.
     */
    StringCallback collectionCallback = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Gson gson = new Gson();
                CollectionEntity collectionEntity = gson.fromJson(response, CollectionEntity.class);
                Toast.makeText(TopicActivity.this, collectionEntity.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void topicCollection() {
        String auth = SPUtils.getString(getApplicationContext(), "auth", "");
        // Without a login only a notice is shown, and both buttons just close it; no request is
        // sent.
        if (TextUtils.isEmpty(auth)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.w_logout_please_login)
                    .setTitle(R.string.w_warm_tips)
                    .setCancelable(false)
                    .setNegativeButton(R.string.w_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            ForumProtocol.collectionTopic(auth, threadid, title, collectionCallback);
        }
    }

    private void dismissDialog() {
        // Closes the progress dialog only if it is still on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Sends a screen-view hit named after this class on every resume.
        Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
        mTracker.setScreenName("Activity_" + getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        // Only the thread screen in front takes quotes and uploads, not those stacked under it.
        EventBusUtils.registe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so a backgrounded instance stops receiving events.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's memory cache of thumbnails and images once the screen is gone.
        Glide.get(getApplicationContext()).clearMemory();
    }
}

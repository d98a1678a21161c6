/*
 * Lets the user write a reply to a forum thread, add emoticons and at most one picked photo, and
 * post it. onCreate binds the views, connects an emoticon panel to the text box, reads the thread
 * data and any quote from the launching Intent, and opens the keyboard. When send is tapped,
 * sendcomment builds an UploadEvent from the text, the stored auth and size limit, and the first
 * picked image. uploadResized then writes that image to a new file and passes everything to
 * ForumProtocol.sendNewReply. mCameraSdkParameterInfo holds the picked images and is shared by the
 * picker result, delete, send and callback paths.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.adapter.EmotionAdapter;
import com.lornerex.wujiforum2013.bean.CameraSdkParameterInfo;
import com.lornerex.wujiforum2013.bean.PostEntity;
import com.lornerex.wujiforum2013.event.UploadEvent;
import com.lornerex.wujiforum2013.manager.GlobalOnItemClickManager;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.ImageUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.util.SaveFileUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.lornerex.wujiforum2013.widget.EmotionInputDetector;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ReplyActivity extends BaseAnalyticsActivity {

    @BindView(R.id.tv_reply)
    TextView mReplyView;

    /**
     * Created on the first send and reused after that. dismissDialog dereferences it without a
     * null check, which works because replyCallback only runs after sendcomment has created it.
     */
    private CustomProgress dialog;
    /**
     * threadid, pid and uid are 0 and title is null when the Intent lacks the extra. All four are
     * passed unchanged to sendNewReply.
     */
    private long threadid;
    private String title;
    private long pid;
    private long uid;

    @BindView(R.id.reply_content)
    EditText mContent;

    @BindView(R.id.addPhoto)
    ImageView mAddPhoto;

    @BindView(R.id.photoShow)
    ImageView mPhotoShow;

    @BindView(R.id.emotion_layout)
    RelativeLayout mEmotionLayout;

    @BindView(R.id.emotion)
    ImageView mEmotionView;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.photoLayout)
    FrameLayout mPhotoLayout;

    private EmotionInputDetector mDetector;


    /**
     * Starts empty and is sent to the picker. A successful pick replaces it with the object the
     * picker returns, and the first entry of its image_list is the photo that gets attached.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ButterKnife.bind(this);
        // The same EditText is bound as both content and edit target, so emoticons go into the
        // reply text. onBackPressed later asks mDetector whether it consumed Back.
        mDetector = EmotionInputDetector.with(this)
                .setEmotionView(mEmotionLayout)
                .bindToContent(mContent)
                .bindToEditText(mContent)
                .bindToEmotionButton(mEmotionView)
                .build();
        // Runs after binding because initData writes the quote into mContent.
        initData();
        setupViewPager();
    }

    private void setupViewPager() {
        String titles[]   = {"经典"};
        EmotionAdapter mViewPagerAdapter = new EmotionAdapter(getSupportFragmentManager(), titles);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(1);
        GlobalOnItemClickManager globalOnItemClickListener = GlobalOnItemClickManager.getInstance();
        // Points the shared GlobalOnItemClickManager instance at mContent.
        globalOnItemClickListener.attachToEditText(mContent);
        mContent.setFocusable(true);
        mContent.setFocusableInTouchMode(true);
        mContent.requestFocus();

        // Open the soft keyboard shortly after the screen is shown
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED. This call
                // runs on the Timer's own thread, not the main thread.
                inputManager.showSoftInput(mContent, 0);
                // One run is all it takes; this ends the timer's thread.
                timer.cancel();
            }

        }, 300);
    }

    private void initData(){
        Intent intent = getIntent();
        threadid = intent.getLongExtra("threadid",0L);
        title = intent.getStringExtra("title");
        pid = intent.getLongExtra("pid",0L);
        uid = intent.getLongExtra("uid",0L);

        String quote = intent.getStringExtra("quote");

        // A quote pre-fills the box with the text plus a newline. For example, "abc" becomes
        // "abc\n" with the cursor at index 4, so typing starts on the next line.
        if (!TextUtils.isEmpty(quote)){
            mContent.setText(quote +"\n");
            mContent.setSelection(mContent.getText().length());
        }
    }


    /**
     * Posts the reply. Empty text only shows a toast and sends nothing. Otherwise the progress
     * dialog is shown, and the UploadEvent carries auth ("" when none is stored), title, content,
     * the stored limit (0 by default) and at most one image.
     */
    @OnClick(R.id.tv_reply)
    public void sendcomment(){
       String content = mContent.getText().toString();
        String auth = SPUtils.getString(getApplicationContext(),"auth","");
        if (TextUtils.isEmpty(content)){
            Toast.makeText(this, R.string.w_please_input_content, Toast.LENGTH_SHORT).show();
        }else {
            if (dialog == null){
                dialog = new CustomProgress(this,0,getResources().getString(R.string.w_posting),false,null);
            }
            dialog.show();

            UploadEvent uploadEvent = new UploadEvent();
            uploadEvent.setAuth(auth);
            uploadEvent.setTitle(title);
            uploadEvent.setContent(content);
            // The list can be null or empty, for example after deletePhoto clears it; then no file
            // is attached. Only index 0 is ever sent, even when the list holds more.
            if (mCameraSdkParameterInfo.getImage_list() != null && mCameraSdkParameterInfo.getImage_list().size() > 0) {
                uploadEvent.setUploadFile(mCameraSdkParameterInfo.getImage_list().get(0));
            }
            uploadEvent.setLimit(SPUtils.getInt(getApplicationContext(), "limit", 0));
            uploadResized(uploadEvent);
        }
    }
    /**
     * With no image, file stays null and exif is "". An exception here sends nothing and goes to
     * replyCallback.onError.
     */
    private void uploadResized(UploadEvent event) {
        try {
            // The same value bounds both the width and the height of the decoded bitmap.
            int limit = event.getLimit();

            File file = null;
            String exif;
            if (TextUtils.isEmpty(event.getUploadFile())) {
                exif = "";
            } else {
                // EXIF is read from the originally picked file and sent as a separate string next
                // to the re-encoded image.
                exif = ImageUtils.getStringExif(Uri.fromFile(new File(event.getUploadFile())));
                Bitmap uploadbm = ImageUtils.decodeBitmapWithOrientation(event.getUploadFile(), limit, limit);
                // A new file is written under the photo save path from the decoded bitmap, and
                // that file, not the original, is uploaded.
                file = ImageUtils.saveuploadFile(SaveFileUtils.getInst().getPhotoSavedPath(), true, uploadbm);

            }
            ForumProtocol.sendNewReply(event.getAuth(), threadid, event.getContent(), file, exif, pid, title, uid, replyCallback);
        } catch (Exception e) {
            // onError ignores the Call, so null is passed. That still closes the progress dialog,
            // so a local failure does not leave the screen blocked.
            replyCallback.onError(null, e, 0);
        }

    }

    /**
     * Sets the picker to single mode with a camera option and no cropping or filters, then opens
     * PhotoPickActivity with request code 200, the code that onActivityResult matches.
     */
    @OnClick(R.id.addPhoto)
    public void addPhoto(){
        mCameraSdkParameterInfo.setSingle_mode(true);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setCroper_image(false);
        mCameraSdkParameterInfo.setFilter_image(false);
        mCameraSdkParameterInfo.setFromActivity(false);
        Intent intent = new Intent();
        intent.setClass(this, PhotoPickActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the current selection and preview unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned object replaces the field, so its image_list is what sendcomment
                // reads next. The first path is previewed through Glide, center-cropped, with the
                // button drawable shown if loading fails.
                mCameraSdkParameterInfo =  (CameraSdkParameterInfo)
                        data.getExtras().getSerializable("extra_camerasdk_parameter");
                String postPath = mCameraSdkParameterInfo.getImage_list().get(0);

                Glide.with(WujiApplication.getApp().getApplicationContext())
                        .load(new File(postPath))
                        .error(R.drawable.posted_icon_photo_button)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(mPhotoShow);

                mPhotoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empties the shared image list in place so the next send attaches no file, then clears and
     * hides the preview frame.
     */
    @OnClick(R.id.deletePhoto)
    public void deletePhoto(){
        mCameraSdkParameterInfo.getImage_list().clear();
        mPhotoShow.setImageResource(0);
        mPhotoLayout.setVisibility(View.GONE);
    }

    /**
     * Receives both the server result and the local failures that uploadResized routes here.
     */
    private StringCallback replyCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissDialog();
        }

        @Override
        public void onResponse(String response, int id) {

            // If parsing or showing the message throws, the post-failed toast appears instead. In
            // both cases the dialog is dismissed and the activity finishes, so the draft is closed
            // either way.
            try {
                PostEntity entity = new Gson().fromJson(response, PostEntity.class);
                Toast.makeText(ReplyActivity.this,entity.getMessage(),Toast.LENGTH_SHORT).show();
                mContent.setText("");
                mCameraSdkParameterInfo.getImage_list().clear();
                mAddPhoto.setImageResource(R.drawable.lornerex_icon_photo);
            } catch (Exception e) {
                Toast.makeText(ReplyActivity.this,R.string.w_post_failed,Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            dismissDialog();
            finish();

        }

    };

    /**
     * Dismisses only when the dialog is showing, so calling this again does nothing.
     */
    private void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Back goes to the emotion detector first, and the activity closes only when the detector does
     * not consume it.
     */
    @Override
    public void onBackPressed() {
        if (!mDetector.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar back icon closes the screen at once, without the detector check that
     * onBackPressed makes.
     */
    @OnClick(R.id.iv_back)
    public void backClick(){
        finish();
    }
}

/*
 * Lets the user compose a new forum thread with a title, a content text that has an emoji panel, a
 * channel and at most one picked image. The channel comes from tapping a subscribed channel in the
 * horizontal list or from the result of ChannelListActivity, and `fid` holds its key. The picked
 * image comes back from PhotoPickActivity inside `mCameraSdkParameterInfo`. Posting checks the
 * input, shows a progress dialog and posts an UploadEvent on the event bus. This same activity
 * receives the event on a background thread, where it resizes the image, reads its EXIF and calls
 * ForumProtocol.postNewForum. `postCallback` then shows the server message and closes the screen,
 * or shows a failure toast.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.WujiApplication;
import com.lornerex.wujiforum2013.adapter.EmotionAdapter;
import com.lornerex.wujiforum2013.adapter.FavorChannelAdapter;
import com.lornerex.wujiforum2013.bean.CameraSdkParameterInfo;
import com.lornerex.wujiforum2013.bean.ChannelTable;
import com.lornerex.wujiforum2013.bean.PostEntity;
import com.lornerex.wujiforum2013.event.UploadEvent;
import com.lornerex.wujiforum2013.manager.ChannelDBManager;
import com.lornerex.wujiforum2013.manager.GlobalOnItemClickManager;
import com.lornerex.wujiforum2013.protocol.ForumProtocol;
import com.lornerex.wujiforum2013.util.EventBusUtils;
import com.lornerex.wujiforum2013.util.ImageUtils;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.util.SaveFileUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.lornerex.wujiforum2013.widget.EmotionInputDetector;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class PostActivity extends BaseAnalyticsActivity {

	@BindView(R.id.tv_title)
	TextView mTitleBar;
	
	@BindView(R.id.title)
	EditText mTitle;
	
	@BindView(R.id.content)
	EditText mContent;
	
	/** 已订阅频道 */
	@BindView(R.id.favorChannels)
	RecyclerView mFavorChannels;
	/** 所选板块 */
	@BindView(R.id.choose_channel)
	TextView mChannel;
	/** 所选图片 */
	@BindView(R.id.photoShow)
	ImageView mPostImage;
	
	@BindView(R.id.emotion_layout)
	RelativeLayout mEmotionLayout;
	/** 表情 */
	@BindView(R.id.emotion)
	ImageView mEmotionView;
	/** 表情pager */
	@BindView(R.id.viewpager)
	ViewPager mViewPager;
	/** 图片 */
	@BindView(R.id.photoLayout)
	FrameLayout mPhotoLayout;
	
	@BindView(R.id.contentLayout)
	LinearLayout mContentLayout;
	
	/**
	 * Shows `mChannelDatas` and highlights the selected position, which is reset to -1 when the
	 * channel comes from the channel list instead.
	 */
	private FavorChannelAdapter adapter;
	/**
	 * Request code for ChannelListActivity; the photo picker uses the literal 200.
	 */
	private final int ACTIVITY_MORE_CHANNEL_CODE = 1;
	/**
	 * Key of the chosen channel. A value of 0 means no channel is chosen, and postClick refuses to
	 * send in that case.
	 */
	private int fid;
	/**
	 * The adapter is given this same list instance, so adding to it in initData and then calling
	 * notifyDataSetChanged is enough to show the channels.
	 */
	private List<ChannelTable> mChannelDatas = new ArrayList<>();
	/**
	 * Carries the picker options out to PhotoPickActivity and is replaced by the object that comes
	 * back, whose image list holds the picked paths.
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	private EmotionInputDetector mDetector;
	/**
	 * Created anew on each valid post and dismissed through postCallback; dismissDialog relies on
	 * it having been set.
	 */
	private CustomProgress dialog;//发帖progress dialog

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		// Binding must come before initViews, because the builder and the adapter setup below use
		// the bound views.
		ButterKnife.bind(this);
		// Registers this activity so that upload() receives the UploadEvent that postClick posts.
		EventBusUtils.registe(this);
		initViews();
		initData();
		setupViewPager();
	}

	private void initViews() {
		// The content EditText is bound both as the content view and as the text target, and the
		// emotion button toggles `mEmotionLayout`.
		mDetector = EmotionInputDetector.with(this)
				.setEmotionView(mEmotionLayout)
				.bindToContent(mContent)
				.bindToEditText(mContent)
				.bindToEmotionButton(mEmotionView)
				.build();
		mTitleBar.setText(R.string.w_post_forum);
		adapter = new FavorChannelAdapter(this, mChannelDatas);
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
				ChannelTable item = (ChannelTable) o;
				// Takes the tapped channel's key as `fid` and resets the channel label to the
				// prompt text, because the choice now comes from the favourite list.
				fid = item.getKey();
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				mChannel.setText(getResources().getString(R.string.w_please_choose));
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
				// Returning false leaves long presses unhandled.
				return false;
			}
		});
		mFavorChannels.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		mFavorChannels.setAdapter(adapter);
	}

	private void initData() {
		// Loads the user's channels from the database into the list the adapter shows.
		mChannelDatas.addAll(ChannelDBManager.getManage(x.getDb(WujiApplication.daoConfig)).getUserChannel());
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private void setupViewPager() {
		String[] titles = {"经典"};
		EmotionAdapter mViewPagerAdapter = new EmotionAdapter(getSupportFragmentManager(), titles);
		
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(1);
		
		GlobalOnItemClickManager globalOnItemClickListener = GlobalOnItemClickManager.getInstance();
		// Emoji taps in the pager are inserted into the content field.
		globalOnItemClickListener.attachToEditText(mContent);
		
		mContent.setFocusable(true);
		mContent.setFocusableInTouchMode(true);
		mContent.requestFocus();
		
		// Shows the soft keyboard for the content field 300 ms after setup; the TimerTask runs on
		// the Timer's own thread.
		Timer timer = new Timer();  
        timer.schedule(new TimerTask(){
            @Override  
            public void run() {  
                InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mContent, 0);
            }  
        },300);
	}

	@OnClick(R.id.tv_cancel)
	public void cancelClick() {
		finish();
	}
	
	@OnClick(R.id.choose_channel)
	public void chooseChannel() {
		Intent intent = new Intent(this, ChannelListActivity.class);
		startActivityForResult(intent, ACTIVITY_MORE_CHANNEL_CODE);
	}
	
	@OnClick(R.id.addPhoto)
	public void chooseImage() {
		// The picker is set to pick a single image, with the camera allowed and no cropping or
		// filter step.
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(true);
		mCameraSdkParameterInfo.setCroper_image(false);
		mCameraSdkParameterInfo.setFilter_image(false);
		mCameraSdkParameterInfo.setFromActivity(false);

		Intent intent = new Intent(this, PhotoPickActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("extra_camerasdk_parameter",
				mCameraSdkParameterInfo);
		intent.putExtras(b);
		// The code 200 is matched in onActivityResult to read the picked image.
		startActivityForResult(intent, 200);
	}
	
	@OnClick(R.id.tv_post)
	public void postClick() {
		String title = mTitle.getText().toString();
		String content = mContent.getText().toString();
		// Login token from shared preferences; it is an empty string if none is stored.
		String auth = SPUtils.getString(this, "auth", "");
		// Checks the title, then the content, then the channel. The first check that fails shows
		// its toast, and nothing is sent.
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, R.string.w_please_input_title, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.w_please_input_content, Toast.LENGTH_SHORT).show();
		} else if (fid == 0) {
			Toast.makeText(this, R.string.w_please_choose_channel, Toast.LENGTH_SHORT).show();
		} else {
			dialog = new CustomProgress(this, 0, getResources().getString(R.string.w_posting), false, null);
			dialog.show();
			UploadEvent uploadEvent = new UploadEvent();
			uploadEvent.setAuth(auth);
			uploadEvent.setFid(fid);
			uploadEvent.setTitle(title);
			uploadEvent.setContent(content);
			// Only the first picked path is attached. A null or empty list leaves the upload file
			// unset, so the post is sent as text only.
			if (mCameraSdkParameterInfo.getImage_list() != null
					&& mCameraSdkParameterInfo.getImage_list().size() > 0) {
				uploadEvent.setUploadFile(mCameraSdkParameterInfo.getImage_list().get(0));
			}
			// Stored size limit, default 0, later used as both the width and the height bound when
			// the image is decoded.
			uploadEvent.setLimit(SPUtils.getInt(getApplicationContext(), "limit", 0));
			// Delivered to upload() off the main thread because that subscriber uses
			// ThreadMode.ASYNC.
			EventBusUtils.post(uploadEvent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_MORE_CHANNEL_CODE) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					// A missing extra gives 0, which leaves no channel chosen. The favourite
					// highlight is cleared either way.
					fid = data.getIntExtra("fid", 0);
					adapter.setSelectedPosition(-1);
					adapter.notifyDataSetChanged();
					if (fid != 0) {
						// The label changes only when a real channel key came back.
						mChannel.setText(data.getStringExtra("name"));
					}
				}
			}
		} else if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
                if (null != data) {
                	// Replaces the whole parameter object, so later reads of the image list see
                	// the picker's selection.
                	mCameraSdkParameterInfo = (CameraSdkParameterInfo) data
                            .getExtras().getSerializable(
                                    "extra_camerasdk_parameter");
                	
                	String s = mCameraSdkParameterInfo == null ? "" : mCameraSdkParameterInfo
                            .getImage_list().get(0);
					// Loads the first picked file into the preview, with a placeholder icon if it
					// fails.
					Glide.with(WujiApplication.getApp().getApplicationContext())
							.load(new File(s))
							.error(R.drawable.posted_icon_photo_button)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.fitCenter()
							.into(mPostImage);
					// Reveals the preview area that holds the delete button.
					mPhotoLayout.setVisibility(View.VISIBLE);
                }
			}
		}
	}
	
	/**
	 * ASYNC runs this on an event bus worker thread, so image decoding and the request start away
	 * from the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void upload(UploadEvent event) {
		uploadResized(event);
	}

	/**
	 * With no image, file stays null and exif stays empty, and the thread is posted as text only.
	 * An exception sends no request and closes the dialog as a network error does.
	 */
	private void uploadResized(UploadEvent event) {
		String exif = "";
		File file = null;
		try {
			int limit = event.getLimit();
			if (TextUtils.isEmpty(event.getUploadFile())) {
				// 没有上传图片
			} else {
				// exif
				Uri uri = Uri.fromFile(new File(event.getUploadFile()));
				exif = ImageUtils.getStringExif(uri);
				// resize
				Bitmap uploadbm = ImageUtils.decodeBitmapWithOrientation(event.getUploadFile(), limit, limit);
				// save file
				file = ImageUtils.saveuploadFile(SaveFileUtils.getInst().getPhotoSavedPath(), true, uploadbm);
			}
			ForumProtocol.postNewForum(event.getAuth(), event.getFid(), event.getTitle(), event.getContent(), file, exif, postCallback);

		} catch (Exception e) {
			postCallback.onError(null, e, 0);
		}
	}
	
	/**
	 * Shared by the network request and by the local exception path in uploadResized.
	 */
	private StringCallback postCallback = new StringCallback() {
		
		@Override
		public void onError(Call call, Exception e, int id) {
			// `call` is null when this is reached from uploadResized's catch block.
			e.printStackTrace();
			dismissDialog();
		}

		@Override
		public void onResponse(String response, int id) {
			try {
				// Parses the reply into a PostEntity, shows its message and closes the screen. Any
				// exception here keeps the screen open with a failure toast, so the post can be
				// retried.
				PostEntity postEntity = new Gson().fromJson(response, PostEntity.class);
				Toast.makeText(PostActivity.this, postEntity.getMessage(), Toast.LENGTH_SHORT).show();
				dismissDialog();
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialog();
				Toast.makeText(PostActivity.this, R.string.w_post_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@OnClick(R.id.deletePhoto)
	public void deletePhoto() {
		// Emptying the picked list means the next postClick attaches no image.
		mCameraSdkParameterInfo.getImage_list().clear();
		// Resource id 0 clears the preview image.
		mPostImage.setImageResource(0);
		mPhotoLayout.setVisibility(View.GONE);
	}
	
	private void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// If the detector handles the back press, the activity stays open.
		if (!mDetector.interceptBackPress()) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		// Sends an analytics screen view named "Activity_" plus the class name on every resume.
		Tracker mTracker = WujiApplication.getApp().getDefaultTracker();
		mTracker.setScreenName("Activity_" + this.getClass().getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no events reach this activity after it is
		// destroyed.
		EventBusUtils.unregister(this);
	}
}

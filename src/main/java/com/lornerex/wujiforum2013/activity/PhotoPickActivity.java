/*
 * Lets the user pick one image from the device media store, browsing folder by folder in a
 * three-column grid, or take a new photo. onCreate reads the caller's CameraSdkParameterInfo.
 * loadFolders then builds every folder list once, and showFolder points the shared mImages at one
 * folder, which PhotoAdapter renders. Tapping a cell opens a full-size preview and records
 * mSelectedPath. The done buttons or a successful camera capture go through returnPath, which
 * writes the single path into the same parameter object and finishes with RESULT_OK.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.bean.CameraSdkParameterInfo;
import com.lornerex.wujiforum2013.bean.FolderInfo;
import com.lornerex.wujiforum2013.bean.ImageInfo;
import com.lornerex.wujiforum2013.view.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：按文件夹浏览相册，单选预览后返回路径；可选拍照。
 * 结果放在 "extra_camerasdk_parameter" 的 image_list 里（只有一张）。
 */
public class PhotoPickActivity extends BaseAnalyticsActivity implements View.OnClickListener {

    private static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";
    private static final int REQUEST_CAMERA = 100;
    private static final int SPAN_COUNT = 3;

    TextView tv_done;
    View mParent;
    View mBg;
    PhotoView mPhotoView;
    TextView mCategoryText;
    TextView mTimeLineText;
    RecyclerView mRecyclerView;
    RelativeLayout camera_footer;
    TextView button_complate;
    ImageView mArrow;

    private CameraSdkParameterInfo mParameterInfo;
    /**
     * When true, adapter position 0 is the camera cell and every image position shifts down by
     * one.
     */
    private boolean mShowCamera;
    // 第一个是“全部图片”，其余按所在目录分组
    private List<FolderInfo> mFolders = new ArrayList<>();
    /**
     * Holds the current folder's own imageInfos list rather than a copy; the adapter reads it for
     * both count and binding.
     */
    private List<ImageInfo> mImages = new ArrayList<>();
    private PhotoAdapter mAdapter;
    /**
     * Null means no preview is open; the done buttons do nothing while it is null.
     */
    private String mSelectedPath;
    /**
     * Set in openCamera just before the capture intent starts, and read back in onActivityResult
     * to get the captured file's path.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        ButterKnife.bind(this);

        // The launching intent must carry the parameter object under EXTRA_PARAMETER. That same
        // object goes back to the caller with its image list replaced.
        mParameterInfo = (CameraSdkParameterInfo) getIntent().getExtras().getSerializable(EXTRA_PARAMETER);
        mShowCamera = mParameterInfo.isShow_camera();

        mAdapter = new PhotoAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mRecyclerView.setAdapter(mAdapter);

        mCategoryText.setOnClickListener(this);
        mArrow.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        button_complate.setOnClickListener(this);

        // loadFolders must run first, because showFolder(0) needs the all-photos entry at index 0.
        // That entry is added before the query, so index 0 exists even when no images are found.
        loadFolders();
        showFolder(0);
    }

    // 从媒体库读取图片，新的在前，按所在目录分组
    private void loadFolders() {
        FolderInfo all = new FolderInfo();
        all.name = getString(R.string.w_pick_all_photos);
        all.path = "";
        all.imageInfos = new ArrayList<>();
        mFolders.add(all);

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Sorting newest first makes every folder list newest first, so a folder's cover, which is
        // its first image met, is also its newest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // With no cursor, only the empty all-photos folder is left, and the grid shows just
            // the camera cell if that is enabled.
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows with no file path are skipped entirely and appear in no folder, not even in all
            // photos.
            if (path == null) {
                continue;
            }
            ImageInfo image = new ImageInfo(path, cursor.getString(1), cursor.getLong(2));
            all.imageInfos.add(image);

            // Images are grouped by parent directory; for example, .../DCIM/Camera/a.jpg joins the
            // folder whose path is .../DCIM/Camera and whose name is Camera.
            File dir = new File(path).getParentFile();
            FolderInfo key = new FolderInfo();
            key.path = dir.getAbsolutePath();
            // indexOf matches through FolderInfo.equals, using a probe that has only its path set.
            // When nothing matches, the probe itself becomes the new folder. Each image costs a
            // linear scan over the folders found so far.
            int index = mFolders.indexOf(key);
            if (index < 0) {
                key.name = dir.getName();
                key.cover = image;
                key.imageInfos = new ArrayList<>();
                mFolders.add(key);
            } else {
                key = mFolders.get(index);
            }
            key.imageInfos.add(image);
        }
        cursor.close();
        if (!all.imageInfos.isEmpty()) {
            // The all-photos cover is the newest image overall, since the cursor is in descending
            // date order.
            all.cover = all.imageInfos.get(0);
        }
    }

    private void showFolder(int position) {
        FolderInfo folder = mFolders.get(position);
        // Swaps the shared list, redraws the whole grid and jumps to the top, so nothing scrolled
        // in the previous folder carries over.
        mImages = folder.imageInfos;
        mCategoryText.setText(folder.name);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    // 选择文件夹
    private void chooseFolder() {
        String[] names = new String[mFolders.size()];
        for (int i = 0; i < names.length; i++) {
            FolderInfo folder = mFolders.get(i);
            // Labels read like "Camera (12)". The tapped label's index equals the folder's index
            // in mFolders, which is passed straight to showFolder.
            names[i] = folder.name + " (" + folder.imageInfos.size() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(which);
                    }
                })
                .show();
    }

    private void showPreview(String path) {
        mSelectedPath = path;
        // fitCenter shows the whole image inside the preview. Making mParent visible also changes
        // what back does in onBackPressed.
        Glide.with(this).load(new File(path)).fitCenter().into(mPhotoView);
        mParent.setVisibility(View.VISIBLE);
        tv_done.setVisibility(View.VISIBLE);
    }

    private void hidePreview() {
        mSelectedPath = null;
        mParent.setVisibility(View.GONE);
        tv_done.setVisibility(View.GONE);
    }

    private void openCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The timestamped name gives each capture a new file in the app's own external pictures
        // directory.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority "<package>.fileprovider" must match a provider declared in the manifest,
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo through the content URI without any
        // storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    // 把选中的路径交回调用者
    private void returnPath(String path) {
        // Whatever the caller's list held is replaced with exactly one path.
        mParameterInfo.getImage_list().clear();
        mParameterInfo.getImage_list().add(path);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARAMETER, mParameterInfo);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open with the current folder still shown.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            returnPath(mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCategoryText || v == mArrow) {
            chooseFolder();
        } else if (v == tv_done || v == button_complate) {
            if (mSelectedPath != null) {
                returnPath(mSelectedPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open preview. A second press leaves without
        // setResult, so the caller receives RESULT_CANCELED.
        if (mParent.getVisibility() == View.VISIBLE) {
            hidePreview();
        } else {
            super.onBackPressed();
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_PHOTO = 1;

        @Override
        public int getItemViewType(int position) {
            // The camera cell exists only at position 0 and only when the caller asked for it.
            return mShowCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public int getItemCount() {
            // Example: 10 images with the camera enabled gives 11 cells.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = (ImageView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_photo_pick, parent, false);
            // 正方形格子
            view.getLayoutParams().height = parent.getWidth() / SPAN_COUNT;
            if (viewType == TYPE_CAMERA) {
                // The camera icon is set once, at creation. A holder of this view type is only
                // reused for position 0, so binding does not need to set it again.
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageResource(android.R.drawable.ic_menu_camera);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // The camera offset is removed here; with the camera shown, position 1 reads image 0.
            final ImageInfo image = mImages.get(position - (mShowCamera ? 1 : 0));
            Glide.with(PhotoPickActivity.this).load(new File(image.getPath())).centerCrop()
                    .into((ImageView) holder.itemView);
            // The listener is replaced on every bind so that it captures the image now at this
            // position, not the one a reused holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview(image.getPath());
                }
            });
        }
    }
}

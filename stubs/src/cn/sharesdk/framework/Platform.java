// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): sign-in and sharing.
// A plain stand-in that sends nothing anywhere. Sign-in reports the account a test put in getDb()
// (none: cancelled); a share is kept (getLastShared()) and reported as done. Listeners are called
// synchronously on the calling thread.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class Platform {

    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private ShareParams mLastShared;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** The stand-in never holds an authorization, so sign-in always goes through showUser. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.setAccount(null);
    }

    public void SSOSetting(boolean disabled) {
        // there is no client app to hand the sign-in to
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * No account in getDb() → onCancel; otherwise onComplete with the account's fields.
     */
    public void showUser(String account) {
        String json = mDb.exportData();
        if (json == null) {
            mListener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, Object> res = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                res.put(key, object.get(key));
            }
            mListener.onComplete(this, ACTION_USER_INFOR, res);
        } catch (JSONException e) {
            mListener.onError(this, ACTION_USER_INFOR, e);
        }
    }

    public void share(ShareParams params) {
        mLastShared = params;
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Test hook: what the last share() was given, or null. */
    public ShareParams getLastShared() {
        return mLastShared;
    }

    public static class ShareParams {

        private String mTitle;
        private String mText;
        private String mUrl;
        private String mImagePath;

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public String getImagePath() {
            return mImagePath;
        }
    }
}

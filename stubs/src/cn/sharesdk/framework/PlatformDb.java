// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the stored account of a platform.
// A plain stand-in that sends nothing anywhere: the account is a JSON string that only a test sets.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {

    private String mAccount;

    /** Test hook: the signed-in account as JSON (keys "userID", "nickname", "icon", ...); null removes it. */
    public void setAccount(String json) {
        mAccount = json;
    }

    /** The account JSON, or null when no account is set. */
    public String exportData() {
        return mAccount;
    }

    public String getUserId() {
        return read("userID");
    }

    public String getUserName() {
        return read("nickname");
    }

    public String getUserIcon() {
        return read("icon");
    }

    // null when there is no account or the key is missing
    private String read(String key) {
        if (mAccount == null) {
            return null;
        }
        try {
            return new JSONObject(mAccount).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }
}

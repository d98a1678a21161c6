// Replacement for the Grant permissions library (com.anthonycr.grant.PermissionsManager).
// Permissions not yet held are asked for through a headless support Fragment added to the activity,
// so the answer reaches the PermissionsResultAction without the activity overriding
// onRequestPermissionsResult (FragmentActivity hands it to the fragment).
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {

    private static final String TAG = "grant_permissions";
    private static final int REQUEST_CODE = 1;

    private static PermissionsManager sInstance;

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    /**
     * All already granted → onGranted() at once; otherwise the missing ones are requested.
     * The activity must be a FragmentActivity.
     */
    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                       PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Unlike the Grant library, which takes any Activity and hears the answer only when the
        // activity hands it to notifyPermissionsChange, this replacement has no such method and
        // casts the activity to FragmentActivity, so a plain Activity throws ClassCastException
        // whenever some permission is still missing.
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = missing.toArray(new String[missing.size()]);
        fragment.mAction = action;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNow();
        fragment.requestPermissions(fragment.mPermissions, REQUEST_CODE);
    }

    /**
     * Receives the answer, reports it and removes itself.
     */
    public static class RequestFragment extends Fragment {

        String[] mPermissions;
        PermissionsResultAction mAction;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // 第一个被拒绝的权限（结果缺失也算拒绝）
            for (int i = 0; i < mPermissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mAction.onDenied(mPermissions[i]);
                    return;
                }
            }
            mAction.onGranted();
        }
    }
}

/*
 * Checks MainActivity's permission handling. With everything granted it requests nothing, shows no
 * dialog, toast or next screen, and stays open. With CAMERA denied it requests exactly that
 * permission, and when the result reports a refusal it toasts message_denied with the permission
 * name and finishes.
 */
package com.lornerex.wujiforum2013;

import android.Manifest;
import android.content.pm.PackageManager;

import com.lornerex.wujiforum2013.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends AppTest {

    @Test
    public void firstStartAsksForMissingPermissionsAndClosesOnARefusal() {
        // everything granted and no update: nothing is asked or shown
        MainActivity main = start(MainActivity.class);
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // The denial holds for the rest of the test, so only the second start finds a permission
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity refused = start(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Robolectric records the request but never answers it, so the test delivers the refusal
        // itself with the recorded request code and permissions.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused.getString(R.string.message_denied, Manifest.permission.CAMERA), lastToast());
        assertTrue(refused.isFinishing());
    }
}

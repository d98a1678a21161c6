// Replacement for the Grant permissions library (com.anthonycr.grant): what to do with the answer.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /** The given permission was refused. */
    public abstract void onDenied(String permission);
}

/*
 * Handles the three buttons of the test login dialog by comparing the clicked view's id with ids
 * looked up by name. Login starts DebugSDK.debugLogin, while back and any other id report login
 * failure. Every click then closes the dialog.
 */
package com.talletra.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.talletra.http.MResource;

final class LoginDialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Activity activity;
    private DebugSDK sdk;
    
    LoginDialogClickListener(DebugSDK sdk, Activity activity, AlertDialog dialog) {
    	this.sdk=sdk;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        if (id == MResource.getIdByName(this.activity, "id", "btn_channel_debug_back")) {
            sdk.loginFail();
        } else if (id == MResource.getIdByName(this.activity, "id", "btn_channel_debug_login")) {
            sdk.debugLogin(this.activity);
        } else {
            sdk.loginFail();
        }
        DebugSDK.dismissDialog(sdk, this.dialog);
    }
}

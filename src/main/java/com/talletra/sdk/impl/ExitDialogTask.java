/*
 * Posted by DebugSDK.debugExit, it shows a non-cancelable exit dialog inflated from the layout
 * named channel_dialog_debug_exit and sends all three buttons to one ExitDialogClickListener. It
 * then writes a check log entry saying the channel has no exit screen, so the game must show its
 * own.
 */
package com.talletra.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.talletra.http.MResource;

final class ExitDialogTask implements Runnable {
	DebugSDK sdk;
    private final Activity activity;
    
    ExitDialogTask(DebugSDK sdk, Activity activity) {
    	this.sdk=sdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With no activity there is no window to attach the dialog to, so both the dialog and the
        // log entry are skipped.
        if (this.activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View exitDialogView = inflater.inflate(MResource.getIdByName(this.activity, "layout", "channel_dialog_debug_exit"), null);
            builder.setView(exitDialogView);
            // Not cancelable, so back cannot close the chooser without a result.
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();

            // The listener receives this task, the activity and the dialog; the task's sdk field
            // stays reachable through it.
            ExitDialogClickListener listener = new ExitDialogClickListener(this, this.activity, dialog);
            exitDialogView.findViewById(MResource.getIdByName(this.activity, "id", "btn_dialog_channel_debug_exit_noprovider")).setOnClickListener(listener);
            exitDialogView.findViewById(MResource.getIdByName(this.activity, "id", "btn_dialog_channel_debug_exit_provider")).setOnClickListener(listener);
            exitDialogView.findViewById(MResource.getIdByName(this.activity, "id", "btn_dialog_channel_debug_exit_cancle")).setOnClickListener(listener);
            dialog.show();

            // The entry is written right after show returns, before and whether or not the user
            // picks any button.
            Log.i("ChannelSDK", "=============SampleChannelSdkCheckLog============");
            Log.i("ChannelSDK", "CaseNo:18\nDescription:退出接口接入成功，无渠道退出界面，游戏需要展示自己的退出界面   \n"
            + "=============SampleChannelSdkCheckLog============");
        }
    }
}

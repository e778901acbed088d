/*
 * Runs an APK download off the calling thread by handing the URL, target file, progress bar,
 * dialog and activity to a new DownLoadHttpManager. A failed download is printed and reported to
 * ChannelSDK as a login failure, so the caller's flow ends with that result code and not with an
 * exception.
 */
package com.talletra.http;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.talletra.exception.MDKException;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

import java.io.File;

final class ApkDownloadThread extends Thread {
	private final String url;
	private final File file;
    private final ProgressBar progressBar;
    private final Dialog dialog;
    private final Activity activity;
	
    ApkDownloadThread(UpdateDownloadClickListener updatedownloadclicklistener, String url, File file, ProgressBar progressBar, Dialog dialog, Activity activity) {
        super();
        this.url = url;
        this.file = file;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.activity = activity;
	}
	
	  public final void run() {
	        try {
	            (new DownLoadHttpManager()).downloadApk(url, file, progressBar, dialog, activity);
	        } catch (MDKException e) {
	            e.printStackTrace();
	            ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "登录失败");
	        }
	    }
	}

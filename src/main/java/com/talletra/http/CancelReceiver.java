/*
 * Broadcast receiver the download service registers for its notification's delete action; on that
 * action it removes notification 20, clears the downloading flag, stops the service, cancels the
 * running DownloadTask and unregisters itself.
 */
package com.talletra.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelReceiver extends BroadcastReceiver {

    private DownLoadService service;

    CancelReceiver(DownLoadService service) {
        this.service = service;
    }

    //通知被清除时取消下载
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.immomo.gamesdk.downloadcancle.receiver".equals(intent.getAction())) {
            //通知栏清除，下载结束
            service.notificationManager.cancel(20);
            service.downloading = false;
            service.stopSelf();
            service.downloadTask.cancel(true);
            service.unregisterReceiver(service.cancelReceiver);
        }
    }
}

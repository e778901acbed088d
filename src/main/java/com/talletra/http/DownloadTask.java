/*
 * DownTask that performs the service's download: executeTask downloads the static downloadUrl
 * through the service and returns the target File. onPreTask raises the service's downloading
 * flag, progress values drive notification 20, and both the success and error hooks clear the
 * flag, stop the service, cancel this task and unregister the cancel receiver; success then opens
 * the file with the package installer.
 */
package com.talletra.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talletra.exception.MDKException;

import java.io.File;

/**
 * 下载模块，任务相关处理
 */

final class DownloadTask extends DownTask {

    private DownLoadService service;

    public DownloadTask(DownLoadService service, Context context) {
        super(context);
        this.service = service;
    }
    //下载完毕返回下载路径
    @Override
    protected Object executeTask(Object... params) throws MDKException {

        service.downloadsdk(DownLoadService.downloadUrl, this);
        // Recomputes the path downloadsdk used; null when external storage is not writable.
        return DownLoadService.getDownloadFile(DownLoadService.downloadUrl);
    }

    @Override
    protected void onPreTask() {
        service.downloading = true;
        super.onPreTask();
    }

    @Override
    protected void onTaskSuccess(Object result) {
        File file = (File) result;

        service.notificationManager.cancel(20);
        service.downloading = false;
        service.stopSelf();
        service.downloadTask.cancel(true);
        service.unregisterReceiver(service.cancelReceiver);
        if (file != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The APK MIME type makes the system offer the package installer; NEW_TASK is needed
            // because the start comes from a non-activity context.
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            getContext().startActivity(install);
        }
    }

    @Override
    protected void onTaskError(Exception e) {
        service.downloading = false;
        // Notification 20 is not cancelled here; onDestroy removes it once the service stops.
        service.stopSelf();
        service.downloadTask.cancel(true);
        service.unregisterReceiver(service.cancelReceiver);
        super.onTaskError(e);
    }

    //进度的刷新，下载完成后正常显示，若下载出现中断则取消进度的显示
    @Override
    protected void onProgressUpdate(Object... values) {
        if (service.downloading) {
            if (values != null && values.length == 1) {
                // Expects one value from 0 to 100: 42 sets the bar to 42 of 100 and the text to
                // "42%"; a negative value is skipped and a non-numeric one throws
                // NumberFormatException.
                int pro = Integer.valueOf(String.valueOf(values[0]));
                if (pro >= 0) {
                    service.notificationBuilder.setProgress(100, pro, false);
                    service.notificationBuilder.setContentText(pro + "%");

                    service.notificationManager.notify(20, service.notificationBuilder.build());
                }
            }
        } else {
            service.notificationManager.cancel(20);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onTaskFinish() {
        super.onTaskFinish();
    }
}

/*
 * Android Service that downloads the file named by the "link" start extra to external storage
 * while showing notification 20 with progress. onCreate prepares the notification builder, its
 * delete intent and a CancelReceiver; onStartCommand reads the extras, stores the URL in the
 * static downloadUrl and calls startDownLoad, which posts the notification and starts a
 * DownloadTask. That task calls back into downloadsdk and getDownloadFile, and it and
 * CancelReceiver use the package-visible fields (downloading, notificationManager,
 * notificationBuilder, downloadTask, cancelReceiver) to update progress and tear the service down.
 */
package com.talletra.http;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.talletra.exception.MDKException;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.StringUtils;

import java.io.File;

public class DownLoadService extends Service {

    /**
     * Returned from onBind; bound clients call getService on it to reach this instance.
     */
    private Binder binder = new DownLoadServiceBinder(this);



    // 通知栏通知框参数
    NotificationManager notificationManager = null;
    NotificationCompat.Builder notificationBuilder = null;

    //消息广播接收者，接收并处理广播事件
    CancelReceiver cancelReceiver;
    //下载任务类
    DownloadTask downloadTask;

    //下载模块参数
    private String iconName = "";//图标
    private String appName = "";//应用名
    /**
     * Static, so one URL is held for the whole process; written in onStartCommand and read by
     * DownloadTask.executeTask instead of being passed along.
     */
    static String downloadUrl = "";//下载地址

    //下载状态，控制进度，下载完成和下载取消等处理
    boolean downloading = false;

    Log4Android log = new Log4Android("DownLoadService");
    /**
     * 获取文件名
     */
    static String getFileName(String url) {
        // Keeps the slash: for "a/b/app.apk" lastIndexOf finds the slash before app.apk and the
        // result is "/app.apk".
        int start = url.lastIndexOf("/");
        int end = url.length();
        return url.substring(start, end);
    }

    /**
     * 判断外部存储空间是否可用
     */
    static boolean isExternalStorageAvailable() {
        boolean externalStorageAvailable;
        boolean externalStorageWriteable;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED gives true; a read-only mount gives false because writing is
        // required.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 同时可读可写
            externalStorageAvailable = externalStorageWriteable = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            // 可读
            externalStorageAvailable = true;
            externalStorageWriteable = false;
        } else {
            // 不可读也不可写
            externalStorageAvailable = externalStorageWriteable = false;
        }
        return externalStorageAvailable && externalStorageWriteable;
    }

    /**
     * 获取下载文件
     */
    static File getDownloadFile(String url) {
        // Null when storage is not writable; otherwise a file in the external storage root, so one
        // URL always maps to one path and DownloadTask can find the file downloadsdk wrote.
        if (!isExternalStorageAvailable()) {
            return null;
        }
        File path = Environment.getExternalStorageDirectory();
        return new File(path.getAbsoluteFile(), getFileName(url));
    }

    /**
     * 下载更新
     */
    public void downloadsdk(String url, DownTask task) throws MDKException {
        File file = getDownloadFile(url);
        // Returns without downloading or throwing; DownloadTask then gets null from
        // getDownloadFile as well and reports success with no file, so no installer starts.
        if (null == file){
            return;
        }
        new DownLoadHttpManager().downloadFile(url, file, task);
    }

    public static class DownLoadServiceBinder extends Binder {
        private DownLoadService service;

        public DownLoadServiceBinder(DownLoadService service) {
            this.service = service;
        }

        public DownLoadService getService() {
            return this.service;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    //通知栏初始化，注册广播接收者等操作
    @Override
    public void onCreate() {
        super.onCreate();

        // Created once per service instance and reused for every progress update, keeping the
        // title and icon set in onStartCommand.
        notificationBuilder = new NotificationCompat.Builder(getApplication());
        notificationBuilder.setWhen(System.currentTimeMillis());

        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setContentIntent(contentIntent);

        // Swiping the notification away fires this broadcast, which the CancelReceiver registered
        // below handles to end the download.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent("com.immomo.gamesdk.downloadcancle.receiver"),
                PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setDeleteIntent(deleteIntent);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        IntentFilter filter=new IntentFilter("com.immomo.gamesdk.downloadcancle.receiver");
        cancelReceiver =new CancelReceiver(this);
        // Registered once per service creation; CancelReceiver, DownloadTask.onTaskSuccess and
        // DownloadTask.onTaskError each unregister it when the download ends.
        registerReceiver(cancelReceiver, filter);
    }

    @Override
    public void onDestroy() {
        //下载结束，通知栏通知消失，下载服务停止
        downloading = false;
        notificationManager.cancel(20);
        super.onDestroy();
    }

    //获取下载模块参数，开始下载
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart brings no intent, so there is no link to download.
        if (!downloading && intent != null) {
            downloadUrl = intent.getStringExtra("link");
            iconName = intent.getStringExtra("pics");
            // An empty "pics" extra falls back to the "channel_ic_download" drawable; MResource
            // turns the name into a resource id.
            iconName = StringUtils.isEmpty(iconName) ? "channel_ic_download" : iconName;
            appName = intent.getStringExtra("app_name");
            notificationBuilder.setContentTitle(appName)
                    .setContentText("")
                    .setSmallIcon(MResource.getIdByName(getApplicationContext(), "drawable", iconName));
            startDownLoad(downloadUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //开始下载，显示通知并启动下载任务
    public void startDownLoad(String url) {
        notificationManager.notify(20, notificationBuilder.build());
        // A new task per start, kept in the field so the receiver and task can cancel it; it takes
        // its URL from the static downloadUrl.
        downloadTask = new DownloadTask(this, getApplicationContext());
        downloadTask.executeTaskPool();
    }
}

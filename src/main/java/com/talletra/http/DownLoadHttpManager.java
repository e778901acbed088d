/*
 * Downloads a URL to a local file while reporting progress as a percentage, either to a
 * ProgressBar or to a DownTask. Both methods stream in 4 KB chunks with a 60-second read timeout.
 * Both compute the percentage as bytes so far times 100, divided by the reported content length. A
 * read timeout becomes CLIENT_TIMEOUT, every other failure is wrapped in MDKException, and the
 * connection is disconnected in every outcome. Once the copy ends, downloadApk also dismisses the
 * dialog and opens the package installer on the file.
 */
package com.talletra.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;

import com.talletra.exception.MDKException;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.utils.IOUtils;
import com.talletra.sdk.utils.Log4Android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownLoadHttpManager {
    private Log4Android log = new Log4Android("DownLoadHttpManager");
    /**
     * The last percentage computed by downloadApk. It is written on the downloading thread and
     * this instance is handed to each ProgressUpdater posted to the bar.
     */
    int progress = 0;

    final void downloadApk(String urlString, File appFile,
                           ProgressBar progressBar, Dialog updatedialog, Activity activity)
            throws MDKException {
        HttpURLConnection urlConnection = null;
        log.i("url = " + urlString);
        try {
            urlConnection = HttpUtils.openConnection(urlString, null,
                    null);
            urlConnection.setReadTimeout(1000 * 60);
            InputStream content = urlConnection.getInputStream();
            int fileLength = urlConnection.getContentLength();

            OutputStream output = null;

            long total = 0;

            try {
                output = new FileOutputStream(appFile);
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;

                while ((read = content.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    total += read;
                    // total is a long so that total * 100 cannot overflow an int. For example,
                    // 30,000,000 bytes times 100 is 3,000,000,000, which exceeds the int range.
                    // 2,048 of 8,192 bytes gives 25.
                    this.progress = (int) (total * 100 / fileLength);
                    log.i("curr = " + this.progress);
                    // Posting moves the bar update onto the bar's UI thread. A new updater is
                    // posted for every chunk read.
                    progressBar.post(new ProgressUpdater(this,progressBar));
                }
                // Reached only after the whole body has been read. The installer is opened on the
                // file URI with the Android package MIME type.
                updatedialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(appFile),
                        "application/vnd.android.package-archive");
                activity.startActivity(intent);

                output.close();

                content.close();
            } catch (Exception e) {
                throw e;
            } finally {
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(content);
            }
        } catch (InterruptedIOException e2) {
            throw new MDKException(ChannelCode.CLIENT_TIMEOUT, "网络请求超时", e2);
        } catch (Throwable e) {
            throw new MDKException(e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Cancellation is checked after each chunk is written. A cancelled DownTask makes this method
     * return normally, with no exception and a partial file on disk. The finally blocks still
     * close the streams and disconnect.
     */
    public void downloadFile(final String url, final File appFile,
                             final DownTask downTask) throws MDKException {
        HttpURLConnection urlConnection = null;
        log.i("url = " + url);
        try {
            urlConnection = HttpUtils.openConnection(url, null,
                    null);
            log.i("--------------111");
            urlConnection.setReadTimeout(1000 * 60);
            log.i("--------------22");
            InputStream content = urlConnection.getInputStream();
            int fileLength = urlConnection.getContentLength();

            OutputStream output = null;

            long total = 0;

            try {
                output = new FileOutputStream(appFile);
                log.i("--------------");
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;
                int currentPro = 0;

                log.i("============0");

                while ((read = content.read(buffer)) != -1) {
                    log.i("1 = ");
                    output.write(buffer, 0, read);
                    total += read;
                    if (downTask.isCancelled()) {
                        return;
                    }
                    log.i("2 = ");
                    currentPro = (int) (total * 100 / fileLength);
                    log.i("currentPro = " + currentPro);
                    // Progress is passed on only when the percentage is a multiple of 5. Many
                    // chunks can share one value, so 10 may be reported several times, while a
                    // multiple skipped between two chunks is never reported.
                    if (currentPro % 5 == 0) {
                        downTask.updateProgress(currentPro);
                    }

                }
                output.close();
                content.close();
            } catch (Exception e) {
                // Printed and rethrown here. The outer catch then maps it to a timeout or wraps it
                // in MDKException.
                e.printStackTrace();
                throw e;
            } finally {
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(content);
            }
        } catch (InterruptedIOException e2) {
            e2.printStackTrace();
            throw new MDKException(ChannelCode.CLIENT_TIMEOUT, "网络请求超时", e2);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new MDKException(e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


}

/*
 * Background job that looks for the root CA certificate file in the app's files directory and,
 * only if it is absent, asks RefereeApi to download it there under the same name; a null files
 * directory means nothing is done.
 */
package com.talletra.http;

import com.talletra.sdk.utils.SDKTools;

import java.io.File;

final class CaDownloadTask implements Runnable {
    private HostManager hostManager;

    CaDownloadTask(HostManager manager) {
        hostManager = manager;
    }

    public final void run() {
        File file = SDKTools.activity.getFilesDir();
        if (file != null) {
            file = new File(file, "MomoRootCA.der");
            if (!file.exists()) {
                hostManager.logger.i("caFile not exists, start to download....");
                RefereeApi.getInstance();
                RefereeApi.downloadFileToFilesDir("https://img.immomo.com/cache/900/cacerts/MomoRootCA.der", "MomoRootCA.der");
            }
        }
    }
}

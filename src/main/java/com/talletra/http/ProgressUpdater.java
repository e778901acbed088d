/*
 * Runnable that sets a ProgressBar to the manager's progress value as read when run executes;
 * because it touches a view it has to run on that view's UI thread.
 */
package com.talletra.http;

import android.widget.ProgressBar;

final class ProgressUpdater implements Runnable {
   private final ProgressBar progressBar;
    private  DownLoadHttpManager manager;
   ProgressUpdater(DownLoadHttpManager manager, ProgressBar progressBar) {
       this.manager = manager;
      this.progressBar = progressBar;
   }

   @Override
   public final void run() {
      this.progressBar.setProgress(manager.progress);
   }
}

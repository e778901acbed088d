package com.talletra.http;

import android.os.Binder;

public class DownLoadService$DownLoadServiceBinder extends Binder {
   private DownLoadService service;

   public DownLoadService$DownLoadServiceBinder(DownLoadService service) {
      this.service = service;
   }

   public DownLoadService getService() {
      return this.service;
   }
}

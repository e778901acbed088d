/*
 * Singleton that runs each POST request on its own HttpRequestTask, which calls doPost and reports
 * the outcome to the given HttpCallBack.
 */
package com.talletra.http;

import android.content.Context;

import java.util.Map;

public class HttpManagerApi extends BaseAPI {

    // 供单例持有类创建实例
    HttpManagerApi() {
    }

    public static HttpManagerApi getInstance() {
        return HttpManagerApiHolder.instance;
    }


    /**
     * 抽出获取Http 网络返回数据的具体实现
     */
    public void getResponseFromApi(Map params, String url, HttpCallBack callBack, Context context) {
        //生成Http 网络请求对象
        HttpRequestTask task = new HttpRequestTask(this, callBack, params, url, context);
        task.executeTaskPool();
    }
}

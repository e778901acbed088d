/*
 * Background task that posts params to url through HttpManagerApi.doPost and reports to callBack:
 * doSucess with the response, or doFailure with the MDKException's error code, or -1 for any other
 * exception. With a null callBack neither outcome reaches the caller; only the logging and the
 * superclass error hook run.
 */
package com.talletra.http;

import android.content.Context;

import com.talletra.exception.MDKException;

import java.util.Map;

/**
 * Http 网络请求任务
 */
final class HttpRequestTask extends BaseTask {


    private HttpCallBack callBack;
    private Object result = null;
    private Map params;
    private String url;
    private HttpManagerApi api;

    public HttpRequestTask(HttpManagerApi api, HttpCallBack callBack, Map params, String url, Context context) {
        super(context);
        this.callBack = callBack;
        this.params = params;
        this.url = url;
        this.api = api;
    }

    @Override
    protected Object executeTask(Object... params) throws MDKException {
        // The response goes into a field and null is returned, so onTaskSuccess ignores its
        // argument and reads this field.
        result = api.doPost(url, this.params);
        return null;
    }

    @Override
    protected void onPreTask() {
        super.onPreTask();
    }

    @Override
    protected void onTaskFinish() {
        super.onTaskFinish();
    }

    @Override
    protected void onTaskSuccess(Object value) {
        if (callBack != null) {
            api.log.i("result2  = "+result);
            // No extra strings are passed to the varargs parameter.
            callBack.doSucess(result);

        }
    }

    @Override
    protected void onTaskError(Exception e) {
        super.onTaskError(e);
        api.log.i("失败===="  );
        //非MDKException的错误返回-1
        if (callBack != null) {
            if (e instanceof MDKException) {
                MDKException mdkException = (MDKException) e;
                callBack.doFailure(mdkException, mdkException.getErrorCode());
            } else {
                callBack.doFailure(e, -1);
            }
        }
    }
}

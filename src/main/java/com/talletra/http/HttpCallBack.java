/*
 * Receives a request's outcome: success data, cancellation, or failure with an error code.
 */
package com.talletra.http;

/**
 * 网络程序Callback接口
 */
public interface HttpCallBack<T> {

    void doSucess(T json, String... strings); //json 指 连接上服务器后获取到的数据

    void doCancel();

    void doFailure(Exception e, int errorCode);
}

/*
 * Holds the single HttpManagerApi, created when this class is first initialised.
 */
package com.talletra.http;

/**
 * HttpManagerApi 单例持有类
 */
final class HttpManagerApiHolder {
    static final HttpManagerApi instance = new HttpManagerApi();
}

/*
 * Carries the outcome of DownTask.doInBackground, where a non-null error marks failure, plus a
 * static helper that adds or replaces one query parameter in a URL.
 */
package com.talletra.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * DownTask 返回结果参数
 */
class TaskResult {
    Exception error;    //异常信息，双方交互通信的错误信息
    Object result;     //任务正常执行返回的结果信息

    public TaskResult() {
    }

    /**
     * 设置url的参数。
     *
     * @param url   请求的地址
     * @param name  参数的key
     * @param value 参数的值
     */
    public static String setQueryParam(String url, String name, String value) {
        // A null name or value, or a value blank after trimming, returns the URL unchanged.
        if (name == null || value == null) {
            return url;
        }
        value = value.trim();
        if (value.length() == 0) { // empty
            return url;
        }

        try {
            // Every JVM must support UTF-8, so the catch is not reached in practice; the name
            // itself is not encoded.
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        // 查找第一个'?'，查询串中的'/'不影响
        int queryStart = url.indexOf('?');
        char separator = queryStart == -1 ? '?' : '&';
        int pos = queryStart + 1;
        int ampPos;
        // Scans name=value pairs after the first '?': for "p?a=1&b=2" with name b and value 3 the
        // second pair matches and becomes "p?a=1&b=3", an equal value returns the URL as is, and
        // name c appends "&c=3".
        while (queryStart != -1) {
            int eqPos = url.indexOf('=', pos);
            ampPos = url.indexOf('&', pos);

            if (eqPos == -1) {
                break;
            }
            if (url.substring(pos, eqPos).equals(name)) {
                if (ampPos == -1) {
                    ampPos = url.length();
                }
                if (!url.substring(eqPos + 1, ampPos).equals(value)) {
                    url = new StringBuilder(url).replace(eqPos + 1, ampPos, value).toString();
                }
                return url;
            }
            if (ampPos == -1) {
                break;
            }
            pos = ampPos + 1;
        }

        // Not found
        return new StringBuilder(url).append(separator).append(name).append('=').append(value).toString();
    }
}

/*
 * Base for API clients. It sends GET and POST requests through HttpUtils, turns the response bytes
 * into a string and checks that string for a server error envelope. Transport failures become
 * MDKException with a ChannelCode category. Token-based posts first check the login token held by
 * ChannelSDK, then add appid and token to the query string and a "ua" parameter to the body.
 * Static helpers download files and images and convert seconds-based API timestamps and JSON
 * arrays.
 */
package com.talletra.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talletra.exception.MDKException;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.utils.IOUtils;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.security.cert.CertificateException;

import org.apache.http.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAPI {

    protected static final String ImageHost = "http://img.channel-sdk.example";
    protected static final String HOST = "https://game-api.channel-sdk.example";

    public Log4Android log = new Log4Android("channelsdk");

    /**
     * Streams the body into appFile in 4 KB chunks with a 60-second read timeout. A timeout
     * surfaces as InterruptedIOException and becomes CLIENT_TIMEOUT; any other failure is wrapped
     * with the default code. The inner finally closes the streams and the outer finally
     * disconnects, whether or not the copy succeeded.
     */
    protected static void downloadFile(String urlString, File appFile)
            throws MDKException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = HttpUtils.openConnection(urlString, null,
                    null);
            urlConnection.setReadTimeout(1000 * 60);
            InputStream content = urlConnection.getInputStream();

            OutputStream output = null;
            try {
                output = new FileOutputStream(appFile);
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;

                while ((read = content.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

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
     * Reads the whole body into memory and decodes it as a Bitmap. An empty body returns null, and
     * BitmapFactory also returns null for data it cannot decode. Timeouts and other failures are
     * mapped as in downloadFile.
     */
    protected static Bitmap downloadImage(String urlString) throws MDKException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = HttpUtils.openConnection(urlString, null,
                    null);
            urlConnection.setReadTimeout(1000 * 60);
            InputStream content = urlConnection.getInputStream();

            ByteArrayOutputStream output = null;
            try {
                output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4 * 1024]; // or other buffer size
                int read;

                while ((read = content.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                content.close();

                byte[] data = output.toByteArray();
                if (null != data && data.length > 0) {
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    return null;
                }

            } catch (Exception e) {
                throw e;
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
     * Converts milliseconds to whole seconds, truncating the remainder, so 1500 ms becomes 1. A
     * null date gives 0.
     */
    protected static long toApiDate(Date date) {
        try {
            if (date != null) {
                return date.getTime() / 1000;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * A null array gives an empty array rather than null. Each element is read with optString, so
     * non-string entries come back as text.
     */
    protected static String[] toJavaArray(JSONArray array) {
        String[] tmp;
        if (array != null) {
            tmp = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tmp[i] = array.optString(i);
            }
        } else {
            tmp = new String[0];
        }
        return tmp;
    }

    /**
     * Inverse of toApiDate: seconds become a Date, so 1 gives the instant at 1000 ms. Zero or a
     * negative value gives null.
     */
    protected static Date toJavaDate(long timestamp) {
        try {
            if (timestamp > 0)
                return new Date(timestamp * 1000);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads the token from the current login result. A token that StringUtils.isEmpty rejects
     * raises CLIENT_AUTH_UNKNOWN before any request is sent.
     */
    protected void checkAuthToken() throws MDKException {

        if (StringUtils.isEmpty(ChannelSDK.getInstance().getLoginResult()
                .getToken())) {
            throw new MDKException(ChannelCode.CLIENT_AUTH_UNKNOWN, "权限验证失败");
        }

    }

    protected String doGet(String urlString, Map params) throws MDKException {
        return doGet(urlString, params, null);
    }

    /**
     * SSLHandshakeException is caught before its superclass SSLException, so handshake failures
     * get the check-the-phone-clock message. Any other exception, including an MDKException from
     * HttpUtils, is wrapped in a new MDKException with the default code.
     */
    protected String doGet(String urlString, Map params, Map headers)
            throws MDKException {
        byte[] resultData;
        try {
            resultData = HttpUtils.request(urlString, params, headers);
        } catch (InterruptedIOException e) {
            throw new MDKException(ChannelCode.CLIENT_TIMEOUT, "网络请求超时");
        } catch (SSLHandshakeException e2) {
            throw new MDKException(ChannelCode.CLIENT_SSL, "网络认证失败，请确认手机时间正确");
        } catch (CertificateException e2) {
            throw new MDKException(ChannelCode.CLIENT_SSL, "网络认证失败，请确认手机时间正确");

        } catch (SSLException e2) {
            throw new MDKException(ChannelCode.CLIENT_SSL, "网络安全验证失败，请稍后重试");
        } catch (Exception e2) {
            throw new MDKException(e2);
        }
        // Decoded with the platform default charset.
        String result = new String(resultData);

        log.i("[urlString] Result : " + result);

        // A successful transport can still end in an exception here if the body reports a server
        // error.
        parseError(result);
        return result;
    }

    /**
     * Logs the error code of any MDKException, then rethrows it unchanged.
     */
    public String doPost(String urlString, Map params) throws MDKException {
        try {
            return doPost(urlString, params, null, null);
        } catch (MDKException e) {
            log.i("捕获异常====" + e.getErrorCode());
            throw e;
        }
    }

    protected String doPost(String urlString, Map params, Header[] headers)
            throws MDKException {
        return doPost(urlString, params, headers, null);
    }

    /**
     * Posts with optional headers and cookies. An MDKException from HttpUtils passes through
     * unchanged, so its code survives. Java requires that catch to sit before the generic
     * Exception catch, which wraps everything else with the default code.
     */
    protected String doPost(String urlString, Map params, Header[] headers,
                            Map cookies) throws MDKException {

        byte[] resultData;
        try {
            log.i("urlString: " + urlString + " " + params);

            resultData = HttpUtils.request(urlString, params, headers,
                    cookies);
        } catch (InterruptedIOException e) {
            throw new MDKException(ChannelCode.CLIENT_TIMEOUT, "网络请求超时", e);
        } catch (SSLException e2) {
            log.i("SSLException e is instance of " + e2.getClass()
                    + ", message = " + e2.getMessage());
            throw new MDKException(ChannelCode.CLIENT_SSL, "网络认证失败，请确认手机时间正确", e2);
        } catch (MDKException e2) {
            throw e2;
        } catch (Exception e2) {
            e2.printStackTrace();
            throw new MDKException(e2);
        }
        String result = new String(resultData);

        log.i("[urlString] Result : " + result);

        parseError(result);
        return result;
    }

    protected String doPostWithToken(String urlString, Map params)
            throws MDKException {
        try {
            return doPostWithToken(urlString, params, null);
        } catch (MDKException e) {
            log.i("捕获异常====" + e.getErrorCode());
            throw e;
        }
    }

    /**
     * The token is checked first, so a missing login fails without any network access. appid and
     * token are then written into the query string. A caller's map is modified by adding "ua"; a
     * null map is replaced by a new one holding only "ua". Both branches post with the given
     * headers and no cookies.
     */
    protected String doPostWithToken(String urlString, Map params,
                                     Header[] headers) throws MDKException {

        checkAuthToken();
        urlString = TaskResult.setQueryParam(urlString, "appid",
                ChannelSDK.getInstance().getSDKVersionInfo().appid);
        urlString = TaskResult.setQueryParam(urlString, "token", ChannelSDK
                .getInstance().getLoginResult().getToken());

        String response = "";

        if (params != null) {
            params.put("ua", SDKTools.getUserAgentStr(SDKTools.activity));
            response = doPost(urlString, params, headers);
        } else {
            params = new HashMap();
            params.put("ua", SDKTools.getUserAgentStr(SDKTools.activity));
            response = doPost(urlString, params, headers);
        }

        return response;
    }

    /**
     * The response must be a JSON object. A positive "ec" becomes an MDKException with that code
     * and the "em" text. A zero, negative or missing "ec" counts as success, because optInt gives
     * 0 when the key is absent. For example, {"ec":1001,"em":"x"} throws code 1001, while
     * {"data":1} passes. Text that is not a JSON object, such as an empty body, raises
     * CLIENT_JSONFORMAT.
     */
    protected void parseError(String result) throws MDKException {
        JSONObject jObject;

        try {
            jObject = new JSONObject(result);
            if (jObject.optInt("ec") > 0) {

                int errorcode = jObject.optInt("ec");
                String errormessage = jObject.optString("em");

                throw new MDKException(errorcode, errormessage);
            }
        } catch (JSONException e) {

            throw new MDKException(ChannelCode.CLIENT_JSONFORMAT, "服务器错误", e);
        }
    }

}

/*
 * Checks whether a newer version is available and asks the user to update. requestUpdateInfo posts
 * the app id, ticket, channel and user agent to the update endpoint and parses the response's data
 * object into an UpdateInfo; handleUpdateInfo then goes on to login when update is "1" or, when it
 * is "2", shows a dialog that is optional for must "1" and mandatory for must "2". The confirm
 * button gets an UpdateDownloadClickListener and the cancel button a LoginDialogClickListener,
 * both given this api, the dialog and the login callback. checkSDKUpdate only starts an
 * UpdateCheckTask in the background.
 */
package com.talletra.http;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletra.exception.MDKException;
import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.IUser;
import com.talletra.sdk.bean.UpdateInfo;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApi extends BaseAPI {


    Log4Android logger = new Log4Android("UpdateApi");
    /**
     * Set to true only through setUpdateChecked.
     */
    boolean updateChecked = false;

    /**
     * 请求版本更新信息
     */
    final UpdateInfo requestUpdateInfo(Activity activity) throws MDKException {
        UpdateInfo updateInfo = new UpdateInfo();
        String appId = ChannelSDK.getInstance().getSDKVersionInfo().appid;
        Map params = new HashMap();
        params.put("appid", appId);
        params.put("ticket", StringUtils.getStricket());
        params.put("channelid", SDKTools.getMetaData(activity.getApplicationContext(), "market"));
        params.put("ua", SDKTools.getUserAgentStr(activity));
        // The response must be a JSON object holding a data object; otherwise the JSONException
        // below becomes an MDKException with CLIENT_JSONFORMAT.
        String result = doPost("https://game-api.vendor.example/game/mchv2/update/index",params);
        JSONObject object;
        try {
            object = new JSONObject(result).getJSONObject("data");
            // update is always set, as an empty string when the key is absent; the other fields
            // are set only when their keys exist, leaving UpdateInfo's defaults otherwise.
            updateInfo.setUpdate(object.optString("update"));
            if (object.has("must")) {
                updateInfo.setMust(object.optString("must"));
            }
            if (object.has("version")) {
                updateInfo.setVersion(object.optString("version"));
            }
            if (object.has("link")) {
                updateInfo.setLink(object.optString("link"));
            }
            if (object.has("app_name")) {
                updateInfo.setAppName(object.optString("app_name"));
            }
            if (object.has("content")) {
                updateInfo.setContent(toJavaArray(object.optJSONArray("content")));
            }
        } catch (JSONException e) {
            logger.d("checkUpadateClose=40104");
            logger.d("checkUpadateClose=服务器数据解析失败");
            throw new MDKException(ChannelCode.CLIENT_JSONFORMAT, "服务器数据解析失败",e);
        }

        return updateInfo;
    }

    /**
     * 获取更新包的下载文件
     */
    static File getUpdateFile(UpdateApi api, String url) {
        // Same path as DownLoadService.getDownloadFile for the same URL, and null when external
        // storage is not writable.
        return !DownLoadService.isExternalStorageAvailable() ? null
                : new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), DownLoadService.getFileName(url));
    }

    /**
     * 显示版本更新弹框
     *
     * @param context
     * @param mandatory(是否强制更新)
     * @param content
     * @param downloadUrl
     */
    final void showUpdateDialog(Activity context, boolean mandatory, String content, String downloadUrl, String iconName, String appName, IUser loginCallBack) {
        final Dialog dialog = new Dialog(context, MResource.getIdByName(context, "style", "channel_update_dialog"));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "channel_dialog_upload"), null);

        TextView mDilaogMsg = (TextView) view.findViewById(MResource.getIdByName(context, "id", "mdk_tv_update"));
        ProgressBar mProcessBar = (ProgressBar) view.findViewById(MResource.getIdByName(context, "id", "mdk_processBar"));
        // Hidden at first; the same bar is handed to the download listener below.
        mProcessBar.setVisibility(View.GONE);

        mDilaogMsg.setText(content);

        LinearLayout okayButton = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_ok"));
        LinearLayout cancelButton = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_cancel"));

        // A mandatory update hides the cancel button and stops the back key from dismissing the
        // dialog.
        if (mandatory) {
            cancelButton.setVisibility(View.GONE);

            dialog.setCancelable(false);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
        }

        //监听器
        okayButton.setOnClickListener(new UpdateDownloadClickListener(this, mandatory, mProcessBar, downloadUrl, dialog, context,iconName,appName, loginCallBack));
        cancelButton.setOnClickListener(new LoginDialogClickListener(this, dialog, loginCallBack));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 根据更新信息选择直接登录或弹出更新提示
     */
    static void handleUpdateInfo(UpdateApi api, Activity activity, UpdateInfo updateInfo, String iconName, IUser loginCallBack) {
        String update = updateInfo.getUpdate();
        // An empty update value returns without logging in or reporting a result; values other
        // than "1" and "2" do the same.
        if (StringUtils.isEmpty(update)) {
            return;
        }
        if (update.equals("1")) {
            api.logger.i("不需要更新======");
            if (loginCallBack != null) {
                loginCallBack.login();
            } else {
                // Without a login callback, login failure is reported through ChannelSDK instead.
                ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "登录失败");
            }
        } else if (update.equals("2")) {
            api.logger.i("需要更新======");
            String must = updateInfo.getMust();
            String[] content = updateInfo.getContent();
            String link = updateInfo.getLink();
            String appName = updateInfo.getAppName();
            // An empty must value shows no dialog, and so does any must value other than "1" or
            // "2".
            if (StringUtils.isEmpty(must)) {
                return;
            }
            // 更新说明逐行拼接
            String message = "";
            if (content != null) {
                for (int i = 0; i < content.length; i++) {
                    message = message + content[i] + "\n";
                }
            }
            if (must.equals("1")) {
                api.showUpdateDialog(activity, false, message, link, iconName, appName, loginCallBack);
            } else if (must.equals("2")) {
                api.showUpdateDialog(activity, true, message, link, iconName, appName, loginCallBack);
            }
        }
    }

    /**
     * 标记已检查更新（checked 参数不参与赋值）
     */
    static void setUpdateChecked(UpdateApi api, boolean checked) {
        api.updateChecked = true;
    }

    /**
     * sdk检查版本更新
     */
    public void checkSDKUpdate(Activity activity, String iconName, IUser loginCallBack) {
        UpdateCheckTask task = new UpdateCheckTask(this, activity, 31, iconName, loginCallBack);
        // The check runs asynchronously, so this line is logged before any result arrives.
        task.executeTaskPool();
        logger.i("checkSDKUpdate======");
    }
}

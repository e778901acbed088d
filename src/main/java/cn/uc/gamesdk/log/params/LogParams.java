/*
 * Builds the content of a log upload. The String constructor stores ready-made content as is. The
 * Params constructor takes a snapshot of device and SDK fields in DeviceInfo, lays the given
 * params' JSON keys over it, and stores the merged JSON after encoding it with ByteCodec and then
 * StringCodec. In debug mode the merged log fields are also written to the Android log under
 * "shellstat".
 */
package cn.uc.gamesdk.log.params;

import android.os.Build;
import android.util.Log;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.SdkInfo;
import cn.uc.gamesdk.util.ByteCodec;
import cn.uc.gamesdk.util.DeviceUtils;
import cn.uc.gamesdk.util.StringCodec;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.params.GameType;
import cn.uc.gamesdk.network.params.Params;

import com.ta.utdid2.device.UTUtdid;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LogParams extends Params {
    
    private static final String TAG = LogParams.class.getSimpleName();
    
    @Key("contentType")
    int contentType = 1;

    @Key("logType")    
    int logType = 0x40;
    
    @Key("content")
    String content;
    
    Params params;
    DeviceInfo deviceInfo;
    
    public LogParams(String logContent){
        content = logContent;
    }
    
    public LogParams(Params logContent){
        super();
        
        deviceInfo = new DeviceInfo();
        params = logContent;
        String contentStr = buildContent(deviceInfo, params);
        
        // The JSON's bytes go through ByteCodec first and StringCodec second, and the resulting
        // bytes become the stored String.
        content = new String(StringCodec.encode(ByteCodec.encode(contentStr.getBytes())));
    }
    
    // 将设备信息与日志内容合并为一个 JSON 字符串
    private String buildContent(DeviceInfo extInfo, Params logContent){
        // Device fields form the base and log keys are put afterwards, so a log key with the same
        // name as a device field, such as "tm", replaces the device value.
        JSONObject result = extInfo.toJsonObject();
       
        if(logContent != null) {
            JSONObject logContentJson = logContent.toJsonObject();
            Iterator<String> iterator = logContentJson.keys();
        
            StringBuffer debugLog = new StringBuffer();
    		while (iterator.hasNext()) {
            	String key = iterator.next();
                try {
					Object value = logContentJson.get(key);
					result.put(key, value);
					debugLog.append(key + "=");
					if(value != null) {
						debugLog.append(value.toString());
					}
		        	// Each pair ends with a single quote, and the last one is removed before
		        	// printing, so keys a=1 and b=2 log as "a=1'b=2".
		        	debugLog.append("'");
				} catch (JSONException e) {
					// A key that fails is logged and skipped; the remaining keys are still merged.
					Logger.error(TAG, "appendContent", "JSON转换异常", e);
				}
            }
			// The debug text is built on every call but written only in debug mode.
			if (GameType.INSTANCE.isDebugMode()) {
				if(debugLog.length() > 0) {
					debugLog.deleteCharAt(debugLog.length() - 1);
				}
				Log.i("shellstat", debugLog.toString());
	        }
        }
        return result.toString();
    }
    
    
    public String getContent() {
        return content;
    }
    
    public void setLogType(int logType){
        this.logType = logType;
    }
    
    public int getLogType(){
        return logType;
    }
    /**
     * Field initializers run at construction, so every LogParams built from Params reads the
     * identifiers, SDK version and game id again at that moment.
     */
    private static class DeviceInfo extends Params {
        @Key("os")
        final String os = "android";

        @Key("imei")
        final String imei = DeviceUtils.getImei();
        

        @Key("imsi")
        final String imsi = DeviceUtils.getImsi();
        
        @Key("mac")
        final String mac = DeviceUtils.getMacAddress();
        
        @Key("model")
        final String model = Build.MODEL;
        
        @Key("brand")
        final String brand = Build.BRAND;
        
        @Key("device")
        final String device = Build.MANUFACTURER;
        
        @Key("utdid")
        final String utdid = readUtdid();
        

        @Key("sdkver")
        final String sdkVersion = SdkInfo.getVersion();
        
        @Key("gameid")
        final int gameId = GameType.INSTANCE.getGameId(); 
        
        @Key("androidId")
        final String androidId = DeviceUtils.getAndroidId();
        
        @Key("installId")
        final String installId = DeviceUtils.getInstallId();

	    @Key("tm")
	    String timestamp;
        
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    

        DeviceInfo(){
        	// dateFormat is set by its initializer before this body runs; the stamp is local time
        	// to the second.
        	timestamp = dateFormat.format(Calendar.getInstance().getTime());
        }
        
        private String readUtdid() {
            // Needs the SDK context to be set before any DeviceInfo is created.
            return UTUtdid.instance(SdkContext.getContext()).getValue();
        }
        
    }
}

/*
 * Schedules a repeating heartbeat that, while the app is in the foreground, posts the logged-in
 * user's channel, uid, appid, gameid, token and user agent to a play-time endpoint. startHeartBeat
 * lazily creates a one-thread scheduler and schedules a ReportRetryTask built with this manager.
 * stopHeartBeat shuts the scheduler down and clears both fields, so the next start builds fresh
 * ones. A static receiver for screen on/off broadcasts is registered at class initialization if
 * SDKTools.activity is already set. handleHeartBeatError unregisters that receiver and reports a
 * logout result to the game.
 */
package com.talletra.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talletra.exception.MDKException;
import com.talletra.http.BaseAPI;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class HeartBeatManager extends BaseAPI{

	@SuppressWarnings("unused")
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd dd:mm:ss");
    static Log4Android log = new Log4Android("HeartBeatManager");
    /**
     * Static, so each construction overwrites the context that sendHeartBeat uses for the
     * foreground check and the meta-data lookup.
     */
    private static Context appContext = null;
    /**
     * Minutes between heartbeats; startHeartBeat turns this into seconds, so 1 gives 60.
     */
    private int intervalMinutes = 1;
    private ScheduledExecutorService scheduler = null;
    private Runnable heartBeatTask = null;
    int counter = 0;

    HeartBeatManager(Context context) {
        super();
        appContext = context;
        counter = 0;
    }
    
	/**
	 * Set by the static block when it registers screenReceiver, and cleared by
	 * unregisterScreenReceiver.
	 */
	static boolean receiverRegistered = false;
	
    public static HeartBeatManager getInstance() {
    	return HeartBeatManagerHolder.instance;
    }

	final static BroadcastReceiver screenReceiver = new ScreenStateReceiver();

	// screenReceiver is assigned above, so the receiver is registered once an activity is set
	static {
		if(SDKTools.activity!=null && HeartBeatManager.screenReceiver!=null ){
			IntentFilter filter1=new IntentFilter();
			filter1.addAction(Intent.ACTION_SCREEN_OFF);
			filter1.addAction(Intent.ACTION_SCREEN_ON);
			
			SDKTools.activity.registerReceiver(HeartBeatManager.screenReceiver, filter1);
			receiverRegistered = true;
		}
	}

	/**
	 * Does nothing when SDKTools.activity is null, leaving receiverRegistered unchanged.
	 */
	static void unregisterScreenReceiver() {
		if(SDKTools.activity!=null && screenReceiver!=null ){
			SDKTools.activity.unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		}
	}

    /**
     * A token or parameter error stops the heartbeat and unregisters the screen receiver (if it is
     * still registered), so a screen-on no longer restarts it; a later login starts the heartbeat
     * again. Each time, the game is told its login is no longer valid.
     */
    static void handleHeartBeatError() {
        // The guard keeps a second error from unregistering a receiver that is no longer
        // registered, which Android rejects with IllegalArgumentException.
        if (receiverRegistered) {
            unregisterScreenReceiver();
        }
        ChannelSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGOUT_SUCCESS, "登录已失效，请重新登录");
            }
        });
    }

    final synchronized void startHeartBeat() {
        if (scheduler == null) {
            synchronized (HeartBeatManager.class) {
                if (scheduler == null) {
                	log.i("创建scheduler=====");
                    scheduler = Executors.newScheduledThreadPool(1);
                }
            }
        }
        // Only one task is scheduled per scheduler; repeated calls while it runs change nothing
        // until stopHeartBeat clears heartBeatTask.
        if (heartBeatTask == null) {
        	log.i( "创建 runner====");
            heartBeatTask = new ReportRetryTask(this);
            int initialDelay = (60*intervalMinutes);
            int period = (60*intervalMinutes);
            // With a fixed delay, each run starts 60 s (for intervalMinutes 1) after the previous
            // run finishes, so a slow request pushes later heartbeats back instead of overlapping;
            // the first run comes 60 s after start.
            scheduler.scheduleWithFixedDelay(heartBeatTask, initialDelay, period,
                    TimeUnit.SECONDS);
        }
    }

    final synchronized void stopHeartBeat() {
        if (scheduler != null) {
            // Under the executor's default policy, shutdown cancels the pending periodic run but
            // lets a run already in progress finish.
            scheduler.shutdown();
            heartBeatTask = null;
            scheduler = null;
        }
    }

    /**
     * 发送心跳包，用于统计时长
     */
	final String sendHeartBeat() throws MDKException {
		// Stays empty when the app is in the background, so callers get "" rather than a response.
		String jsonStr = "";
		//只有在前台，才提交统计时长的心跳
		if(SDKTools.isAppOnForeground(appContext)){
			Map<String,String> map=new HashMap<String,String>();
			map.put("channelid", SDKTools.getMetaData(appContext.getApplicationContext(),"market"));
			// Requires a login result to be set, because getLoginResult() is dereferenced with no
			// null check.
			map.put("uid", ChannelSDK.getInstance().getLoginResult().getUid());
			map.put("appid", ChannelSDK.getInstance().getSDKVersionInfo().appid);
			map.put("gameid",ChannelSDK.getInstance().getLoginResult().getGameId() );
			map.put("token",ChannelSDK.getInstance().getLoginResult().getToken() );
			map.put("ua", SDKTools.getUserAgentStr(SDKTools.activity));
			
			log.i( "程序在前台，提交统计时长的心跳，一分钟一次请求。。。。。");
			// doPost comes from BaseAPI, and its MDKException propagates to the caller.
			jsonStr = doPost("https://game-api.example/game/mchv2/dc/heartbeat",map);
		}else{
			log.i( "程序在后台，不进行提交数据======");
		}
		return jsonStr;
	}
}

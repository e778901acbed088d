/*
 * Bridges ChannelSDK to the UC game SDK and tracks progress in a state field whose enum order the
 * isInited, isLogined and ucSdkLogin checks rely on. Init parses the channel config, registers
 * eventReceiver and starts UC initialization. UC then reports back through the annotated event
 * methods, which advance state and forward results to ChannelSDK. A UC login success hands the
 * session id to verify, which exchanges it with the game server for a LoginResult. Paying first
 * asks the server for a signed trade and then opens UC payment; the pay events build their results
 * from the PayParams kept in the data field.
 */
package com.talletra.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;
import cn.uc.gamesdk.param.SceneParam;

import com.talletra.http.HttpCallBack;
import com.talletra.http.HttpManagerApi;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK {
	/**
	 * Read from config as text and parsed to an int in ucSdkInitSDK after trimming, e.g. " 123 "
	 * gives 123.
	 */
	private String gameId;
	/**
	 * Set from the UC login event and only stored.
	 */
	private String sid;
	private static UCSDK instance = null;
	private Activity mActivity = null;
	private String channel="";// 渠道标记
	private String expansion=""; // 当前渠道名称
	/**
	 * Overwritten by parseSDKParams: a debugModel of 1 turns it off, and any other value turns it
	 * on.
	 */
	private boolean debugMode = true;
	private UCOrientation orientation;  
	
	
	/**
	 * Ordinals are compared, so the enum order below is part of the logic; reordering the
	 * constants changes isInited, isLogined and the check in ucSdkLogin.
	 */
	private SDKState state = SDKState.StateDefault;

	enum SDKState
	{
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	private UCSDK()
	{
	}

	/**
	 * Created lazily on the first call, with no locking.
	 */
	static UCSDK getInstance()
	{
		if (instance == null)
			instance = new UCSDK();
		return instance;
	}
	
	private Log4Android log = new Log4Android("UCSDK");
	
	private void parseSDKParams(SDKConfigData params){
		gameId = params.getString("gameId");
		expansion = ChannelSDK.getInstance().getCurrChannel();
		channel = params.getString("market");
		int debugTemp = params.getInt("debugModel");
		if(debugTemp == 1){
			debugMode = false;
		}else{
			debugMode = true;
		}
		// An island value of 1 selects landscape; every other value, 0 included, selects portrait.
		int land = params.getInt("island");
		if(land == 1){
			orientation = UCOrientation.LANDSCAPE;
		}else{
			orientation = UCOrientation.PORTRAIT;
		}
	}
	
	void initSDK(Activity activity, SDKConfigData params){
		log.i("外部调用初始化====");
		// Kept so that onLoginSucc can pass an activity to verify, since the UC event carries only
		// the session id.
		mActivity = activity;
		parseSDKParams(params);
		ucSdkInitSDK(activity);
	}
	
	
	/**
	 * params is not used; login goes straight to ucSdkLogin.
	 */
	void login(Activity activity, SDKConfigData params){
		log.i("外部调用登录====");
		ucSdkLogin(activity);
	}
	
	void ucSdkLogout(Activity activity){
		log.i("uc 调用logout");
		// The outcome of a logout UC accepts arrives later through events 13 and 14; the catches
		// only cover calls UC rejects up front.
		try {
			UCGameSdk.defaultSdk().logout(activity, null);
		} catch (AliLackActivityException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGOUT_FAIL, "参数错误");
			e.printStackTrace();
		} catch (AliNotInitException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGOUT_FAIL, "参数错误");
			e.printStackTrace();
		}
	}
	
	void ucSdkInitSDK(final Activity activity){
		log.i("调用UC初始化====");
		// Set before initSdk, so a login arriving mid-init takes the init branch in ucSdkLogin
		// again.
		state = SDKState.StateIniting;
		ChannelSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter()
		{
			@Override
			public void onDestroy()
			{
				
			}
		});
		
		// Registered before initSdk so that the init result events reach eventReceiver.
		UCGameSdk.defaultSdk().registeSDKEventReceiver(eventReceiver);
		GameParamInfo gpi = new GameParamInfo();
		// Outside the try, so a gameId that is not numeric after trimming throws
		// NumberFormatException to the caller.
		gpi.setGameId(Integer.valueOf(gameId.trim()));
		gpi.setEnablePayHistory(true);
		gpi.setEnableUserChange(true);
		gpi.setOrientation(orientation);
		SDKParams sdkParams = new SDKParams();		
       
		sdkParams.put("logLevel",UCLogLevel.DEBUG);				
		sdkParams.put("debugMode", debugMode);					
		sdkParams.put("gameParams", gpi);							
		try {
			UCGameSdk.defaultSdk().initSdk(activity,sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}
	
	private LoginResult encodeLoginResult(String uid, String gameId, String name, String token, String vtoken){
		// Concatenating with "" turns a null channel into the text "null".
		String channel = "" + getChannel();
		return new LoginResult(uid, gameId, name, channel, expansion, token, vtoken);
	}
	
	void ucSdkLogin(Activity activity){
		// StateDefault and StateIniting fall here; the login request is not kept, so login must be
		// called again after init succeeds.
		if(state.ordinal() < SDKState.StateInited.ordinal())
        {
			ucSdkInitSDK(activity);
        }else{
        	if( !SDKTools.isNetworkAvailable(activity) ){
        		ChannelSDK.getInstance().onResult(ChannelCode.CODE_NO_NETWORK, "The network now is unavailable");
        		return ;
        	}else{
        		log.i("调用UC登录====");
        		// Set before calling UC; both catches roll it back to StateInited so a later login
        		// is allowed.
        		state = SDKState.StateLogin;
				try {
					UCGameSdk.defaultSdk().login(activity,new SDKParams());
				} catch (AliLackActivityException e) {
					state = SDKState.StateInited;
					ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "activity为空");
					e.printStackTrace();
				} catch (AliNotInitException e) {
					state = SDKState.StateInited;
					ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "activity为空");
					e.printStackTrace();
				}
        	}
        }
	}
	
	private void verify(String sessionId,Activity activity){
		Map<String,String> map=new HashMap<String,String>();
		// Empty because no login token exists yet; the UC session id goes in as code.
		map.put("token", "");
		map.put("appid", ChannelSDK.getInstance().getSDKVersionInfo().appid);
		map.put("channelid", channel);
		map.put("code", sessionId);
		map.put("ua", SDKTools.getUserAgentStr(activity));

		String url = "https://game-api.example/game/mchv2/auth/login";
		log.i(url + "\n" + map.toString());

		HttpCallBack<String> callback = new HttpCallBack<String>() {
			@Override
			public void doSucess(String response, String... pras) {
				log.i("response:" + response);
				
				try {
					JSONObject resultJson = new JSONObject(response);
					// Success means ec is 0, negative or absent; e.g. ec 1001 reports
					// "errorcode=1001".
					boolean code_ok = parseError(response);
					if (!code_ok) {
						ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "errorcode=" + resultJson.optInt("ec"));
					} else {
						// getString throws JSONException when any of the six fields is missing,
						// which ends in the json-format failure below.
						JSONObject dataJson = resultJson.getJSONObject("data");
						String code = dataJson.getString("code");// response中返回的code
						String vtoken = dataJson.getString("vtoken");// response中返回的vtoken
						String ucid = dataJson.getString("uid");
						String token = dataJson.getString("token");
						String gameId = dataJson.getString("gameid");
						String name = dataJson.getString("name");
						
						log.i("ucid=" + ucid + ", code=" + code + "======");
						
						LoginResult result = encodeLoginResult(ucid, gameId, name, token, vtoken);
						
						// Stored before the success callbacks so that listeners calling
						// getLoginResult see this login.
						ChannelSDK.getInstance().setLoginResult(result);
						ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_SUCCESS, "uc登录成功");
						ChannelSDK.getInstance().onLoginResult(result);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "json数据格式错误");
				}
				
			}

			@Override
			public void doFailure(Exception error, int errorCode) {
				ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "登录失败 error="+error);
			}

			@Override
			public void doCancel() {
				ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL,"登录取消");
			}
		};
		HttpManagerApi.getInstance().getResponseFromApi(map, url, callback,activity);
	}
	
	/**
	 * 接入融合后的充值，包含获取签名 发起充值
	 * @param data
	 * @param activity
	 */
	void pay(Activity activity, PayParams data){
		 log.i("进行支付---=====");
		try{
			// Only state is checked here; the login result is not.
			if(!isInited()){
				ChannelSDK.getInstance().onResult(ChannelCode.CODE_INIT_FAIL, "The sdk is not inited.");
			}else{
				if( !SDKTools.isNetworkAvailable(activity) ){
					ChannelSDK.getInstance().onResult(ChannelCode.CODE_NO_NETWORK, "The network now is unavailable");
				}else{
					getSign(data, activity);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// A pay that cannot start (no login result yet) still gets its result.
			ChannelSDK.getInstance().onPayResult(new PayResult(ChannelCode.CODE_PAY_FAIL, data.getProductId(), data.getExtenalString()));
		}
	}
 
	/**
	 * Holds the latest pay request, because the UC pay events carry no product data and read it
	 * from here; a new pay overwrites it.
	 */
	private PayParams data;
	private void getSign(PayParams data, Activity activity){
		this.data = data;
		log.i("获取签名=====");
		// Reset for each order so that an exit event reports failure unless this order's success
		// came first.
		isPay = false;
		
		Map<String,String> map=new HashMap<String,String>();
		// 获取玩家账号、自定义角色等信息
		LoginResult loginResult = ChannelSDK.getInstance().getLoginResult();
		// Fixed at "0", matching the serverId that ucSdkPay sends to UC.
		map.put("server_id", "0");// 登录游戏时自定义的区服ID
		map.put("role_id", data.getRoleId());// 用户在该区服的角色ID。
		
		map.put("role_name", data.getRoleName());
		map.put("grade", "" + data.getRoleLevel());// 用户的游戏角色等级。
		
		map.put("account_id", ChannelSDK.getInstance().getLoginResult().getUid());//跟UID是一个值			
		log.i("gameId="+loginResult.getGameId());
		map.put("token", loginResult.getToken());
		map.put("appid", ChannelSDK.getInstance().getSDKVersionInfo().appid);
		map.put("channelid", SDKTools.getMetaData(activity.getApplicationContext(),"market") );
		map.put("uid", loginResult.getUid());
		map.put("gameid", loginResult.getGameId());
		// Sends an empty app_trade_no rather than leaving the key out when the game gave no
		// external order id.
		if(!StringUtils.isEmpty( data.getExtenalString() ))
			map.put("app_trade_no", data.getExtenalString());
		else
			map.put("app_trade_no", "");
		map.put("productid", data.getProductId());
		map.put("ua", SDKTools.getUserAgentStr(activity));
		

		String url = "https://game-api.example/game/mchv2/trade/sign";
		log.i( map.toString());

		HttpCallBack<String> callback = new HttpCallBack<String>() {
			@Override
			public void doSucess(String response, String... pras) {
				log.i("response:" + response );

				try {
					JSONObject resultJson = new JSONObject(response);
					boolean code_ok = parseError(response);
					// Server errors here go to onResult only, so no PayResult is sent for this
					// order, unlike the failure and cancel paths.
					if (!code_ok) {
						ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_FAIL, "errorcode=" + resultJson.optInt("ec"));				
					} else {
						JSONObject dataJson = resultJson.getJSONObject("data");
						// The opt getters give "" for a missing string and NaN for a missing
						// total_fee instead of throwing.
						String tradeNo = dataJson.optString("trade_no");
						double totalFee = dataJson.optDouble("total_fee");
						String externalTradeNo = dataJson.optString("app_trade_no");
						String notifyUri = dataJson.optString("notify_uri");
						String sign = dataJson.optString("sign");

						log.i("tradeNo=" + tradeNo
								+ ", totalFee=" + totalFee
								+ ", externalTradeNo=" + externalTradeNo + "notifyUri="+notifyUri);
						UCPayParams ucPayParams = new UCPayParams(tradeNo, externalTradeNo, totalFee);
						
						ucSdkPay(data, ucPayParams, activity, notifyUri, sign);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_FAIL, "json数据格式错误");
				}

			}

			@Override
			public void doFailure(Exception error, int errorCode) {
				PayResult result = new PayResult(ChannelCode.CODE_PAY_FAIL, data.getProductId(), data.getExtenalString());
				ChannelSDK.getInstance().onPayResult(result);
			}

			@Override
			public void doCancel() {
				PayResult result = new PayResult(ChannelCode.CODE_PAY_CANCEL, data.getProductId(), data.getExtenalString());
				ChannelSDK.getInstance().onPayResult(result);
			}
		};
		HttpManagerApi.getInstance().getResponseFromApi(map, url, callback,activity);
	}
	
	private void ucSdkPay(PayParams data,UCPayParams ucPayParams,Activity activity, String notifyUri, String sign){
		
		SDKParams sdkParams = new SDKParams();
		// The server trade number serves as both callbackInfo and cpOrderId.
		sdkParams.put("callbackInfo", ucPayParams.tradeNo);	
		sdkParams.put("serverId", "0");							 
		sdkParams.put("roleId", data.getRoleId());								
		
		// roleName is left out when empty instead of being sent blank.
		if(!TextUtils.isEmpty( data.getRoleName()))
			sdkParams.put("roleName", data.getRoleName());							
		sdkParams.put("grade", ""+data.getRoleLevel());								

		// Always two decimals with no grouping, e.g. 6.0 gives "6.00" and 1234.5 gives "1234.50".
		DecimalFormat df=new DecimalFormat("##########0.00");
		sdkParams.put("amount", ""+df.format(ucPayParams.totalFee));
		sdkParams.put("cpOrderId",ucPayParams.tradeNo);								
		sdkParams.put("accountId",ChannelSDK.getInstance().getLoginResult().getUid());	
		// The sign comes from the server's trade/sign reply; this code only forwards it.
		sdkParams.put("signType", "MD5");							
		sdkParams.put("sign", sign);							
		log.i( sdkParams.toString() );
		
		try {
			UCGameSdk.defaultSdk().pay(activity,sdkParams);
		} catch (IllegalArgumentException e){
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_FAIL, "传入参数错误");
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_FAIL, "activity为空");
			e.printStackTrace();
		} catch (AliNotInitException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_PAY_FAIL, "activity为空");
			e.printStackTrace();
		}
	
	}
	
	private boolean isPay;
	private SDKEventReceiver eventReceiver = new SDKEventReceiver(){
		
		/**
		 * 初始化成功
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			state = SDKState.StateInited;
			// The message ends with debugMode, e.g. "uc sdk init successtrue".
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_INIT_SUCCESS, "uc sdk init success"+debugMode);
		}
	
		/**
		 * sdk初始化失败
		 */
		@Subscribe(event = 2)
		/**
		 * desc:失败的描述
		 */
		private void onInitFailed(String desc) {
			// Back to StateDefault, so the next login starts init again.
			state = SDKState.StateDefault;
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_INIT_FAIL, "uc init failed" + desc);
		}
		
		/**
		 * 登陆成功，将 sid 发送到服务端校验
		 */	
		@Subscribe(event = 4)
		/**
		 * sid:游戏登陆的session ID
		 */
		private void onLoginSucc(String sid) {
			log.i("ucsdk登录回调");
			UCSDK.this.sid = sid;
			// Set before the server check, so isLogined is already true while verify runs and
			// stays true if verify fails.
			state = SDKState.StateLogined;			
			// mActivity is the activity given to initSDK.
			verify(sid,mActivity);
		}
		
		/**
		 * 登陆失败
		 */				
		@Subscribe(event = 5)
		/**
		 * desc:失败的描述
		 */
		private void onLoginFailed(String desc) {
			// Back to StateInited, so login can be retried without a new init.
			state = SDKState.StateInited;
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGIN_FAIL, "uc login fail"+desc);
		}

		/**
		 * 支付成功
		 */
		@Subscribe(event = 7)
		/**
		 * 
		 * orderInfo订单信息
		 */
		private void onPaySucc(OrderInfo orderInfo) {
			// A null order is ignored and no result is sent.
			if(orderInfo!=null){
				String orderId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay = orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				log.i(orderId +","+ orderAmount+","+payWay+","+payWayName+"UC9Game支付结果=======");
				// Marks this order as paid, so a following exit event sends no failure.
				isPay = true;
				PayResult result = new PayResult(ChannelCode.CODE_PAY_SUCCESS, data.getProductId(), data.getExtenalString());
				ChannelSDK.getInstance().onPayResult(result);
			}
		}
		
		/**
		 * 用户退出充值流程
		 */
		@Subscribe(event = 8)
		/**
		 * orderInfo 订单信息
		 */
		private void onPayUserExit(OrderInfo orderInfo) {
			// Sends a failure only for a non-null order and only if no success arrived since
			// getSign reset isPay.
			if(orderInfo!=null && !isPay){
				PayResult result = new PayResult(ChannelCode.CODE_PAY_FAIL, data.getProductId(), data.getExtenalString());
				ChannelSDK.getInstance().onPayResult(result);
			}
		}

		/**
		 * 登出成功
		 */
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// Drops to StateInited, so a new login goes straight to UC without a new init.
			state = SDKState.StateInited;		
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGOUT_SUCCESS, "logout success");
		}
		
		/**
		 * 登出失败
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_LOGOUT_FAIL, "logout fail");
		}
		/**
		 * 退出成功
		 */		
		@Subscribe(event = 15)
		private void onExitSucc() {
			// StateDefault forces a full init on the next login.
			state = SDKState.StateDefault;
			log.i("UC9game 登出======在此加入退出游戏的代码f");
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_EXIT, "UC退出了");
		}	
		
		/**
		 * 取消退出
		 */		
		@Subscribe(event = 16)
		private void onExitCanceled() {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_EXIT_CANCEL, "UC取消了退出游戏");
		}
			
	};
	
	/**
	 * 提交用户数据
	 * 
	 */
	void ucSdkSubmitExtendData(Map<String,String> data,Activity activity){
		
		System.out.println("提交角色信息 "+data.toString());
		// 获取玩家账号、自定义角色等信息
		String type = data.get("_id");
		String roleId = data.get("roleId");
		String roleName = data.get("roleName");
		String roleLevel = data.get("roleLevel");
		String zonedId = data.get("zoneId");
		String zoneName = data.get("zoneName");
		String roleCTime = data.get("roleCTime");
		
		SDKParams params = new SDKParams();
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		try {
			// A missing or non-numeric level, e.g. null or "abc", makes Long.valueOf throw, and 0
			// is sent instead.
			params.put("roleLevel", Long.valueOf(roleLevel));
		} catch (Exception e) {
			params.put("roleLevel", 0L);
		}
		try {
			// A missing or non-numeric creation time falls back to the current time in
			// milliseconds.
			params.put("roleCTime", Long.valueOf(roleCTime));
		} catch (Exception e) {
			params.put("roleCTime", System.currentTimeMillis());
		}
		
		if("enterServer".equals(type)){
		  params.put("scene",SceneParam.ENTER_SERVER);
		}else if("levelUp".equals(type)){
			params.put("scene",SceneParam.LEVEL_UP);
		}else if("createRole".equals(type)){
			  params.put("scene",SceneParam.CREATE_ROLE);
		}
		
		params.put("zoneId", zonedId);
		params.put("zoneName", zoneName);
		
		log.i( "提交角色信息 "+data.toString() );
		
		try {
			UCGameSdk.defaultSdk().submitRoleData(activity, params);
			// Reported only when the submission did not throw; a catch branch reports code 18.
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_SUBMIT_DATA_SUCCESS, "UC提交数据成功");
		} catch (IllegalArgumentException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_SUBMIT_DATA_FAIL, "传入参数错误");
			e.printStackTrace();
		} catch (AliNotInitException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_SUBMIT_DATA_FAIL, "activity为空");
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			ChannelSDK.getInstance().onResult(ChannelCode.CODE_SUBMIT_DATA_FAIL, "activity为空");
			e.printStackTrace();
		}
	}

	/**
	 * 退出、关闭游戏
	 */
	void ucSdkExit(Activity activity){
		log.i("UC9game 登出======");
		try {
			// The exit outcome arrives through events 15 and 16; the catches only print.
			UCGameSdk.defaultSdk().exit(activity,null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	
	
	String getChannel(){
		return channel;
	}
	
	boolean isInited(){
		// True for StateInited, StateLogin and StateLogined.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
	
	boolean isLogined(){
		// True only in StateLogined, which onLoginSucc sets before server verification.
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
	
	/**
	 * Returns true when the reply is OK: ec 0 or below, with a missing ec read as 0. For example,
	 * ec 0 gives true and ec 2 gives false. Input that is not JSON throws to the caller's catch.
	 */
	private boolean parseError(String result)
			throws JSONException {
		JSONObject resultJson = new JSONObject(result);
		int errcode = resultJson.optInt("ec");
		return errcode <=0;
	}

}

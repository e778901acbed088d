/*
 * Hosts a Cocos2d-x game and connects it to a channel SDK for login, logout, exit, payment and
 * role reporting. onCreate may warn about low memory, then registers a listener whose callbacks
 * drive login, logout, exit and payment results, and then initializes the SDK. The lifecycle
 * overrides forward each event to the SDK before calling the superclass. Login state lives in
 * m_lastThirdid and mUser: the first login result builds mUser and hands it to native code. Calls
 * into JniMomo are posted to the GL thread with runOnGLThread, while SDK user actions go through
 * the SDK's runOnMainThread.
 */
package com.sydelia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;
import com.talletra.sdk.IChannelSdkListener;
import com.talletra.sdk.LoginResult;
import com.talletra.sdk.PayResult;
import com.talletra.sdk.components.ChannelStatistics;
import com.talletra.sdk.components.ChannelUser;
import com.sydelia.momobiz.MyMDKTrade;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public class chinarailway extends Cocos2dxActivity {

	protected void onCreate(Bundle savedInstanceState) {
		long initial_memory = -1;

		// The memory check runs only on releases older than HONEYCOMB_MR2; newer devices skip
		// straight to setup.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				FileReader fileReader = new FileReader("/proc/meminfo");
				BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
				//WHOLE_SYSTEM_MEM
				String strLine = bufferedReader.readLine();
				// The first meminfo line has the form "MemTotal: 1024000 kB", so splitting on
				// whitespace gives the label, the number and the unit, in that order.
				String[] fields = strLine.split("\\s+");
				for (String num : fields) {
					Log.i(strLine, num + "\t");
				}
				// The value is in kB, for example 1024000 for about 1 GB.
				initial_memory = Integer.valueOf(fields[1]).intValue();
				bufferedReader.close();
			} catch (Exception e) {
				// Any read or parse failure resets the value to -1, which the check below treats
				// as unknown and does not warn about.
				initial_memory = -1;
				Log.e(chinarailway.class.getName(), e.getMessage(), e.getCause());
			}

			// The threshold is in kB, so 300000 is about 300 MB. A reading of 262144 shows the
			// warning toast, while -1 or 1024000 does not.
			if (initial_memory > 0 && initial_memory < 300000) {
				Log.d(chinarailway.class.getName(), "memory < 300MB");
				Toast.makeText(getApplicationContext(), "机身运行内存不足，可能无法正常游戏", Toast.LENGTH_SHORT).show();
			}
		}

		Log.d(chinarailway.class.getName(), "onCreate");
		super.onCreate(savedInstanceState);

		// The listener is registered before init further down, so it is already in place when the
		// SDK starts.
		ChannelSDK.getInstance().setSDKListener(new IChannelSdkListener() {

			public void onResult(int code, String msg) {
				Log.i(TAG, "arg0:" + code + ",msg:" + msg);
				switch (code) {
				// No network and a login failure clear the user and report a login failure to native
				// code, but only if native code has not already marked a login.
				case ChannelCode.CODE_NO_NETWORK:
				case ChannelCode.CODE_LOGIN_FAIL:
					mUser = null;
					if (!isMbHaveLogin()) // 如果还没登陆，就触发登陆失败
					{
						onLoginFail();
					}

					break;
				// Clears the user, and shows the non-cancelable exit dialog only if the game has
				// already marked a login. m_lastThirdid is left as it is.
				case ChannelCode.CODE_LOGOUT_SUCCESS: // 注销
					mUser = null;
					if (isMbHaveLogin()) {
						exitAlert("用户当前未登录，游戏退出！");
					}
					break;
				case ChannelCode.CODE_NO_3RD_EXIT_PROVIDER: // 弹出系统退出提示
					exitAlert();
					break;
				case ChannelCode.CODE_EXIT: // 退出游戏
					onExit();

					break;
				default:
					break;
				}
			}

			// Builds the internal id as "L:" plus the game id, so game id "123" gives "L:123". The
			// first result, seen when no id is stored and mUser is null, stores the id, builds
			// XMUser and reports the login to native code. If an id is stored but mUser is null,
			// nothing is rebuilt.
			public void onLoginResult(LoginResult loginResult) {
				Log.i(TAG, "登录成功，sid:" + loginResult.getUid()+",channel:"+loginResult.getChannel()+",gameid:"+loginResult.getGameId());
				// 接收服务器返回的数据，进行登录
				String thirdid = "L:" + loginResult.getGameId();

				if (m_lastThirdid == null) {
					if (mUser == null) {
						m_lastThirdid = thirdid;
						// In the constructor arguments, getChannel fills channelID and
						// getExpansion fills channelName.
						mUser = new XMUser(thirdid, loginResult.getName(), loginResult.getUid(),
								loginResult.getChannel(), loginResult.getExpansion(), loginResult.getVToken(),
								loginResult.getToken());
						getThis().doCheckLogin();
					}
				} else {
					if (!m_lastThirdid.equals(thirdid)) { // 第2次校验，而且与第1次的flowid不同
						getThis().exitAlert("账号更换，请重新登录。");
						Log.d("cr mUserListener", "other user onLoginSuccess!");

					} else { // 第2次校验，但与第1次的flowid相同
						Log.d("cr mUserListener", "duplicate onLoginSuccess!");
					}
				}
			}

			public void onPayResult(PayResult res) {

				 // Only a paid result counts as success; failures and cancels are reported to the
				 // trade side as failed.
				 boolean bRet = false;
				 if (res.getErrorCode() == ChannelCode.CODE_PAY_SUCCESS)//支付成功
				 {
					 bRet = true;
				 }
				 
				// The external trade number tells the trade side which order this result belongs
				// to.
				MyMDKTrade.shared().OnPayResult(res.getExternalTradeNo(), bRet);
			}
		});

		// Passes the app id, redirect URL and scheme constants together with this activity as the
		// context.
		ChannelSDK.getInstance().init(MY_appid, MY_redirecUrl, MY_scheme, this);
		// 主动调用
		ChannelSDK.getInstance().onCreate();

		// The handler is created only at the end of onCreate, so getMainThreadHandler returns null
		// before this point.
		mainThreadHandler = new CrMainHandler();

	}

	public Cocos2dxGLSurfaceView onCreateView() {
		// The surface asks for RGB 5-6-5 color, no alpha, a 16-bit depth buffer and a 1-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// chinarailway should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 1);

		return glSurfaceView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees the result before the superclass handles it.
		ChannelSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The SDK is paused first. Pausing the channel user and hiding its toolbar are posted to the
	 * SDK main thread, and each one runs only if the channel reports support for it.
	 */
	public void onPause() {
		ChannelSDK.getInstance().onPause();

		ChannelSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				if (ChannelUser.getInstance().isFunctionSupport("pause")) {
					ChannelUser.getInstance().pause(chinarailway.this);
				}
				if (ChannelUser.getInstance().isFunctionSupport("hideToolBar")) {
					ChannelUser.getInstance().hideToolBar(chinarailway.this);
				}
			}
		});

		super.onPause();
	}

	/**
	 * Mirrors onPause: the toolbar is shown again only when the channel supports "showToolBar".
	 */
	public void onResume() {
		ChannelSDK.getInstance().onResume();

		ChannelSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				if (ChannelUser.getInstance().isFunctionSupport("showToolBar")) {
					ChannelUser.getInstance().showToolBar(chinarailway.this);
				}
			}
		});

		super.onResume();
	}

	/**
	 * This and the following lifecycle overrides call the SDK first and then the superclass.
	 */
	public void onNewIntent(Intent intent) {
		ChannelSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}
	
	public void onStop() {
		ChannelSDK.getInstance().onStop();
		super.onStop();
	}
	
	public void onDestroy() {
		ChannelSDK.getInstance().onDestroy();
		super.onDestroy();
	}
	
	public void onRestart() {
		ChannelSDK.getInstance().onRestart();
		super.onRestart();
	}
	
	public void onBackPressed() {
		ChannelSDK.getInstance().onBackPressed();
		super.onBackPressed();
	}

	static {
		// Runs once when the class loads, so the native game library is available before any
		// activity instance exists.
		System.loadLibrary("cocos2dcpp");
	}

	public static boolean isActive = false;

	private static final String TAG = "chinarailway";

	private static final String MY_appid = "YOUR_CHANNEL_APP_ID";
	private static final String MY_redirecUrl = "http://www.immomo.com";
	private static final String MY_scheme = "com.pelrotia.game.tielu";

	/**
	 * Casts the static Cocos2dxActivity context to this class. The callbacks use it to reach the
	 * running activity.
	 */
	public static chinarailway getThis() {
		return (chinarailway) getContext();
	}

	@Override
	public Handler getMainThreadHandler() {
		return mainThreadHandler;
	}

	/**
	 * The flag is changed only through setMbHaveLogin. The listener reads it to choose between
	 * reporting a login failure and showing the exit dialog.
	 */
	public boolean isMbHaveLogin() {
		return mbHaveLogin;
	}

	public void setMbHaveLogin(boolean mbHaveLogin) {
		this.mbHaveLogin = mbHaveLogin;
	}

	private Handler mainThreadHandler = null;
	private boolean mbHaveLogin = false;
	private String mFinishedOpenUrl = null;

	/**
	 * Native exit is run on the GL thread, the same thread the other JniMomo calls are posted to.
	 */
	public void onExit() {

		runOnGLThread(new Runnable() {

			public void run() {
				JniMomo.Exit();
			}
		});

	}

	public String getmFinishedOpenUrl() {
		return mFinishedOpenUrl;
	}

	public void setmFinishedOpenUrl(String mFinishedOpenUrl) {
		String aUrl = mFinishedOpenUrl;
		if (mUser != null) {
			if (mFinishedOpenUrl.indexOf("?") > 0) {
				aUrl += "&";
			} else {
				aUrl += "?";
			}

			aUrl += "chid=" + mUser.channelID;
			aUrl += "&chlb=" + mUser.channelName;
		}

		Log.d("chinarailwaylj aUrl=", aUrl);

		this.mFinishedOpenUrl = aUrl;
	}

	/**
	 * Login failure is reported to native code on the GL thread.
	 */
	public void onLoginFail() {

		runOnGLThread(new Runnable() {

			public void run() {

				JniMomo.LoginFail();
			}
		});
	}

	/**
	 * The role id and level are cached by the SetExt methods and read back through getRid and
	 * getLv.
	 */
	private int m_rid = 0;
	private int m_lv = 0;

	public int getRid() {
		return m_rid;
	}

	public int getLv() {
		return m_lv;
	}

	/**
	 * Holds one channel login. It is built once, in the first onLoginResult, and read by
	 * doCheckLogin, setmFinishedOpenUrl, getMyNKName and the SetExt methods.
	 */
	class XMUser {
		String thirdid = "";// 我内部的ID
		String name = "";// 暱稱
		String channelThirdid = ""; // 渠道唯一id(也就是用户id)

		String channelID = ""; // 渠道ID(用來上傳log)
		String channelName = "";// 渠道名

		String VToken = "";
		String Token = "";

		XMUser(String _thirdid, String _name, String _channelThirdid, String _channelID,
				String _channelName, String _VToken, String _Token) {
			thirdid = _thirdid;
			name = _name;
			channelThirdid = _channelThirdid;
			channelID = _channelID;
			channelName = _channelName;
			VToken = _VToken;
			Token = _Token;
		}
	}

	/**
	 * Set only by the first login result and never reset in this class, so later results are
	 * compared with that first id.
	 */
	private String m_lastThirdid = null;
	private XMUser mUser = null;

	/**
	 * Uses the user's name when it is non-empty. Otherwise it returns the default name, with rid
	 * appended when positive: rid 42 gives "中华铁路42", and rid 0 returns the default name alone.
	 */
	public String getMyNKName(int rid) {

		String s = "中华铁路";

		if (mUser != null && !mUser.name.equals("")) {
			s = mUser.name;
		} else {

			if (rid > 0) {
				s += rid;
			}
		}

		return s;
	}

	/**
	 * Channels Y2, Y4, uc, UC, wandoujia and 豌豆荚 return early with nothing reported or cached. The
	 * comparisons are case-sensitive, which is why both spellings of uc are listed. Other channels
	 * get the selected server, cache the role id and level, and submit an "enterServer" record if
	 * the channel supports submitData.
	 */
	public void SetExtEnterServer(int rid, int lv, int gem) {
		boolean isSend_Y2_yong = false;

		if (mUser.channelID.equals("Y2"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("Y4"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("uc"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("UC"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("wandoujia"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("豌豆荚"))
			isSend_Y2_yong = true;

		if (isSend_Y2_yong)
			return;

		// 通知各SDK合作商游戏目前选中的区服
		ChannelStatistics.getInstance().setGameServer(GameServerName.getInstance(), this);

		m_rid = rid;
		m_lv = lv;

		if (ChannelUser.getInstance().isFunctionSupport("submitData")) {
			String my_uid = "";

			// Turns the int into its decimal string, so rid 42 becomes "42".
			my_uid += rid;

			String my_ulevel = "";

			my_ulevel += lv;

			String my_balance = "";

			my_balance += gem;

			Map<String, String> mapPlayerData = new HashMap<String, String>();
			mapPlayerData.put("zoneId", "1");// 区服ID 请填写数字
			mapPlayerData.put("zoneName", "中华铁路 1区");// 区服名称
			mapPlayerData.put("vip", "1");// VIP等级 （如果游戏内没有VIP 可以填写1）
			mapPlayerData.put("partyName", "无帮派");// 帮派名称
			mapPlayerData.put("_id", "enterServer");
			mapPlayerData.put("roleId", "" + my_uid);
			mapPlayerData.put("roleName", getMyNKName(rid));
			mapPlayerData.put("roleLevel", "" + my_ulevel);
			mapPlayerData.put("balance", "" + my_balance);
			mapPlayerData.put("roleCTime", "0");
			mapPlayerData.put("professionid", "0");
			mapPlayerData.put("profession", "无");
			mapPlayerData.put("gender", "无");
			mapPlayerData.put("power", "0");
			mapPlayerData.put("partyid", "0");
			mapPlayerData.put("partyname", "无");
			mapPlayerData.put("partyroleid", "0");
			mapPlayerData.put("partyrolename", "无");

			// The friend list is sent as a JSON array holding one empty object, serialized as
			// "[{}]".
			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(obj);
			String jsonStr = arr.toString(); // 好友列表

			mapPlayerData.put("friendlist", jsonStr);
			ChannelUser.getInstance().submitData(mapPlayerData, this);
		}

	}

	/**
	 * Uses the same channel skip list as SetExtEnterServer, but caches only the role id and
	 * reports a new role with level 1 and balance 0.
	 */
	public void SetExtCreateRole(int rid) {
		boolean isSend_Y2_yong = false;

		if (mUser.channelID.equals("Y2"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("Y4"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("uc"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("UC"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("wandoujia"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("豌豆荚"))
			isSend_Y2_yong = true;

		if (isSend_Y2_yong)
			return;

		m_rid = rid;

		if (ChannelUser.getInstance().isFunctionSupport("submitData")) {
			String my_uid = "";

			my_uid += rid;

			Map<String, String> mapPlayerData = new HashMap<String, String>();
			mapPlayerData.put("_id", "createRole");
			mapPlayerData.put("roleId", "" + my_uid);
			mapPlayerData.put("roleName", getMyNKName(rid));
			mapPlayerData.put("roleLevel", "1");
			mapPlayerData.put("balance", "" + 0);
			mapPlayerData.put("zoneId", "1");// 区服ID 请填写数字
			mapPlayerData.put("zoneName", "中华铁路 1区");// 区服名称
			mapPlayerData.put("vip", "1");// VIP等级 （如果游戏内没有VIP 可以填写1）
			mapPlayerData.put("partyName", "无帮派");// 帮派名称
			// The creation time is in epoch seconds, so 1234567890123 ms divided by 1000 gives
			// 1234567890.
			mapPlayerData.put("roleCTime", "" + (System.currentTimeMillis() / 1000));// 创建角色的时间
																						// 单位是秒
			mapPlayerData.put("professionid", "0");
			mapPlayerData.put("profession", "无");
			mapPlayerData.put("gender", "无");
			mapPlayerData.put("power", "0");
			mapPlayerData.put("partyid", "0");
			mapPlayerData.put("partyname", "无");
			mapPlayerData.put("partyroleid", "0");
			mapPlayerData.put("partyrolename", "无");

			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(obj);
			String jsonStr = arr.toString(); // 好友列表

			mapPlayerData.put("friendlist", jsonStr);
			ChannelUser.getInstance().submitData(mapPlayerData, this);
		}
	}

	/**
	 * Works like SetExtEnterServer but with _id "levelUp", and it does not set the game server.
	 */
	public void SetExtLevelUp(int rid, int lv, int gem) {
		boolean isSend_Y2_yong = false;

		if (mUser.channelID.equals("Y2"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("Y4"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("uc"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("UC"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("wandoujia"))
			isSend_Y2_yong = true;

		if (mUser.channelID.equals("豌豆荚"))
			isSend_Y2_yong = true;

		if (isSend_Y2_yong)
			return;

		m_rid = rid;
		m_lv = lv;

		if (ChannelUser.getInstance().isFunctionSupport("submitData")) {
			String my_uid = "";

			my_uid += rid;

			String my_ulevel = "";

			my_ulevel += lv;

			String my_balance = "";

			my_balance += gem;

			Map<String, String> mapPlayerData = new HashMap<String, String>();
			mapPlayerData.put("_id", "levelUp");
			mapPlayerData.put("roleId", "" + my_uid);
			mapPlayerData.put("roleName", getMyNKName(rid));
			mapPlayerData.put("roleLevel", "" + my_ulevel);
			mapPlayerData.put("balance", "" + my_balance);
			mapPlayerData.put("zoneId", "1");// 区服ID 请填写数字
			mapPlayerData.put("zoneName", "中华铁路 1区");// 区服名称
			mapPlayerData.put("vip", "1");// VIP等级 （如果游戏内没有VIP 可以填写1）
			mapPlayerData.put("partyName", "无帮派");// 帮派名称
			mapPlayerData.put("roleCTime", "0");
			mapPlayerData.put("professionid", "0");
			mapPlayerData.put("profession", "无");
			mapPlayerData.put("gender", "无");
			mapPlayerData.put("power", "0");
			mapPlayerData.put("partyid", "0");
			mapPlayerData.put("partyname", "无");
			mapPlayerData.put("partyroleid", "0");
			mapPlayerData.put("partyrolename", "无");

			JSONArray arr = new JSONArray();
			JSONObject obj = new JSONObject();
			arr.put(obj);
			String jsonStr = arr.toString(); // 好友列表

			mapPlayerData.put("friendlist", jsonStr);

			ChannelUser.getInstance().submitData(mapPlayerData, this);
		}
	}

	/**
	 * Runs on the GL thread and reads mUser when the runnable executes, not when it is posted. It
	 * joins channelID, channelName and channelThirdid as "id;name:uid", so "c1", "n" and "u9" give
	 * "c1;n:u9".
	 */
	private void doCheckLogin() {

		runOnGLThread(new Runnable() {

			public void run() {
				String sChannelIDAndProductCode = mUser.channelID;
				sChannelIDAndProductCode += ";";
				sChannelIDAndProductCode += mUser.channelName + ":" + mUser.channelThirdid;

				JniMomo.LoginSuccess(mUser.thirdid, mUser.VToken, sChannelIDAndProductCode, mUser.channelName);
			}
		});

	}

	/**
	 * Asks the channel user component to exit. The call runs on the SDK main thread.
	 */
	public void doExit() {
		ChannelSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				ChannelUser.getInstance().exit(chinarailway.this);
			}
		});
	}

	// 退出游戏时调用，弹出退出提示框
	
	public void exitAlert() {
		exitAlert("您已经退出游戏！");
	}


	/**
	 * The dialog has only one button, "退出". Making it non-cancelable keeps back presses and
	 * outside touches from closing it, so the button click, which dismisses it and calls onExit,
	 * is the way out.
	 */
	public void exitAlert(String msg) {
		Dialog alertDialog = new AlertDialog.Builder(getContext()).setMessage(msg).setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getThis().onExit();
			}
		}).create();
		alertDialog.show();
		alertDialog.setCancelable(false);
	}	

	/**
	 * Posted to the SDK main thread. If the channel has no login function, a toast is shown
	 * instead, and the result of a real login arrives through onLoginResult.
	 */
	public void doLogin() {
		ChannelSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				Log.i("chinarailway", "调用登录=====");
				if (ChannelUser.getInstance().isFunctionSupport("login")) {
					ChannelUser.getInstance().login(chinarailway.this);
				} else {
					Toast.makeText(chinarailway.this, "暂不支持此功能 login", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Unlike doLogin, runs on the calling thread. If logout is unsupported, a toast is shown
	 * instead.
	 */
	public void doLogout() {
		if (ChannelUser.getInstance().isFunctionSupport("logout")) {
			ChannelUser.getInstance().logout(this);
		} else {
			Toast.makeText(this, "暂不支持此功能 logout", Toast.LENGTH_SHORT).show();
		}
	}

}

/*
 * Connects native game code to the Android side. The native methods are implemented in native
 * code. The static Java methods pack their arguments into a JniCallParamBean or a String and post
 * them to the handler from getMainThreadHandler, where the CrMainHandler code chooses the action.
 * Because the work is posted, each method returns at once and the action runs later on that
 * handler's thread. Byte array arguments are decoded as UTF-8 before packing, and CheckForbidden
 * is the one method that answers synchronously.
 */
package com.sydelia;

import android.os.Message;
import android.util.Log;

import com.sydelia.momobiz.JniCallParamBean;

import java.io.UnsupportedEncodingException;

public class JniMomo {
	public static void onLjCreateRole(int userID)
	{
		JniCallParamBean jcpb = new JniCallParamBean();
		jcpb.setIntArg(userID);
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_CreatRole, jcpb);			
		msg.sendToTarget();
	}
	
	/**
	 * The three integers go into IntArg, IntArg1 and IntArg2 in order, and CrMainHandler passes
	 * them in the same order to SetExtEnterServer.
	 */
	public static void onLjEnterServer(int userID,int iLevel,int iMoney)
	{
		JniCallParamBean jcpb = new JniCallParamBean();
		jcpb.setIntArg(userID);
		jcpb.setIntArg1(iLevel);
		jcpb.setIntArg2(iMoney);
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_EnterServer, jcpb);			
		msg.sendToTarget();
	}
	
	public static void onLjLevelUp(int userID,int iLevel,int iMoney)
	{
		JniCallParamBean jcpb = new JniCallParamBean();
		jcpb.setIntArg(userID);
		jcpb.setIntArg1(iLevel);
		jcpb.setIntArg2(iMoney);
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_LevelUp, jcpb);			
		msg.sendToTarget();
	}
	
	/**
	 * type becomes msg.what, so 0, -1, -2 and -3 choose which dialog is shown; for example, -1
	 * shows the exit and retry dialog.
	 */
	public static void OpenMsgBox(String sMsg, int type){
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), type, sMsg);			
		msg.sendToTarget();
	}
	
	private static void OptLocalPush(int opType, long pushTimestamp,byte[] notice){
		try {
            // Every Java platform must support UTF-8, so this catch is not expected to run; if it
            // did, nothing would be posted.
            String noticeStr = new String(notice, "Utf-8");
			JniCallParamBean jcpb = new JniCallParamBean();
			jcpb.setStrArg(noticeStr);
			jcpb.setIntArg(opType);
			jcpb.setLongArg(pushTimestamp);
			Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(),CrMainHandler.MH_MSG_WHAT_OptLocalPush, jcpb);			
			msg.sendToTarget();
         } catch (UnsupportedEncodingException e) {
            Log.e("JniMomo", "OptLocalPush", e);
         }
	}

	/**
	 * Native entry points. CrMainHandler calls ReTry, OpenUpdateUrl, PutMomoUserInfo and
	 * SetVersionInfo from Runnables it gives to runOnGLThread.
	 */
	public static native void LoginSuccess(String sUserID, String sMomoID, String sToken,String sNickname);
	public static native void LoginFail();
	public static native void PutMomoUserInfo(int sex, String nickName, String city, int age, int step, int school,String barid,boolean onLine);
	public static native void Exit();        
	public static native void OpenUpdateUrl();
	
	public static native void BuyProductResult(long orderID,boolean success);
	public static native void ReTry();

	public static native void SetVersionInfo(String sCurVersion, String sNewVersion);
	
	private static void SetHaveLogin(boolean b)
	{
		JniCallParamBean jcpb = new JniCallParamBean();
		jcpb.setBoolArg(b);
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_SetHaveLogin, jcpb);			
		msg.sendToTarget();
	}
	
	private static void OpenMomo(int iSvIndex)
	{
		JniCallParamBean jcpb = new JniCallParamBean();
		jcpb.setIntArg(iSvIndex);
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_OpenMomo, jcpb);				
		msg.sendToTarget();
	}
	
	private static void OpenMomoCenter() {
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_OpenMomoCenter);				
		msg.sendToTarget();
	}
	
	private static void Logout() {
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_AskForLogout);				
		msg.sendToTarget();
	}
	
	/**
	 * Overload for byte input that decodes the bytes and delegates to the String version, so both
	 * post the same message.
	 */
	private static void OpenMsgBox(byte[] szMsg, int type) {
		try {
			String sMsg = new String(szMsg, "Utf-8");
			OpenMsgBox(sMsg , type);
		}catch(UnsupportedEncodingException e) {
			Log.e("JniMomo", "OpenMsgBox", e);
		}
	}
	

	
	/**
	 * The string goes in StrArg and pid in IntArg; the handler looks up a nickname only when the
	 * decoded string is empty.
	 */
	private static void GetUserInfo(byte[] cszMomoid,int pid) {
		try {
			JniCallParamBean jcpb = new JniCallParamBean();
			jcpb.setStrArg(new String(cszMomoid, "Utf-8"));
			jcpb.setIntArg(pid);
			
			Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_GetUserInfo, jcpb);			
			msg.sendToTarget();
		}
		catch (UnsupportedEncodingException e) {
			Log.e("JniMomo", "GetUserInfo", e);
		}
	}
	
	private static void Buy(byte[] procductID,long moid)
	{
		try{
			JniCallParamBean jcpb = new JniCallParamBean();
			jcpb.setStrArg(new String(procductID, "Utf-8"));
			jcpb.setLongArg(moid);
			
			Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_Buy, jcpb);			
			msg.sendToTarget();
		} catch (UnsupportedEncodingException e) {
			Log.e("JniMomo", "Buy", e);
		}
	}
	
	private static void GetVersionInfo()
	{
		Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_GetVersionInfo);				
		msg.sendToTarget();
	}
	
	/**
	 * An opTag of -1 defers opening the URL until the process terminates, as handled in
	 * CrMainHandler.
	 */
	private static void OpenUrl(byte[] cszUrl,int opTag){
		try{
			JniCallParamBean jcpb = new JniCallParamBean();
			jcpb.setStrArg(new String(cszUrl, "Utf-8"));
			jcpb.setIntArg(opTag);
			
			Message msg = Message.obtain(chinarailway.getThis().getMainThreadHandler(), CrMainHandler.MH_MSG_WHAT_OpenUrl, jcpb);			
			msg.sendToTarget();
		} catch (UnsupportedEncodingException e) {
			Log.e("JniMomo", "OpenUrl", e);
		}
	}
	
	/**
	 * Returns false when decoding fails as well as when CheckForbidden.isForbidden reports false.
	 */
	private static boolean CheckForbidden(byte[] szStr) {
		boolean ret = false;
		try {
			String str = new String(szStr, "Utf-8");
			ret = CheckForbidden.isForbidden(str);
		} catch(UnsupportedEncodingException e) {
			Log.e("JniMomo", "CheckForbidden", e);
		}
		return ret;
	}
	

}

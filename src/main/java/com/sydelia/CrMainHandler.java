/*
 * Receives messages posted by JniMomo and acts on them on this handler's thread. The actions are
 * blocking dialogs, role and level events, login and logout, purchases, local push operations,
 * version and user lookups, and opening URLs. Arguments arrive in msg.obj: a plain String for the
 * dialog codes and a JniCallParamBean for the rest. Results bound for native code are wrapped in
 * Runnables and passed to runOnGLThread rather than calling JniMomo here. OpenUrl and the
 * terminate code share one stored URL, so a deferred URL must be set before the terminate message
 * arrives.
 */
package com.sydelia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sydelia.momobiz.JniCallParamBean;
import com.sydelia.momobiz.MyMDKTrade;

public class CrMainHandler extends Handler {
	
	/**
	 * Carries one object into an anonymous subclass's run. Its own run does nothing, so it only
	 * has an effect when overridden.
	 */
	private class ObjectRunable implements Runnable{
		protected Object mobj = null;
		public ObjectRunable(Object aObj)
		{
			mobj = aObj;
		}
		@Override
		public void run() {
			
		}
	}
	
	/**
	 * Captures the version name and build string so JniMomo.SetVersionInfo can be called with them
	 * later on another thread.
	 */
	private class VersionInfoRunable implements Runnable{
		protected String m_sVersion = "";
		protected String m_sBuild = "";
		
		public VersionInfoRunable(String _sVersion,String _sBuild)
		{
			m_sVersion = _sVersion;
			m_sBuild = _sBuild;
		}
		@Override
		public void run() {
			JniMomo.SetVersionInfo(m_sVersion, m_sBuild);
		}
	}
	
	/**
	 * Dialog codes are zero or negative, so OpenMsgBox can pass its type straight through as
	 * msg.what. The positive codes select the other actions.
	 */
	public final static int MH_MSG_WHAT_DLG0 = 0;
	public final static int MH_MSG_WHAT_DLG_1 = -1;
	public final static int MH_MSG_WHAT_DLG_2 = -2;
	public final static int MH_MSG_WHAT_DLG_3 = -3;
	
	public final static int MH_MSG_WHAT_SetHaveLogin = 100;
	public final static int MH_MSG_WHAT_OpenMomo = 101;
	public final static int MH_MSG_WHAT_OpenMomoCenter = 102;
	public final static int MH_MSG_WHAT_AskForLogout = 103;
	public final static int MH_MSG_WHAT_CreatRole = 104;
	public final static int MH_MSG_WHAT_EnterServer = 105;
	public final static int MH_MSG_WHAT_LevelUp = 106;
	
	public final static int MH_MSG_WHAT_GetUserInfo = 110;
	public final static int MH_MSG_WHAT_Buy = 120;
	public final static int MH_MSG_WHAT_GetVersionInfo = 130;
	
	public final static int MH_MSG_WHAT_OpenUrl = 150;
	
	public final static int MH_MSG_WHAT_Cocos2dXTerminateProcess=200;
	public final static int MH_MSG_WHAT_OptLocalPush=210;

	@Override
	public void handleMessage(Message msg) {
		JniCallParamBean jcpb = null;
		if (msg.obj != null){
			if(msg.obj instanceof JniCallParamBean){
				jcpb = (JniCallParamBean) msg.obj;
			}
		}
		
		switch (msg.what) {
		case MH_MSG_WHAT_DLG0:
			AlertDialog dlg0 = new AlertDialog.Builder(chinarailway.getContext())
			.setMessage((String)msg.obj)  
			.setNegativeButton("确定",  
			     new DialogInterface.OnClickListener() { 
			         @Override 
			         public void onClick(DialogInterface dialog, int which) {  
			         	dialog.dismiss();  
			         }  
			})
			.create();
			dlg0.show();
			// Set after show so the back key and outside taps cannot close the dialog; only its
			// button can.
			dlg0.setCancelable(false);
			break;
		case MH_MSG_WHAT_DLG_1:
			AlertDialog dlg1 = new AlertDialog.Builder(chinarailway.getContext())
			.setMessage((String)msg.obj)  
			.setNegativeButton("退出",  
			     new DialogInterface.OnClickListener() { 
			         @Override 
			         public void onClick(DialogInterface dialog, int which) {  
			         	dialog.dismiss();  
			         	chinarailway.getThis().doExit();
			         }  
			})
			.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry is handed to runOnGLThread instead of being called from this thread,
					// and then the dialog closes.
					chinarailway.getThis().runOnGLThread(new Runnable() {
						
						@Override
						public void run() {
							JniMomo.ReTry();
						}
					});						
					dialog.dismiss();
				}
			})
			.create();
			dlg1.show();
			dlg1.setCancelable(false);
			break;
		case MH_MSG_WHAT_DLG_2:
			AlertDialog dlg2 = new AlertDialog.Builder(chinarailway.getContext())
			.setMessage((String)msg.obj)  
			.setNegativeButton("退出",  
			     new DialogInterface.OnClickListener() { 
			         @Override 
			         public void onClick(DialogInterface dialog, int which) {  
			         	dialog.dismiss(); 
			         	// Exit is triggered only when the login flag is set; otherwise the button
			         	// just closes the dialog.
			         	if(chinarailway.getThis().isMbHaveLogin())
			         	chinarailway.getThis().doExit(); 
			         }  
			})
			.create();
			dlg2.show();
			dlg2.setCancelable(false);
			break;
		case MH_MSG_WHAT_DLG_3:
			AlertDialog dlg3 = new AlertDialog.Builder(chinarailway.getContext())
			.setMessage((String)msg.obj)  
			.setNegativeButton("更新",  
			     new DialogInterface.OnClickListener() { 
			         @Override 
			         public void onClick(DialogInterface dialog, int which) {  
			         	// The update button starts OpenUpdateUrl through runOnGLThread and leaves
			         	// the dialog showing.
			         	chinarailway.getThis().runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								JniMomo.OpenUpdateUrl();
							}
						}); 
			         }  
			})
			.create();
			dlg3.show();
			dlg3.setCancelable(false);
			break;
		case MH_MSG_WHAT_LevelUp:
			// The integer arguments are user ID, level and money in that order, as packed by
			// JniMomo.onLjLevelUp.
			chinarailway.getThis().SetExtLevelUp(jcpb.getIntArg(),jcpb.getIntArg1(),jcpb.getIntArg2());
			break;
		case MH_MSG_WHAT_EnterServer:
			chinarailway.getThis().SetExtEnterServer(jcpb.getIntArg(),jcpb.getIntArg1(),jcpb.getIntArg2());
			break;
		case MH_MSG_WHAT_CreatRole:
			chinarailway.getThis().SetExtCreateRole(jcpb.getIntArg());
			break;
		case MH_MSG_WHAT_AskForLogout:
			chinarailway.getThis().doLogout();
			break;
		case MH_MSG_WHAT_OpenMomo:
			chinarailway.getThis().doLogin();
			break;
		case MH_MSG_WHAT_SetHaveLogin:
			chinarailway.getThis().setMbHaveLogin(jcpb.isBoolArg());
			break;
		case MH_MSG_WHAT_GetUserInfo:
		{
			// The lookup runs only when the string argument is null or empty; a non-empty string
			// makes this case do nothing. The nickname is found by the integer argument and
			// reported as online, with every other field zero or empty.
			if((jcpb.getStrArg()==null)||(jcpb.getStrArg().isEmpty())){
				String nkName = chinarailway.getThis().getMyNKName(jcpb.getIntArg());
				chinarailway.getThis().runOnGLThread(new ObjectRunable(nkName){
					@Override
					public void run() {
		          JniMomo.PutMomoUserInfo(0, (String)mobj,"",0,0,0,"0", true);//玩家上线
					}});
			}
		}
		break;
		case MH_MSG_WHAT_GetVersionInfo:
		{
			PackageManager manager = chinarailway.getThis().getPackageManager(); 
			try {
				// For example, versionName 1.2 with versionCode 12 sends the strings 1.2 and 12.
				// If the package is not found, only the stack trace is printed and no version
				// reaches native code.
				PackageInfo info = manager.getPackageInfo(chinarailway.getThis().getPackageName(), 0);
				chinarailway.getThis().runOnGLThread(new VersionInfoRunable(info.versionName, ""+info.versionCode));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		break;
		case MH_MSG_WHAT_OpenUrl:
			// Tag -1 stores the URL and starts exit, so the URL opens only when the terminate
			// message arrives. Any other tag opens the URL now with an ACTION_VIEW intent.
			if(jcpb.getIntArg()==-1){
				chinarailway.getThis().setmFinishedOpenUrl(jcpb.getStrArg());
				chinarailway.getThis().onExit();
			}else{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(jcpb.getStrArg()));
				chinarailway.getContext().startActivity(i);
			}
	        break;
	     case MH_MSG_WHAT_Cocos2dXTerminateProcess:
         	// Opens any URL stored by an OpenUrl with tag -1, then kills this process, so the view
         	// request goes out before the process ends.
         	if(chinarailway.getThis().getmFinishedOpenUrl()!=null)
      	{
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(chinarailway.getThis().getmFinishedOpenUrl()));
            chinarailway.getContext().startActivity(i);
      	}
         android.os.Process.killProcess(android.os.Process.myPid());
         break;
	case MH_MSG_WHAT_Buy:
		// The product ID and the long order value from JniMomo.Buy go to MyMDKTrade unchanged.
		MyMDKTrade.shared().buy(jcpb.getStrArg(), jcpb.getLongArg());
		break;
	case MH_MSG_WHAT_OptLocalPush:
		TrainLocalPushOpter.shared().operate(jcpb.getIntArg(),jcpb.getLongArg(),jcpb.getStrArg());
		break;
		}

	}
}

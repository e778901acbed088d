/*
 * Schedules a chain of local reminder notifications, one alarm at a time, from a text file in the
 * app's private files directory. The file's first line is a counter, and each later line holds a
 * message and an absolute time in milliseconds joined by "_:_". An ACTION_SET_MSG broadcast writes
 * the file and schedules the first line. Each ACTION_NOTIFY alarm shows its message and then
 * schedules the next line, so the counter advances one step per fired alarm. ACTION_CLEAR_MSG
 * makes the counter negative, which stops the chain.
 */
package com.sydelia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrainLocalPushAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "TrainLocalPushAlarmReceiver";
	
	/**
	 * Extra and action names carry this class's package name as a prefix, and senders must use
	 * these same constants for the receiver to match them.
	 */
	public static final String EXTRA_NOTIFY_MSG = TrainLocalPushAlarmReceiver.class.getPackage().getName()+".NotifyMsg";
	public static final String EXTRA_NOTIFY_MSG_ID = TrainLocalPushAlarmReceiver.class.getPackage().getName()+".NotifyMsgID";
	public static final String EXTRA_SET_MSG = TrainLocalPushAlarmReceiver.class.getPackage().getName()+".SetMsg";
	
	public static final String ACTION_NOTIFY = TrainLocalPushAlarmReceiver.class.getPackage().getName()+".ActionNotify";
	public static final String ACTION_CLEAR_MSG = TrainLocalPushAlarmReceiver.class.getPackage().getName()+".ActionClearMsg";
	public static final String ACTION_SET_MSG = TrainLocalPushAlarmReceiver.class.getPackage().getName()+".ActionSetMsg";
	
	
	/**
	 * The leading slash is needed because this is appended directly to the files directory's
	 * absolute path.
	 */
	private static final String PUSH_INFO_FILE = "/local_push_info.txt";
	
	private static final String SPTR = "_:_";
	private static final String LSPTR = System.getProperty("line.separator");
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_NOTIFY.equals(intent.getAction())) {
			// When the counter is negative or unreadable, the alarm is dropped and no further
			// alarm is set, which is how a clear stops the chain.
			if (this.canNotify(context)) {
				String strMsg = intent.getStringExtra(EXTRA_NOTIFY_MSG);
				if (strMsg!=null&&strMsg.length()>0) {
					// Alarms set by alarmLine always carry line+10000, so the default of 1 applies
					// only to intents built elsewhere.
					int iMsgID = intent.getIntExtra(EXTRA_NOTIFY_MSG_ID, 1);
					doNotify(context, strMsg, iMsgID);
				}
				// This runs even when the message is empty, so a blank message does not stall the
				// chain.
				nextLocalPush(context);
			}
		}else if (ACTION_CLEAR_MSG.equals(intent.getAction())) {
			clearAllLocalNotifications(context);
		}else if (ACTION_SET_MSG.equals(intent.getAction())) {
			String strMsg = intent.getStringExtra(EXTRA_SET_MSG);
			if (strMsg!=null&&strMsg.length()>0) {
				setAllLocalNotifications(context,strMsg);
				nextLocalPush(context);
			}
		}
	}
	
	public static void doNotify(Context context,String strMsg,int iMsgID) {
		NotificationManager mNotificationManager = 
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence contentTitle = "中华铁路";
		CharSequence contentText = strMsg;
		Notification notification = new Notification(R.drawable.icon, contentTitle, System.currentTimeMillis());
    	notification.defaults = Notification.DEFAULT_ALL;
    	// Tapping removes the notification and reopens the chinarailway activity, reusing it if it
    	// is already on top.
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	Intent notificationIntent = new Intent(context,chinarailway.class);
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
    		PendingIntent.FLAG_UPDATE_CURRENT);
    	notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
    	if (notification != null) {
    		Log.d(TAG,strMsg);
    		mNotificationManager.notify(iMsgID, notification);
    	}
	}
	
	private boolean canNotify(Context context) {
		String strFilePn = context.getFilesDir().getAbsolutePath()+PUSH_INFO_FILE;
    	File f = new File(strFilePn);
    	if (f.exists()) {
    		try (BufferedReader r = new BufferedReader(new FileReader(f))) {
    			// An empty file makes readLine return null and parseInt throw, which lands in the
    			// catch and returns false.
    			int iCanNotifyLine = Integer.parseInt(r.readLine());
    			if (iCanNotifyLine>-1) {
    				return true;
    			}
    		}catch (Exception e) {}
    	}
    	return false;
	}
	
	public static String formatMsgStr(List<TrainLocalPushAlarmMsgBean> liMsgBean) {
		String rtnStr = "0"+LSPTR;
		// Sorts the caller's list in place, using the beans' own ordering.
		Collections.sort(liMsgBean);
		Iterator<TrainLocalPushAlarmMsgBean> iter = liMsgBean.iterator();
		TrainLocalPushAlarmMsgBean lmb = null;
		while (iter.hasNext()) {
			lmb = iter.next();
			// tm is an offset in seconds from formatting time, so tm=90 with the clock at T gives
			// T+90000.
			rtnStr = rtnStr+lmb.getMsg()+SPTR+(lmb.getTm()*1000L+System.currentTimeMillis())+LSPTR;
		}
		return rtnStr;
	}
	
	public static void nextLocalPush(Context context) {
		String strFilePn = context.getFilesDir().getAbsolutePath()+PUSH_INFO_FILE;
		Log.d(TAG,strFilePn);
    	File f = new File(strFilePn);
    	if (f.exists()) {
    		try {
    			BufferedReader r = new BufferedReader(new FileReader(f));
    			String outString = "";
    			int iLine = 0;
    			String tempString = r.readLine();
    			if (tempString!=null) {
    				int iNextLine = Integer.parseInt(tempString);
        			outString = outString+(++iNextLine)+LSPTR;
        			while ((tempString = r.readLine()) != null){
        				iLine++;
        				if (iNextLine==iLine) {
        					alarmLine(context.getApplicationContext(),tempString,iLine);
        				}
        				// Every message line is copied unchanged, so the rewrite changes only the
        				// counter.
        				outString = outString+tempString+LSPTR;
        			}
    			}
    			r.close();
    			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
    				new FileOutputStream(f),"UTF8"));
    			bw.write(outString);
    			bw.flush();
    			bw.close();
    		}catch (Exception e) {
    			Log.e(TAG,e.getMessage(),e);
    		}
    	}
	}
	
	/**
	 * 设置某一个line（第？行）的line string，将line string中的“_:_”之前的内容
	 * 作为通知的内容，将“_:_”之后的字符串当作long类型的绝对时间（毫秒），
	 * 在该时间触发提醒
	 * @param context
	 * @param lineString，内容字符串，包含两个部分，中间有一个自定义的分隔符“_:_”组成
	 * @param line，设置的行号
	 */
	private static void alarmLine(Context context,String lineString,int line) {
		// A message containing "_:_" splits into extra pieces and its time piece fails to parse,
		// so that line is only logged.
		String[] strA = lineString.split(SPTR);
		Log.d(TAG,"strA.length="+strA.length+" str="+lineString);
		if (strA!=null&&strA.length>1) {
			try {
				Intent intent = new Intent(context, TrainLocalPushAlarmReceiver.class);
				intent.putExtra(TrainLocalPushAlarmReceiver.EXTRA_NOTIFY_MSG, strA[0]);
				// The offset keeps each line's notification id distinct from the others and from
				// the default of 1.
				intent.putExtra(TrainLocalPushAlarmReceiver.EXTRA_NOTIFY_MSG_ID, line+10000);
				intent.setAction(TrainLocalPushAlarmReceiver.ACTION_NOTIFY);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every line,
				// so setting the next alarm replaces any earlier one still pending.
				PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
				
				long ms = Long.parseLong(strA[1]);
				
				AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				// RTC_WAKEUP wakes the device at the wall-clock time, and a time already past
				// fires promptly.
				am.set(AlarmManager.RTC_WAKEUP, ms, sender);
			}catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);
			}
		}
	}
	
	
	
	/**
	 * 设置多行的alarm line
	 * @param context
	 * @param strMsg，内容字符串，多行用“\n”分隔，每行中包含两个部分，中间有一个自定义的分隔符“_:_”组成
	 */
	public void setAllLocalNotifications(Context context,String strMsg) {
		String strFilePn = context.getFilesDir().getAbsolutePath()+PUSH_INFO_FILE;
		try {
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(strFilePn),"UTF8"));
			// This overwrites the whole file, discarding any earlier schedule and counter;
			// onReceive then calls nextLocalPush to schedule the first line.
			bw.write(strMsg);
			bw.flush();
			bw.close();
		}catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
	}
	
	public void clearAllLocalNotifications(Context context) {
		String strFilePn = context.getFilesDir().getAbsolutePath()+PUSH_INFO_FILE;
    	File f = new File(strFilePn);
    	if(f.exists()) {
    		try {
    			// 第0行（计数行）写为负数，之后不再提醒
    			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
    				new FileOutputStream(f),"UTF8"));
    			// The message lines are dropped too, and an alarm already set still fires but then
    			// fails canNotify.
    			bw.write("-100"+LSPTR);
    			bw.flush();
    			bw.close();
    		}catch (Exception e) {
    			Log.e(TAG,e.getMessage(),e);
    		}
    	}
	}
}

/*
 * Collects reminder messages in memory and hands them to TrainLocalPushAlarmReceiver by broadcast.
 * Flag 1 queues a message, flag 10 sends the whole queue to be stored and scheduled, and flag 100
 * empties the queue and stops further reminders.
 */
package com.sydelia;

import android.content.Intent;

import java.util.Vector;

public class TrainLocalPushOpter {
	private static TrainLocalPushOpter tlpoer = null;
	private Vector<TrainLocalPushAlarmMsgBean> vecTlpamb = null;
	
	public TrainLocalPushOpter() {
		vecTlpamb = new Vector<TrainLocalPushAlarmMsgBean>();
	}
	
	public static TrainLocalPushOpter shared() {
		if (tlpoer==null) {
			tlpoer = new TrainLocalPushOpter();
		}
		return tlpoer;
	}
	
	public void operate(int flag,long tm,String strMsg) {
		if (flag==1) {// 增加提醒消息指令
			TrainLocalPushAlarmMsgBean tlpamb = new TrainLocalPushAlarmMsgBean();
			tlpamb.setTm(tm);
			tlpamb.setMsg(strMsg);
			vecTlpamb.add(tlpamb);
		}else if (flag==10) {// set，确认设置提醒
			Intent intent = new Intent(chinarailway.getContext(), TrainLocalPushAlarmReceiver.class);
			intent.putExtra(TrainLocalPushAlarmReceiver.EXTRA_SET_MSG, 
				TrainLocalPushAlarmReceiver.formatMsgStr(vecTlpamb));
			intent.setAction(TrainLocalPushAlarmReceiver.ACTION_SET_MSG);
			chinarailway.getContext().sendBroadcast(intent);
		}else if (flag==100) {// 清除提醒消息指令
			vecTlpamb.clear();
			
			Intent i = new Intent(chinarailway.getContext(), TrainLocalPushAlarmReceiver.class);
			i.setAction(TrainLocalPushAlarmReceiver.ACTION_CLEAR_MSG);
			chinarailway.getContext().sendBroadcast(i);
		}
	}
}

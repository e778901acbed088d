package com.sydelia;

/**
 * One reminder: its text and when it is due, in seconds from the moment the reminders are set.
 * Reminders sort earliest first.
 */
public class TrainLocalPushAlarmMsgBean implements Comparable<TrainLocalPushAlarmMsgBean> {
	private long tm = 0;
	private String msg = null;

	public long getTm() {
		return tm;
	}

	public void setTm(long tm) {
		this.tm = tm;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public int compareTo(TrainLocalPushAlarmMsgBean other) {
		// Long.compare avoids the overflow that subtracting tm values could cause.
		return Long.compare(tm, other.tm);
	}
}

/*
 * Counts and resends one heartbeat. On failure it first stops the heartbeat. Token-invalid,
 * token-expired and parameter errors then go to handleHeartBeatError, and any other error restarts
 * the heartbeat.
 */
package com.talletra.sdk;

import com.talletra.exception.MDKException;

/**
 * 数据重新上报
 */
final class ReportRetryTask implements Runnable {
	private HeartBeatManager heartBeatManager;

	ReportRetryTask(HeartBeatManager heartBeatManager) {
		this.heartBeatManager = heartBeatManager;
	}

	@Override
	public final void run() {
		try {
			heartBeatManager.counter += 1;
			heartBeatManager.sendHeartBeat();
		} catch (MDKException e) {
			heartBeatManager.stopHeartBeat();
			
			int errCode = e.getErrorCode();
			if (errCode == ChannelCode.SERVER_TOKEN_INVALIDATE || errCode == ChannelCode.SERVER_TOKEN_EXPIRED
					|| errCode == ChannelCode.SERVER_PARAME) {
				HeartBeatManager.handleHeartBeatError();
			} else {
				HeartBeatManager.getInstance().startHeartBeat();
			}

			e.printStackTrace();
		}
	}
}

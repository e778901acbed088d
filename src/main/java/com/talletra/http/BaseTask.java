/*
 * Wraps AsyncTask so that subclasses only implement executeTask, which runs in the background.
 * doInBackground stores either the return value or the thrown exception in a TaskResult.
 * onPostExecute then calls onTaskFinish, followed by exactly one of onTaskSuccess or onTaskError.
 * By default the error handler prints the stack trace and toasts the exception message, or a
 * generic retry text when the message is empty.
 */
package com.talletra.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.talletra.exception.MDKException;
import com.talletra.sdk.utils.StringUtils;

public abstract class BaseTask extends AsyncTask {
	private Context context = null;

	public BaseTask(Context context) {
		this.context = context;
	}

	@Override
	protected final TaskResult doInBackground(Object... params) {
		TaskResult result = new TaskResult();
		try {
			result.result = executeTask(params);
		} catch (Exception e) {
			result.error = e;
		}

		return result;
	}

	protected abstract Object executeTask(Object... params) throws MDKException;

	public void executeTaskPool() {
		 // On Honeycomb and later, plain execute runs tasks one at a time, so the shared thread
		 // pool is used to let tasks run concurrently.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                executeOnExecutor(THREAD_POOL_EXECUTOR);
            else
                execute();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * After cancel, AsyncTask skips onPostExecute, so none of the finish, success or error
	 * callbacks run.
	 */
	public void killAsynctask() {
		if (!isCancelled())
			cancel(true);
	}

	protected final void onPostExecute(TaskResult result) {
		onTaskFinish();
		if (result.error == null) {
			onTaskSuccess(result.result);
		} else {
			onTaskError(result.error);
		}
	}

	/**
	 * Bridges the raw AsyncTask signature. The cast holds because doInBackground always returns a
	 * TaskResult.
	 */
	@Override
	protected void onPostExecute(Object o) {
		onPostExecute((TaskResult) o);
	}

	@Override
	final protected void onPreExecute() {
		onPreTask();
	}

	protected void onPreTask() {

	}

	protected void onTaskError(Exception e) {
		if (e != null) {
			e.printStackTrace();

			if (!StringUtils.isEmpty(e.getMessage())) {
				toast(e.getMessage());
			} else
				toast("请求失败，请重试");
		}

	}

	protected void onTaskFinish() {

	}

	protected void onTaskSuccess(Object result) {

	}

	/**
	 * Shows nothing when the context is null or the text is empty.
	 */
	public void toast(String str) {
		if (context != null && !StringUtils.isEmpty(str))
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}

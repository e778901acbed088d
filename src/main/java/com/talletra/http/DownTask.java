/*
 * Base AsyncTask that runs the subclass's executeTask on a background thread and turns any thrown
 * exception into a TaskResult, since doInBackground cannot throw. Hooks run in a fixed order:
 * onPreTask on the UI thread before the work, then onTaskFinish followed by either onTaskSuccess
 * or onTaskError. The AsyncTask callbacks are final, so subclasses customise only these hooks; the
 * default error hook prints the stack trace and shows a toast.
 */
package com.talletra.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.talletra.exception.MDKException;
import com.talletra.sdk.utils.StringUtils;

/**
 * 异步下载封装基类
 */
public abstract class DownTask extends AsyncTask<Object, Object, TaskResult> {

    private Context context = null;

    /**
     * 任务执行
     */
    abstract protected Object executeTask(Object... params) throws MDKException;


    protected void onTaskSuccess(Object result) {
    }

    /**
     * 构造方法
     */
    public DownTask(Context context) {
        this.context = context;
    }

    /**
     * 启动异步任务
     */
    public void executeTaskPool() {
        // From Honeycomb on, plain execute runs tasks one at a time on a serial executor; the
        // thread pool lets several tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.execute();
        }
    }

    /**
     * 获取Context
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * 任务结束
     */
    protected void onTaskFinish() {
    }

    /**
     * 任务失败
     */
    protected void onTaskError(Exception e) {
        // A null exception does nothing; an empty message shows the generic retry text instead.
        if (null != e) {
            e.printStackTrace();
            if (!StringUtils.isEmpty(e.getMessage())) {
                toast(e.getMessage());
            } else {
                toast("请求失败，请重试");
            }
        }
    }

    protected void onPreTask() {
    }

    @Override
    protected final TaskResult doInBackground(Object... params) {
        TaskResult taskResult = new TaskResult(); //doInBackground无法返回异常，但此类对这些异常进行了封装.
        try {
            taskResult.result = executeTask(params); //执行子类任务
        } catch (Exception e) {
            taskResult.error = e;
        }
        return taskResult;
    }

    @Override
    protected final void onPreExecute() {
        onPreTask();
    }

    @Override
    protected final void onPostExecute(TaskResult taskResult) {
        // Runs before either branch, so it is called on both outcomes; a cancelled task receives
        // onCancelled instead and none of these hooks run.
        onTaskFinish();
        if (null == taskResult.error) {
            onTaskSuccess(taskResult.result);
        } else {
            onTaskError(taskResult.error);
        }
    }

    /**
     * The single value reaches onProgressUpdate on the UI thread as a one-element array.
     */
    protected void updateProgress(Object values) {
        publishProgress(values);
    }

    public void killAsynctask() {
        if (!isCancelled()) {
            cancel(true);
        }
    }

    /**
     * 显示Toast提示
     */
    public void toast(String str) {
        if (this.context != null && !StringUtils.isEmpty(str)) {
            Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
        }
    }
}

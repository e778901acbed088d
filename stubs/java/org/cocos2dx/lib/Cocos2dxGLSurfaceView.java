package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the engine's GL view: no renderer; its GL thread is one thread that runs the
 * queued tasks in order.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/**
	 * One thread serves every view, whereas GLSurfaceView starts one per view.
	 */
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "GLThread");
		t.setDaemon(true);
		return t;
	});

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		glThread.execute(r);
	}
}

package com.talletra.sdk.utils;

import android.util.Log;

/**
 * Logger with a fixed tag, taken from a string or from the simple class name of an object.
 */
public class Log4Android {
	private final String tag;

	public Log4Android(String tag) {
		this.tag = tag;
	}

	public Log4Android(Object owner) {
		// The tag is the runtime class's simple name, so an anonymous class gives an empty tag.
		this(owner.getClass().getSimpleName());
	}

	public void i(String msg) {
		Log.i(tag, msg);
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void e(Throwable t) {
		// A throwable without a message logs the text "null".
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}

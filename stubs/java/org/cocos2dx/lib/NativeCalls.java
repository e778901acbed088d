package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in recorder for the game's native side: libcocos2dcpp reports each JniMomo native call
 * here as one line, which is kept for tests and the start command and printed.
 */
public final class NativeCalls {
	private static final List<String> calls = new ArrayList<String>();

	public static synchronized void record(String line) {
		calls.add(line);
		System.out.println("native: " + line);
		NativeCalls.class.notifyAll();
	}

	public static synchronized List<String> all() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}
}

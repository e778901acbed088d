/*
 * Helpers that build log text: a check that external storage is mounted and writable, the current
 * time as formatted text, joining field values or map entries with backtick separators, and adding
 * an exception's stack trace to a message. The methods keep no state and can be called in any
 * order. isBlank is the shared test for null, empty or whitespace-only text, used by the joining
 * and stack-trace helpers.
 */
package cn.uc.gamesdk.log;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class LogUtils {

	/**
	 * Returns true only when the storage state is mounted and the storage root reports it can be
	 * written; a read-only mount gives false.
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				return true;
			}
		}
		return false;
	}

	public static String formatCurrentDate(String dateFormat) {
		Date curDate = new Date(System.currentTimeMillis());
		return (String) DateFormat.format(dateFormat, curDate);
	}

	/**
	 * 拼接日志字段列表
	 */
	public static String joinFields(String... fieldValues) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// The value is appended before the end check, so a separator is written only between
		// values: ("a", null, "c") gives "a``c". At least one value is needed, since index 0 is
		// read before any length check.
		for (;;) {
			if (isBlank(fieldValues[i])) {
				// Blank entries are overwritten in the varargs array itself, so an array passed in
				// by the caller is changed.
				fieldValues[i] = "";
			}
			sb.append(fieldValues[i]);
			if (++i >= fieldValues.length) {
				return sb.toString();
			}
			sb.append('`');
		}
	}

	/**
	 * 拼接内容
	 * 
	 * @param logs
	 */
	public static String joinMaps(Map<String, String>... logs) {
		if (logs != null && logs.length > 0) {
			StringBuilder catsb = new StringBuilder();
			for (Map<String, String> log : logs) {
				StringBuilder sb = new StringBuilder();
				if (log != null) {
					// Each entry becomes key=value. A map's text is added to catsb only when its
					// last entry is reached, so null or empty maps add nothing and no empty
					// separator: {a=1,b=2} and {c=3} give "a=1`b=2`c=3".
					Iterator<String> iter = log.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = log.get(key);
						sb.append(String.format("%s=%s", key, value));
						if (!iter.hasNext()) {
							if (catsb.length() > 0) {
								catsb.append('`');
							}
							catsb.append(sb);
							break;
						}
						sb.append('`');
					}
				}
			}
			return catsb.toString();
		} else {
			return "";
		}
	}

	public static final String appendStackTrace(String msg, Exception e1) {
		if (e1 == null) {
			return msg;
		}
		// A blank message yields only the trace; otherwise CRLF separates message and trace.
		if (!isBlank(msg)) {
			msg = msg + "\r\n" + stackTraceToString(e1);
		} else {
			msg = stackTraceToString(e1);
		}
		return msg;
	}

	private static String stackTraceToString(Exception e1) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		// The trace is written to an in-memory buffer and read back as text.
		e1.printStackTrace(ps);
		return baos.toString();
	}


	public static final boolean isBlank(String s) {
		return s == null || s.length() == 0 || s.trim().length() == 0;
	}
}

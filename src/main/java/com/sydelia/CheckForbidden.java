/*
 * Reports whether the text contains any listed word as a substring, so the word "ab" matches
 * "xaby". The list is loaded on the first call, under the class lock. If reading fails, the
 * failure is logged and the words read so far are kept, with no later retry. An empty list makes
 * every check false.
 */
package com.sydelia;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Forbidden-word check over the word list that ships in the assets, one word a line, read once.
 */
public class CheckForbidden {
	private static final String WORDS_FILE = "forbidden_words.txt";
	private static List<String> words = null;

	public static synchronized boolean isForbidden(String text) {
		if (words == null) {
			words = load();
		}
		for (String word : words) {
			if (text.contains(word)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> load() {
		List<String> list = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					chinarailway.getContext().getAssets().open(WORDS_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					list.add(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			Log.e("CheckForbidden", "load", e);
		}
		return list;
	}
}

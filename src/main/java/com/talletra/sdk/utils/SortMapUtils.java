/*
 * Returns a map's entries as a new list sorted by key, leaving the map's own order untouched.
 */
package com.talletra.sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SortMapUtils {
    public static List sortMap(Map map) {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // Keys must be Strings because the comparator calls String.compareTo on them.
        Collections.sort(list, new EntryKeyComparator());
        return list;
    }
}

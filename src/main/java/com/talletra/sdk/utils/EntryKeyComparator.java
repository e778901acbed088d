/*
 * Orders map entries by key with String.compareTo, so uppercase sorts before lowercase; for
 * example, B comes before a.
 */
package com.talletra.sdk.utils;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator
implements Comparator<Map.Entry<String, String>> {
    @Override
    public final int compare(Map.Entry<String, String> entry, Map.Entry<String, String> entry2) {
        return entry.getKey().compareTo(entry2.getKey());
    }
}

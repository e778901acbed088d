package com.talletra.sdk.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their String key; any other key type causes a ClassCastException.
 */
final class EntryKeyComparator
implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        return ((String)((Map.Entry)object).getKey()).compareTo((String)((Map.Entry)object2).getKey());
    }
}

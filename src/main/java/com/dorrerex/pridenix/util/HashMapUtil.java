/*
 * Builds an "&"-joined key=value string from a map, with the keys in ascending String order.
 */
package com.dorrerex.pridenix.util;

import java.util.Map;
import java.util.TreeMap;

public class HashMapUtil {

    /**
     * 按key正序拼接为 k=v&k=v
     */
    public static String getStringByMapSort(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts the keys and leaves the caller's map untouched, e.g. {b=2, a=1}
        // gives "a=1&b=2" and an empty map gives "".
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}

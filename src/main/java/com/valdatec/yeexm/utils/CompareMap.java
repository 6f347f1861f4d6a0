/*
 * Reorders a map of groups by the size of their lists, largest first, and returns the result as a
 * new LinkedHashMap so the order is kept. For example, {a:[x], b:[x,y,z], c:[x,y]} becomes b, c,
 * a. Groups with equal sizes keep their original relative order, because Collections.sort is
 * stable. The lists are not copied: the new map holds the same list objects as the original.
 */
package com.valdatec.yeexm.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class CompareMap {

    private LinkedHashMap<String, ArrayList<String>> mGroupMap;

    public CompareMap(LinkedHashMap<String, ArrayList<String>> mGroupMap) {
        this.mGroupMap = mGroupMap;
    }

    public LinkedHashMap<String, ArrayList<String>> getNew() {
        // 1. 实例化我们创建的ByValueComparator
        ByValueComparator bvc = new ByValueComparator(mGroupMap);

        // Sorting a copy of the keys leaves the original map's order untouched.
        List<String> keys = new ArrayList<String>(mGroupMap.keySet());
        // 3. 用比较器给key列表排序
        Collections.sort(keys, bvc);
        // 4. 构造有序的HashMap
        LinkedHashMap<String, ArrayList<String>> tempHashMap = new LinkedHashMap<String, ArrayList<String>>();
        // Putting the keys into the new map in sorted order fixes the iteration order, since a
        // LinkedHashMap iterates in insertion order.
        for (String key : keys) {
            tempHashMap.put(key, mGroupMap.get(key));
        }
        return tempHashMap;

    }

    /**
     * 2. 构造一个比较器类，里面就一个方法compare()，
     * 规则是如果有key不在map中或两个key的列表一样长，返回0，
     * 如果前一个key的列表比后一个短，返回1，否则返回-1（图片多的在前）
     */
    class ByValueComparator implements Comparator<String> {
        /**
         * The same map that CompareMap holds, not a copy, so list sizes are read live while
         * sorting.
         */
        LinkedHashMap<String, ArrayList<String>> base_map;

        public ByValueComparator(LinkedHashMap<String, ArrayList<String>> mGroupMap) {
            base_map = mGroupMap;
        }

        public int compare(String arg0, String arg1) {
            if (!base_map.containsKey(arg0) || !base_map.containsKey(arg1)) {
                return 0;
            }
            // Returning 1 when the first list is shorter puts longer lists earlier. For sizes 2
            // and 5 the result is 1, so the key with 5 entries sorts first.
            if (base_map.get(arg0).size() < base_map.get(arg1).size()) {
                return 1;
            } else if (base_map.get(arg0).size() == base_map.get(arg1).size()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}

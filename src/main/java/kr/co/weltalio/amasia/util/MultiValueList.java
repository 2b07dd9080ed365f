/*
 * Groups items into lists under keys, keeping the order keys were first seen; keys and lists are
 * parallel and share each index.
 */
package kr.co.weltalio.amasia.util;

import java.util.ArrayList;
import java.util.Collections;

public class MultiValueList<T1, T2> {
    ArrayList<T1> keys = new ArrayList<>();
    ArrayList<ArrayList<T2>> lists = new ArrayList<>();

    public void clear() {
        for (ArrayList<T2> list : lists) {
            list.clear();
        }

        lists.clear();
        keys.clear();
    }

    public T1 getKey(int key_index) {
        return keys.get(key_index);
    }

    public ArrayList<T2> getList(int key_index) {
        return lists.get(key_index);
    }

    /**
     * A missing key gives index -1, and get then throws IndexOutOfBoundsException.
     */
    public ArrayList<T2> getListByKey(String key) {
        return getList(keys.indexOf(key));
    }

    public int size() {
        return keys.size();
    }

    /**
     * A new key gets an empty list at the end; later items with an equal key are appended to that
     * list.
     */
    public void add2(T1 key, T2 item) {
        // if first added object, put list into list pool also
        if (!keys.contains(key)) {
            keys.add(key);
            lists.add(new ArrayList<T2>());
        }

        int keyIndex = keys.indexOf(key);
        lists.get(keyIndex).add(item);
    }

    /**
     * Reverses the items inside each list; the order of the keys is unchanged.
     */
    public void reverseAll() {
        for (ArrayList<T2> list : lists) {
            Collections.reverse(list);
        }
    }
}

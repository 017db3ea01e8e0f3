/*
 * Null-safe emptiness check where both a null collection and a size-zero collection count as
 * empty.
 */
package cn.dalmevo.reader.NewVideo.clingutils.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection list) {

        if (null == list || 0 == list.size()) {
            return true;
        }
        return false;
    }
}

/*
 * Lazily created singleton whose list is replaced wholesale by setClingDeviceList; destroy empties
 * it and drops the instance, so the next getInstance starts fresh.
 */
package cn.dalmevo.reader.NewVideo.clingutils.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The renderers found by the last search.
 */
public class ClingDeviceList {

    private static ClingDeviceList instance;
    private final List<ClingDevice> clingDeviceList = new ArrayList<>();

    public static ClingDeviceList getInstance() {
        if (instance == null) {
            instance = new ClingDeviceList();
        }
        return instance;
    }

    /**
     * Copies the elements, so later changes to the passed collection do not show here; null leaves
     * the list empty.
     */
    public void setClingDeviceList(Collection<ClingDevice> list) {
        clingDeviceList.clear();
        if (list != null) {
            clingDeviceList.addAll(list);
        }
    }

    public void destroy() {
        clingDeviceList.clear();
        instance = null;
    }
}

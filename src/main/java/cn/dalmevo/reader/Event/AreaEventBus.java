/*
 * Immutable event holding a single boolean, fixed at construction and read through isFlag.
 */
package cn.dalmevo.reader.Event;

/**
 * The chosen area changed; flag tells the lists whether to reload.
 */
public class AreaEventBus {
    private boolean flag;

    public AreaEventBus(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}

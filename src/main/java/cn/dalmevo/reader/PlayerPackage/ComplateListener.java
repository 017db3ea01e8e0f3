/*
 * Declares a single no-argument callback for signalling that something has completed.
 */
package cn.dalmevo.reader.PlayerPackage;

public interface  ComplateListener {

    void onComplate();
}

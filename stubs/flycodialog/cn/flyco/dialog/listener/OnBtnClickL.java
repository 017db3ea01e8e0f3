// Stand-in for FlycoDialog (cn.flyco.dialog), not served by any registry here: the listener of a
// MaterialDialog button.
package cn.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

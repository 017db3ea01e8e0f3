// Stand-in for FlycoDialog (cn.flyco.dialog), not served by any registry here: the listener of a
// NormalListDialog item tap.
package cn.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}

// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2), not served by any registry here: makes the
// app's own update dialog; its views versionchecklib_version_dialog_commit / _cancel start the download / close it.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}

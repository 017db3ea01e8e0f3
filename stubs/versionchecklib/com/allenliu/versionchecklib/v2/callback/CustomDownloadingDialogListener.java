// Stand-in for versionchecklib v2 (com.allenliu.versionchecklib.v2), not served by any registry here: makes the
// app's own downloading dialog and updates it with the progress (0..100).
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}

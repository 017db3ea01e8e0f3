/*
 * Dialog with a given theme and layout resource that stays open on touches outside it.
 */
package cn.dalmevo.reader.View;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

	private int res;
	public BaseDialog(Context context, int theme,int res) {
		super(context, theme);
		setContentView(res);
		this.res=res;
		setCanceledOnTouchOutside(false);
	}

	
	

	
}

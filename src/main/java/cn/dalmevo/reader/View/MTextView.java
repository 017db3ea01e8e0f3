/*
 * Skin-support text view whose font comes from layout attributes and then the shared
 * NurApplication.UIFont. Its layout constructors resolve typefaceName and uText as either string
 * resource references or literals, and load assets/font/<name>.ttf when a name is present. They
 * then set NurApplication.UIFont, which stays in effect until setTypefaceName runs. The uText
 * value is kept in Text and displayed only through uText.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import cn.dalmevo.reader.NurApplication;

import skin.support.widget.SkinCompatTextView;

public class MTextView extends SkinCompatTextView {

	private String TypefaceName="";
	private String Text="fdsfdsfdsf";
	private Context mContext;
	public MTextView(Context context) {
		super(context);
		mContext=context;
		setTypeface(NurApplication.UIFont);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// Layout previews return here before any attribute or asset work, so the preview shows the
		// default typeface.
		if (this.isInEditMode())
            return;
		// getAttributeResourceValue returns 0 for a non-reference value, so the fallback reads the
		// literal, which is null when typefaceName is absent; the null check below covers that.
		int typefaceNameid = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		if (typefaceNameid!=0) {
			TypefaceName=context.getResources().getString(typefaceNameid);
		}else{
			TypefaceName=attrs.getAttributeValue(null, "typefaceName");
		}
		
		if (TypefaceName!=null&&!"".equals(TypefaceName)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "font/"+TypefaceName+".ttf"));
		}
		setTypeface(NurApplication.UIFont);
		int textid = attrs.getAttributeResourceValue(null, "uText", 0);
		if (textid!=0) {
			Text=context.getResources().getString(textid);
		}else{
			Text=attrs.getAttributeValue(null, "uText");
		}
	}
	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		int typefaceNameid = attrs.getAttributeResourceValue(null, "typefaceName", 0);
		if (typefaceNameid!=0) {
			TypefaceName=context.getResources().getString(typefaceNameid);
		}else{
			TypefaceName=attrs.getAttributeValue(null, "typefaceName");
		}
		
		if (TypefaceName!=null&&!"".equals(TypefaceName)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "font/"+TypefaceName+".ttf"));
		}
		setTypeface(NurApplication.UIFont);
		int textid = attrs.getAttributeResourceValue(null, "uText", 0);
		if (textid!=0) {
			Text=context.getResources().getString(textid);
		}else{
			Text=attrs.getAttributeValue(null, "uText");
		}
	}

	public String getTypefaceName() {
		return TypefaceName;
	}
	public void setTypefaceName(String typefaceName) {
		TypefaceName = typefaceName;
		setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/"+TypefaceName+".ttf"));
		System.gc();
	}
	public void uText(String t) {
		setText(Text);
		System.gc();
	}

}

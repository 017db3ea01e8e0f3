/*
 * Button that picks its font from layout attributes and then from the app-wide
 * NurApplication.UIFont. The layout constructors read the unnamespaced attributes typefaceName and
 * uText, each as a string resource reference or a literal, and load assets/font/<name>.ttf when a
 * name is present. Every constructor ends its font work by applying NurApplication.UIFont, so that
 * font is what the button shows until setTypefaceName is called.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import cn.dalmevo.reader.NurApplication;

public class MButton extends Button {

	private String TypefaceName="";
	private String Text="fdsfdsfdsf";
	private Context mContext;
	public MButton(Context context) {
		super(context);
		mContext=context;
		if (TypefaceName!=null&&!"".equals(TypefaceName)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "font/"+TypefaceName+".ttf"));
		}
		setTypeface(NurApplication.UIFont);
	}

	public MButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// A reference wins over a literal: getAttributeResourceValue returns 0 when the value is
		// not a resource reference, and the raw-string fallback yields null when the attribute is
		// absent, which the check below tolerates.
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
	public MButton(Context context, AttributeSet attrs, int defStyle) {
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
	/**
	 * Puts the stored Text, read from the uText attribute, on the button.
	 */
	public void uText(String t) {
		setText(Text);
		System.gc();
	}
	
	/**
	 * Loads the asset immediately, replacing UIFont; for example "title" loads font/title.ttf.
	 */
	public void setTypefaceName(String typefaceName) {
		TypefaceName = typefaceName;
		setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/"+TypefaceName+".ttf"));
		System.gc();
	}

	
}

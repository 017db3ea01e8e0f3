/*
 * Check box whose font and label come from layout attributes. The layout constructors resolve
 * typefaceName and uText, each either a string resource reference or a literal, and load
 * assets/font/<name>.ttf when a name is given. They finish by calling uText, so the resolved label
 * replaces the text set through the base attributes. Unlike the other text widgets here, it never
 * applies NurApplication.UIFont.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MCheckBox extends CheckBox {

	private String TypefaceName="";
	private String Text="fdsfdsfdsf";
	private Context mContext;
	public MCheckBox(Context context) {
		super(context);
		mContext=context;
		// TypefaceName is still its empty initial value here, so a check box built in code keeps
		// the default typeface.
		if (TypefaceName!=null&&!"".equals(TypefaceName)) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), "font/"+TypefaceName+".ttf"));
		}
	}

	public MCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		
		int textid = attrs.getAttributeResourceValue(null, "uText", 0);
		if (textid!=0) {
			Text=context.getResources().getString(textid);
		}else{
			Text=attrs.getAttributeValue(null, "uText");
		}
		// Runs last so the uText value overrides any text the base constructor set from the
		// layout.
		uText(Text);
	}
	public MCheckBox(Context context, AttributeSet attrs, int defStyle) {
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
		
		int textid = attrs.getAttributeResourceValue(null, "uText", 0);
		if (textid!=0) {
			Text=context.getResources().getString(textid);
		}else{
			Text=attrs.getAttributeValue(null, "uText");
		}
		uText(Text);
	}

	public String getTypefaceName() {
		return TypefaceName;
	}
	/**
	 * Loads font/<typefaceName>.ttf from assets at once; "title" gives font/title.ttf.
	 */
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

/*
 * ScrollView whose measured height can be capped by a maxHeight value, read from an integer
 * resource in layouts or set in code, and passed through DensityUtil.dp2px when measuring.
 */
package cn.dalmevo.reader.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import cn.dalmevo.reader.Utils.DensityUtil;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight=10000;
    Context mContext;
    public MaxHeightScrollView(Context context) {
        super(context);
        mContext=context;
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        getHeight(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        getHeight(context, attrs);
    }
    /**
     * Only a resource reference is accepted; without one maxHeight becomes -1, disabling the cap,
     * while the context-only constructor keeps the initial 10000.
     */
    void getHeight(Context context, AttributeSet attrs){
    	int maxHeightid = attrs.getAttributeResourceValue(null, "maxHeight", 0);
		if (maxHeightid!=0) {
			maxHeight=context.getResources().getInteger(maxHeightid);
		}else {
			maxHeight=-1;
		}
    }
    public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		System.gc();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// For maxHeight 200 the spec becomes AT_MOST dp2px(200), so content may be shorter but
			// never taller; any exception keeps the parent's spec.
			if (maxHeight != -1) {
				// 自己定义一个高度
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
						DensityUtil.dp2px(mContext, maxHeight),View.MeasureSpec.AT_MOST);
			}
		} catch (Exception e) {
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

/*
 * An ImageView whose height follows its image's aspect ratio at whatever width the parent gives
 * it.
 */
package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

//宽度取测量宽度，高度按图片比例计算
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Applies only when a drawable is set: height = ceil(width × intrinsicHeight /
        // intrinsicWidth), so a width of 1080 with a 400×300 image gives 810. The height spec is
        // ignored.
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight()
                    / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

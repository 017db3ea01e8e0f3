/*
 * Item delegate for rows whose item is a VideoSmall, using video_item_small. convert sets the
 * title through StringUtils.MString, then the size and cover image, and attaches a
 * HolderClickListener holding the video id. A tap starts VideoShowActivityNew with that id. If an
 * Activity was passed to the constructor, that Activity is then finished.
 */
package cn.dalmevo.reader.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Video.Model.VideoSmall;
import cn.dalmevo.reader.Video.VideoShowActivityNew;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoItemSmall implements ItemViewDelegate<Object> {

    private boolean isListPlay = false;
    /**
     * Screen closed after a tap; it stays null with the no-argument or boolean constructors, and
     * then nothing is finished.
     */
    private Activity activity = null;

    public VideoItemSmall(){

    }

    public VideoItemSmall(Activity activity){
        this.activity = activity;
    }



    public VideoItemSmall(boolean isListPlay){
        this.isListPlay = isListPlay;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_small;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast in convert depends on this check, which selects only VideoSmall items.
        return item instanceof VideoSmall;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final VideoSmall video=(VideoSmall) o;

        TextView title=(TextView) holder.getView(R.id.titleText);
        title.setText(StringUtils.MString(video.getTitle()));

        holder.setText(R.id.size,video.getSize());

        SimpleDraweeView title_image=(SimpleDraweeView) holder.getView(R.id.title_image);
        title_image.setImageURI(video.getTitleImage());

        // A new listener per bind carries this row's id, so a reused row opens the video it now
        // shows.
        HolderClickListener clickListener=new HolderClickListener();
        clickListener.id=video.getId();

        holder.setOnClickListener(R.id.video_item, clickListener);
    }
    private class HolderClickListener implements View.OnClickListener{
        String id;

        @Override
        public void onClick(View view) {
            // The view's context is cast to Activity, so the row must sit in a view whose context
            // is an Activity, or this cast throws.
            Activity context = (Activity)view.getContext();
            Intent intent=new Intent(context, VideoShowActivityNew.class);
            intent.putExtra("id",id);
            view.getContext().startActivity(intent);


            // Finishing comes after startActivity, so the new video screen is already launched
            // when the given Activity closes.
            if (activity != null) {
                activity.finish();
            }
        }
    }



}

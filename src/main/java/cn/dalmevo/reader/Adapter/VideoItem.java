/*
 * Item delegate for a multi-type recycler list that takes rows whose item is a Video and inflates
 * video_item_simple for them. convert fills the title through StringUtils.MString, then the cover
 * image, comment count, time and size. It then attaches a HolderClickListener that carries the
 * video id. A tap opens VideoShowActivity2 with that id under the "id" extra.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.StringUtils;
import cn.dalmevo.reader.Video.Model.Video;
import cn.dalmevo.reader.Video.VideoShowActivity2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoItem implements ItemViewDelegate<Object> {



    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_simple;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The list picks this delegate only for Video items; the cast in convert depends on this
        // check.
        return item instanceof Video;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final Video video=(Video) o;



        TextView title=(TextView) holder.getView(R.id.title);
        title.setText(StringUtils.MString(video.getTitle()));


        SimpleDraweeView title_image=(SimpleDraweeView) holder.getView(R.id.title_image);
        title_image.setImageURI(video.getTitleImage());


        // The comment count is shown followed by a fixed text suffix.
        holder.setText(R.id.comment, video.getCommentCount()+" ئىنكاس");
        holder.setText(R.id.time,video.getTime());
        holder.setText(R.id.size,video.getSize());

        // A fresh listener on every bind holds this row's id, so a reused row opens the video it
        // currently shows.
        HolderClickListener clickListener=new HolderClickListener();
        clickListener.id=video.getId();
        holder.setOnClickListener(R.id.video_item,clickListener);
    }

    /**
     * The id field is filled in convert before the listener is attached to the row.
     */
    private class HolderClickListener implements View.OnClickListener{
        String id;

        @Override
        public void onClick(View view) {
            Intent intent=new Intent(view.getContext(), VideoShowActivity2.class);
            intent.putExtra("id",id);
            view.getContext().startActivity(intent);
        }
    }



}

/*
 * Claims every non-null item, renders the music_list_item layout and loads one fixed remote image
 * into the avatar view whatever the item holds.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class HeaderMusicItem implements ItemViewDelegate<Object> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.music_list_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item != null;
    }

    @Override
    public void convert(ViewHolder holder, Object cmp, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.circle_userAvatar);
        // The item argument is ignored, so every row bound here shows the same image.
        imageView.setImageURI("http://img0.imgtn.bdimg.com/it/u=3699608086,363525254&fm=11&gp=0.jpg");
    }
}

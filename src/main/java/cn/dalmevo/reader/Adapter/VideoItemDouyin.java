/*
 * Item delegate for rows whose item is a VideoDouyin, with each row showing up to three short
 * videos. convert binds an optional slot from getVideo2(), then slots from getVideo1() and
 * getVideo(). For each slot it fills the title, cover image, uploader avatar and name, and like
 * count, and dims covers in night skin. Every cover opens DouyinActivityJz with that video's id
 * and cover image as extras. All binding runs inside one try block whose catch does nothing, so an
 * exception stops binding the rest of that row without reaching the list.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Utils.ScreenUtils;
import cn.dalmevo.reader.Video.DouYin.DouyinActivity;
import cn.dalmevo.reader.Video.DouYin.DouyinActivity2;
import cn.dalmevo.reader.Video.DouYin.DouyinActivityJz;
import cn.dalmevo.reader.Video.Model.VideoDouyin;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class VideoItemDouyin implements ItemViewDelegate<Object> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.video_item_douyin;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The list uses this delegate only for VideoDouyin items; the cast in convert depends on
        // this check.
        return item instanceof VideoDouyin;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        final VideoDouyin videoDouyin=(VideoDouyin) o;

        try{

            RelativeLayout relativeLayout=(RelativeLayout)holder.getView(R.id.contentLayout);
            // This layout wraps the optional third slot that is filled from video2.
            LinearLayout linearLayout=(LinearLayout) holder.getView(R.id.itemThreeLyt);

            // The third slot is made visible here when video2 is present and hidden otherwise,
            // so a recycled row does not keep its earlier visibility.
            if (videoDouyin.getVideo2()!=null){
                linearLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.titleText3,videoDouyin.getVideo2().getTitle());

                SimpleDraweeView draweeView3=(SimpleDraweeView) holder.getView(R.id.image3);
                draweeView3.setImageURI(videoDouyin.getVideo2().getTitleImage());
                SimpleDraweeView user3=(SimpleDraweeView) holder.getView(R.id.userAvatar3);
                // Avatar and name are read from video2's user; if that user is null the call
                // throws, and the catch ends binding for this row.
                user3.setImageURI(videoDouyin.getVideo2().getUser().getAvatar());

                holder.setText(R.id.userName3,videoDouyin.getVideo2().getUser().getName());

                // Alpha is set in both branches, so a reused row does not keep the other skin's
                // opacity.
                if (NurApplication.isSkinNightforNew){
                    draweeView3.setAlpha(0.3f);
                }else {
                    draweeView3.setAlpha(1f);
                }
                // The lambda reads video2 from the captured item when tapped, not when bound.
                draweeView3.setOnClickListener(view->{
                    Intent intent = new Intent(view.getContext(), DouyinActivity.class);
                    if (ScreenUtils.isLongScreen(NurApplication.ScreenScale)) {
                        intent = new Intent(view.getContext(), DouyinActivity2.class);
                    }
                    intent = new Intent(view.getContext(), DouyinActivityJz.class);

                    // The player receives the video id under "id" and the cover image URL under
                    // "image".
                    intent.putExtra("id",videoDouyin.getVideo2().getId());
                    intent.putExtra("image",videoDouyin.getVideo2().getTitleImage());
                    view.getContext().startActivity(intent);
                });

                holder.setText(R.id.likes3,videoDouyin.getVideo2().getLikeCount());
            }else {
                // Without video2 the whole third slot is removed from the layout.
                linearLayout.setVisibility(View.GONE);
            }

            // video1 is bound without a null check, so a missing video1 throws here and the
            // remaining slot is not bound for this row.
            holder.setText(R.id.titleText1,videoDouyin.getVideo1().getTitle());
            SimpleDraweeView draweeView1=(SimpleDraweeView) holder.getView(R.id.image1);
            draweeView1.setImageURI(videoDouyin.getVideo1().getTitleImage());
            if (NurApplication.isSkinNightforNew){
                draweeView1.setAlpha(0.3f);
            }else {
                draweeView1.setAlpha(1f);
            }

            SimpleDraweeView user1=(SimpleDraweeView) holder.getView(R.id.userAvatar1);
            user1.setImageURI(videoDouyin.getVideo1().getUser().getAvatar());

            holder.setText(R.id.userName1,videoDouyin.getVideo1().getUser().getName());

            // The listener reads video1 from the captured item at tap time and sends the same two
            // extras as the other slots.
            draweeView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DouyinActivity.class);
                    if (ScreenUtils.isLongScreen(NurApplication.ScreenScale)) {
                        intent = new Intent(v.getContext(), DouyinActivity2.class);
                    }
                    intent = new Intent(v.getContext(), DouyinActivityJz.class);
                    intent.putExtra("id",videoDouyin.getVideo1().getId());
                    intent.putExtra("image",videoDouyin.getVideo1().getTitleImage());
                    v.getContext().startActivity(intent);
                }
            });

            holder.setText(R.id.likes1,videoDouyin.getVideo1().getLikeCount());


            RelativeLayout relativeLayout1=(RelativeLayout) holder.getView(R.id.contentLayout1);

            // This slot is bound last, so any exception earlier in the block leaves it showing
            // whatever the reused row held before.
            holder.setText(R.id.titleText,videoDouyin.getVideo().getTitle());
            SimpleDraweeView draweeView=(SimpleDraweeView) holder.getView(R.id.image);
            draweeView.setImageURI(videoDouyin.getVideo().getTitleImage());
            SimpleDraweeView user=(SimpleDraweeView) holder.getView(R.id.userAvatar);
            user.setImageURI(videoDouyin.getVideo().getUser().getAvatar());
            holder.setText(R.id.userName,videoDouyin.getVideo().getUser().getName());

            // Same night-skin dimming as the other two covers, with alpha set in both branches.
            if (NurApplication.isSkinNightforNew){
                draweeView.setAlpha(0.3f);
            }else {
                draweeView.setAlpha(1f);
            }

            // The listener reads the item's video from the captured item at tap time and passes
            // its id and cover image.
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DouyinActivity.class);
                    if (ScreenUtils.isLongScreen(NurApplication.ScreenScale)) {
                        intent = new Intent(v.getContext(), DouyinActivity2.class);
                    }
                    intent = new Intent(v.getContext(), DouyinActivityJz.class);
                    intent.putExtra("id",videoDouyin.getVideo().getId());
                    intent.putExtra("image",videoDouyin.getVideo().getTitleImage());
                    v.getContext().startActivity(intent);
                }
            });

            holder.setText(R.id.likes,videoDouyin.getVideo().getLikeCount());
        }catch (Exception e){

        }

    }
}

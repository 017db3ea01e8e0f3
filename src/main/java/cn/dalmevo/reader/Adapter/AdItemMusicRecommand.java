/*
 * Binds a music recommendation card holding a nested vertical list of recommended tracks and a
 * footer. Tapping a track loads the whole recommended list into the shared AudioPlayer queue and
 * opens the player screen on that track. The footer opens the music page. The inner adapter from
 * the most recent bind is kept so itemAdapterNotify can redraw it from outside.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dalmevo.reader.Model.MusicRecommand;
import cn.dalmevo.reader.MusicPagerList.Music.MusicActivity;
import cn.dalmevo.reader.MusicPagerList.MusicListAdapter;
import cn.dalmevo.reader.MusicPagerList.MusicPageActivity;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.music.AudioPlayer;
import cn.dalmevo.reader.music.bean.Music;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class AdItemMusicRecommand implements ItemViewDelegate<Object> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.ad_music_item_new;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof MusicRecommand;
    }

    /**
     * Only the adapter from the latest convert call is held, so itemAdapterNotify refreshes that
     * card's list alone.
     */
    private MusicListAdapter musicListAdapter;

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        Context ctx = holder.getConvertView().getContext();
        final MusicRecommand musicRecommand = (MusicRecommand) item;
        RecyclerView musicList = holder.getView(R.id.musicList);
        // A new layout manager and adapter over the model's track list are created on every bind.
        musicList.setLayoutManager(new LinearLayoutManager(ctx));
        musicListAdapter = new MusicListAdapter(ctx, musicRecommand.getAds());
        musicList.setAdapter(musicListAdapter);
        musicListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Music m = musicRecommand.getAds().get(position);
                Intent intent = new Intent(ctx, MusicActivity.class);
                // Queues the full recommended list before launching. The tapped track and page "1"
                // go to MusicActivity as extras.
                AudioPlayer.get().setQueueAndIndex(musicRecommand.getAds());
                intent.putExtra("music", m);
                intent.putExtra("page", String.valueOf(1));
                ctx.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The footer always opens MusicPageActivity, whatever tracks are listed.
        holder.getView(R.id.footerLyt).setOnClickListener(v -> {
            Intent it = new Intent();
            it.setClass(ctx, MusicPageActivity.class);
            ctx.startActivity(it);
        });
        // When the inner adapter reports its own click callback, the list is redrawn 300 ms later
        // on that thread's looper.
        musicListAdapter.setOnItem(new MusicListAdapter.onItem() {
            @Override
            public void onClick(int i) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicListAdapter.notifyDataSetChanged();
                    }
                },300);
            }
        });
    }

    /**
     * Does nothing until convert has run at least once.
     */
    void itemAdapterNotify() {
        if (musicListAdapter != null) {
            musicListAdapter.notifyDataSetChanged();
        }
    }
}

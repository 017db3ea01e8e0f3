/*
 * Renders a horizontal strip of category chips inside a RecyclerView row. On each bind the strip
 * is cleared, scrolled back to the start, and one chip view is inflated per category entry, with a
 * day or night layout. Each chip shows an image and a name. Each chip gets its own listener that
 * opens the news list screen filtered by that category's id and name.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalmevo.reader.News.Model.NewsTur;
import cn.dalmevo.reader.News.Model.NewsTurMini;
import cn.dalmevo.reader.News.NewsListActivity;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class NewsTurItem implements ItemViewDelegate<Object> {
    HorizontalScrollView scrollView;

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NewsTur;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        NewsTur newsTur = (NewsTur) o;
        LinearLayout linearLayout = holder.getView(R.id.layout);
        HorizontalScrollView scrollView = holder.getView(R.id.scrollView);
        // The row may be recycled, so the scroll position is reset before the children are
        // rebuilt.
        scrollView.setScrollX(0);
        // Old chips are removed first. Otherwise each rebind would append a second set after the
        // previous one.
        linearLayout.removeAllViewsInLayout();
        LayoutInflater mInflater = LayoutInflater.from(linearLayout.getContext());
        // One slot per category entry; an empty list adds no chips.
        View[] turViews = new View[newsTur.getMiniTurList().size()];
        ArrayList<NewsTurMini> newsTurMinis = newsTur.getMiniTurList();
        for (int i = 0; i < turViews.length; i++) {
            turViews[i] = new View(linearLayout.getContext());
            if (NurApplication.NightMode) {
                // The chip is inflated with no parent, and the layout is chosen per chip from the
                // global night flag.
                turViews[i] = mInflater.inflate(R.layout.news_tur_item_night, null);
            } else {
                turViews[i] = mInflater.inflate(R.layout.news_tur_item, null);
            }
            ((SimpleDraweeView) turViews[i].findViewById(R.id.tur_image)).setImageURI(newsTurMinis.get(i).getImage());
            ((TextView) turViews[i].findViewById(R.id.tur_name)).setText(newsTurMinis.get(i).getName());
            ClickListener clickListener = new ClickListener();
            // The id is turned into a string by concatenation, because the list screen receives it
            // as a String extra.
            clickListener.id = newsTurMinis.get(i).getId() + "";
            clickListener.name = newsTurMinis.get(i).getName();
            turViews[i].setOnClickListener(clickListener);
            linearLayout.addView(turViews[i]);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.news_tur;
    }

    private class ClickListener implements View.OnClickListener {
        String id;
        String name;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), NewsListActivity.class);
            // The category is passed to the list screen under the extra keys "turID" and
            // "turName".
            intent.putExtra("turID", id);
            intent.putExtra("turName", name);
            v.getContext().startActivity(intent);
        }
    }
}

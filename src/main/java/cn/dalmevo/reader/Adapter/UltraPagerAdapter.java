/*
 * Builds view-pager pages from the news list of a NewsBanner, one inflated page layout per news
 * item. setNewsBanner must be called before the pager asks for pages, because getCount and
 * instantiateItem both read the banner's list directly. instantiateItem maps the pager position to
 * a reversed list index and fills the page from that news item. A tap on the page opens
 * NewsShowActivityNew for that item. The page layout itself is the key object that the pager
 * tracks, which destroyItem and isViewFromObject rely on.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevo.reader.News.Model.News;
import cn.dalmevo.reader.News.Model.NewsBanner;
import cn.dalmevo.reader.News.NewsShowActivityNew;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class UltraPagerAdapter extends PagerAdapter {

    /**
     * Source of every page; it stays null until setNewsBanner is called.
     */
    private NewsBanner banner;
    private boolean isMultiScr= false;

    public UltraPagerAdapter(boolean isMultiScr){
        this.isMultiScr = isMultiScr;
    }

    public void setNewsBanner(NewsBanner banner) {
        this.banner = banner;
    }

    @Override
    public int getCount() {
        // Page count is the banner list size, so this needs setNewsBanner to have run first.
        return banner.getNewsList().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RelativeLayout relativeLayout=
                (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.news_item_pager_item,null);

        // show the banner items in reverse order
        if (getCount()>1){
            // For example, with 5 items pager position 0 shows list index 4 and position 4 shows
            // index 0; with a single item the index stays 0.
            position=(getCount()-1)-position;
        }
        News news=banner.getNewsList().get(position);
        TextView textView=(TextView) relativeLayout.findViewById(R.id.pager_textview);
        SimpleDraweeView imageView=(SimpleDraweeView) relativeLayout.findViewById(R.id.title_image);
        textView.setText(news.getTitle()+"");
        // Only the first title image is loaded, and only when the array is non-empty, so an item
        // without images keeps the layout's default image.
        if (news.getTitleImage().length>0) {
            imageView.setImageURI(news.getTitleImage()[0]);
        }

        // Night skin dims the image to 30% opacity; the else branch restores full opacity.
        if (NurApplication.isSkinNightforNew){
            imageView.setAlpha(0.3f);
        }else {
            imageView.setAlpha(1f);
        }

        TextView t_count=(TextView) relativeLayout.findViewById(R.id.comment);
        TextView t_time=(TextView) relativeLayout.findViewById(R.id.time);
        TextView t_top=(TextView) relativeLayout.findViewById(R.id.topText);
        TextView t_from=(TextView) relativeLayout.findViewById(R.id.fromText);
        t_count.setText(news.getCommentCount()+" ئىنكاس");
        t_time.setText(news.getTime());

        // The top label is hidden when its text is empty and shown otherwise; its text is set in
        // both cases.
        if (news.getTop().equals("")){
            t_top.setVisibility(View.GONE);
        }else {
            t_top.setVisibility(View.VISIBLE);
        }
        t_top.setText(news.getTop());
        t_from.setText(news.getSource());
        relativeLayout.setId(R.id.item_id);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(), NewsShowActivityNew.class);
                // The news id goes under the "id" extra, taken from the item at the reversed index
                // rather than the raw pager position.
                intent.putExtra("id",news.getId());
                v.getContext().startActivity(intent);
            }
        });


        // The page is attached to the container before it is returned, since the pager expects
        // instantiateItem to add the view it hands back.
        container.addView(relativeLayout);

        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout relativeLayout=(RelativeLayout) object;

        container.removeView(relativeLayout);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view==object;
    }

}

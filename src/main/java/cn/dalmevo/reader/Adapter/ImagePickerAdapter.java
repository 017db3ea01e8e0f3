/*
 * Shows the picked images in a grid, followed by an add tile while fewer than maxImgCount are
 * picked. setImages takes its own copy of the list, decides whether the add tile is needed and
 * refreshes the list. Each holder binds either that tile or an image that Glide loads from its
 * file path, and records the position that a tap reports.
 */
package cn.dalmevo.reader.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

import cn.dalmevo.reader.R;

/**
 * Grid of the picked images followed by an "add" tile while fewer than maxImgCount are picked.
 * A tap reports the image's position, or -1 for the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private int maxImgCount;
    private Activity mContext;
    /**
     * The adapter's own copy. getImages returns it directly, so changes made through it do not
     * update isAdded until setImages is called again.
     */
    private ArrayList<ImageItem> mData = new ArrayList<>();
    /**
     * True when the extra add tile is shown after the images.
     */
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Activity mContext, ArrayList<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<ImageItem> data) {
        // Example: maxImgCount 9 and 3 images make isAdded true and the item count 4; with 9
        // images there are 9 items and no add tile.
        mData = new ArrayList<>(data);
        isAdded = mData.size() < maxImgCount;
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return isAdded ? mData.size() + 1 : mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private View iv_add;
        private int clickPosition;

        SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_add = view.findViewById(R.id.iv_add);
        }

        void bind(int position) {
            // The holder is its own click listener; bind only refreshes what clickPosition
            // reports.
            itemView.setOnClickListener(this);
            // With the add tile shown, the last position equals mData.size(), one past the last
            // image.
            if (isAdded && position == getItemCount() - 1) {
                // Clears any image left in a recycled holder before it shows the add tile.
                iv_img.setImageDrawable(null);
                iv_add.setVisibility(View.VISIBLE);
                clickPosition = -1;
            } else {
                iv_add.setVisibility(View.GONE);
                Glide.with(mContext).load(new File(mData.get(position).path)).into(iv_img);
                // Image tiles report their index in mData; the add tile reports -1.
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}

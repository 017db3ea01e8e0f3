// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), not served by any registry here:
// a list of the header adapters' rows followed by the adapter's items grouped by first letter
// (A-Z, then "#"), each group under a title row, with an index bar on the side: touching a letter
// scrolls to its group and, with setOverlayStyle_Center, shows the letter in the middle.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Unlike the library's layout, this stub keeps no title row pinned at the top while the list
 * scrolls: each title row scrolls away with its group.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    /** Compare mode that also orders the items of a group by their whole index text. */
    private static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final IndexBar mIndexBar;
    private TextView mCenterOverlay;
    private IndexableAdapter<?> mAdapter;
    private final List<IndexableHeaderAdapter<?>> mHeaders = new ArrayList<>();
    private int mCompareMode;

    private final List<Row> mRows = new ArrayList<>();
    private final List<String> mIndexes = new ArrayList<>();
    private final List<Integer> mIndexRows = new ArrayList<>();

    private static class Row {
        final int type;
        final String title;
        final Object data;
        final int originalPosition;
        final IndexableHeaderAdapter<?> header;

        Row(int type, String title, Object data, int originalPosition, IndexableHeaderAdapter<?> header) {
            this.type = type;
            this.title = title;
            this.data = data;
            this.originalPosition = originalPosition;
            this.header = header;
        }
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mInnerAdapter);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp(24), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaders.add(adapter);
        rebuild();
    }

    /** 0 keeps the given order inside a letter group; 1 also sorts a group by the index text. */
    public void setCompareMode(int mode) {
        mCompareMode = mode;
        rebuild();
    }

    /** Shows the touched index letter large in the middle of the list. */
    public void setOverlayStyle_Center() {
        if (mCenterOverlay != null)
            return;
        mCenterOverlay = new TextView(getContext());
        mCenterOverlay.setTextColor(Color.WHITE);
        mCenterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mCenterOverlay.setGravity(Gravity.CENTER);
        mCenterOverlay.setBackgroundColor(0x99000000);
        mCenterOverlay.setVisibility(View.GONE);
        addView(mCenterOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    /**
     * In this stub only a Latin first letter files an item under A-Z, and any other first
     * character goes under "#". The library instead files Chinese text by the pinyin of its first
     * character, so Chinese names that it would spread over A-Z all land under "#" here.
     */
    private static String letterOf(String text) {
        if (text == null || text.isEmpty())
            return "#";
        char c = Character.toUpperCase(text.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    void rebuild() {
        mRows.clear();
        mIndexes.clear();
        mIndexRows.clear();
        for (IndexableHeaderAdapter<?> header : mHeaders) {
            mIndexes.add(header.index);
            mIndexRows.add(mRows.size());
            if (header.indexTitle != null)
                mRows.add(new Row(TYPE_TITLE, header.indexTitle, null, -1, null));
            if (header.datas != null) {
                for (Object data : header.datas)
                    mRows.add(new Row(header.getItemViewType(), null, data, -1, header));
            }
        }
        final List<? extends IndexableEntity> items = mAdapter == null ? null : mAdapter.getItems();
        if (items != null) {
            TreeMap<String, List<Integer>> groups = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    if (a.equals(b))
                        return 0;
                    return a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b);
                }
            });
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String letter = letterOf(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(letter);
                List<Integer> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(i);
            }
            for (String letter : groups.keySet()) {
                List<Integer> group = groups.get(letter);
                if (mCompareMode == MODE_ALL_LETTERS) {
                    Collections.sort(group, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer a, Integer b) {
                            return String.valueOf(items.get(a).getFieldIndexBy())
                                    .compareToIgnoreCase(String.valueOf(items.get(b).getFieldIndexBy()));
                        }
                    });
                }
                mIndexes.add(letter);
                mIndexRows.add(mRows.size());
                mRows.add(new Row(TYPE_TITLE, letter, null, -1, null));
                for (int i : group)
                    mRows.add(new Row(TYPE_CONTENT, null, items.get(i), i, null));
            }
        }
        mInnerAdapter.notifyDataSetChanged();
        mIndexBar.invalidate();
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE)
                return mAdapter.onCreateTitleViewHolder(parent);
            if (viewType == TYPE_CONTENT) {
                final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        IndexableAdapter.OnItemContentClickListener<Object> listener =
                                (IndexableAdapter.OnItemContentClickListener<Object>) mAdapter.getOnItemContentClickListener();
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            Row row = mRows.get(position);
                            listener.onItemClick(v, row.originalPosition, position, row.data);
                        }
                    }
                });
                return holder;
            }
            for (IndexableHeaderAdapter<?> header : mHeaders) {
                if (header.getItemViewType() == viewType)
                    return header.onCreateContentViewHolder(parent);
            }
            throw new IllegalStateException("no header adapter has view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            if (row.type == TYPE_TITLE)
                mAdapter.onBindTitleViewHolder(holder, row.title);
            else if (row.header != null)
                ((IndexableHeaderAdapter<Object>) row.header).onBindContentViewHolder(holder, row.data);
            else
                ((IndexableAdapter<IndexableEntity>) mAdapter).onBindContentViewHolder(holder, (IndexableEntity) row.data);
        }
    };

    /** The column of index letters; touching one scrolls the list to its group. */
    private class IndexBar extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        }

        private float itemHeight() {
            return mIndexes.isEmpty() ? 0 : Math.min(getHeight() / (float) mIndexes.size(), dp(18));
        }

        private float top() {
            return (getHeight() - itemHeight() * mIndexes.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float itemHeight = itemHeight();
            for (int i = 0; i < mIndexes.size(); i++) {
                float baseline = top() + itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
                canvas.drawText(mIndexes.get(i), getWidth() / 2f, baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mIndexes.isEmpty())
                return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int index = (int) ((event.getY() - top()) / itemHeight());
                    index = Math.max(0, Math.min(index, mIndexes.size() - 1));
                    mLayoutManager.scrollToPositionWithOffset(mIndexRows.get(index), 0);
                    if (mCenterOverlay != null) {
                        mCenterOverlay.setText(mIndexes.get(index));
                        mCenterOverlay.setVisibility(View.VISIBLE);
                    }
                    return true;
                default:
                    if (mCenterOverlay != null)
                        mCenterOverlay.setVisibility(View.GONE);
                    return true;
            }
        }
    }
}

// Stand-in for Matisse (com.zhihu.matisse), not served by any registry here: the picking screen, built in code
// with the chosen theme. Lists the device's media of the chosen types from MediaStore, newest first, lets the
// user pick up to maxSelectable (numbered when countable) and returns their content Uris with RESULT_OK.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.SelectionSpec;

import java.util.ArrayList;
import java.util.Set;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private final ArrayList<Uri> items = new ArrayList<>();
    private final ArrayList<String> types = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private SelectionSpec spec;
    private BaseAdapter adapter;
    private TextView applyView;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        cellSize = getResources().getDisplayMetrics().widthPixels / 4;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView back = barText("\u2190");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        applyView = barText("");
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    return;
                }
                Intent data = new Intent();
                // Only the Uris are returned in this stub, while Matisse also puts the selected
                // files' paths in its result.
                data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(applyView);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // A tap on a cell toggles its selection directly in this stub. In Matisse a tap on a
        // thumbnail opens the preview screen, and selecting goes through the item's check box.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = items.get(position);
                if (selected.contains(uri)) {
                    selected.remove(uri);
                } else if (selected.size() >= spec.maxSelectable) {
                    Toast.makeText(MatisseActivity.this, "max " + spec.maxSelectable, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(uri);
                }
                updateApply();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateApply();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Uri> foundUris = new ArrayList<>();
                final ArrayList<String> foundTypes = new ArrayList<>();
                query(spec.mimeTypeSet, foundUris, foundTypes);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(foundUris);
                        types.clear();
                        types.addAll(foundTypes);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void updateApply() {
        applyView.setText("\u2713 (" + selected.size() + ")");
        applyView.setEnabled(!selected.isEmpty());
    }

    /**
     * Lists every matching item in one grid with no album grouping in this stub. Matisse groups
     * media into albums and offers an album picker.
     */
    private void query(Set<MimeType> mimeTypes, ArrayList<Uri> uris, ArrayList<String> mimes) {
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            mimeTypes = MimeType.ofImage();
        }
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        String[] args = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            selection.append(i == 0 ? "?" : ",?");
            args[i++] = type.getMimeTypeName();
        }
        selection.append(')');
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), columns,
                    selection.toString(), args, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String mime = cursor.getString(1);
                Uri base = mime != null && mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uris.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
                mimes.add(mime);
            }
        } catch (Exception e) {
            // no permission or no media provider: an empty grid
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Uri uri = items.get(position);
            if (spec.imageEngine != null) {
                int resize = (int) (cellSize * spec.thumbnailScale);
                if ("image/gif".equals(types.get(position))) {
                    spec.imageEngine.loadGifThumbnail(MatisseActivity.this, resize, null, image, uri);
                } else {
                    spec.imageEngine.loadThumbnail(MatisseActivity.this, resize, null, image, uri);
                }
            }
            int index = selected.indexOf(uri);
            if (index >= 0) {
                TextView check = barText(spec.countable ? String.valueOf(index + 1) : "\u2713");
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(Color.argb(0xaa, 0x03, 0xa9, 0xf4));
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}

/*
 * Reads every image path from MediaStore into imagePaths once in onCreate, and a grid adapter
 * draws one thumbnail per path. A tap on a cell toggles its path in selectedPaths up to maxCount,
 * then redraws the grid, whose checkboxes are read back from selectedPaths. OK returns
 * selectedPaths; back only closes, so the caller gets RESULT_CANCELED.
 */
package net.quavator.mathmaticalformula.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.ToastUtils;

/**
 * Picks photos from the device's images. At most 1 - "count" may be checked; OK returns their file
 * paths as "all_path".
 */
public class CustomGalleryActivity extends Activity {
    /**
     * Also shown in the limit toast text.
     */
    private static final int MAX_IMAGE = 1;

    private Context context;
    private Application app;

    private LinearLayout llBack;
    private Button btnOk;
    private GridView gvGallery;
    private GalleryAdapter adapter;

    /**
     * Grid positions index straight into this list, so it is filled once and not changed while the
     * grid shows it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds paths rather than positions, and the checkboxes are drawn from it, not from their own
     * state.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * With count 0 this is 1. With count 1 it is 0, so 0 >= 0 blocks every new pick; a larger
     * count makes it negative with the same effect.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery_activity);
        context = getApplicationContext();
        app = (Application) getApplication();

        // Photos already attached take up the room
        maxCount = MAX_IMAGE - getIntent().getIntExtra("count", 0);

        loadImagePaths();
        setLayout();
    }

    private void setLayout() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(buttonClickListener);

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(buttonClickListener);

        gvGallery = findViewById(R.id.gvGallery);
        adapter = new GalleryAdapter();
        gvGallery.setAdapter(adapter);
        gvGallery.setOnItemClickListener(itemClickListener);
    }

    // Newest first. The query gives null when no media provider answers.
    private void loadImagePaths() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null selection asks for every image on external storage. The query runs on the main
        // thread.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            // Throws IllegalArgumentException when the DATA column is missing; the finally block
            // still closes the cursor.
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(dataIndex));
            }
        } finally {
            cursor.close();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String path = imagePaths.get(position);
            // Checked first, so a checked photo can always be unchecked, even when the limit is
            // reached.
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else if (selectedPaths.size() >= maxCount) {
                ToastUtils.Toast(context, "사진은 최대 " + MAX_IMAGE + "장까지 올릴 수 있습니다.");
                return;
            } else {
                selectedPaths.add(path);
            }
            // Redraws the visible cells so each checkbox matches selectedPaths.
            adapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llBack:
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                case R.id.btnOk:
                    // With nothing picked the screen stays open and returns no result.
                    if (selectedPaths.isEmpty()) {
                        ToastUtils.Toast(context, "사진을 선택해주세요.");
                        return;
                    }
                    Intent data = new Intent();
                    // The caller reads the paths back with getStringArrayListExtra("all_path").
                    data.putStringArrayListExtra("all_path", selectedPaths);
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // No setResult here, so the caller gets RESULT_CANCELED and no paths.
        finish();
        overridePendingTransition(0, 0);
    }

    private class GalleryAdapter extends BaseAdapter {
        // Three square thumbnails a row
        private final int thumbSize = getResources().getDisplayMetrics().widthPixels / 3;

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with the parent but not attached, so the row layout's params apply
                // inside the grid.
                convertView = LayoutInflater.from(CustomGalleryActivity.this).inflate(R.layout.custom_gallery_item, parent, false);
                holder = new ViewHolder();
                holder.ivThumb = convertView.findViewById(R.id.ivThumb);
                holder.cbSelect = convertView.findViewById(R.id.cbSelect);
                // Only the height is set, to a third of the screen width: 360 px on a 1080 px
                // screen. The grid column sets the width.
                holder.ivThumb.getLayoutParams().height = thumbSize;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String path = imagePaths.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, holder.ivThumb, app.options);
            // Set on every bind, because a recycled cell still carries the previous photo's check.
            holder.cbSelect.setChecked(selectedPaths.contains(path));
            return convertView;
        }
    }

    /**
     * Keeps each cell's views, so a recycled cell needs no findViewById.
     */
    private static class ViewHolder {
        ImageView ivThumb;
        CheckBox cbSelect;
    }
}

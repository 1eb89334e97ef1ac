// Stand-in for MultiImageSelector (me.nereo.multi_image_selector), which Maven Central does not serve:
// a screen listing the device's pictures (MediaStore) in a grid; the user ticks up to
// "max_select_count" of them and "完成" returns them: their paths under "select_result", and under
// "extra_result_items" as the app's own image items (com.app.imagePicker.bean.ImageItem, the form this
// app's copy of the selector returned; made by name, since that class is the app's and not this one's).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final String APP_IMAGE_ITEM = "com.app.imagePicker.bean.ImageItem";

    private final List<String> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private TextView mSubmit;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the count extra is read, so the picker here always starts with nothing ticked and
        // in multi-select mode. The library's other extras are ignored: single or multi mode, the
        // camera tile and a preselected list.
        mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSubmit = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mSubmit.setPadding(pad, pad, pad, pad);
        mSubmit.setGravity(Gravity.END);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(mSubmit);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        loadImages();
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        updateSubmit();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    mImages.add(path);
                }
            }
        } catch (RuntimeException noMediaStore) {
            // no picture store on this device: the grid stays empty
        }
    }

    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateSubmit();
    }

    private void updateSubmit() {
        mSubmit.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        mSubmit.setEnabled(!mSelected.isEmpty());
    }

    private void submit() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mSelected);
        data.putExtra(EXTRA_RESULT_ITEMS, toImageItems(mSelected));
        setResult(RESULT_OK, data);
        finish();
    }

    /** The app's ImageItem for each path (new ImageItem(), setPath); empty when the app has none. */
    private static Serializable toImageItems(List<String> paths) {
        ArrayList<Object> items = new ArrayList<>();
        try {
            Class<?> type = Class.forName(APP_IMAGE_ITEM);
            for (String path : paths) {
                Object item = type.getConstructor().newInstance();
                type.getMethod("setPath", String.class).invoke(item, path);
                items.add(item);
            }
        } catch (ReflectiveOperationException noImageItem) {
            items.clear();
        }
        return items;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MultiImageSelectorActivity.this);
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView tick = new TextView(MultiImageSelectorActivity.this);
                tick.setText("✓");
                tick.setTextColor(0xFFFFFFFF);
                tick.setBackgroundColor(0xFF4CACFF);
                cell.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            String path = mImages.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            ((ImageView) cell.getChildAt(0)).setImageBitmap(BitmapFactory.decodeFile(path, options));
            cell.getChildAt(1).setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}

/*
 * Shows a full-screen pager for previewing a list of images passed in the launching Intent, opened
 * at a requested page, with a top bar, a page counter and a tap hook that subclasses fill in.
 * onCreate reads the start position and the item list from extras and takes the shared selection
 * from the ImagePicker singleton. It then builds the adapter and routes photo taps to the abstract
 * onImageSingleTap. Subclasses call super.onCreate first, so the views and fields set here exist
 * before they add their own buttons and page listeners.
 */
package com.app.imagePicker.ui;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.baseproduct.R;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.Utils;
import com.app.imagePicker.adapter.ImagePageAdapter;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.view.ViewPagerFixed;

import java.util.ArrayList;

public abstract class ImagePreviewBaseActivity extends ImageBaseActivity implements View.OnClickListener {

    protected ImagePicker imagePicker;

    protected ArrayList<ImageItem> imageItems;
    protected ArrayList<ImageItem> selectedImages;

    /**
     * Zero-based index of the visible page; it starts from the "selected_image_position" extra and
     * defaults to 0 when that extra is absent.
     */
    protected int currentPosition = 0;

    protected View topBar;

    protected TextView descText;

    protected View contentView;

    protected ViewPagerFixed viewPager;
    protected ImagePageAdapter pageAdapter;
    protected TextView labelText;
    private TextView txt_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_activity_image_preview);

        // Window fade transitions need API 21, so older devices open and close without them.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setEnterTransition(new Fade().setDuration(300));
            getWindow().setExitTransition(new Fade().setDuration(150));
        }

        currentPosition = getIntent().getIntExtra("selected_image_position", 0);
        // The caller must supply this extra, because imageItems.size() is called below without a
        // null check.
        imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        labelText  = (TextView) findViewById(R.id.tv_dess);
        imagePicker = ImagePicker.getInstance();
        selectedImages = imagePicker.getSelectedImages();

        contentView = findViewById(R.id.content);
        topBar = findViewById(R.id.top_bar);
        // keep the top bar below the status bar
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        lp.topMargin = Utils.getStatusHeight(this);
        topBar.setLayoutParams(lp);
        descText = (TextView) findViewById(R.id.tv_des);
        topBar.findViewById(R.id.btn_back).setOnClickListener(this);
        txt_progress = (TextView) findViewById(R.id.txt_progress);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        pageAdapter = new ImagePageAdapter(this, imageItems);
        pageAdapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener() {
                onImageSingleTap();
            }
        });
        viewPager.setAdapter(pageAdapter);
        // Passing false skips the scroll animation, so the pager opens directly on the requested
        // page.
        viewPager.setCurrentItem(currentPosition, false);
        // The counter is one-based: index 2 in a list of 5 shows as 3 and 5, both passed as
        // strings to the format resource.
        descText.setText(getString(R.string.ip_preview_image_count, "" + (currentPosition + 1), imageItems.size()+""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewPager and pageAdapter are set together in onCreate, so a non-null pager means the
        // adapter exists too.
        if(viewPager!=null){
            pageAdapter.destoryMap();
        }
    }


    /**
     * Invoked from the adapter's photo tap listener whenever the user taps an image.
     */
    public abstract void onImageSingleTap();

}

/*
 * A view-only variant of the preview: the delete button is hidden and the page counter carries its
 * own fixed prefix. It keeps currentPosition in step with the pager, and a single tap closes the
 * screen. It still holds the confirm-then-delete flow, reached only through a btn_del click, which
 * sends the server request, removes the item locally and refreshes the adapter. Destruction is
 * logged.
 */
package com.app.imagePicker.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.baseproduct.R;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;

public class ImagePreviewYLActivity extends ImagePreviewBaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView deleteBtn = (TextView) findViewById(R.id.btn_del);
        // The button is hidden but keeps its listener, so onClick would still route btn_del to the
        // dialog if the button were made visible.
        deleteBtn.setVisibility(View.GONE);
        deleteBtn.setOnClickListener(this);
        descText.setVisibility(View.GONE);
        labelText.setVisibility(View.VISIBLE);
        // One-based counter with this screen's prefix; index 1 of 3 shows 2 and 3.
        labelText.setText("查看相册"+getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
        // Keeps currentPosition on the visible page, since the delete handler removes the item at
        // that index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                labelText.setText("查看相册"+getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
            }
        });
    }

    @Override
    public void onImageSingleTap() {
        // finishAfterTransition is API 21 and later and plays the exit fade; older devices simply
        // finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_del) {
            showDeleteDialog();
        } else if (id == R.id.btn_back) {
            onBackPressed();

        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int position;
                int index = currentPosition;
                if(imageItems.size()>0){
                    // The request is keyed by the item's stored position rather than the pager
                    // index.
                    position=imageItems.get(currentPosition).getPosition();
                    UserControllerImpl.getInstance().albumDelete(position, new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP result) {
                            // Error code 0 counts as success, but both branches toast the reason
                            // text; a null result shows nothing, and hideProgress runs in every
                            // case.
                            if(result!=null&&result.getError_code()==0){
                                showToast(result.getError_reason());
                            }else if(result!=null){
                                showToast(result.getError_reason());
                            }
                            hideProgress();
                        }
                    });

                    // The item is removed locally before the server replies.
                    imageItems.remove(currentPosition);
                    // Emptying the list calls onBackPressed to leave the screen.
                    if(imageItems.size()==0){
                        onBackPressed();

                    }

                    // Hands the shortened list to the adapter before notifyDataSetChanged, so the
                    // pager redraws without the removed page.
                    pageAdapter.setData(imageItems);
                    pageAdapter.notifyDataSetChanged();

                    // 更新界面
                    labelText.setText("查看相册"+getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                }else{
                    onBackPressed();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs under the tag "XX" each time this screen is destroyed.
        MLog.d("XX","ImagePreviewYLActivity销毁");
    }
}

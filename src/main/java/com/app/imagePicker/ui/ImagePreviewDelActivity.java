/*
 * Lets the user delete album photos one at a time and hands the shortened list back to the caller.
 * It reuses the base pager, shows the delete button and a prefixed page counter, and keeps
 * currentPosition in step with the visible page. A delete asks for confirmation, sends a server
 * request keyed by the item's stored position, and removes the item locally at once without
 * waiting for the reply. On leaving, the size recorded at start decides whether a result carrying
 * the new list is returned.
 */
package com.app.imagePicker.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.baseproduct.R;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.imagePicker.bean.ImageItem;
import com.app.model.protocol.GeneralResultP;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends ImagePreviewBaseActivity {
    // item count when the screen opened, used to detect deletions
    private int size=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
        TextView deleteBtn = (TextView) findViewById(R.id.btn_del);
        deleteBtn.setOnClickListener(this);
        deleteBtn.setVisibility(View.VISIBLE);
        descText.setVisibility(View.GONE);
        labelText.setVisibility(View.VISIBLE);
        // Same one-based counter as the base class, but built from ints and with a fixed prefix;
        // index 0 of 4 shows 1 and 4.
        labelText.setText("编辑相册"+getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
        // Keeps currentPosition matching the visible page, since the delete handler uses it to
        // pick the item to remove.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                labelText.setText("编辑相册"+getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
            }
        });
        // Records the starting count only for a non-empty list; onBackPressed compares the current
        // size against it to tell whether anything was deleted.
        if(imageItems!=null&&imageItems.size()>0){
            size=imageItems.size();
        }
    }

    @Override
    public void onImageSingleTap() {
        // finishAfterTransition plays the exit fade set up in the base class; it exists only from
        // API 21, so older versions just finish.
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
                int index = currentPosition;
                int position=0;
                if(imageItems.size()>0){
                    // Shows the loading state before the request, and every path in the callback
                    // calls requestDataFinish to end it.
                    startRequestData();
                    // The server call is keyed by the item's own stored position, not by the pager
                    // index.
                    position=imageItems.get(currentPosition).getPosition();
                    UserControllerImpl.getInstance().albumDelete(position, new RequestDataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP result) {
                            // A null result ends the loading state without showing any message.
                            if(result==null){
                                requestDataFinish();
                                return;
                            }
                            // Both outcomes show the server's reason text as a toast.
                            if(result.isErrorNone()){
                                showToast(result.getError_reason());
                            }else{
                                showToast(result.getError_reason());
                            }
                            requestDataFinish();
                        }
                    });

                    // The local list shrinks right after sending, whatever the server later
                    // replies.
                    imageItems.remove(currentPosition);
                    // Deleting the last photo leaves through onBackPressed, which returns the
                    // empty list because its size no longer matches the start.
                    if(imageItems.size()==0){
                        onBackPressed();
                    }
                    pageAdapter.setData(imageItems);
                    pageAdapter.notifyDataSetChanged();

                    // 更新界面
                    labelText.setText("编辑相册"+getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
                }else{
                    onBackPressed();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // A count equal to the starting one means nothing was deleted, so normal back handling
        // runs with no result; opened with 3 and deleted 1 gives 2, which returns a result.
        if(imageItems!=null&&imageItems.size()==size){
            super.onBackPressed();
        }else{
            Intent intent = new Intent();
            intent.putExtra("data", imageItems);
            // The remaining items go back under "data" with result code 1005, so the caller can
            // refresh its album.
            setResult(1005, intent);
            finish();
        }

    }
}

/*
 * Lets the user build a course as a grid of picture pages, each of which can get a recorded voice
 * clip, and lets them reorder and delete pages. The page list lives in the presenter, and the code
 * treats its last entry as an add placeholder, so a size of one or less counts as empty. The
 * activity changes that list in place and then refreshes the adapter. Drag moves set a permute
 * flag that is cleared only after the presenter confirms the new order has been saved. Back
 * navigation first checks for unsaved order, then for pages without voice.
 */
package com.brirorix.app.oledu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.form.CreateCourseForm;
import com.app.model.protocol.bean.CourseWaresB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.app.views.DraggableGridView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IUploadCourseView;
import com.brirorix.app.oledu.presenter.UploadCoursePresenter;
import com.brirorix.app.oledu.utils.Constants;

public class UploadCourseActivity extends BaseCameraActivity implements IUploadCourseView, View.OnClickListener, Base_DialogBuilder.showCustomClick {

    private DraggableGridView xGridView;
    private LayoutInflater inflater;
    /**
     * Shared by every grid cell to load either a local file or a remote cached image into its
     * thumbnail.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    private ListAdapter adapter;
    private UploadCoursePresenter presenter = null;

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new UploadCoursePresenter(this);
        }
        return presenter;
    }

    private boolean isEditing = false;
    private View layout_empty;
    private int currentPosition = -1;

    @Override
    protected void addViewAction() {
        super.addViewAction();

        setTitle("上传课件");
        adapter = new ListAdapter();
        xGridView.setAdapter(adapter);

        // A drag from index 2 to index 0 removes the entry at 2 and inserts it at 0, shifting the
        // old 0 and 1 to 1 and 2. The move only changes local state; it is saved to the server
        // when editing ends or from the back dialog.
        xGridView.setOnItemChangeListener(new DraggableGridView.OnItemChangeListener() {
            @Override
            public void onChange(int from, int to) {
                MLog.d("XX", "改变顺序From:" + from + "  To:" + to);
                CourseWaresB waresB = presenter.getList().remove(from);
                presenter.getList().add(to, waresB);
                permute = true;
                adapter.notifyDataSetChanged();
            }
        });

        showLeftBack(this);
        // The progress indicator shown here is dismissed in getDataSucceed through
        // requestDataFinish.
        showProgress();
        findViewById(R.id.imgView_add).setOnClickListener(this);

    }

    private BaseForm baseForm = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // With no form passed in, the activity is finished, but setup still runs below; onResume
        // reads the id from this form.
        if ((baseForm = (BaseForm) getParam()) == null) {
            finish();
        }
        super.onCreateContent(savedInstanceState);
        inflater = LayoutInflater.from(this);

        xGridView = (DraggableGridView) findViewById(R.id.draggableGridView);
        layout_empty = findViewById(R.id.layout_empty);
        xGridView.setCanDrag(isEditing);
        TextView tipsView = (TextView) findViewById(R.id.txt_tips);
        String tips = tipsView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
        // Colours the first four characters dark grey and the last ten red, so the tip text in the
        // layout must be at least ten characters long. With 30 characters, the red span covers
        // offsets 20 to 30.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3F3F")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F11F1F")),
                tips.length() - 10, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(ssb);

    }

    @Override
    public void onClick(View v) {
        // A tap on the top-left view goes back through the same unsaved-order and voice checks as
        // the system back key.
        if (v.getId() == R.id.view_top_left) {
            onBackPressed();
        }
        switch (v.getId()) {
            case R.id.view_top_right:
            case R.id.btn_top_right:
            case R.id.iv_top_right:
                // One button switches between modes. Entering edit mode enables dragging. Leaving
                // it sends the new order only if a drag happened, then redraws so the cells swap
                // their record and delete icons.
                isEditing = !isEditing;
                if (isEditing) {
                    showToast("长按拖动更改排序");
                    setRightText("完成");
                } else {
                    if (permute) {
                        presenter.sortCourseWares();
                    }
                    setRightText("编辑");
                }
                xGridView.setCanDrag(isEditing);
                adapter.notifyDataSetChanged();
                break;

            case R.id.imgView_add:
                // The fixed header button uses callbackFirst; the placeholder cell in the grid
                // uses callback, and both add a page the same way.
                takePicture(callbackFirst, CropBaseActivity.class, 0);
                break;
            default:
                break;
        }
    }

    private boolean permute = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume, including on return from RecorderActivity, so the
        // server's copy replaces local changes that are not yet saved.
        presenter.getData(baseForm.getId());
    }

    public class ListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return presenter.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, so no state carries
         * over between cells.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CourseWaresB item = presenter.getList().get(position);
            // Writes the current index into the item so that delete and record taps, made after a
            // drag, use the item's current index and not its old one.
            item.setPosition(position);
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_activity_uploadcourse, parent, false);
            holder.imgView_record = convertView.findViewById(R.id.imgView_record);
            holder.imgView_bg = (CircleImageView) convertView.findViewById(R.id.imgView_bg);
            holder.imgView_add = convertView.findViewById(R.id.imgView_add);
            holder.imgView_bg.setRound(8,8);
            holder.imgView_delete = convertView.findViewById(R.id.imgView_delete);
            holder.view_mongolia = convertView.findViewById(R.id.view_mongolia);
            convertView.setTag(holder);
            holder.imgView_bg.setImageResource(R.mipmap.image_default);
            if (!TextUtils.isEmpty(item.getImagePath())) {
                imagePresenter.displayLocalImage(item.getImagePath(),
                        holder.imgView_bg);
            } else if (!TextUtils.isEmpty(item.getImage_url())) {

                imagePresenter.displayImageWithCacheable(item.getImage_url(),
                        holder.imgView_bg);
            }

            // the last entry is the placeholder for adding a page
            if (position == presenter.getList().size() - 1) {
                if (isEditing) {
                    convertView.setVisibility(View.GONE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    holder.imgView_add.setVisibility(View.VISIBLE);
                    holder.imgView_bg.setVisibility(View.GONE);
                    holder.imgView_record.setVisibility(View.GONE);
                    holder.imgView_add.setOnClickListener(this);
                }
            } else {
                holder.imgView_add.setVisibility(View.GONE);
                holder.imgView_bg.setVisibility(View.VISIBLE);
                // A page without an audio URL gets the record icon and an overlay, which are the
                // cue that voice is still missing.
                if (!TextUtils.isEmpty(item.getAudio_url())) {
                    holder.imgView_record.setVisibility(View.GONE);
                    holder.view_mongolia.setVisibility(View.GONE);
                } else {
                    holder.imgView_record.setVisibility(View.VISIBLE);
                    holder.view_mongolia.setVisibility(View.VISIBLE);
                    holder.imgView_record.setTag(item);
                    holder.imgView_record.setOnClickListener(this);
                }
            }

            // Edit mode overrides the record state above: only the delete button shows on each
            // cell.
            if (isEditing) {
                holder.imgView_record.setVisibility(View.GONE);
                holder.view_mongolia.setVisibility(View.GONE);
                holder.imgView_delete.setVisibility(View.VISIBLE);
                holder.imgView_delete.setTag(item);
                holder.imgView_delete.setOnClickListener(this);
                holder.imgView_delete.setOnLongClickListener(null);
            } else
                holder.imgView_delete.setVisibility(View.GONE);

            // The item is stored under the layout id as the key, separate from the holder tag, so
            // onClick can tell the cell itself apart from its child buttons.
            convertView.setTag(R.layout.item_activity_uploadcourse, item);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // These checks are not exclusive. The add and delete buttons also reach the else
            // branch below, which returns early because they carry no item under the layout key.
            if (v.getId() == R.id.imgView_add) {
                takePicture(callback, CropBaseActivity.class, 0);
            }
            if (v.getId() == R.id.imgView_delete) {
                CourseWaresB item = (CourseWaresB) v.getTag();
                MLog.d("XX", "删除:" + item.getPosition());
                deleteDialog(item);
            }
            if (v.getId() == R.id.imgView_record) {
                CourseWaresB item = (CourseWaresB) v.getTag();
                // Remembered so that onActivityResult knows which page gets the new recording.
                currentPosition = item.getPosition();
                CreateCourseForm form = new CreateCourseForm();
                form.setId_str(item.getId());
                goToForResult(RecorderActivity.class, form, Constants.REQUESTCODE_RECORDERACTIVITY);
            } else {
                CourseWaresB item = (CourseWaresB) v.getTag(R.layout.item_activity_uploadcourse);
                if (item == null) {
                    MLog.e("XX", "UploadCourseActivity:item == null");
                    return;
                }
                currentPosition = item.getPosition();
                CreateCourseForm form = new CreateCourseForm();
                form.setId_str(item.getId());
                goToForResult(RecorderActivity.class, form, Constants.REQUESTCODE_RECORDERACTIVITY);
            }
        }

        private void deleteDialog(final CourseWaresB item) {
            // Sets up the shared dialog singleton, then gives it a fresh listener, so this
            // listener replaces whatever the back dialogs last installed.
            Base_DialogBuilder.Instance().showCurrencyDialog("确定删除吗？", "确定", "取消");
            Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
                @Override
                public void setSureClick(Object o) {
                    // The list is changed only in deleteSucceed, using the position captured when
                    // the dialog opened.
                    presenter.deleteCourseWares(item.getId(), item.getPosition());
                }

                @Override
                public void setCancelClick(Object o) {
                }
            });
        }

        private class ViewHolder {
            private CircleImageView imgView_bg;
            private View imgView_delete;
            private View imgView_add;
            private View imgView_record;
            private View view_mongolia;
        }
    }

    @Override
    public void createCourseWaresSucceed(CourseWaresB item) {
        // Takes off the placeholder, appends the new page, then adds a fresh placeholder, so the
        // add cell stays last.
        presenter.getList().remove(presenter.getList().size() - 1);
        presenter.getList().add(item);
        presenter.getList().add(new CourseWaresB());
        setRightText("编辑", this);
        adapter.notifyDataSetChanged();

        if (layout_empty.getVisibility() == View.VISIBLE) {
            findViewById(R.id.draggableGridView).setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteSucceed(int position) {
        presenter.getList().remove(position);
        adapter.notifyDataSetChanged();
        // One entry left means only the placeholder remains, so the empty layout replaces the grid
        // and the edit label is cleared.
        if (presenter.getList().size() <= 1) {
            findViewById(R.id.draggableGridView).setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
            setRightText("");
        }
    }

    @Override
    public void getDataSucceed() {
        adapter.notifyDataSetChanged();
        // Uses the same one-entry-means-empty rule. The edit button is offered only when at least
        // one real page exists.
        if (presenter.getList().size() <= 1) {
            findViewById(R.id.draggableGridView).setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.draggableGridView).setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            setRightText("编辑", this);
        }
        requestDataFinish();
    }


    /**
     * An empty result, such as a cancelled pick, adds nothing. A chosen image becomes a new page
     * holding only its local path, which the presenter then creates.
     */
    private RequestDataCallback<String> callbackFirst = new RequestDataCallback<String>() {

        @Override
        public void dataCallback(String result) {
            MLog.d("XX", "拍照(相册)图片路径:" + result);
            if (!TextUtils.isEmpty(result)) {
                CourseWaresB item = new CourseWaresB();
                item.setImagePath(result);
                presenter.createCourseWares(item);
            }
        }
    };

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Passes 9/16f, which is 0.5625, to the camera presenter before any picture is taken.
        cameraPresenter.setBili(9/16f);
    }

    private RequestDataCallback<String> callback = new RequestDataCallback<String>() {

        @Override
        public void dataCallback(String result) {
            MLog.d("XX", "拍照(相册)图片路径:" + result);
            if (!TextUtils.isEmpty(result)) {
                CourseWaresB item = new CourseWaresB();
                item.setImagePath(result);
                presenter.createCourseWares(item);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Unsaved order takes priority. Otherwise the user can leave at once only if every page
        // has voice; if not, a dialog asks whether to save anyway or keep recording.
        if (permute) {
            Base_DialogBuilder.Instance().setCustomClick(this);
            Base_DialogBuilder.Instance().showCurrencyDialog("是否修改内容", "不保存", "保存");
        } else {
           if (checkFullVoice()){
               super.onBackPressed();
           }else {
               Base_DialogBuilder.Instance().setCustomClick(mCustomClick);
               Base_DialogBuilder.Instance().showCurrencyDialog("部分图片未录制语音，仅可保存，但不能发布课程", "保存", "继续录制");
           }
        }
    }

    private boolean checkFullVoice(){
        // Checks every entry except the last, which is the placeholder. An empty list or one
        // holding only the placeholder returns true.
        for (int i = 0 ; i <= presenter.getList().size() - 1 ; i ++){
            CourseWaresB item = presenter.getList().get(i);
            if (i != presenter.getList().size() - 1){
                if (TextUtils.isEmpty(item.getAudio_url())){
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUESTCODE_RECORDERACTIVITY && resultCode == RESULT_OK) {
            // Uses the path the presenter stored under "RecordFilePath" as the page's audio URL,
            // which hides that cell's record cue on redraw. A negative position means no page was
            // opened from this screen.
            if (currentPosition >= 0) {
                String recordFilePath = (String) presenter.getTempData("RecordFilePath");
                presenter.getList().get(currentPosition).setAudio_url(recordFilePath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setSureClick(Object o) {//不保存
        // The dialog's confirm button means leave without saving, so this skips the voice check.
        super.onBackPressed();
    }

    @Override
    public void setCancelClick(Object o) {//保存
        // Saves the order but stays on the screen. Once sortSucceed clears the flag, the next back
        // press goes through the voice check.
        presenter.sortCourseWares();
    }


    /**
     * Used for the missing-voice dialog: confirm leaves by calling the base back handler directly,
     * which avoids this class's own checks, and cancel keeps the user on the screen.
     */
    private Base_DialogBuilder.showCustomClick mCustomClick = new Base_DialogBuilder.showCustomClick() {
        @Override
        public void setSureClick(Object o) {//保存
            UploadCourseActivity.super.onBackPressed();
        }

        @Override
        public void setCancelClick(Object o) {//继续录制
        }
    };

    @Override
    public void sortSucceed() { //保存顺序成功
        // Clearing the flag here, not when the request is sent, keeps the unsaved-order prompt
        // active until the server confirms the new order.
        permute = false;
        adapter.notifyDataSetChanged();
    }

}

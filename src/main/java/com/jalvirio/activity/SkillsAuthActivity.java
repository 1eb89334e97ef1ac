/*
 * Shows and edits one skill certification request. On creation it asks the presenter for the
 * skill's details by the form's type, and skillDetails fills the screen and keeps the returned
 * SkillDetailsInfoB. User input collects in the single requestInfoB: the segment dialog sets its
 * segment, the image picker result sets the surface image, the recorder result sets the voice file
 * and time, and submit adds the introduction before handing the whole request to the presenter. A
 * successful submit opens the result screen and closes this one.
 */
package com.jalvirio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.dialog.BaseBottomDialog;
import com.app.form.BaseForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.jokes.activity.RecorderJockActivity;
import com.app.jokes.controller.StaticFields;
import com.app.jokes.widgets.AudioMediaView;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserSkillSimpleInfoP;
import com.app.model.protocol.bean.SegmentB;
import com.app.model.protocol.bean.SkillAuthRequestInfoB;
import com.app.model.protocol.bean.SkillDetailsInfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.bumptech.glide.Glide;
import com.jalvirio.presenter.SkillAuthPresenter;
import com.jalvirio.views.ISkillAuthView;
import com.brirorix.app.oledu.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 技能认证
 * */
public class SkillsAuthActivity extends YWBaseActivity implements ISkillAuthView, View.OnClickListener {

    /**
     * Built lazily by getPresenter and reached only through this field afterwards.
     */
    private SkillAuthPresenter presenter;

    /**
     * Single request object that every input handler writes into; it is sent as is on submit, so
     * fields the user never touched keep whatever skillDetails or the constructor left.
     */
    private SkillAuthRequestInfoB requestInfoB = new SkillAuthRequestInfoB();

    private View auth_proogress, layout_audio, view_segement;

    private Button btn_submit;

    private ImageView img_delete_voice;

    private View voice_recorder;

    /**
     * Null until skillDetails receives basic info; the segment dialog refuses to open while it is
     * null.
     */
    private SkillDetailsInfoB detailsInfoB;

    private EditText edit_introduce;

    private TextView tv_segement, tv_auth_status;


    private ImagePresenter mImagePresenter = new ImagePresenter(0);

    private CircleImageView img_sample_photo, img_take_photo;

    /**
     * Row chosen in the segment dialog; it persists between openings, so a dialog with no matching
     * segment reopens on the last pick (or row 0 at first).
     */
    int segmentIndex = 0;

    /**
     * 段位弹框
     */
    private void initSegmentDialog() {
        // Without loaded details or a segment list there is nothing to offer, so the dialog is not
        // shown.
        if (null == detailsInfoB || null == detailsInfoB.getSegment_list()) return;
        BaseBottomDialog dialog = new BaseBottomDialog();
        dialog.setTitle("请选择和封面等级一致级别");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < detailsInfoB.getSegment_list().size(); i++) {
            list.add(detailsInfoB.getSegment_list().get(i).getName());
            // Preselects the row whose segment equals the current one, but only for a segment
            // above zero; e.g. segments 1, 2, 3 with current 2 give segmentIndex 1.
            if (detailsInfoB.getSegment() > 0 && detailsInfoB.getSegment() == detailsInfoB.getSegment_list().get(i).getSegment()) {
                segmentIndex = i;
            }
        }
        dialog.setData(list, segmentIndex);
        dialog.setClickListener(new BaseBottomDialog.ItemClickListener() {
            @Override
            public void itemCLick(int postion) {
                // A pick updates three places in step: the cached details, the outgoing request
                // and the label, so reopening the dialog preselects the same row.
                segmentIndex = postion;
                detailsInfoB.setSegment(detailsInfoB.getSegment_list().get(segmentIndex).getSegment());
                requestInfoB.setSegment(detailsInfoB.getSegment());
                tv_segement.setText(detailsInfoB.getSegment_list().get(segmentIndex).getName());
            }
        });
        dialog.show(getSupportFragmentManager(), "bmdialog");
    }

    private void initView() {
        auth_proogress = findViewById(R.id.view_auth_progress);
        layout_audio = findViewById(R.id.layout_audio);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        img_delete_voice = (ImageView) findViewById(R.id.img_delete_voice);
        voice_recorder = findViewById(R.id.tv_recorder_voice);
        edit_introduce = (EditText) findViewById(R.id.edt_introduce);
        // Drops any initial focus so the focus listener below attaches its watcher only once the
        // user taps the field.
        edit_introduce.clearFocus();


        view_segement = findViewById(R.id.view_segement);
        tv_segement = (TextView) findViewById(R.id.tv_segement);
        img_sample_photo = (CircleImageView) findViewById(R.id.img_photo_default);
        img_take_photo = (CircleImageView) findViewById(R.id.img_take_photo);
        // Both photo views get the same rounding so the sample and the user's photo match.
        img_take_photo.setRound(5, 5);
        img_sample_photo.setRound(5, 5);
        tv_auth_status = (TextView) findViewById(R.id.tv_auth_status);
        img_take_photo.setOnClickListener(this);
        voice_recorder.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        view_segement.setOnClickListener(this);


        img_delete_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the views back and clears the voice file and time put in requestInfoB.
                requestInfoB.setVoice_file(null);
                requestInfoB.setVoice_time(null);
                layout_audio.setVisibility(View.GONE);
                voice_recorder.setVisibility(View.VISIBLE);
                img_delete_voice.setVisibility(View.GONE);
            }
        });


        edit_introduce.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            /**
             * 输入字数
             */
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The watcher only warns; it does not trim the text, so longer input still
                    // reaches the request on submit.
                    edit_introduce.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable arg0) {
                            // Warns once the length reaches 15 characters, i.e. on the 15th
                            // character and on every further change.
                            if (arg0.toString().length() >= 15) {
                                showToast("最多输入15个字");
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                      int arg3) {
                        }

                        @Override
                        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                                  int arg3) {
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1004 is the one the photo tap starts the image selector with.
        if (requestCode == 1004 && data != null) {
            ArrayList<ImageItem> images = new ArrayList<ImageItem>();
            // The selector returns its picks as a serializable list under this key.
            images.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
            if (images.size() > 0) {
                // With several items each one overwrites the last, so the final item's path ends
                // up on screen and in the request; the photo tap asks for only one.
                for (ImageItem imageItem : images) {

                    Glide.with(this).load(imageItem.path).into(img_take_photo);
                    requestInfoB.setSurface_image(imageItem.path);
                }
            }
        } else if (requestCode == StaticFields.Code_Voice_Path && null != data) {
            String audioPath = data.getStringExtra("voice_path");
            // Duration defaults to 0 when the recorder sends none; it is stored as text, e.g. 12
            // becomes "12".
            int audioLengh = data.getIntExtra("voice_duration", 0);
            if (!TextUtils.isEmpty(audioPath)) {
                requestInfoB.setVoice_file(audioPath);
                requestInfoB.setVoice_time("" + audioLengh);
                layout_audio.setVisibility(View.VISIBLE);
                voice_recorder.setVisibility(View.GONE);
                img_delete_voice.setVisibility(View.VISIBLE);
                // Builds the playback view for the new local recording inside layout_audio.
                new AudioMediaView(audioPath, audioLengh, layout_audio);
            } else {
                // An empty path hides the player but leaves any earlier voice data in the request
                // untouched.
                layout_audio.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_take_photo) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // Limits selection to one image with no camera entry, matching the single surface
            // image the request holds.
            intent.putExtra("max_select_count", 1);
            intent.putExtra("need upload", false);
            intent.putExtra("show_camera", false);
            startActivityForResult(intent, 1004);

        } else if (v.getId() == R.id.view_segement) {
            initSegmentDialog();
        } else if (v.getId() == R.id.tv_recorder_voice) {
            // The recorder reports back through onActivityResult under
            // StaticFields.Code_Voice_Path.
            goToForResult(RecorderJockActivity.class, "SkillAuth", StaticFields.Code_Voice_Path);
        } else if (v.getId() == R.id.btn_submit) {
            // The introduction is read only here, at submit time, rather than on every edit.
            requestInfoB.setIntroduce(edit_introduce.getText().toString());
            presenter.SkillAuth(requestInfoB);

        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout must be set before the base setup and initView look up views.
        setContentView(R.layout.activity_skills_certification);
        super.onCreateContent(savedInstanceState);
        setLeftFinishIcon();
        initView();
        BaseForm form = (BaseForm) getParam();
        // presenter is read directly here, so it must already have been created through
        // getPresenter.
        presenter.getSkillDetails(form.type);
        // The request's type is fixed once from the form that opened the screen.
        requestInfoB.setType(form.type);
        setTitle(form.getTitle());
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
    }


    @Override
    public void skillDetails(UserSkillSimpleInfoP userSkillSimpleInfoP) {
        // Without basic info the screen stays empty and detailsInfoB keeps its previous value.
        if (null == userSkillSimpleInfoP.getBasic_info()) {
            showToast("信息没给全");
            return;
        }
        detailsInfoB = userSkillSimpleInfoP.getBasic_info();
        // Status 0 shows the progress view and hides the status text; other statuses hide the
        // progress view.
        if (userSkillSimpleInfoP.getBasic_info().getAuth_status() == 0) {
            auth_proogress.setVisibility(View.VISIBLE);
            tv_auth_status.setVisibility(View.GONE);
        } else {
            auth_proogress.setVisibility(View.GONE);
            // Status 2 shows a re-certify message; status 3 shows the text view with whatever text
            // it already has; status 1 hides it.
            if (userSkillSimpleInfoP.getBasic_info().getAuth_status() == 2) {
                tv_auth_status.setVisibility(View.VISIBLE);
                tv_auth_status.setText("你的资质审核失败，请重新认证");
            } else if (userSkillSimpleInfoP.getBasic_info().getAuth_status() == 3) {
                tv_auth_status.setVisibility(View.VISIBLE);
            } else if (userSkillSimpleInfoP.getBasic_info().getAuth_status() == 1) {
                tv_auth_status.setVisibility(View.GONE);
            }
        }


        if (!TextUtils.isEmpty(detailsInfoB.getIntroduce())) {
            edit_introduce.setText(detailsInfoB.getIntroduce());
        }

        // The label shows the name of the segment matching the saved one; if none matches it stays
        // as laid out. An empty or missing list hides the segment row.
        if (userSkillSimpleInfoP.getBasic_info().getSegment_list() != null && userSkillSimpleInfoP.getBasic_info().getSegment_list().size() > 0) {
            for (SegmentB segmentB : userSkillSimpleInfoP.getBasic_info().getSegment_list()) {
                if (detailsInfoB.getSegment() == segmentB.getSegment()) {
                    tv_segement.setText(segmentB.getName());
                }
            }
        } else {
            view_segement.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailsInfoB.getExample_image_small_url())) {
            // Server paths are turned into full URLs through RuntimeData before loading.
            final String imageUrl = RuntimeData.getInstance().getURL(detailsInfoB.getExample_image_small_url());

            MLog.d("ljx", "url==" + imageUrl);
            Glide.with(this).load(imageUrl).into(img_sample_photo);
            img_sample_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageItem> items = new ArrayList<>();
                    items.add(new ImageItem(imageUrl));
                    Intent intent = new Intent(SkillsAuthActivity.this, ImagePreviewYLActivity.class);
                    intent.putExtra("extra_image_items", items);
                    intent.putExtra("selected_image_position", 0);
                    // Opens the sample as a one-item preview starting at position 0; request code
                    // 101 is not handled in onActivityResult.
                    startActivityForResult(intent, 101);
                }
            });
        }


        if (!TextUtils.isEmpty(detailsInfoB.getSurface_image_small_url())) {

            // Shows the existing surface image but does not copy it into requestInfoB, which only
            // gets a surface image from a new pick.
            Glide.with(this).load(RuntimeData.getInstance().getURL(detailsInfoB.getSurface_image_small_url())).into(img_take_photo);
        }

        // An existing recording gets the same player and delete button as a new one, yet its file
        // and time are not put into requestInfoB.
        if (!TextUtils.isEmpty(detailsInfoB.getVoice_file_url())) {
            layout_audio.setVisibility(View.VISIBLE);
            voice_recorder.setVisibility(View.GONE);
            img_delete_voice.setVisibility(View.VISIBLE);
            new AudioMediaView(detailsInfoB.getVoice_file_url(), detailsInfoB.getVoice_time(), layout_audio);
        }

    }

    @Override
    public void submitSuccess() {
        // The result screen is opened before this one finishes, so it replaces it in the back
        // stack.
        goTo(SKillAuthResultActivity.class);
        finish();
    }

    @Override
    public SkillAuthPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SkillAuthPresenter(this);
        }
        return presenter;
    }

}

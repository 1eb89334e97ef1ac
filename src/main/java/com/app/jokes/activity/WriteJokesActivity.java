/*
 * Composes a new feed post that can combine text of up to 1500 characters with up to 9 photos, or
 * with one video, plus a voice clip, a topic and a location. Every input is written into the
 * single FeedsB draft: the text watcher, the onActivityResult branches, and the delete and topic
 * handlers all update it. The publish button hands that draft to presenter.createNewFeed and
 * closes the screen. Media pickers, the topic picker and the recorder return through
 * onActivityResult, where the request code picks the branch. Camera and location permissions come
 * back through onRequestPermissionsResult. The address is taken from BaseConstants.AddrStr or
 * delivered later by callbackLocation.
 */
package com.app.jokes.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.activity.BaseCameraActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.UserControllerImpl;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.IView.IWriteJokesView;
import com.app.jokes.adapter.UploadPhotoAdapter;
import com.app.jokes.controller.StaticFields;
import com.app.jokes.presenter.WriteJokesPresenter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.protocol.model.FeedsImageInfo;
import com.app.jokes.widgets.AudioMediaView;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.app.service.VoicePlayer;
import com.app.util.MLog;
import com.app.utils.BaseConstants;
import com.app.utils.BaseLocationManager;
import com.app.utils.BaseUtils;
import com.app.utils.BitmapUtils;
import com.app.utils.PermissionReq;
import com.app.widget.NoScrollGridView;
import com.app.widget.YwDialogManager;
import com.example.funnyjokeprojects.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 写要发布的新闻
 */
public class WriteJokesActivity extends BaseCameraActivity implements IWriteJokesView {

    /**
     * Request code for the fine-location permission request in showGPSContacts. The matching case
     * in onRequestPermissionsResult calls showGPSContacts again once every permission is granted.
     */
    private static final int BAIDU_READ_PHONE_STATE = 301;
    /**
     * Request code used when opening the system location-source settings from the GPS dialog.
     */
    private static final int PRIVATE_CODE = 1315;
    /**
     * Requested together before the camera opens on API levels above 22. Only the first result,
     * the camera one, is checked when the answer comes back.
     */
    private String[] perms = {"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code for the camera permissions. When the first result is granted, getPicFromCamera
     * runs.
     */
    private final int PERMS_REQUEST_CODE = 200;
    private WriteJokesPresenter presenter;
    private Uri pictureUri;
    /**
     * Every image chosen so far, from both the camera and the gallery. Its size sets the 9-photo
     * cap, and its order is copied into upload_photo_list each time an image is added.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Passed to feedsB.setFeed_images and cleared and refilled in place, so index i here matches
     * index i in selectedImages, which removeList relies on.
     */
    private ArrayList<FeedsImageInfo> upload_photo_list = new ArrayList<>();
    private EditText editText;
    /**
     * Upper bound on post text. It is enforced by the LengthFilter in onCreateContent and shown in
     * the counter as "n/1500".
     */
    private int MAX_NUMS = 1500;
    private Button btn_right;
    /**
     * The one draft that every handler writes into and that publish sends to the presenter.
     */
    private FeedsB feedsB = new FeedsB();
    /**
     * Time of the last publish tap in milliseconds. Taps less than 500 ms after the previous tap
     * are ignored.
     */
    private long clickTimer = 0;

    private NoScrollGridView grid_view;
    private UploadPhotoAdapter adapter;
    private UserDetailP userDetailP;
    private ImageView icon_audio, icon_del_topic, icon_photo, icon_aite, icon_video, icon_del_audio;
    private View layout_audio, view_audio_content;
    private TextView txt_input_max, txt_location, txt_topic_name;
    private ImageView img_no_location;
    private View view_locaition;
    private FrameLayout layout_contact_view;
    private String feed_topic_id, feed_topic_name;
    private View view_topic_content;

    /**
     * Returns true only when a local user exists and getId_card_auth() equals 1. Returns false
     * when there is no user.
     */
    private boolean canWrite() {
        UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
        if (user == null) {
            return false;
        }
        return user.getId_card_auth() == 1;
    }

    /**
     * Builds the output file for a camera shot under the public Pictures/temp directory. If that
     * directory does not exist and cannot be created, it uses the external storage root instead.
     * The name is IMG_ followed by month, day, hour, minute and second, then .jpg, so it has
     * one-second resolution.
     */
    private File getNewPictureFileName() {
        File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "temp");
        // 1. Create a new File object
        // 2. Create the SD Card directory
        if (!f.exists()) {
            if (!f.mkdirs()) {
                MLog.w("XX", "Failed to create directory");
                f = Environment.getExternalStorageDirectory();
            }
        }
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("MMdd_HHmmss");
        String filename = timeStampFormat.format(new Date());

        filename = "IMG_" + filename + ".jpg";
        File newFile = new File(f.getPath() + File.separator + filename);
        return newFile;
    }

    /**
     * Returns 1 when a local user exists with a non-empty mobile number, otherwise 0.
     */
    private int isMobileAuth() {
        UserDetailP user = BaseControllerFactory.getUserController().getCurrentLocalUser();
        if (user == null) {
            return 0;
        }
        if (TextUtils.isEmpty(user.getMobile())) {
            return 0;
        }
        return 1;
    }

    /**
     * Asks before discarding the draft. Only the confirm button ("退出") finishes the activity;
     * cancel leaves the screen as it is.
     */
    private void showDropEditDialog() {
        YwDialogManager.Instance().showGroupDialog(getActivity(),
                "确认退出", "退出后不保存编辑内容", "取消", "退出", "",
                new YwDialogManager.EventListener() {
                    @Override
                    public void sureListener() {
                        finish();
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object msg) {

                    }
                });

    }

    /**
     * Shows the topic row only when both name and id are non-empty, and then also stores the id on
     * feedsB. When the row is hidden, any topic id already on feedsB is left as it is.
     */
    private void showTopicView(String topic_name, String topic_id) {
        if (TextUtils.isEmpty(topic_name) || TextUtils.isEmpty(topic_id)) {
            view_topic_content.setVisibility(View.GONE);
        } else {
            view_topic_content.setVisibility(View.VISIBLE);
            feedsB.setFeed_topic_id(topic_id);
            txt_topic_name.setText("# " + topic_name + " #");
        }
    }

    /**
     * With no known address, it shows progress and starts the location manager; callbackLocation
     * hides progress when it fires. With a known address, it replays that address through the same
     * callback, so the view refreshes the same way.
     */
    private void updateLocationAndGetData() {
        if (TextUtils.isEmpty(locationNeta)) {
            startRequestData();
            manager.start2(callbackLocation);
        } else {
            callbackLocation.dataCallback(locationNeta);
        }
    }

    @Override
    protected void addViewAction() {
        icon_aite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic list. Its result is handled by the Code_result_topic branch of
                // onActivityResult.
                goToForResult(TopicTableActivity.class, StaticFields.Code_result_topic);
            }
        });

        icon_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video is only for users with a level above zero. It is refused while any photo
                // or a voice clip is attached.
                if (userDetailP.getLevel() > 0) {
                    if (selectedImages.size() > 0) {
                        showToast("不能同时上传图片和视频");
                        return;
                    }
                    if (!TextUtils.isEmpty(feedsB.getVoice_file_url())) {
                        showToast("不能同时上传语音和视频");
                        return;
                    }
                    // Picks a video from the media store. The returned content Uri is resolved to
                    // a file path in the Code_Video_Path branch.
                    final Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, StaticFields.Code_Video_Path);
                } else {
                    showToast("您的等级不够，请加油升级吧");
                }
            }
        });

        icon_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeybord();
                // Photos are blocked while the presenter holds a video string. The picker menu
                // opens only while fewer than 9 images are selected.
                if (!TextUtils.isEmpty(presenter.getVideoStr())) {
                    showToast("不能同时上传图片和视频");
                    return;
                }
                if (selectedImages.size() >= 0 && selectedImages.size() < 9) {
                    showTakePictureMenu();
                }
            }
        });

        icon_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice is refused while a video is attached. The recorder's result lands in the
                // Code_Voice_Path branch.
                if (!TextUtils.isEmpty(presenter.getVideoStr())) {
                    showToast("不能同时上传语音和视频");
                    return;
                }
                //去录音
                goToForResult(RecorderJockActivity.class, StaticFields.Code_Voice_Path);
            }
        });

        icon_del_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a playing or paused clip before asking whether to delete it.
                if (VoicePlayer.get().isPlaying() || VoicePlayer.get().isPausing()) {
                    VoicePlayer.get().stop();
                }
                showDeleteAudioDialog();
            }
        });

        icon_del_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the topic from the view and from feedsB. Taps do nothing while the row
                // is already hidden.
                if (view_topic_content.getVisibility() == View.VISIBLE) {
                    view_topic_content.setVisibility(View.GONE);
                    txt_topic_name.setText("");
                    feedsB.setFeed_topic_id(null);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the text field's window token, so the photo menu is not
     * covered by it.
     */
    public void closeKeybord() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public FeedsB getFeedsB() {
        return feedsB;
    }


    /**
     * 跳转：拍照传图
     */
    public void getPicFromCamera() {
        // The camera app writes the full image to pictureUri. The field keeps that Uri so the
        // final RESULT_OK branch of onActivityResult can read the path. Request code 10000 has no
        // branch of its own and is handled by that final branch.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        pictureUri = Uri.fromFile(getNewPictureFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);

        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra("actionId", "camera");
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("orientation", 1);
        // If no activity can take the intent, the exception is swallowed and printed only in debug
        // builds.
        try {
            startActivityForResult(intent, 10000);
        } catch (Exception e) {
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转：选择相册里面的照片
     */
    public void goChoosePhoto() {
        // Remaining slots out of 9. For example, 3 images already chosen leaves a maximum of 6 for
        // the selector.
        int maxCount = 9;
        if (selectedImages.size() > 0) {
            //重新计算一下最大可选图片数
            ImagePicker.getInstance();
            maxCount = 9 - selectedImages.size();
        }
        //跳到照片整理界面
        final int maxCount1 = maxCount;
        // The selector opens only after storage permission is granted. A denial does nothing.
        // Request code 11200 is handled by the first branch of onActivityResult.
        PermissionReq.with(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).result(new PermissionReq.Result() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(WriteJokesActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("max_select_count", maxCount1);
                intent.putExtra("need upload", false);
                intent.putExtra("show_camera", false);
                startActivityForResult(intent, 11200);
            }

            @Override
            public void onDenied() {

            }
        }).request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the gallery picks to selectedImages. It then rebuilds the FeedsImageInfo list
        // from all images, so the adapter, upload_photo_list and feedsB stay in the same order.
        // For example, 2 existing images plus 3 picks give 5 entries.
        if (requestCode == 11200 && data != null) {//多图：返回选中的照片
            List<FeedsImageInfo> imageItems = new ArrayList<>();
            ArrayList<ImageItem> path = new ArrayList<>();
            path.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
            if (path.size() > 0) {
                //点击下一步之后，在这里整理成为能用的数据结构，方便呈现
                selectedImages.addAll(path);
                for (ImageItem imageItem : selectedImages) {
                    FeedsImageInfo fo = new FeedsImageInfo();
                    fo.image_big_url = imageItem.getPath();
                    imageItems.add(fo);
                }
                upload_photo_list.clear();
                upload_photo_list.addAll(imageItems);
                feedsB.setFeed_images(upload_photo_list);
                adapter.setImg_list(imageItems);
            }
        } else if (requestCode == StaticFields.Code_result_topic && data != null) {//选择参与的话题
            // A topic is applied only when the result carries both a name and an id.
            String topic_name = data.getStringExtra("topic_name");
            String topic_id = data.getStringExtra("topic_id");
            if (!TextUtils.isEmpty(topic_name) && !TextUtils.isEmpty(topic_id)) {
                showTopicView(topic_name, topic_id);
            }

        } else if (requestCode == StaticFields.Code_Voice_Path && data != null) {//选择语音
            // Stores the recorded path and duration on feedsB and shows the audio row.
            // AudioMediaView is constructed against layout_audio, and the object itself is not
            // kept. An empty path hides the row.
            String path = data.getStringExtra("voice_path");
            int duration = data.getIntExtra("voice_duration", 0);
            if (!TextUtils.isEmpty(path)) {
                feedsB.setVoice_file_url(path);
                feedsB.setDuration(duration);
                view_audio_content.setVisibility(View.VISIBLE);
                AudioMediaView audioMediaView = new AudioMediaView(
                        path, duration, layout_audio
                );
            } else {
                view_audio_content.setVisibility(View.GONE);
            }
        } else if (requestCode == StaticFields.Code_Video_Path && data != null) {//选择视频
            // Resolves the picked content Uri to a file path through the DATA column, then
            // measures its duration in milliseconds.
            List<FeedsImageInfo> imageItems = new ArrayList<>();
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Video.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            long duration = BaseUtils.getMediaDuring(picturePath);
            MLog.i(TAG, picturePath + ",时间:" + duration);
            // Accepts durations above 10001 ms and up to 600000 ms (10 minutes). For example,
            // 45000 ms is accepted, 5000 ms gives the "at least 10 seconds" toast, and 700000 ms
            // gives the "at most 10 minutes" toast.
            if (10001L < duration && duration <= 600000L) {
                file = picturePath;
                FeedsImageInfo fo = new FeedsImageInfo();
                fo.image_big_url = file;
                fo.isVideo = true;
                // Saves a thumbnail frame to a file, then decodes only its bounds to read width
                // and height without loading pixels. The size is later stored as "width x height",
                // for example 720x1280.
                Bitmap bitmap = BaseUtils.getVideoThumb(file);
                String imageUrl = BitmapUtils.saveBitmap(this, bitmap);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageUrl, opts);
                fo.height = opts.outHeight;
                fo.width = opts.outWidth;
                imageItems.add(fo);

                //视频
                feedsB.setVideo_file_url(file);
                feedsB.setVideo_image_file_url(imageUrl);
                // The cast applies to duration before the division, so 45999 ms becomes 45
                // seconds.
                feedsB.setVideo_duration((int) duration / 1000);
                feedsB.setVideo_image_size(fo.width + "x" + fo.height);
                // The grid shows the single video entry. selectedImages and upload_photo_list are
                // left unchanged.
                adapter.setImg_list(imageItems);
            } else if (10000L > duration) {
                showToast("视频至少需要10秒钟哦~");
            } else if (duration > 600000L) {
                showToast("视频最长10分钟哦~");
            }
            cursor.close();
        } else if (resultCode == RESULT_OK) {//完成拍照之后，返回的图片
            if (pictureUri != null && !TextUtils.isEmpty(pictureUri.getPath())) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = pictureUri.getPath();
                selectedImages.add(imageItem);
                List<FeedsImageInfo> imageItems = new ArrayList<>();
                for (ImageItem ii : selectedImages) {
                    FeedsImageInfo fo = new FeedsImageInfo();
                    fo.image_big_url = ii.path;
                    imageItems.add(fo);
                }
                if (imageItems.size() > 0) {
                    adapter.setImg_list(imageItems);
                    upload_photo_list.clear();
                    upload_photo_list.addAll(imageItems);
                    feedsB.setFeed_images(upload_photo_list);
                }
            }
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_writejokes);
        super.onCreateContent(savedInstanceState);
        // Keeps the picker's limit equal to the 9-photo cap used elsewhere on this screen.
        ImagePicker.getInstance().setSelectLimit(9);
        editText = (EditText) findViewById(R.id.edit_content);
        btn_right = (Button) findViewById(R.id.btn_top_right);

        txt_topic_name = (TextView) findViewById(R.id.txt_topic_name);
        icon_del_topic = (ImageView) findViewById(R.id.icon_del_topic);

        // Input past 1500 characters is cut off by the filter, so the counter never exceeds the
        // maximum.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NUMS)});
        grid_view = (NoScrollGridView) findViewById(R.id.grid_view);
        icon_audio = (ImageView) findViewById(R.id.icon_audio);
        icon_photo = (ImageView) findViewById(R.id.icon_photo);
        icon_aite = (ImageView) findViewById(R.id.icon_aite);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        txt_input_max = (TextView) findViewById(R.id.txt_input_max);
        txt_location = (TextView) findViewById(R.id.txt_location);
        img_no_location = (ImageView) findViewById(R.id.img_no_location);
        view_locaition = findViewById(R.id.view_locaition);
        layout_audio = findViewById(R.id.layout_audio);
        view_audio_content = findViewById(R.id.view_audio_content);
        icon_del_audio = (ImageView) findViewById(R.id.icon_del_audio);
        view_topic_content = findViewById(R.id.view_topic_content);


        layout_contact_view = (FrameLayout) findViewById(R.id.layout_contact_view);

        // The adapter gets the presenter field, which only getPresenter assigns.
        adapter = new UploadPhotoAdapter(this, this, presenter);
        grid_view.setAdapter(adapter);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setTextColor(getResources().getColor(R.color.color_write_fabu));
        btn_right.setText("发布");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedsB != null) {
                    // Publishing needs at least one of text, voice, images or video.
                    if (TextUtils.isEmpty(feedsB.getContent()) && TextUtils.isEmpty(feedsB.getVoice_file_url()) && (feedsB.getFeed_images() == null || feedsB.getFeed_images().size() <= 0) && TextUtils.isEmpty(feedsB.getVideo_file_url())) {
                        showToast("请输入内容！");
                    } else {
                        long ct = System.currentTimeMillis();
                        // The double-tap guard. clickTimer is updated on every tap, including
                        // ignored ones, so a run of taps less than 500 ms apart never publishes
                        // after the first. The very first tap always passes, because clickTimer
                        // starts at 0.
                        if (ct - clickTimer >= 500) {
                            presenter.createNewFeed(feedsB);
                            finish();
                        }
                        clickTimer = ct;
                    }
                }
            }
        });

        setLeftText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text, voice and images decide whether to ask first; a video alone does not
                // trigger the prompt.
                if (TextUtils.isEmpty(feedsB.getContent()) && TextUtils.isEmpty(feedsB.getVoice_file_url()) && (feedsB.getFeed_images() == null || feedsB.getFeed_images().size() <= 0)) {
                    finish();
                } else {
                    showDropEditDialog();
                }
            }
        });

        editText.addTextChangedListener(textWatcher);
        // Reuses the address cached in BaseConstants when there is one. Otherwise it creates the
        // location manager, and callbackLocation fills the view once an address arrives.
        if (BaseConstants.AddrStr != null && !TextUtils.isEmpty(BaseConstants.AddrStr)) {
            locationNeta = BaseConstants.AddrStr;
        } else {
            if (manager == null) {
                manager = new BaseLocationManager(getApplicationContext());
            }
            manager.start2(callbackLocation);
        }
        // Draws the location row from what is known now; callbackLocation calls this again when an
        // address arrives later.
        updateLocationView();
        //读取传入的话题
        if (getParam() != null) {
            MessageForm messageForm = (MessageForm) getParam();
            feed_topic_id = messageForm.getTopicId();
            feed_topic_name = messageForm.getTopicName();
            showTopicView(feed_topic_name, feed_topic_id);
        }

        //获取用户的等级
        userDetailP = UserControllerImpl.getInstance().getCurrentLocalUser();
        // Greys out the video icon for level 0, matching the level check in the video click
        // handler.
        if (userDetailP.getLevel() > 0) {
            icon_video.setImageResource(R.drawable.img_write_video);
        } else {
            icon_video.setImageResource(R.drawable.img_write_video_gray);
        }
    }

    /**
     * Whether feedsB currently carries the address. The location row toggles it, and
     * callbackLocation sets it.
     */
    boolean hasLocation = false;

    /**
     * With an address, it shows the address, stores it on feedsB and shows the clear icon. Without
     * one, it shows "未定位", and tapping the text starts showGPSContacts.
     */
    void updateLocationView() {
        if (!TextUtils.isEmpty(locationNeta)) {
            txt_location.setText(locationNeta);
            feedsB.setLocation(locationNeta);
            hasLocation = true;
            txt_location.setOnClickListener(null);
            img_no_location.setVisibility(View.VISIBLE);
        } else {
            txt_location.setText("未定位");
            img_no_location.setVisibility(View.GONE);
            hasLocation = false;
            txt_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGPSContacts();
                }
            });
        }
        // Toggles the location. When it is attached, the tap clears it on feedsB to "" and re-arms
        // the GPS prompt. When it is detached, the tap re-attaches it, but only if an address is
        // known.
        view_locaition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLocation) {
                    feedsB.setLocation("");
                    txt_location.setText("未定位");
                    img_no_location.setVisibility(View.GONE);
                    hasLocation = false;
                    txt_location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGPSContacts();
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(locationNeta)) {
                        //如果有地址，修改默认图标为选中图标，再赋值地址，。。。
                        txt_location.setText(locationNeta);
                        feedsB.setLocation(locationNeta);
                        img_no_location.setVisibility(View.VISIBLE);
                        hasLocation = true;
                    }
                }
            }
        });

    }

    LocationManager locationManager;

    /**
     * If the GPS provider is off, a dialog offers to open the location settings. If GPS is on, on
     * API 23 and above it first requests fine-location permission when that is missing. Once
     * permitted, it refreshes the location only when RuntimeData has no latitude; otherwise it
     * just hides progress.
     */
    public void showGPSContacts() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            hideProgress();
            YwDialogManager.Instance().showCommonDialog(this,
                    "开启定位服务", "开启定位获取附近用户信息，更快更方便沟通交流，请允许我们为你提供精彩内容", "暂不", "允许",
                    new YwDialogManager.EventListener() {

                        @Override
                        public void sureListener() {
                            Toast.makeText(getActivity(),
                                    "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT)
                                    .show();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, PRIVATE_CODE);
                        }

                        @Override
                        public void cancleListener() {

                        }

                        @Override
                        public void customListener(Object dialog) {

                        }
                    }
            );
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                );
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            BAIDU_READ_PHONE_STATE
                    );
                    hideProgress();
                } else {
                    if (TextUtils.isEmpty(RuntimeData.getInstance().latitude)) {
                        updateLocationAndGetData();
                    } else {
                        hideProgress();
                    }
                }
            } else {
                if (TextUtils.isEmpty(RuntimeData.getInstance().latitude)) {
                    updateLocationAndGetData();
                } else {
                    hideProgress();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager exists only when onCreateContent had no cached address, hence the null
        // check.
        if (manager != null) {
            manager.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result is checked, and for the camera permission group it decides
            // whether the camera opens.
            case PERMS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPicFromCamera();
                } else {
                    showToast(com.app.core.R.string.no_permissions);
                }
                break;
            case BAIDU_READ_PHONE_STATE://定位权限请求
                // Every location result must be granted. Any denial, or an empty result array,
                // shows "未能获取权限".
                if (grantResults.length > 0) {
                    boolean bl = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            bl = false;
                            break;
                        }
                    }
                    if (bl) {
                        showGPSContacts();
                    } else {
                        showToast("未能获取权限");
                    }
                } else {
                    showToast("未能获取权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the counter on each change and stores the trimmed text on feedsB. For example, "  hi
     * " is stored as "hi", and whitespace-only text is stored as "", which the publish check
     * treats as no content.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            txt_input_max.setText(s.length() + "/" + MAX_NUMS);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            feedsB.setContent(s.toString().trim());
        }
    };
	
	@Override
	public WriteJokesPresenter getPresenter() {
		// Creates the presenter lazily on the first call and reuses it afterwards.
		if (null == presenter) {
			presenter = new WriteJokesPresenter(this);
		}
		return presenter;
	}

    /**
     * Created in onCreateContent only when no cached address exists; it is stopped in onDestroy.
     */
    private BaseLocationManager manager;
    /**
     * Last known address text; "" means none is known yet.
     */
    private String locationNeta = "";
    private RequestDataCallback<String> callbackLocation = new RequestDataCallback<String>() {

        @Override
        public void dataCallback(String result) {
            // A non-empty result is cached globally in BaseConstants.AddrStr, so later screens
            // skip the lookup, and it refreshes the location row. Progress is hidden even when the
            // result is empty.
            if (!TextUtils.isEmpty(result)) {
                BaseConstants.AddrStr = result;
                locationNeta = result;
                hasLocation = true;
                updateLocationView();
            }
            hideProgress();
        }
    };

    public void aiTeContactView() {
    }

    @Override
    public void startRequestData() {
        // Shows a blocking progress indicator labelled "加载中..." while the location lookup runs.
        showProgress(
                "加载中...",
                true
        );
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String message) {
        showToast(message);
    }

    /**
     * 视频文件路径
     */
    private String file = "";

    @Override
    public void removeVideo() {
        feedsB.setVideo_image_size("");
        feedsB.setVideo_image_file_url("");
        feedsB.setVideo_file_url("");
        presenter.setVideoStr("");
        feedsB.setVideo_duration(0);
    }

    @Override
    public void removeList(int position) {
        selectedImages.remove(position);
        if (upload_photo_list.size() > position) {
            upload_photo_list.remove(position);
        }
        feedsB.setFeed_images(upload_photo_list);
    }
    @Override
    public void showTakePictureMenu() {
        View activityView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        final View popView = View.inflate(this, com.app.core.R.layout.camera_pop_menu, null);
        final Button cameraButton = (Button) popView.findViewById(com.app.core.R.id.btn_camera_pop_camera);
        Button albumButton = (Button) popView.findViewById(com.app.core.R.id.btn_camera_pop_album);
        Button cancleButton = (Button) popView.findViewById(com.app.core.R.id.btn_camera_pop_cancel);

        //屏幕宽
        int screenW = getResources().getDisplayMetrics().widthPixels;
        //屏幕高
        int screenH = getResources().getDisplayMetrics().heightPixels;

        final PopupWindow menuWindow = new PopupWindow(popView, screenW, screenH);
        //设置动画
        menuWindow.setAnimationStyle(com.app.core.R.style.animation_camera_pop_menu);
        //设置焦点
        menuWindow.setFocusable(true);
        //点击外部区域不关闭
        menuWindow.setOutsideTouchable(false);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == cameraButton) {  //点击拍照按钮
                    // Above API 22 the camera opens only after the permission result arrives in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT > 22) {
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        getPicFromCamera();
                    }

                } else if (v == albumButton) { //点击图库按钮
                    goChoosePhoto();
                }
                //结束当前照片浏览界面的PopupWindow
                menuWindow.dismiss();
            }
        };

        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
        cancleButton.setOnClickListener(listener);

        menuWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));

        //显示window
        menuWindow.showAtLocation(activityView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    void showDeleteAudioDialog() {
        // On confirm, it clears the voice path and duration on feedsB and hides the audio row;
        // cancel keeps the clip.
        YwDialogManager.Instance().showGroupDialog(getActivity(),
                "确认删除",
                "是否确定删除该段录音!", "取消", "删除", "",
                new YwDialogManager.EventListener() {

                    @Override
                    public void sureListener() {

                        feedsB.setDuration(0);
                        feedsB.setVoice_file_url(null);
                        view_audio_content.setVisibility(View.GONE);

                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object msg) {

                    }
                });

    }

    boolean dirty = false;

}

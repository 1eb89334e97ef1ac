/*
 * Drives a profile editing screen. After creation it takes the current local user, keeps it as
 * originalUser, and fills a paged photo wall and the field labels from it. Every later edit is
 * collected in a separate tempUser and raises isChangd. Text fields are edited in other activities
 * that return an InfoForm through onActivityResult, while sex, birthday, height and city are
 * picked in place with popups. Saving sends tempUser to EditProfilePresenter only when something
 * changed, and the presenter reports back through the IEditProfileView callbacks. Leaving with
 * unsaved edits first asks for confirmation.
 */
package com.app.yuewangame;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.InfoForm;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewDelActivity;
import com.app.model.PubInfoConst;
import com.app.model.RuntimeData;
import com.app.model.protocol.AlbumP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.ImagePresenter;
import com.app.util.FileUtil;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.utils.PermissionReq;
import com.app.views.CircleImageView;
import com.app.widget.NoScrollGridView;
import com.app.widget.NoViewpager;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.EditProfileGridviewAdapter;
import com.brirorix.app.oledu.adapter.EditViewPagerAdapter;
import com.brirorix.app.oledu.iview.IEditProfileView;
import com.brirorix.app.oledu.presenter.EditProfilePresenter;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements View.OnClickListener for every tappable row and IEditProfileView so the presenter can
 * drive progress, errors, reloads and the final save.
 */
public class EditProfileActivity extends BaseCameraActivity implements
        View.OnClickListener, IEditProfileView {
    /**
     * Request code used when opening RecorderVoiceActivity; its result is handled by the
     * applyInfoForm branch of onActivityResult.
     */
    public static final int GET_RECORDER_VOICE = 234;
    public static final int PUT_RECORDER_VOICE = 235;
    public static final String RECORDER_VOICE_DURATION = "RECORDER_VOICE_DURATION";
    public static final String RECORDER_VOICE_FILE = "recorder_voice_file";
    /**
     * Request codes for the nickname and signature editors; only SENDMode has its own branch in
     * onActivityResult.
     */
    private final static int SENDName = 110;
    private final static int SENDMode = 120;
    private View ll_edit_personal_voice;
    private TextView tv_personal_voice;
    CircleImageView photoImage;
    private PopupWindow popSex;
    private View popSexView;
    private LinearLayout ll_profile_sex;
    private ImageView img_edit_sex;
    LinearLayout nicknameLayout;
    LinearLayout birthdayLayout;
    LinearLayout heightLayout;
    LinearLayout signLayout;
    LinearLayout cityLayout;
    TextView sexText;
    TextView birthdayText;
    TextView heightText;
    TextView cityText;
    TextView signText;
    /**
     * Last user passed to dataChange; the editors are seeded from it, and it is the fallback when
     * tempUser has no value.
     */
    UserDetailP originalUser;// 原始数据
    /**
     * Holds the fields changed on this screen, plus values copied in from originalUser by the sex
     * popup and the height picker; this object is what save sends.
     */
    private UserDetailP tempUser;
    ImagePresenter imagePresenter = new ImagePresenter(0);
    EditProfilePresenter presenter;
    EditProfileGridviewAdapter gridAdapter;

    private NoViewpager viewPager;
    private List<View> viewPagerList;
    LinearLayout pagerLayout;
    private LinearLayout points;
    private ImageView[] ivPoints; // 保存用于显示页的标记图片

    TextView saveButton;
    ImageView finishButton;
    private int totalPage; // 总的页数
    /**
     * Photos per grid page; with 6, a wall of 8 entries needs two pages.
     */
    private int mPageSize = 6;
    /**
     * Photo wall entries; userinfo always puts an empty add-photo placeholder at index 0, and
     * album photos follow it.
     */
    ArrayList<ImageItem> imageItems;

    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    Dialog deleteDialog;
    View dialogView;
    /**
     * Set by every edit; it decides between saving and a plain finish, and whether leaving asks
     * for confirmation.
     */
    private boolean isChangd;
    String pendingPath = null;
    private List<String> listSex = new ArrayList<String>();
    private String url;

    @Override
    protected void onCreateContent(Bundle paramBundle) {
        // The content view goes in before the base setup and before initView, since initView looks
        // up every view by id.
        setContentView(R.layout.activity_editprofile);
        super.onCreateContent(paramBundle);
        // The same analytics event is sent again in onDestroy.
        MobclickAgent.onEvent(this,"editinfo");
        setTitle("编辑资料");
        initView();
        initAntion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onEvent(this,"editinfo");
    }

    private void initView() {
        // Starts empty, so it only carries fields edited or copied in on this screen.
        tempUser = new UserDetailP();
        photoImage = (CircleImageView) findViewById(R.id.img_edit_profile_photo);
        nicknameLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_nickname);
        birthdayLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_birthday);
        sexText = (TextView) findViewById(R.id.tv_sex);
        // Each value label is the second child of its row layout, so the rows must keep that child
        // order.
        birthdayText = (TextView) birthdayLayout.getChildAt(1);
        heightLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_height);
        heightText = (TextView) heightLayout.getChildAt(1);
        cityLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_city);
        cityText = (TextView) cityLayout.getChildAt(1);
        signLayout = (LinearLayout) findViewById(R.id.tv_edit_profile_sign);
        signText = (TextView) signLayout.getChildAt(1);
        viewPager = (NoViewpager) findViewById(R.id.view_edit_pager);
        points = (LinearLayout) findViewById(R.id.points);
        saveButton = (TextView) findViewById(R.id.txt_edit_sava);
        finishButton = (ImageView) findViewById(R.id.img_edit_finish);
        pagerLayout = (LinearLayout) findViewById(R.id.rl_edit_pager);
        ll_profile_sex = (LinearLayout) findViewById(R.id.ll_profile_sex);
        img_edit_sex = (ImageView) findViewById(R.id.img_edit_sex);
        // Placeholder until onAfterCreate calls dataChange with the real user.
        originalUser = new UserDetailP();
        imageItems = new ArrayList<>();
        listSex.add("男");
        listSex.add("女");
        // Sizes the photo pager to two thirds of the screen width plus 30 px. For a 1080 px width
        // this gives 360 * 2 + 30 = 750 px; the integer division rounds down first.
        ViewGroup.LayoutParams lp = pagerLayout.getLayoutParams();
        lp.height = (Util.getScreenWidth(this) / 3) * 2 + 30;
        pagerLayout.setLayoutParams(lp);
        tv_personal_voice = (TextView) findViewById(R.id.tv_personal_voice);
        ll_edit_personal_voice = findViewById(R.id.ll_edit_personal_voice);

    }

    @Override
    protected void onAfterCreate(Bundle arg0) {

        super.onAfterCreate(arg0);
        // Loads the stored local user, which fills originalUser, the photo wall and all labels.
        dataChange(BaseControllerFactory.getUserController().getCurrentLocalUser());
    }

    private void initAntion() {
        photoImage.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        ll_profile_sex.setOnClickListener(this);
        ll_edit_personal_voice.setOnClickListener(this);
    }

    private void initData() {
        // Reloads through the presenter; called after an album upload succeeds and on result code
        // 1005.
        presenter.data();
    }

    private void initTopPhoto() {
        // An empty list still gets one page, since ceil(0) + 1 = 1. Otherwise the page count is
        // size / 6 rounded up: the placeholder plus 7 photos gives ceil(8 / 6) = 2 pages.
        if (imageItems.size() == 0) {
            totalPage = (int) Math.ceil(imageItems.size() * 1.0 / mPageSize) + 1;
        } else {
            totalPage = (int) Math.ceil(imageItems.size() * 1.0 / mPageSize);
        }

        viewPagerList = new ArrayList<View>();
        // Shared by every page's click listener and rebuilt on each tap as the wall without the
        // placeholder.
        ArrayList<ImageItem> itemImage = new ArrayList<>();
        for (int index = 0; index < totalPage; index++) {
            NoScrollGridView gridView = (NoScrollGridView) View.inflate(this, R.layout.item_edit_gridview, null);
            // Each page adapter gets the whole list plus its page index and page size; the field
            // ends up holding only the last page's adapter.
            gridAdapter = new EditProfileGridviewAdapter(imageItems, this, index, mPageSize);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    // Uses the adapter's item id rather than the page-local position; id 0 is
                    // treated as the add-photo entry.
                    int selectedPosition = (int) gridView.getItemIdAtPosition(index);
                    if (selectedPosition == 0) {//添加照片
                        itemImage.clear();
                        for (int i = 1; i < imageItems.size(); i++) {
                            itemImage.add(imageItems.get(i));
                        }
                        // The picker opens only after storage permission is granted; on denial
                        // nothing happens.
                        PermissionReq.with(EditProfileActivity.this)
                                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .result(new PermissionReq.Result() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(EditProfileActivity.this, MultiImageSelectorActivity.class);
                                        /**最大图片选择数量**/
                                        intent.putExtra("max_select_count", 3);
                                        // Picked photos come back under REQUEST_CODE_SELECT and
                                        // are uploaded in onActivityResult.
                                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    }

                                    @Override
                                    public void onDenied() {

                                    }
                                })
                                .request();
                    } else {
                        itemImage.clear();
                        for (int i = 1; i < imageItems.size(); i++) {
                            itemImage.add(imageItems.get(i));
                        }
                        Intent intent = new Intent(EditProfileActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", itemImage);
                        // itemImage drops the placeholder, so the index shifts down by one: id 3
                        // opens itemImage index 2, which is imageItems index 3.
                        intent.putExtra("selected_image_position", selectedPosition - 1);
                        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    }
                }
            });

            viewPagerList.add(gridView);
        }

        // Setting a new adapter replaces the old pages, and the dots are cleared and rebuilt
        // below.
        viewPager.setAdapter(new EditViewPagerAdapter(viewPagerList));
        points.removeAllViews();
        // Dots appear only when there is more than one page; the first dot starts as selected.
        if (totalPage > 1) {
            ivPoints = new ImageView[totalPage];
            for (int index = 0; index < totalPage; index++) {
                ivPoints[index] = new ImageView(this);
                if (index == 0) {
                    ivPoints[index]
                            .setImageResource(R.drawable.edit_profile_round);
                } else {
                    ivPoints[index]
                            .setImageResource(R.drawable.edit_profile_round_stauts);
                }

                ivPoints[index].setPadding(8, 8, 8, 8); // 设置小圆点imageview的参数
                points.addView(ivPoints[index]);// 将小圆点图片添加到ll中
            }
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Marks only the dot of the shown page as selected.
                for (int index = 0; index < totalPage; index++) {
                    if (index == position) {
                        ivPoints[index].setImageResource(R.drawable.edit_profile_round);// 选中的页面改变小圆点为选中状态
                    } else {
                        ivPoints[index].setImageResource(R.drawable.edit_profile_round_stauts);// 其它页面小圆点为未选中状态
                    }
                }
            }
        });

    }

    /**
     * Applies a form returned by the nickname or voice editor. The nickname is taken only when
     * non-empty, and the voice only when it has a URL and a positive duration. Each accepted part
     * updates tempUser and its label, and sets isChangd.
     */
    void applyInfoForm(InfoForm structForm) {
        if (!TextUtils.isEmpty(structForm.getName())) {
            tempUser.setNickname(structForm.getName());
            ((TextView) (nicknameLayout.getChildAt(1)))
                    .setText(structForm.getName());
            isChangd = true;
        }
        if (!TextUtils.isEmpty(structForm.getVoice_url()) && structForm.getDuration() > 0) {
            tempUser.setVoice_file_url(structForm.getVoice_url());
            tempUser.setVoice_duration(structForm.getDuration());
            tv_personal_voice.setText("已录制");
            isChangd = true;
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh form per click, seeded from originalUser rather than from any pending edit in
        // tempUser.
        InfoForm structForm = new InfoForm();
        switch (view.getId()) {
            case R.id.ll_edit_personal_voice://个人语音
                structForm.setVoice_url(originalUser.getVoice_file_url());
                structForm.setDuration(originalUser.getVoice_duration());
                goToForResult(RecorderVoiceActivity.class, structForm, GET_RECORDER_VOICE);
                break;
            case R.id.ll_profile_sex:
                // The sex popup is built on first use and then reused.
                if (popSex == null) {
                    initpopSex();
                }
                popSex.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.img_edit_finish:
                finishPage();
                break;

            case R.id.img_edit_profile_photo:
                // 修改头像
                takePicture(new RequestDataCallback<String>() {

                    @Override
                    public void dataCallback(String object) {
                        // A null path means no picture came back, and the avatar is left as it
                        // was.
                        if (object != null) {
                            // The local path goes into tempUser as avatar_file and is shown at
                            // once.
                            tempUser.setAvatar_file(object);
                            photoImage.setImageURI(Uri.parse(object));
                            isChangd = true;

                        }
                    }
                }, CropActivity.class, 0);
                break;

            case R.id.tv_edit_profile_nickname:
                // 修改昵称
                structForm.setName(originalUser.getNickname());
                goToForResult(ChangeNickNameActivity.class, structForm, SENDName);
                break;

            case R.id.tv_edit_profile_birthday:
                // 选择生日
                getBirthday();
                break;
            case R.id.tv_edit_profile_height:
                // 选择身高
                getheight();
                break;
            case R.id.tv_edit_profile_city:
                city();
                break;
            case R.id.tv_edit_profile_sign:
                // 个性签名
                structForm.setMonologue(originalUser.getMonologue());
                goToForResult(SignatureActivity.class, structForm, SENDMode);
                break;
            case R.id.txt_edit_sava:
                // 保存修改
                if (!isChangd) {
                    finish();
                } else {
                    presenter.updataInfo(tempUser);
                }
                break;
            default:
                break;
        }

    }

    private void city() {
        // PROVINCES and CITYS are parallel: CITYS[i] lists the cities of PROVINCES[i], which is
        // how the two-level picker links them.
        final List<String> province = Arrays.asList(PubInfoConst.PROVINCES);
        final List<List<String>> city = new ArrayList<List<String>>();
        for (int i = 0; i < PubInfoConst.CITYS.length; i++) {
            city.add(Arrays.asList((PubInfoConst.CITYS[i])));
        }
        OptionsPickerView pvOptions;
        pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        // options1 picks the province and option2 the city within it; the label
                        // reads province-city.
                        cityText.setText(province.get(options1) + "-"
                                + city.get(options1).get(option2));
                        tempUser.setProvince_name(province.get(options1));
                        tempUser.setCity_name(city.get(options1).get(option2));
                        isChangd = true;
                    }
                }).build();
        pvOptions.setPicker(province, city);
        pvOptions.show();
    }

    /**
     * 展示上身高的选择按钮
     */
    private void getheight() {
        final List<String> heightOptions = new ArrayList<String>();
        // 56 choices, from 145cm to 200cm.
        for (int i = 145; i <= 200; i++) {
            heightOptions.add(i + "cm");
        }
        // Copies a loaded height into tempUser so the picker opens on it; this alone does not set
        // isChangd.
        if (tempUser.getHeight() == 0) {
            if (originalUser.getHeight() != 0) {
                tempUser.setHeight(originalUser.getHeight());
            }
        }
        final OptionsPickerView pvOptions;
        pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        // Strips the cm suffix to get back a number, so 172cm becomes 172.
                        tempUser.setHeight(Integer.parseInt(heightOptions.get(
                                options1).replace("cm", "")));
                        isChangd = true;
                        heightText.setText(heightOptions.get(options1));
                    }
                }).build();
        // Index of the current height in the list: 170 gives 170 - 145 = 25. With no height, or
        // one outside 145 to 200, the picker starts at 145cm.
        int currentHeight = 0;
        if (tempUser.getHeight() > 0) {
            for (int i = 0; i < heightOptions.size(); i++) {
                if ((tempUser.getHeight() + "cm").equals(heightOptions.get(i))) {

                    currentHeight = i;
                    break;
                }
            }
        }
        pvOptions.setSelectOptions(currentHeight);
        pvOptions.setPicker(heightOptions);
        pvOptions.show();
    }

    private void getBirthday() {

        Calendar currentDate = Calendar.getInstance();
        // The picker opens on tempUser's birthday if one is set, else on originalUser's. If the
        // loaded user has no birthday, it opens on 1994-01-01.
        if (!TextUtils.isEmpty(originalUser.getBirthday())) {
            currentDate
                    .setTime(getCurrentBirthday((BaseUtils
                            .isEmptyStr(tempUser.getBirthday()) ? originalUser
                            : tempUser).getBirthday()));
        } else {
            currentDate.setTime(getCurrentBirthday("1994-01-01"));
        }
        Calendar StartDate = Calendar.getInstance();
        // The range runs from 1 January 1900 (Calendar months start at 0) to today.
        StartDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DATE));
        // 时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Uses the same yyyy-MM-dd format that getCurrentBirthday parses, so a
                        // picked date can be read back on the next open.
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        birthdayText.setText(format.format(date));
                        isChangd = true;
                        tempUser.setBirthday(format.format(date));

                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDividerColor(Color.DKGRAY).setContentSize(20)
                .setDate(currentDate).setRangDate(StartDate, endDate)
                .setLabel("年", "月", "日", "", "", "").build();

        pvTime.show();
    }

    /**
     * Parses yyyy-MM-dd; on a parse failure it prints the stack trace and returns null.
     */
    private Date getCurrentBirthday(String time) {
        Date date = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    @Override
    public void dataChange(UserDetailP user) {
        // Replaces originalUser, then rebuilds the photo wall and rewrites the labels from the
        // loaded user; tempUser keeps its pending edits.
        originalUser = user;
        userinfo(user);
        userEditInfo(user);
    }

    public void userEditInfo(UserDetailP object) {
        // Only 0 shows the woman icon; any other value shows the man icon.
        if (object.getSex() == 0) {
            img_edit_sex.setImageResource(R.drawable.edit_woman);
        } else {
            img_edit_sex.setImageResource(R.drawable.edit_man);
        }
        if (object.getHeight() > 0) {
            heightText.setText(object.getHeight() + "cm");
        } else {
            heightText.setText("请选择");
        }
        // Shows 未填写 when no signature is set.
        signText.setText(TextUtils.isEmpty(object.getMonologue()) ? "未填写"
                : object.getMonologue());
        if (!TextUtils.isEmpty(object.getMonologue())) {
            signText.setText(object.getMonologue());
        }
        // The city label is written unless both tempUser's province and the loaded city name are
        // empty; when it is skipped, the label keeps whatever it showed before.
        if (!(TextUtils.isEmpty(tempUser.getProvince_name()) && TextUtils
                .isEmpty(object.getCity_name()))) {
            cityText.setText(object.getProvince_name() + "-"
                    + object.getCity_name());
        }

        if (!TextUtils.isEmpty(object.getAvatar_url())) {
            // The image loader relies on RuntimeData's context, so it is filled in from the
            // application context when missing.
            if (RuntimeData.getInstance().getContext() == null) {
                RuntimeData.getInstance().setContext(
                        this.getApplicationContext());
            }
            imagePresenter.displayImageUseCacheDefaultImage(
                    object.getAvatar_url(), photoImage,
                    R.drawable.img_default_photo);

        }
        // The voice label follows isHaveVoiceUrl on the loaded user.
        tv_personal_voice.setText(object.isHaveVoiceUrl() ? "已录制" : "未录制");
        ((TextView) nicknameLayout.getChildAt(1)).
                setText(!TextUtils.isEmpty(object.getNickname()) ? object.getNickname() : "");
        birthdayText.setText(TextUtils.isEmpty(object.getBirthday()) ? "请选择" : object.getBirthday());
    }

    private void initpopSex() {
        popSexView = View.inflate(this, R.layout.pop_edit_sex, null);
        popSex = new PopupWindow(popSexView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击窗口外边窗口消失
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popSex.setBackgroundDrawable(dw);
        popSex.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        popSex.setAnimationStyle(com.app.hx.R.style.animation_camera_pop_menu);
        Button cance_btn = (Button) popSexView.findViewById(com.app.hx.R.id.btn_cancle);
        final RadioButton manRadio = (RadioButton) popSexView.findViewById(R.id.rbtn_man);
        final RadioButton womanRadio = (RadioButton) popSexView.findViewById(R.id.rbtn_women);
        RadioGroup sexRadioGroup = (RadioGroup) popSexView.findViewById(R.id.rgroup_pop);
        // Pending sex starts as the loaded value when the popup is first built; 0 and 2 preselect
        // woman, and any other value preselects man.
        tempUser.setSex(originalUser.getSex());
        if (tempUser.getSex() == 0 || tempUser.getSex() == 2) {
            manRadio.setChecked(false);
            womanRadio.setChecked(true);
        } else {
            manRadio.setChecked(true);
            womanRadio.setChecked(false);
        }
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Man stores 1 and woman stores 0. Either choice marks a change, updates the row
                // icon and closes the popup.
                if (checkedId == manRadio.getId()) {
                    manRadio.setChecked(true);
                    womanRadio.setChecked(false);
                    tempUser.setSex(1);
                    isChangd = true;
                    img_edit_sex.setImageResource(R.drawable.edit_man);
                } else {
                    img_edit_sex.setImageResource(R.drawable.edit_woman);
                    manRadio.setChecked(false);
                    womanRadio.setChecked(true);
                    tempUser.setSex(0);
                    isChangd = true;
                }
                popSex.dismiss();
            }
        });

        cance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSex.dismiss();
            }
        });
    }

    private void userinfo(UserDetailP object) {
        // Resets the wall to just the empty placeholder at index 0, then appends album photos with
        // their ids.
        if (imageItems != null) {
            imageItems.clear();
            ImageItem fristImage = new ImageItem("");
            imageItems.add(fristImage);
        }
        if (object.getAlbums() != null) {
            for (int i = 0; i < object.getAlbums().size(); i++) {
                ImageItem item = new ImageItem(object.getAlbums().get(i).getImage_url(), object.getAlbums().get(i).getId());
                imageItems.add(item);
            }
        }

        // Rebuilds all pages and dots from the new list.
        initTopPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, whatever their code.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                InfoForm structForm = (InfoForm) data
                        .getSerializableExtra("data");
                // The signature editor and the photo selector are matched by their request codes.
                // Every other successful result, whether nickname or voice, goes through
                // applyInfoForm.
                if (requestCode == SENDMode) {
                    if (structForm != null) {
                        tempUser.setMonologue(structForm.getMonologue());
                        signText.setText(structForm.getMonologue());
                        isChangd = true;
                    }
                } else if (requestCode == REQUEST_CODE_SELECT) {
                    // The picked photos are uploaded to the album, which is then loaded again so
                    // the wall shows them with their album ids.
                    List<String> files = new ArrayList<>();
                    // Collects the local paths of the picked items for a single album upload.
                    for (ImageItem item : (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items")) {
                        files.add(item.getPath());
                    }
                    BaseControllerFactory.getUserController().albumUpdata(files, new RequestDataCallback<AlbumP>() {
                        @Override
                        public void dataCallback(AlbumP result) {
                            // On success the user is reloaded; on an error reply its reason is
                            // shown, and a null reply is ignored.
                            if (result != null && result.isErrorNone()) {
                                initData();
                            } else if (result != null) {
                                showToast(result.getError_reason());
                            }
                        }
                    });
                } else {
                    if (structForm != null) {
                        applyInfoForm(structForm);
                    }
                }
            } else if (resultCode == 1005) {
                // Code 1005, which is not RESULT_OK, also reloads the user; returned data is still
                // required.
                initData();
            }
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // After the base handling, calls hiddenRight and hides the progress view.
        hiddenRight();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        showProgress(getString(R.string.txt_progress));
    }

    @Override
    public void requestDataFail(String error) {
        // A failure shows the error, then runs the same cleanup as a finished request.
        showToast(error);
        requestDataFinish();
    }

    @Override
    public EditProfilePresenter getPresenter() {
        // Created lazily on first call and then reused; initData and save use this same field.
        if (presenter == null) {
            presenter = new EditProfilePresenter(this);
        }
        return presenter;
    }

    @Override
    public void savaData() {
        // Logs an analytics event, reports RESULT_OK to the caller, removes the file at url when
        // one is set, and closes.
        MobclickAgent.onEvent(getActivity(), "10026", new HashMap());
        setResult(RESULT_OK);
        if (!BaseUtils.isEmptyStr(url)) {
            FileUtil.deleteFile(url);
        }
        finish();
    }

    private void finishPage(){
        // Unsaved edits ask first; otherwise the screen just closes.
        if (isChangd) {
            showDialogs();
        }else{
            finish();
        }
    }
    public void showDialogs() {

        // The dialog and its view are created once and reused; the text and listeners are set
        // again on every show.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(
                    R.layout.pop_details_delete, null, false);
        }
        deleteDialog.setContentView(dialogView);
        Button button_cancel = (Button) dialogView
                .findViewById(R.id.btn_pop_cancel);
        Button button_define = (Button) dialogView
                .findViewById(R.id.btn_pop_define);
        TextView dialog_text_between = (TextView) dialogView
                .findViewById(R.id.txt_center_content);
        dialog_text_between.setText("你已修改个人信息，是否放弃修改？");
        button_define.setText("放弃");
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissDialog();
            }
        });
        button_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 放弃 discards the edits: the screen closes without saving.
                finish();
            }
        });

        deleteDialog.setCancelable(true);

        deleteDialog.show();
        // Window attributes are applied after show(): centered, 80% of the screen width (1080 px
        // gives 864 px), with a height that wraps its content.
        WindowManager.LayoutParams layoutParams = deleteDialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (Util.getScreenWidth(this) * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        deleteDialog.getWindow().setAttributes(layoutParams);

    }

    public void dissDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same check as the close button and is consumed. Other keys return
        // false without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        } else {
            return false;
        }
    }
}

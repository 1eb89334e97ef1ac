/*
 * Lets a teacher edit an existing course, passed in as the activity parameter, and submit the
 * changes through CurriculumEditorPresenter. The form sits in the header and footer of a list
 * whose rows are the courseware images, so the whole form scrolls as one. onCreateContent binds
 * the views and reads the course and the stored rate, then initView copies course fields into the
 * form and picks which blocks to show from the type and publish state. addViewAction wires
 * listeners that keep the isPay, iscommission and isspellcourse flags in step with the checkboxes.
 * Save runs checkUpdate, which validates and builds name-value pairs, then update asks for
 * confirmation before sending them.
 */
package com.brirorix.app.oledu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseCameraActivity;
import com.app.activity.CropBaseActivity;
import com.app.controller.RequestDataCallback;
import com.app.dialog.Base_DialogBuilder;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CategoriesB;
import com.app.model.protocol.bean.CoursesB;
import com.app.model.protocol.bean.ItemB;
import com.app.presenter.ImagePresenter;
import com.app.util.SPManager;
import com.app.utils.BaseUtils;
import com.app.utils.NativeUtil;
import com.app.utils.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.AddImageAdapter;
import com.brirorix.app.oledu.dialog.CommissionRateDialog;
import com.brirorix.app.oledu.iview.ICurriculumEditorView;
import com.brirorix.app.oledu.presenter.CurriculumEditorPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程编辑
 */
public class CurriculumEditorActivity extends BaseCameraActivity implements ICurriculumEditorView, View.OnClickListener {

    // 课程主题
    private EditText et_title;
    //价格
    private EditText et_money;

    /**
     * Group-course (拼课) price. It is editable only while check_is_spell is checked, and
     * checkUpdate requires it to be below the course price.
     */
    private EditText et_cunrric_edit_spell_money;
    /**
     * Commission percentage text. checkUpdate parses it with Integer.parseInt and caps it at 100
     * minus the stored platform rate.
     */
    private EditText txt_cunrric_edit_commission;
    //学习人数
    private TextView tv_learn_view_num;
    /**
     * Shows chapter progress in the form "已经更新 N 期|预计更新 M 期", built from has_chapter_num and
     * chapter_num.
     */
    private TextView tv_preview_pen_date;
    // 链接
    private EditText et_hyperlink;
    //简介
    private EditText et_brief_introduction;
    //适合人群
    private EditText et_crowd;
    //课程大纲
    private EditText et_outline;
    //课程封面
    private ImageView image_poster;
    //视频封面
    private ImageView image_edit_video;
    /**
     * Copywriting content and title in the footer, filled only when the course's copywritings hold
     * non-empty text.
     */
    private TextView tv_add_content;
    private TextView tv_add_title;
    /**
     * Read-only publish time, shown when the publish time can no longer be edited.
     */
    private TextView tv_preview_date;
    //播放视频
    private ImageView image_play_video;
    //上传封面
    private TextView txt_poster;
    //添加图片
    private TextView txt_addimg;
    //付费
    private CheckBox checkBox;
    /**
     * Group-course and commission switches. When the course is free they are disabled, and the pay
     * checkbox listener unchecks them.
     */
    private CheckBox check_is_spell;
    private CheckBox check_is_commission;
    //开课时间
    private TextView txt_time;
    //课程分类
    private TextView txt_subject;
    //开课时间编辑
    private View layout_cunrric_edit_time;
    //直播开课时间展示
    private View layout_preview_date;
    //点播展示
    private View layout_preview_open_date;

    /**
     * Hint about publish time rules. It is hidden unless the publish time of an unopened course of
     * a type other than "2" can still be changed.
     */
    private TextView txt_select_rind;
    /**
     * Learning count inside the read-only date block. tv_learn_view_num shows the same text in
     * another layout.
     */
    private TextView tv_times;
    private PullToRefreshListView ptr_course_list;
    private ListView listView;
    private AddImageAdapter imageAdapter;
    private View head;
    private View footer;
    /**
     * Rows for commission and group price. They are hidden when courses.isChangeCategory is false.
     */
    private View ll_commission;
    private View ll_spell_money;

    private View layout_add_image;

    private List<String> list = new ArrayList<>();
    /**
     * Courseware images shared with imageAdapter. After each add or remove, addImage is called
     * again so the list redraws.
     */
    private List<ItemB> listimage = new ArrayList<>();
    //课程实体
    private CoursesB courses;
    //课程分类ID
    private String selseCategorie = "";
    /**
     * Parallel lists: categories holds the beans and categorie their names in the same order. Both
     * stay null until the first successful fetch, and the picker index is used in both.
     */
    private List<CategoriesB> categories =  null;
    private List<String> categorie =  null;

    /**
     * Local path of a newly chosen cover. While it is empty, no surface_image pair is sent.
     */
    private String poster_path = "";
    /**
     * Formatted publish time. It is shown in two views and also seeds the time picker.
     */
    private String date_time;
    private CurriculumEditorPresenter presenter;
    private ImagePresenter imagePresenter;
    //是否点击付费
    private boolean  isPay = false;
    //是否点击抽佣
    private boolean iscommission = false;
    //是否点击拼课
    private boolean isspellcourse = false;
    //传递的金额
    private String price = "";
    //传递的抽佣百分比
    private String commission_rate = "";
    //传递的拼课价格
    private String spell_course = "";

    // 佣金百分比
    private String commission;

    private CommissionRateDialog rateDialog;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Views must be bound before initView runs, since initView reads courses and writes into
        // them.
        super.onCreateContent(savedInstanceState);
        ptr_course_list = (PullToRefreshListView) findViewById(R.id.ptr_course_list);
        // Pull-to-refresh is switched off. The widget is used only as a list that hosts the form
        // header and footer.
        ptr_course_list.setPullToRefreshEnabled(false);
        listView = ptr_course_list.getRefreshableView();
        head = LayoutInflater.from(this).inflate(R.layout.activity_curriculumeditor_head, null);
        footer = LayoutInflater.from(this).inflate(R.layout.activity_curriculumeditor_footer, null);
        // The header holds the course fields and the footer holds the add-image button and
        // copywriting, so the image rows from the adapter appear between them.
        listView.addHeaderView(head);
        listView.addFooterView(footer);
        imageAdapter = new AddImageAdapter(this, true);
        listView.setAdapter(imageAdapter);
        et_title = head.findViewById(R.id.et_cunrric_edit_title);
        et_money = head.findViewById(R.id.et_cunrric_edit_money);
        ll_commission = head.findViewById(R.id.ll_commission);
        ll_spell_money = head.findViewById(R.id.ll_spell_money);
        et_hyperlink = head.findViewById(R.id.et_cunrric_edit_hyperlink);
        et_brief_introduction = head.findViewById(R.id.et_cunrric_edit_brief_introduction);
        et_crowd = head.findViewById(R.id.et_cunrric_edit_crowd);
        et_outline = head.findViewById(R.id.et_cunrric_edit_outline);
        image_poster = head.findViewById(R.id.image_cunrric_edit_poster);
        txt_poster = head.findViewById(R.id.txt_cunrric_edit_poster);
        checkBox = head.findViewById(R.id.check_is_charge);
        check_is_spell=head.findViewById(R.id.check_is_spell);
        check_is_commission=head.findViewById(R.id.check_is_commission);

        txt_select_rind = head.findViewById(R.id.txt_select_rind);
        txt_time = head.findViewById(R.id.txt_cunrric_edit_time);
        txt_subject = head.findViewById(R.id.txt_cunrric_edit_subject);
        image_play_video = head.findViewById(R.id.image_cunrric_edit_play_video);
        image_edit_video = head.findViewById(R.id.image_cunrric_edit_video);
        txt_addimg = footer.findViewById(R.id.txt_cunrric_edit_addimg);
        layout_add_image = footer.findViewById(R.id.layout_cunrric_edit_add_image);
        tv_add_content = footer.findViewById(R.id.tv_add_content);
        tv_add_title = footer.findViewById(R.id.tv_add_title);
        tv_preview_date = head.findViewById(R.id.tv_preview_date);
        txt_cunrric_edit_commission = head.findViewById(R.id.txt_cunrric_edit_commission);

        et_cunrric_edit_spell_money = head.findViewById(R.id.et_cunrric_edit_spell_money);

        tv_times = head.findViewById(R.id.tv_preview_learn_times);
        tv_learn_view_num = head.findViewById(R.id.tv_preview_learn_view_num);
        tv_preview_pen_date = head.findViewById(R.id.tv_preview_pen_date);
        layout_cunrric_edit_time = head.findViewById(R.id.layout_cunrric_edit_time);
        layout_preview_date = head.findViewById(R.id.layout_preview_date);
        layout_preview_open_date = head.findViewById(R.id.layout_preview_open_date);
        // The course to edit comes from the launch parameter. When it is null, initView closes the
        // activity.
        courses = (CoursesB) getParam();
        commission = SPManager.getInstance().getString("rate");
        imagePresenter = new ImagePresenter(-1);
        initView();

    }

    /**
     * Runs the base presenter setup first, then passes 0.5625f to cameraPresenter.setBili.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        cameraPresenter.setBili(0.5625f);

    }

    /**
     * Copies the course into the form and chooses which blocks to show. Type "2" hides all
     * publish-time editing. Other types hide the open-date block and then branch three ways. An
     * opened course hides editing. An editable course hides the read-only date and shows the hint.
     * Otherwise only the read-only date shows, without the learning count.
     */
    private void initView() {
        if (courses != null) {
            if (!TextUtils.isEmpty(courses.getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(courses.getSurface_image_url(), image_poster);
            }
            if (courses.getType().equals("2") ) {
                layout_cunrric_edit_time.setVisibility(View.GONE);
                txt_select_rind.setVisibility(View.GONE);
                layout_preview_date.setVisibility(View.GONE);
                //点播展示

            } else {
                layout_preview_open_date.setVisibility(View.GONE);
                // 直播展示

                //判断是否开课

                if (courses.isIs_open()) {
                    // 直播开课
                    layout_cunrric_edit_time.setVisibility(View.GONE);
                    txt_select_rind.setVisibility(View.GONE);
                }
                else if(courses.isCan_update_publish_time())
                {
                    // 可修改开课时间
                    layout_preview_date.setVisibility(View.GONE);
                    txt_select_rind.setText(Html.fromHtml("<font color=#FF666666>开课时间需至少晚于当前时间10分钟,用于上传课件<font/><font color=#FF4500>(可修改三次)<font/>"));

                }
                else
                {
                    layout_preview_date.setVisibility(View.VISIBLE);
                    tv_times.setVisibility(View.GONE);
                    layout_cunrric_edit_time.setVisibility(View.GONE);
                    txt_select_rind.setVisibility(View.GONE);

                }
            }
            et_title.setText(courses.getTitle());
            // An empty price or one that parses to 0 marks the course free. For example "0.00"
            // gives 0, so the pay box stays unchecked and every price control is disabled, while
            // "99" checks it and sets isPay. In the empty case price stays "", so re-checking the
            // pay box later fills the price field with an empty string.
            if (TextUtils.isEmpty(courses.getPrice())) {
                checkBox.setChecked(false);
                et_money.setEnabled(false);
                et_money.setText("0");
                check_is_commission.setEnabled(false);
                check_is_spell.setEnabled(false);
                txt_cunrric_edit_commission.setEnabled(false);
                et_cunrric_edit_spell_money.setEnabled(false);
                isPay =false ;
            } else {
                price = courses.getPrice();
                et_money.setText(price);
                //付费课程
                if (Double.parseDouble(courses.getPrice()) == 0) {
                    isPay = false;
                    checkBox.setChecked(false);
                    et_money.setEnabled(false);
                    check_is_commission.setEnabled(false);
                    check_is_spell.setEnabled(false);
                    txt_cunrric_edit_commission.setEnabled(false);
                    et_cunrric_edit_spell_money.setEnabled(false);
                } else {
                    checkBox.setChecked(true);
                    isPay=true;
                }
            }

            //能否修改抽成
            if(!courses.isChangeCategory)
            {
                ll_commission.setVisibility(View.GONE);
                ll_spell_money.setVisibility(View.GONE);
                iscommission = false;
                isspellcourse = false ;
            }else
            {
                // commission_rate is remembered only when it is non-zero. Later re-checking
                // restores it, otherwise the field shows "".
                if (!TextUtils.isEmpty(courses.getCommission_rate())) {
                    //抽佣判断
                    if (Double.parseDouble(courses.getCommission_rate()) == 0) {
                        iscommission = false;
                        check_is_commission.setChecked(false);
                        txt_cunrric_edit_commission.setEnabled(false);

                    } else {
                        commission_rate = courses.getCommission_rate();
                        check_is_commission.setChecked(true);
                        txt_cunrric_edit_commission.setEnabled(true);
                        iscommission = true ;
                    }
                }else
                {
                    iscommission = false ;
                    check_is_commission.setChecked(false);
                    check_is_spell.setChecked(false);

                }
                txt_cunrric_edit_commission.setText(commission_rate);

                // spell_course is kept only when the price is non-zero, the same way as the
                // commission. An empty value leaves the switch as it was set above.
                if (!TextUtils.isEmpty(courses.getSpell_course_price())) {
                    //拼课判断
                    if (Double.parseDouble(courses.getSpell_course_price()) == 0) {
                        isspellcourse = false;
                        check_is_spell.setChecked(false);
                        et_cunrric_edit_spell_money.setEnabled(false);

                    } else {
                        spell_course = courses.getSpell_course_price();
                        check_is_spell.setChecked(true);
                        et_cunrric_edit_spell_money.setEnabled(true);
                        isspellcourse = true ;
                    }
                }

                et_cunrric_edit_spell_money.setText(spell_course);


            }

            if (!TextUtils.isEmpty(courses.getVideo_image_url())) {
                imagePresenter.displayImageWithCacheable(courses.getVideo_image_url(), image_edit_video);
            }
            //超链接
            et_hyperlink.setText(courses.getVideo());

            //课程简介
            et_brief_introduction.setText(courses.getDescription());
            //适合人群
            et_crowd.setText(courses.getCrowd());
            //课程大纲
            et_outline.setText(courses.getOutline());


            // courses.getPublish_at is turned into an Integer before formatting. The resulting
            // string is later split by TimeUtils.getDate/getTime to seed the picker.
            date_time = TimeUtils.transForDateInChinese(Integer.valueOf(courses.getPublish_at()));
            tv_preview_date.setText(date_time);
            txt_time.setText(date_time);
            tv_times.setText(BaseUtils.rechangeNum(courses.getView_num()) + "次学习");
            tv_learn_view_num.setText(BaseUtils.rechangeNum(courses.getView_num()) + "次学习");
            txt_subject.setText(courses.getCategory_name());
            // Appending "" turns the category id into a String, whatever type the getter returns.
            selseCategorie = courses.getCategory_id() + "";
            tv_preview_pen_date.setText("已经更新" + courses.getHas_chapter_num() + "期|" + "预计更新" + courses.getChapter_num() + "期");
            //课件图片
            if (courses.getDescription_images() != null) {
                listimage.addAll(courses.getDescription_images());
                imageAdapter.addImage(listimage);
            }
            //添加文案
            if (!TextUtils.isEmpty(courses.getCopywritings().getContent())) {
                tv_add_content.setText(courses.getCopywritings().getContent());
            }
            if (!TextUtils.isEmpty(courses.getCopywritings().getTitle())) {
                tv_add_title.setText(courses.getCopywritings().getTitle());
            }
        } else {
            finish();
        }
    }

    /**
     * Sets the title bar. Back closes without saving, and 保存 starts the checks in checkUpdate.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("预览编辑");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        txt_poster.setOnClickListener(this);
        txt_time.setOnClickListener(this);
        txt_subject.setOnClickListener(this);
        image_play_video.setOnClickListener(this);
        txt_addimg.setOnClickListener(this);

        // Keeps isPay in step with the box. Checking it re-enables the price, fills in the
        // original price and unlocks the two switches, but does not re-check them. Unchecking
        // resets the price to "0" and unchecks both switches, which runs their listeners when they
        // were checked. It then forces their fields to "0.0" and "0".
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPay = isChecked;
                if (isChecked) {
                    et_money.setEnabled(true);
                    et_money.setText(price);
                    check_is_commission.setEnabled(true);
                    check_is_spell.setEnabled(true);
                } else {
                    et_money.setEnabled(false);
                    et_money.setText("0");
                    check_is_commission.setChecked(false);
                    check_is_commission.setEnabled(false);
                    check_is_spell.setChecked(false);
                    check_is_spell.setEnabled(false);
                    et_cunrric_edit_spell_money.setEnabled(false);
                    et_cunrric_edit_spell_money.setText("0.0");
                    txt_cunrric_edit_commission.setEnabled(false);
                    txt_cunrric_edit_commission.setText("0");
                }
            }
        });


        // Keeps iscommission in step with the box. Turning it on restores the course's original
        // rate, or "". Turning it off shows "0".
        check_is_commission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                iscommission = isChecked;
                if (isChecked) {
                    txt_cunrric_edit_commission.setEnabled(true);
                    txt_cunrric_edit_commission.setText(commission_rate);
                } else {
                    txt_cunrric_edit_commission.setEnabled(false);
                    txt_cunrric_edit_commission.setText("0");

                }

            }
        });
        // Keeps isspellcourse in step with the box. Turning it on restores the original group
        // price. Turning it off shows "0.0".
        check_is_spell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isspellcourse = isChecked;
                if (isChecked) {
                    et_cunrric_edit_spell_money.setEnabled(true);
                    et_cunrric_edit_spell_money.setText(spell_course);
                } else {
                    et_cunrric_edit_spell_money.setEnabled(false);
                    et_cunrric_edit_spell_money.setText("0.0");
                }
            }
        });


        // Images with a positive id exist on the server and need a confirmed delete request. Any
        // other image is removed from the list at once.
        imageAdapter.setOnClickImageAdapter(new AddImageAdapter.OnClickImageAdapter() {
            @Override
            public void deleteImage(int id, int index) {
                if (id > 0) {
                    imageDelete(id, index);
                } else {
                    //直接删除
                    listimage.remove(index);
                    imageAdapter.addImage(listimage);
                }
            }
        });
    }

    /**
     * 删除图片
     */

    private void imageDelete(int id, int index) {
        // Asks for confirmation before deleting. The index goes to the presenter so that
        // teachersImageDeleteSuccess can remove the same entry afterwards.
        Base_DialogBuilder.Instance().showCurrencyDialog("确认删除", "删除", "取消");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object object) {
                presenter.teachersCourseImageDelete(id + "", index);
            }

            @Override
            public void setCancelClick(Object object) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cunrric_edit_addimg:
                //课件图片
                takePicture(new RequestDataCallback<String>() {
                    @Override
                    public void dataCallback(String back) {
                        super.dataCallback(back);
                        //课件图片
                        if (!TextUtils.isEmpty(back)) {
                            ItemB itemB = new ItemB();
                            itemB.setPath(back);
                            listimage.add(itemB);
                            imageAdapter.addImage(listimage);

                        }

                    }
                }, null, 0);
                break;
            case R.id.txt_cunrric_edit_poster:
                //课程封面  单独设置尺寸
                takePicture(new RequestDataCallback<String>() {
                    @Override
                    public void dataCallback(String back) {
                        super.dataCallback(back);
                        //课程封面
                        if (!TextUtils.isEmpty(back)) {
                            poster_path = back;
                            Bitmap bitmap = NativeUtil.getBitmapFromFile(back);
                            image_poster.setImageBitmap(bitmap);
                        }

                    }
                }, CropBaseActivity.class, 0);
                break;
            case R.id.txt_cunrric_edit_subject:
                //课程分类
                //判断是否能修改课程分类
                if(!courses.isChangeCategory)
                {
                    showToast("不可修改课程分类");
                    return;
                }
                if (categorie==null) {
                    presenter.getCourseCategory();
                } else {
                    selectClassify();
                }
                break;
            case R.id.txt_cunrric_edit_time:
                //开课时间
                Base_DialogBuilder.Instance().selectOpenCourseTime(false, TimeUtils.getDate(date_time), TimeUtils.getTime(date_time));
                Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
                    @Override
                    public void setSureClick(Object object) {
                        if (TextUtils.isEmpty(object.toString())) {
                            showToast("选择合理的开课时间");
                        } else {
                            txt_time.setText(object.toString());
                        }
                    }

                    @Override
                    public void setCancelClick(Object object) {

                    }
                });
                break;
        }
    }


    /**
     * The picker returns the chosen index as an Object, which is cast to int. The name comes from
     * categorie and the id from categories at the same index, so both lists must stay in the same
     * order.
     */
    public void selectClassify() {
        Base_DialogBuilder.Instance().showWXPick(categorie, 0, "请选则课程分类");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object object) {
                String title = categorie.get((int) object);
                txt_subject.setText(title);
                selseCategorie = categories.get((int) object).getId();
            }

            @Override
            public void setCancelClick(Object object) {

            }
        });
    }

    @Override
    public CurriculumEditorPresenter getPresenter() {
        // Creates the presenter lazily on first request and reuses it afterwards.
        if (presenter == null) {
            presenter = new CurriculumEditorPresenter(this);
        }
        return presenter;
    }

    @Override
    public void teachersUpdateSuccess() {
        //上传成功
        finish();
    }

    @Override
    public void teachersImageDeleteSuccess(int index) {
        // Runs after the server confirms a delete, and removes the entry at the index passed with
        // the request.
        listimage.remove(index);
        imageAdapter.addImage(listimage);
    }

    /**
     * 获取课程分类
     *
     * @param productList
     */
    @Override
    public void getCourseCategorySuccess(ProductListP productList) {
        // Categories are cached and the picker opens only when the result has a list. Otherwise
        // categorie stays null, so the next tap fetches again.
        if(productList.getCategories()!=null) {
            categories = productList.getCategories();
            getCategorie();
            selectClassify();

        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    /**
     * update
     *
     * @param params
     */
    private void update(final List<NameValuePair> params) {
        // Confirmation dialog with the labels "不保存" and "保存". Only setCancelClick sends the
        // request, and the sure handler does nothing.
        Base_DialogBuilder.Instance().showCurrencyDialog("确认修改内容", "不保存", "保存");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object object) {

            }

            @Override
            public void setCancelClick(Object object) {
                // The record id is added last. For type "2" it goes as course_id through
                // teachersCourseUpdate, for any other type as chapter_id through
                // teachersChapterUpdate.
                if (courses.getType().equals("2")) {
                    params.add(new NameValuePair("course_id", courses.getId()));
                    presenter.teachersCourseUpdate(params);
                } else {
                    params.add(new NameValuePair("chapter_id", courses.getId()));
                    presenter.teachersChapterUpdate(params);
                }
            }
        });
    }

    /**
     * 校验并提交修改
     */
    private void checkUpdate() {
        // Checks are made in the order the pairs are built. The first failure shows a toast and
        // returns, so nothing is sent until every check passes.
        List<NameValuePair> paramslist = new ArrayList<>();
        //课程编辑标题
        String course_title = et_title.getText().toString();
        String course_money = et_money.getText().toString();
        String course__commission = txt_cunrric_edit_commission.getText().toString();
        String course_spell_money= et_cunrric_edit_spell_money.getText().toString();
        if (TextUtils.isEmpty(course_title)) {
            showToast("请填写标题");
            return;
        }
        // Titles shorter than 4 characters are rejected, so "abc" fails and "abcd" passes.
        if (course_title.length() < 4) {
            showToast("标题至少4个字");
            return;
        }
        paramslist.add(new NameValuePair("title", course_title));
        //判断收费情况
        if (isPay) {
            // The check compares text, so only an empty field or the exact text "0" is rejected. A
            // free course always sends price "0.0".
            if (TextUtils.isEmpty(course_money) || course_money.equals("0")) {
                showToast("请填写价格～");
                return;
            }
            paramslist.add(new NameValuePair("price", course_money));

        } else {
            paramslist.add(new NameValuePair("price", "0.0"));
        }

        if(iscommission)
        {
            // Text that is empty or starts with "0" is rejected. Otherwise the whole number must
            // not exceed 100 minus the platform rate. For example, with rate "30" the cap is 70:
            // "80" opens CommissionRateDialog and stops, while "70" is sent.
            if(TextUtils.isEmpty(course__commission)||course__commission.startsWith("0"))
            {
                showToast("请填写正确的佣金～");
                return;
            }
            else
            {
                //判断抽佣金是否符合平台的

                if( Integer.parseInt(course__commission) > (100-Double.parseDouble(commission)) )
                {
                    rateDialog = new CommissionRateDialog(this);
                    rateDialog.show();
                    return;
                }else
                {
                    paramslist.add(new NameValuePair("commission_rate", course__commission));
                }

            }
        }else
        {
            // When commission is off, "0.0" is sent only if the rows were editable. Otherwise the
            // key is left out.
            if(courses.isChangeCategory) {
                paramslist.add(new NameValuePair("commission_rate", "0.0"));
            }
        }
        if(isspellcourse)
        {
            if(TextUtils.isEmpty(course_spell_money)||course_spell_money.equals("0"))
            {
                showToast("拼课不能为空");
                return;
            }
            else if(Double.parseDouble(course_money)<=Double.parseDouble(course_spell_money)){
                showToast("课程拼团价格不能大于或等于课程价格!");
                return;
            }
            else
            {
                paramslist.add(new NameValuePair("spell_course_price", course_spell_money));
            }
        }else
        {
            if(courses.isChangeCategory) {
                paramslist.add(new NameValuePair("spell_course_price", "0.0"));
            }
        }

        //开课时间
        if (courses.isCan_update_publish_time()&&courses.getType().equals("1")) {
            if (!courses.isIs_open()) {
                String time = txt_time.getText().toString();
                java.util.Date transforDateInMilliSecond = TimeUtils.formatDate(time);
                String value = TimeUtils.transForMilliSecond(transforDateInMilliSecond) + "";
                paramslist.add(new NameValuePair("publish_at", value));
            }
        }
        // The category is sent only when it may change, even though selseCategorie is always set
        // from the course.
        if (!TextUtils.isEmpty(selseCategorie) && courses.isChangeCategory ) {
            paramslist.add(new NameValuePair("category_id", selseCategorie));
        }
        //视频链接
        String course_hyperlink = et_hyperlink.getText().toString();
        if (!TextUtils.isEmpty(course_hyperlink)) {
            paramslist.add(new NameValuePair("video", course_hyperlink));
        }
        //适合人群
        String course_brief_introduction = et_crowd.getText().toString();
        if (!TextUtils.isEmpty(course_brief_introduction)) {
            paramslist.add(new NameValuePair("crowd", course_brief_introduction));
        }
        //课程大纲
        String course_crowd = et_outline.getText().toString();
        if (!TextUtils.isEmpty(course_crowd)) {
            paramslist.add(new NameValuePair("outline", course_crowd));
        }
        //简介
        String course_outline = et_brief_introduction.getText().toString();
        if (!TextUtils.isEmpty(course_outline)) {
            paramslist.add(new NameValuePair("description", course_outline, false));
        }
        //课程封面
        if (!TextUtils.isEmpty(poster_path)) {
            paramslist.add(new NameValuePair("surface_image", poster_path, true));
        }
        //课件图片
        if (listimage.size() > 0) {
            // Only entries with a negative id are uploaded, numbered from 0 in list order. For ids
            // [12, -1, 7, -1] this sends description_image_0 and description_image_1, then
            // description_image_num "2".
            int num = 0;
            for (int i = 0; i < listimage.size(); i++) {
                if (listimage.get(i).getId() < 0) {
                    paramslist.add(new NameValuePair("description_image_" + num, listimage.get(i).getPath(), true));
                    num++;
                }
            }
            if (num > 0) {
                paramslist.add(new NameValuePair("description_image_num", num + ""));
            }
        }
        update(paramslist);

    }


    /**
     * Rebuilds the name list from categories in the same order, which selectClassify relies on
     * when it uses one index for both lists.
     */
    private void getCategorie() {
        categorie = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            categorie.add(categories.get(i).getName());

        }
    }

}

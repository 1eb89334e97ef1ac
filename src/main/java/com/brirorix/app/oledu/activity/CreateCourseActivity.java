/*
 * Runs one form screen for creating either a single lesson (type 1) or a lesson series (type 2),
 * chosen by the BaseForm passed to the screen. onCreateContent reads that form and then calls
 * initView, which binds the views and shows the layout for the chosen type; addViewAction wires
 * the click and checkbox listeners and loads the platform rate. Text watchers on price, commission
 * ratio and group-buy price keep the two commission labels up to date. On submit, a validator
 * collects name/value pairs and hands them to the presenter, whose success callback opens
 * CoursePreviewActivity with the new id and closes this screen.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CategoriesB;
import com.app.util.SPManager;
import com.app.utils.TimeUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.dialog.CommissionRateDialog;
import com.brirorix.app.oledu.dialog.CourseDoubtDialog;
import com.brirorix.app.oledu.iview.ICreateCourseView;
import com.brirorix.app.oledu.presenter.CreateCoursePresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建课程系列课
 */
public class CreateCourseActivity extends BaseActivity implements ICreateCourseView, View.OnClickListener {
    private LinearLayout layoutCourse;//普通课程容器
    private LinearLayout layoutSelectClassify;//选择分类容器
    private LinearLayout layoutSeries;//系列课容器
    private TextView tvCreateCourseTitle;//创建系列课标题
    private TextView tvAddCourse;//增加课程
    private TextView tvSelectClassify;//选择分类
    private EditText edt_course_title;//课程标题
    private EditText edtNumOfCourse;//预计课时
    private View scrollView;//整个容器
    private TextView tv_select_date;//开课时间
    private CheckBox checkIsCharge;//是否收费
    private EditText edit_how_much_spell;//课程拼课
    private TextView txt_how_commissio;//佣金金额
    private TextView txt_how_spell_class;//拼课金额
    private EditText edit_how_commissio_ratio;//佣金比例
    private EditText editHowMuch;//多少钱
    private CheckBox check_is_commissio_ratio;//是否开启佣金
    private CheckBox check_is_spell;//是否拼课
    private CommissionRateDialog rateDialog;//佣金比例不能大于平台扣税
    private View ll_commissio_ratio;//佣金比例
    private View ll_commissio;//佣金比
    private View spelly_gone;//系列课是否拼课隐藏
    private View money_gone;//收费隐藏多少钱布局
    private ImageView imgView_course_doubt;//知识点问号
    private ImageView imgView_course_spell;//拼课介绍
    private View rl_course_doub;
    private View rl_course_spell;
    private CourseDoubtDialog dialog;//课程知识点问号提示
    private TextView txt_select_rind;//开课时间
    private TextView txt_select_classify;//课程分类文字
    private View ll_course_ratio;//佣金比例布局
    private View ll_course_spell;//拼课布局

    /*用于判断是否创建课程系列或普通课时*/
    private int flags;
    //1:创建普通课时
    //2:创建系列课
    BaseForm form;//系列课id
    private CreateCoursePresenter presenter;
    /**
     * These three flags start true and change only in the checkbox listeners in addViewAction; the
     * validators read them to decide which optional fields are required and sent.
     */
    private boolean isCharge = true;//是否收费
    private boolean iscommissio = true;//是否开启佣金
    private boolean isSelectSpell = true;//是否开启拼课
    /**
     * Read from SPManager under key "rate" and parsed as an integer in both validators; when it is
     * empty, the commission cap check is skipped entirely.
     */
    private String commission_rate;//平台扣曾的比例
    /**
     * Stays null until the first category fetch returns a non-null list; onClick checks the
     * companion name list for null to decide between fetching and showing the picker.
     */
    private List<CategoriesB> categories = null;
    private List<String> categorie = null;
    /**
     * Holds the id of the picked category, and empty means none has been picked; the series
     * validator always rejects empty, and the lesson validator rejects it only when creating a new
     * lesson.
     */
    private String selseCategorie = "";//选择的分类
    private String course_title;//课程名称
    private String course_date;//开课时间
    private String course_price;//收费金额
    private String course_ratio;//课程比例
    private String muchspell;//拼课金额
    private String numOfCourse;//系列课预计课时

    /**
     * 课程分类
     */
    private void getCategorie() {
        // Rebuilds the name list in the same order as categories, so a picker index p refers to
        // the same entry in both lists; selectClassify depends on that pairing.
        categorie = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            categorie.add(categories.get(i).getName());
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // flags must be set from the form before initView runs, because initView branches on it to
        // pick the lesson or series layout.
        form = (BaseForm) getParam();
        flags = form.getType();
        initView();
    }

    private void initView() {
        layoutSelectClassify = (LinearLayout) findViewById(R.id.layout_select_classify);
        tvCreateCourseTitle = (TextView) findViewById(R.id.tv_create_course_title);
        tvSelectClassify = (TextView) findViewById(R.id.tv_select_classify);
        edt_course_title = (EditText) findViewById(R.id.edt_course_title);
        edtNumOfCourse = (EditText) findViewById(R.id.edt_num_of_course);
        scrollView = findViewById(R.id.scrollView);/*整个容器*/
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);/*直播时间*/
        checkIsCharge = (CheckBox) findViewById(R.id.check_is_charge);/*是否收费*/
        txt_how_commissio = (TextView) findViewById(R.id.txt_how_commissio);/*佣金金额*/
        txt_how_spell_class = (TextView) findViewById(R.id.txt_how_spell_class);/*拼课金额*/
        edit_how_commissio_ratio = (EditText) findViewById(R.id.edit_how_commissio_ratio);/*佣金比例*/
        imgView_course_doubt = (ImageView) findViewById(R.id.imgView_course_doubt); /*知识点问号*/
        imgView_course_spell = (ImageView) findViewById(R.id.imgView_course_spell);/*拼课介绍*/
        layoutCourse = (LinearLayout) findViewById(R.id._layout_course);/*普通课程*/
        layoutSeries = (LinearLayout) findViewById(R.id.layout_series);/*系列课程*/
        check_is_commissio_ratio = (CheckBox) findViewById(R.id.check_is_commissio_ratio);/*是否开启佣金*/
        check_is_spell = (CheckBox) findViewById(R.id.check_is_spell);/*是否拼课*/
        edit_how_much_spell = (EditText) findViewById(R.id.edit_how_much_spell);/*拼课费用*/
        ll_commissio_ratio = findViewById(R.id.ll_commissio_ratio);/*佣金比*/
        spelly_gone = findViewById(R.id.spelly_gone);/*拼课金额*/
        editHowMuch = (EditText) findViewById(R.id.edit_how_much);/*请输入金额*/
        tvAddCourse = (TextView) findViewById(R.id.tv_add_course);/*增加课程*/
        money_gone = findViewById(R.id.money_gone);/*多少钱控件*/
        rl_course_doub = findViewById(R.id.rl_course_doub);
        rl_course_spell = findViewById(R.id.rl_course_spell);
        ll_course_ratio = findViewById(R.id.ll_course_ratio);/*佣金比例布局*/
        ll_course_spell = findViewById(R.id.ll_course_spell);/*拼课布局*/
        txt_select_rind = (TextView) findViewById(R.id.txt_select_rind);/*开课时间文字*/
        txt_select_classify = (TextView) findViewById(R.id.txt_select_classify);/*课程分类文字*/
        ll_commissio = findViewById(R.id.ll_commissio);/*佣金比布局*/

        //输入金额或比例时重新计算佣金和拼课金额
        hideEditTextPicture(this, edit_how_commissio_ratio);
        // All three inputs share one watcher body, so editing any of them recomputes both
        // commission labels and rechecks the group-buy price against the price.
        hideEditTextPicture(this, editHowMuch);
        hideEditTextPicture(this, edit_how_much_spell);
        // A flags value other than 1 or 2 leaves both layouts and texts as the layout file defines
        // them.
        if (flags == 1) {
            /*普通课程隐藏系列课布局*/
            layoutSeries.setVisibility(View.GONE);
            layoutCourse.setVisibility(View.VISIBLE);
            tvAddCourse.setText(R.string.create_add_course);
            tvCreateCourseTitle.setText(R.string.create_course_title);
        } else if (flags == 2) {
            /*系列课隐藏普通课程布局*/
            layoutCourse.setVisibility(View.GONE);
            layoutSeries.setVisibility(View.VISIBLE);
            tvAddCourse.setText(R.string.create_create_series);
            tvCreateCourseTitle.setText(R.string.create_series_title);
        }
        //发布的课程没有课程分类不能给修改
        if (form.getId() > 0) {
            txt_select_classify.setVisibility(View.GONE);
            layoutSelectClassify.setVisibility(View.GONE);
        } else {
            ll_course_ratio.setVisibility(View.VISIBLE);
            ll_course_spell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加课程
     */
    public void addNewCourse() {
        //flags 2:创建系列课
        if (flags == 2) {
            checkSeriesIsFormat();
        } else
            //flags 1:创建普通课时
            if (flags == 1) {
                checkCourseIsFormat();
            }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        //设置标题
        if (flags == 1) {
            setTitle(R.string.create_create_course);
        } else if (flags == 2) {
            setTitle(R.string.create_create_series);
        }
        // Builds a two-part HTML hint, a grey note followed by an orange-red one, rendered through
        // Html.fromHtml into the start-time label.
        String beforTextColor = "<font color=#FF666666>开课时间需至少晚于当前时间10分钟,用于上传课件<font/>";
        String afterTextColor = "<font color=#FF4500>(可修改三次)<font/>";
        String info = beforTextColor + afterTextColor;
        txt_select_rind.setText(Html.fromHtml(info));
        // Passes this activity as the click listener; onClick finishes the screen when it receives
        // view_top_left.
        setLeftPic(R.mipmap.icon_title_back, this);
        tvAddCourse.setOnClickListener(this);
        layoutSelectClassify.setOnClickListener(this);
        layoutCourse.setOnClickListener(this);
        rl_course_doub.setOnClickListener(this);
        rl_course_spell.setOnClickListener(this);

        //是否收费
        checkIsCharge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCharge = b;
                editHowMuch.setText("");
                editHowMuch.setEnabled(isCharge);
                if (!isCharge) {
                    check_is_commissio_ratio.setChecked(b);
                    check_is_spell.setChecked(b);
                    money_gone.setVisibility(View.GONE);//收费控件隐藏
                } else {
                    money_gone.setVisibility(View.VISIBLE);//收费控件显示
                }
            }
        });

        //是否开启佣金
        check_is_commissio_ratio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                iscommissio = b;
                edit_how_commissio_ratio.setText("");
                edit_how_commissio_ratio.setEnabled(iscommissio);
                if (!iscommissio) {
                    ll_commissio_ratio.setVisibility(View.GONE);// 隐藏佣金比
                } else {
                    ll_commissio_ratio.setVisibility(View.VISIBLE);// 显示佣金比
                }
            }
        });

        //是否开启拼课
        check_is_spell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelectSpell = b;
                edit_how_much_spell.setText("");
                edit_how_much_spell.setEnabled(isSelectSpell);
                if (!isSelectSpell) {
                    spelly_gone.setVisibility(View.GONE);/*拼课布局*/
                    ll_commissio.setVisibility(View.GONE);/*拼课佣金布局*/
                } else {
                    spelly_gone.setVisibility(View.VISIBLE);
                    ll_commissio.setVisibility(View.VISIBLE);
                }
            }
        });
        /*平台佣金比例*/
        commission_rate = SPManager.getInstance().getString("rate");
    }

    /*创建普通课时参数格式限制*/
    public void checkCourseIsFormat() {
        // Checks fields in order title, date, price, then category, commission and group-buy; the
        // first failure shows a toast and returns before anything is sent to the presenter.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        course_title = edt_course_title.getText().toString().trim();
        course_date = tv_select_date.getText().toString();
        course_price = editHowMuch.getText().toString();
        course_ratio = edit_how_commissio_ratio.getText().toString();
        muchspell = edit_how_much_spell.getText().toString();
        if (TextUtils.isEmpty(course_title)) {
            showToast("课程标题不能为空");
            return;
        } else if (course_title.length() < 4) {
            showToast("课程标题不可小于4个字节");
            return;
        } else {
            params.add(new NameValuePair("title", course_title));
        }
        if (TextUtils.isEmpty(course_date)) {
            showToast("开课日期不能为空");
            return;
        } else {
            // The picked date text is parsed by TimeUtils.formatDate, converted by
            // transForMilliSecond, and sent as a decimal string.
            params.add(new NameValuePair("publish_at", TimeUtils.transForMilliSecond(TimeUtils.formatDate(course_date)) + ""));
        }
        if (isCharge) {
            if (TextUtils.isEmpty(course_price)) {
                showToast("价格不能为空");
                return;
            } else {
                params.add(new NameValuePair("price", course_price));
            }
        }
        // When editing, only title, date and price are validated besides course_id; the category,
        // commission and group-buy inputs are ignored.
        if (form.getId() > 0) {
            params.add(new NameValuePair("course_id", form.getId() + ""));
        } else {
            if (TextUtils.isEmpty(selseCategorie)) {
                showToast("请选择课程分类");
                return;
            } else {
                params.add(new NameValuePair("category_id", selseCategorie));
            }
            if (iscommissio) {
                if (TextUtils.isEmpty(course_ratio)) {
                    showToast("佣金不能为空");
                    return;
                } else if (!TextUtils.isEmpty(commission_rate)
                        && Integer.parseInt(course_ratio) >= (100 - Integer.parseInt(commission_rate))) {
                    rateDialog = new CommissionRateDialog(this);
                    rateDialog.show();
                    return;
                } else {
                    params.add(new NameValuePair("commission_rate", course_ratio));
                }
            }
            if (isSelectSpell) {
                if (TextUtils.isEmpty(muchspell)) {
                    showToast("拼课不能为空");
                    return;
                } else {
                    params.add(new NameValuePair("spell_course_price", muchspell));
                }
            }
        }
        // The result comes back through the teachersChaptercreate callback further down.
        presenter.teachersChaptercreate(params);
    }

    /*创建系列课参数格式限制*/
    public void checkSeriesIsFormat() {
        // Unlike the lesson check, the title is not trimmed and has no minimum length, and there
        // is no date field.
        course_title = edt_course_title.getText().toString();
        course_price = editHowMuch.getText().toString();
        course_ratio = edit_how_commissio_ratio.getText().toString();
        numOfCourse = edtNumOfCourse.getText().toString();
        muchspell = edit_how_much_spell.getText().toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (TextUtils.isEmpty(course_title)) {
            showToast("系列标题不能为空");
            return;
        } else {
            params.add(new NameValuePair("title", course_title));
        }
        if (TextUtils.isEmpty(numOfCourse)) {
            showToast("预计课程节数不能为空");
            return;
        } else {
            params.add(new NameValuePair("chapter_num", numOfCourse));
        }
        // Series always require a category, with no edit branch as in checkCourseIsFormat.
        if (TextUtils.isEmpty(selseCategorie)) {
            showToast("请选择系列课分类");
            return;
        } else {
            params.add(new NameValuePair("category_id", selseCategorie));
        }
        if (isCharge) {
            if (TextUtils.isEmpty(course_price)) {
                showToast("价格不能为空");
                return;
            } else {
                params.add(new NameValuePair("price", course_price));
            }
        }
        if (iscommissio) {
            if (TextUtils.isEmpty(course_ratio)) {
                showToast("佣金不能为空");
                return;
            } else {
                // Same cap as the lesson check: with platform rate 30, any ratio of 70 or more
                // opens CommissionRateDialog and stops the submit.
                if (!TextUtils.isEmpty(commission_rate)
                        && Integer.parseInt(course_ratio) >= (100 - Integer.parseInt(commission_rate))) {
                    rateDialog = new CommissionRateDialog(this);
                    rateDialog.show();
                    return;
                }
                params.add(new NameValuePair("commission_rate", course_ratio));
            }
        }
        if (isSelectSpell) {
            if (TextUtils.isEmpty(muchspell)) {
                showToast("系列拼课不能为空");
                return;
            } else {
                params.add(new NameValuePair("spell_course_price", muchspell));
            }
        }
        // The result comes back through teachersCourseCreateSuccess.
        presenter.teachersCourseCreate(params);
    }

    /*获取课程分类成功*/
    @Override
    public void getCourseCategorySuccess(ProductListP model) {
        // A null list leaves both lists untouched, so the next tap on the category row fetches
        // again.
        if (model.getCategories() != null) {
            categories = model.getCategories();
            getCategorie();
            selectClassify();
        }
    }

    /**
     * 输入变化时计算佣金金额、拼课佣金，并检查拼课金额不超过原价
     */
    public void hideEditTextPicture(final CreateCourseActivity context, final EditText mEditText) {
        // Attaches a watcher that does all its work in afterTextChanged and reads all three inputs
        // each time, not only the one that changed.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置佣金比例
                if (TextUtils.isEmpty(edit_how_commissio_ratio.getText().toString()) || TextUtils.isEmpty(editHowMuch.getText().toString())) {
                    txt_how_commissio.setText("");/*佣金费用*/
                } else {
                    double money = Double.parseDouble(editHowMuch.getText().toString());
                    /*计算佣金是多少钱*/
                    double funds = Double.parseDouble(edit_how_commissio_ratio.getText().toString()) /* 获取佣金比例*/
                            / 100 * money;
                    // 使用DecimalFormat格式化输出
                    DecimalFormat df;
                    // Amounts below 1 use the "0.00" pattern so a leading zero is printed, e.g.
                    // 0.5 becomes "¥0.50"; the "#.00" pattern would print "¥.50".
                    if (funds < 1) {
                        df = new DecimalFormat("¥0.00");
                        txt_how_commissio.setText(df.format(funds));
                    } else {
                        df = new DecimalFormat("¥#.00");
                        txt_how_commissio.setText(df.format(funds));
                    }
                }
                //计算拼课费用
                if (TextUtils.isEmpty(edit_how_much_spell.getText().toString()) || TextUtils.isEmpty(edit_how_commissio_ratio.getText().toString())) {
                    txt_how_spell_class.setText("");/*佣金金额*/
                } else {
                    double spell_curse = Double.parseDouble(edit_how_much_spell.getText().toString());
                    /*计算拼课佣金是多少钱*/
                    double funds = Double.parseDouble(edit_how_commissio_ratio.getText().toString()) /* 获取佣金比例*/
                            / 100 * spell_curse;//拼课信息
                    // 使用DecimalFormat格式化输出
                    DecimalFormat df;
                    if (funds < 1) {
                        df = new DecimalFormat("¥0.00");
                        txt_how_spell_class.setText(df.format(funds));
                    } else {
                        df = new DecimalFormat("¥#.00");
                        txt_how_spell_class.setText(df.format(funds));
                    }
                }
                /*拼课费用不能大于费用*/
                if (!TextUtils.isEmpty(edit_how_much_spell.getText().toString())
                        && !TextUtils.isEmpty(editHowMuch.getText().toString())) {
                    // Each edit with both prices filled posts its own check 500 ms later that
                    // rereads both fields. When price is less than or equal to the group-buy
                    // price, e.g. 50 and 50, it toasts and clears the group-buy field, and that
                    // change runs this watcher again.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String priceNow = editHowMuch.getText().toString();
                            String spellNow = edit_how_much_spell.getText().toString();
                            if (!TextUtils.isEmpty(priceNow) && !TextUtils.isEmpty(spellNow)
                                    && Double.parseDouble(priceNow) <= Double.parseDouble(spellNow)) {
                                showToast("拼课金额不能大于原价");
                                edit_how_much_spell.setText("");
                            }
                        }
                    }, 500);
                } else {
                    // When the price or the group-buy field is empty, this clears the group-buy
                    // commission label, including a value just computed above from ratio and
                    // group-buy.
                    txt_how_spell_class.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_top_left:
                finish();
                break;
            case R.id.tv_add_course:
                /*普通课时和系列课*/
                addNewCourse();
                break;
            case R.id.layout_select_classify:
                /*选择分类*/
                if (categorie == null)
                    presenter.getCourseCategory();
                else
                    selectClassify();
                break;
            case R.id._layout_course:
                /*选择时间*/
                showDatePickerDialog();
                break;
            case R.id.rl_course_doub:
                // Both info rows build a CourseDoubtDialog around their icon, with "1" for the
                // knowledge-point row and "2" for the group-buy row, and keep it in the dialog
                // field.
                dialog = new CourseDoubtDialog(this, imgView_course_doubt, "1");
                break;
            case R.id.rl_course_spell:
                dialog = new CourseDoubtDialog(this, imgView_course_spell, "2");
                break;
        }
    }

    public void selectClassify() {
        // Shows the picker starting at index 0, then registers the callback; on confirm, the
        // Object is cast to an int index that selects both the shown name and the stored category
        // id.
        Base_DialogBuilder.Instance().showWXPick(categorie, 0, "请选则课程分类");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object o) {
                int p = (int) o;
                tvSelectClassify.setText(categorie.get(p));
                selseCategorie = categories.get(p).getId();
            }

            @Override
            public void setCancelClick(Object o) {

            }
        });
    }

    /**
     * 日期选择器
     */
    public void showDatePickerDialog() {
        // Opens the shared time picker; an empty result shows a toast and keeps the previous date
        // text.
        Base_DialogBuilder.Instance().selectOpenCourseTime(true, "", "");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object o) {
                if (TextUtils.isEmpty(o.toString()))
                    showToast("选择合理的开课时间");
                else
                    tv_select_date.setText(o.toString());
            }

            @Override
            public void setCancelClick(Object o) {

            }
        });
    }

    @Override
    public void startRequestData() {
        // Shows the progress indicator for the whole request; requestDataFinish below hides it.
        super.startRequestData();
        showProgress();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    /*创建普通课成功*/
    @Override
    public void teachersChaptercreate(String currentTaskId) {
        // The returned id string is parsed to an int and passed with type 1 so the preview opens
        // as a single lesson. finish() removes this form from the back stack.
        BaseForm form = new BaseForm();
        form.setId(Integer.parseInt(currentTaskId));
        form.setType(1);
        goTo(CoursePreviewActivity.class, form);
        finish();
    }

    /*创建系列课成功*/
    @Override
    public void teachersCourseCreateSuccess(String id) {
        // Same hand-off as for a lesson, but with type 2 so the preview opens as a series.
        BaseForm baseForm = new BaseForm();
        baseForm.setId(Integer.parseInt(id));
        baseForm.setType(2);
        goTo(CoursePreviewActivity.class, baseForm);
        finish();
    }

    @Override
    public CreateCoursePresenter getPresenter() {
        // Creates the presenter on first call; the validators and onClick use the presenter field
        // directly, so they rely on this having run first.
        if (presenter == null) {
            presenter = new CreateCoursePresenter(this);
        }
        return presenter;
    }

}

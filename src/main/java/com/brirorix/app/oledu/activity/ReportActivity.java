/*
 * Lets the user report a course or chapter. When the screen is created it asks the presenter for
 * report types, and the success callback turns them into a list of labels. Tapping the type row
 * opens a picker built from those labels, and the chosen entry sets the title text and the numeric
 * type. The submit button is disabled on tap and enabled again on each failure path. On success
 * the page shows a toast and closes after one second.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.controller.ControllerFactory;
import com.app.dialog.Base_DialogBuilder;
import com.app.form.BaseForm;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.ReportB;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IReportView;
import com.brirorix.app.oledu.presenter.ReportPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报页面
 */
public class ReportActivity extends BaseActivity implements IReportView, View.OnClickListener {
    /**
     * Picker labels, built from reportBS in the same order, so a picker index points to the same
     * entry in both lists; it stays null until types arrive, which makes the type row do nothing.
     */
    private List<String> categorie = null;
    private TextView txt_report_title;
    private TextView txt_num;
    private TextView btn_buy;
    private View ll_report;
    private ReportPresenter presenter;
    private String selseCategorie = "";
    private BaseForm form;
    private List<NameValuePair> params;
    private List<ReportB> reportBS;
    /**
     * Numeric report type sent to the server; it is set only when a picker entry is confirmed.
     */
    private int type;
    private ReportB reportB = new ReportB();
    private EditText edt_report_content;
    private String report_content;

    /**
     * Rebuilds the label list from scratch, taking each entry's type text in order, so index i in
     * categorie matches reportBS.get(i).
     */
    private void getReportBS() {
        categorie = new ArrayList<>();
        for (int i = 0; i < reportBS.size(); i++) {
            categorie.add(reportBS.get(i).getType_text());
        }
    }

    //初始化参数
    private void init() {
        // Builds a fresh parameter list on each submit. For example, with id 0 and an empty
        // chapter_id, only content and type are sent.
        params = new ArrayList<>();
        int id = form.getId();
        String chapter_id = form.getChapter_id();
        report_content = edt_report_content.getText().toString();
        params.add(new NameValuePair("content", report_content));
        params.add(new NameValuePair("type", "" + type));
        if (!TextUtils.isEmpty(chapter_id)) {
            params.add(new NameValuePair("chapter_id",  chapter_id+""));
        }
        if (id > 0) {
            params.add(new NameValuePair("course_id", id + ""));
        }
        // With no network the presenter is never called, so no callback would enable the button
        // again; this branch enables it itself.
        if (ControllerFactory.getAppController().isNetAvailable()) {
            presenter.getReport(params);
        } else {
            showToast("没有网络请检查网络");
            btn_buy.setEnabled(true);
        }
    }

    //获取输入字符长度
    private void num() {
        // Only shows the character count, as "count/ 200"; for example, 15 characters show as "15/
        // 200".
        edt_report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                txt_num.setText(editable.length() + "" + "/ 200");
            }
        });
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("举报");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void selectClassify() {
        if (categorie == null) {
            return;
        }
        // Sets the click callback right after showing the picker, so the confirm handler is active
        // for this dialog.
        Base_DialogBuilder.Instance().showWXPick(categorie, 0, reportB.getType_text());
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object data) {
                // The picker hands back the chosen index as an Integer, used for both categorie
                // and reportBS.
                int item = (int) data;
                txt_report_title.setText(categorie.get(item));
                selseCategorie = reportBS.get(item).getType_text();
                type = reportBS.get(item).getType();
            }

            @Override
            public void setCancelClick(Object data) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_report) {
            selectClassify();
        } else if (view.getId() == R.id.btn_buy) {
            // Disabled first to block repeat taps while validating or sending; each early exit
            // below enables it again.
            btn_buy.setEnabled(false);
            if (TextUtils.isEmpty(txt_report_title.getText().toString())) {
                showToast("请选择举报类型");
                btn_buy.setEnabled(true);
            }
            else if (TextUtils.isEmpty(edt_report_content.getText().toString())) {
                showToast("请输入举报内容");
                btn_buy.setEnabled(true);
            }
            else {
                init();
            }
        }
    }

    @Override
    public ReportPresenter getPresenter() {
        // Created once and reused, so every call returns the same presenter.
        if (presenter == null) {
            presenter = new ReportPresenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        // Enabled again so the user can retry after a failed request.
        btn_buy.setEnabled(true);
    }

    @Override
    public void getReportSuccess(ProductListP p) {
        // A null type list is ignored, and the picker stays unavailable until a later success.
        if (p.getCourse_report_types() != null) {
            reportBS = p.getCourse_report_types();
            getReportBS();
        }
    }

    @Override
    public void getReportfailed() {
        btn_buy.setEnabled(true);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        edt_report_content = (EditText) findViewById(R.id.edt_report_content);
        txt_report_title = (TextView) findViewById(R.id.txt_report_title);
        ll_report = findViewById(R.id.ll_report);
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        txt_num = (TextView) findViewById(R.id.txt_num);
        // The launch parameter holds the course id and chapter id that init sends.
        form = (BaseForm) getParam();
        ll_report.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        edt_report_content.setOnClickListener(this);
        num();
        presenter.getReportType();
    }

    @Override
    public void setReportSuccess() {
        showToast("举报成功！");
        /// 停留1000ms 后关闭页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        }, 1000);
    }
}

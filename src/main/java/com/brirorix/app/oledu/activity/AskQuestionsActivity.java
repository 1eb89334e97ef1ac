/*
 * Question form with a two-level topic choice. Tapping the topic row asks the presenter for
 * first-level labels, which come back through getoneLabels and open a picker. Tapping the title
 * row sends the chosen first-level id to get second-level labels, which come back through
 * gettwoLabels and open a second picker. labelsBS holds whichever label list arrived last, and
 * each picker list is built from it in the same order, so a picked index maps to both a name and
 * an id. Submitting needs both ids and some question text; the presenter's reply shows a toast and
 * closes the screen.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.dialog.Base_DialogBuilder;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.InterestsB;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IAskQuestionsView;
import com.brirorix.app.oledu.presenter.AskQuestionsPresenter;

import java.util.ArrayList;
import java.util.List;

public class AskQuestionsActivity extends BaseActivity implements IAskQuestionsView, View.OnClickListener {
    private EditText edtTxt_question;
    private View layoutSelectClassify;
    private TextView tv_askque_select_topic;
    private TextView txt_askque_select_title;
    private View layout_askque_title;
    private List<String> oneCategorie;
    private List<String> twoCategorie;
    private AskQuestionsPresenter presenter;
    private List<InterestsB> labelsBS = new ArrayList<>();
    /**
     * Ids of the chosen first- and second-level labels; empty means nothing is chosen, and submit
     * refuses to send until both are set.
     */
    private String selseCategorie="";
    private String twoSelseCategorie="";

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("提问");

        setRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic is checked before the text, so when neither is filled only the topic
                // toast appears.
                if (TextUtils.isEmpty(selseCategorie)||TextUtils.isEmpty(twoSelseCategorie)){
                    showToast("请选择话题");
                    return;
                }

                if (TextUtils.isEmpty(edtTxt_question.getText().toString())){
                    showToast("请填写问题！");
                    return;
                }
                presenter.setQuestionsAsk(selseCategorie,twoSelseCategorie,edtTxt_question.getText().toString());

            }
        });
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds the name list from labelsBS index for index, e.g. labels named Math and Art give
     * [Math, Art].
     */
    private void getOneCategorie() {
        oneCategorie = new ArrayList<String>();
        for (int i = 0; i < labelsBS.size(); i++) {
            oneCategorie.add(labelsBS.get(i).getLabel_name());
        }
    }

    private void getTwoCategorie(){
        twoCategorie = new ArrayList<String>();
        for (int i = 0; i < labelsBS.size(); i++) {
            twoCategorie.add(labelsBS.get(i).getLabel_name());
        }
    }

    @Override
    public void getoneLabels(ProductListP productListP) {
        // A null label list leaves the old state in place and opens no picker.
        if (productListP.getLabels() != null) {
            labelsBS = productListP.getLabels();
            getOneCategorie();
            oneSelectClassify();
        }
    }

    @Override
    public void gettwoLabels(ProductListP productListP) {
        if (productListP.getLabels() != null) {
            labelsBS = productListP.getLabels();
            getTwoCategorie();
            twoSelectClassify();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_askque_topic:
               presenter.addoneLabels();
                break;
            case R.id.layout_askque_title:
                // Second-level labels need a first-level id, so the tap is ignored until one is
                // picked.
                if (selseCategorie.equals("")){
                    return;
                }
                if (selseCategorie!=selseCategorie){
                    selseCategorie="";
                }
                presenter.addtwoLabels(selseCategorie);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);


        edtTxt_question = (EditText) findViewById(R.id.edit_askque_introduction);

        layoutSelectClassify = (View) findViewById(R.id.layout_askque_topic);
        tv_askque_select_topic = (TextView) findViewById(R.id.txt_askque_select_topic);
        txt_askque_select_title = (TextView) findViewById(R.id.txt_askque_select_title);
        layout_askque_title = (View) findViewById(R.id.layout_askque_title);

        layoutSelectClassify.setOnClickListener(this);
        layout_askque_title.setOnClickListener(this);


    }

    public void oneSelectClassify() {

        Base_DialogBuilder.Instance().showWXPick(oneCategorie, 0, "请选则话题");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object data) {
                // data is the picked row index, and both the name and the id are read at that same
                // position, e.g. index 1 of labels [A id 3, B id 7] shows B and stores 7. A new
                // first-level choice clears the second-level pick, since that pick belonged to the
                // old topic.
                tv_askque_select_topic.setText(oneCategorie.get((int) (data)));

                selseCategorie = labelsBS.get((int) (data)).getId();
                twoSelseCategorie="";
                txt_askque_select_title.setText("");
            }

            @Override
            public void setCancelClick(Object data) {

            }
        });
    }

    public void twoSelectClassify() {

        Base_DialogBuilder.Instance().showWXPick(twoCategorie, 0, "请选则话题");
        Base_DialogBuilder.Instance().setCustomClick(new Base_DialogBuilder.showCustomClick() {
            @Override
            public void setSureClick(Object data) {
                txt_askque_select_title.setText(twoCategorie.get((int) (data)));
                // Indexes into labelsBS, which now holds the second-level list loaded in
                // gettwoLabels.
                twoSelseCategorie = labelsBS.get((int) (data)).getId();

            }

            @Override
            public void setCancelClick(Object data) {

            }
        });
    }

    @Override
    public void setQuestionsAsk(ProductListP productListP) {

        // The toast shows the reply's reason text; 400 ms later the progress is hidden and the
        // screen finishes.
        showToast(productListP.getError_reason());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                finish();
            }
        }, 400);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // The progress shown here is hidden in setQuestionsAsk before the screen finishes.
        showProgress("正在加载....");
    }

    @Override
    public AskQuestionsPresenter getPresenter() {
        // Created on the first call and cached in the field that the click handlers use directly.
        if (presenter == null)
            presenter = new AskQuestionsPresenter(this);
        return presenter;
    }
}

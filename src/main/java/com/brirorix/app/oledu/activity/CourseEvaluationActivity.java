/*
 * Collects a text review and a star score for a course and submits them through
 * CourseEvaluationPresenter. The target id and type come from the BaseForm passed in when the
 * activity starts. On success, getAddScoreSucceed builds a CourseCommentsB from the response's
 * nickname and avatar plus the local text and score. It returns this to the caller under the extra
 * key "parm" with RESULT_OK, then closes. startRequestData and requestDataFinish show and hide a
 * non-cancellable progress dialog around the request.
 */
package com.brirorix.app.oledu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.CourseCommentsB;
import com.app.views.RatingBar;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.ICourseEvaluationView;
import com.brirorix.app.oledu.presenter.CourseEvaluationPresenter;

/**
 * ****************************************
 * 功能说明：课程评价页
 * ****************************************
 */
public class CourseEvaluationActivity extends BaseActivity implements ICourseEvaluationView {
    //提交
    private TextView tv_submit;
    //评论内容
    private EditText edit_courseeva_introduction;
    //评论得分
    private RatingBar rb_courseeva_score;
    private BaseForm form;
    private CourseEvaluationPresenter presenter;

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("课程评价");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断评论是否为空
                if (TextUtils.isEmpty(edit_courseeva_introduction.getText().toString().trim())) {
                    showToast("请填写评价内容！");
                } else if (edit_courseeva_introduction.getText().toString().trim().length() > 200) {//判断评论字数是否超过200字
                    showToast("最多只能填写200字！");
                } else if (RatingBar.getStarNum() == 0.0f) {//判断评分
                    showToast("请评分！");
                } else {
                    int id = form.getId();
                    float score = RatingBar.getStarNum();
                    String content = edit_courseeva_introduction.getText().toString().trim();
                    Log.i("ct", "id==" + id + "  score=" + score + " content==" + content);
                    // The score is sent as its float text; for example, 4 stars become "4.0".
                    String score_x = String.valueOf(RatingBar.getStarNum());
                    // The form's type decides which argument slot gets the id: type 1 puts it
                    // second with the first empty, and any other type puts it first with the
                    // second empty.
                    if (form.getType() == 1) {
                        presenter.addScore("", form.getId() + "", score_x, edit_courseeva_introduction.getText().toString().trim());
                    } else {
                        presenter.addScore(form.getId() + "", "", score_x, edit_courseeva_introduction.getText().toString().trim());
                    }
                }
            }
        });
    }

    @Override
    public void getAddScoreSucceed(ProductListP p) {
        //将数据提交
        Intent intent = new Intent();
        // The comment is rebuilt locally from the edit box and rating, so the caller can show it
        // without reloading; only nickname and avatar come from the response.
        CourseCommentsB courseCommentsB = new CourseCommentsB();
        courseCommentsB.setNickname(p.getNickname());
        courseCommentsB.setAvatar_small_url(p.getAvatar_small_url());
        courseCommentsB.setContent(edit_courseeva_introduction.getText().toString().trim());
        courseCommentsB.setScore(String.valueOf(RatingBar.getStarNum()));
        intent.putExtra("parm", courseCommentsB);
        // Shows the server's error_reason text even though this is the success path.
        showToast(p.getError_reason());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        form = (BaseForm) getParam();
        if (form == null) {
            finish();
        }
        tv_submit = (TextView) findViewById(R.id.txt_courseeva_submit);
        edit_courseeva_introduction = (EditText) findViewById(R.id.edit_courseeva_introduction);
        rb_courseeva_score = (RatingBar) findViewById(R.id.rb_courseeva_score);
    }

    @Override
    public void requestDataFail(String message) {
        // Shows the failure message as a toast on top of the base class's handling.
        super.requestDataFail(message);
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // The false argument is passed to showProgress together with the loading text while the
        // score request runs.
        showProgress("正在加载", false);
    }

    @Override
    public CourseEvaluationPresenter getPresenter() {
        if (presenter == null)
            this.presenter = new CourseEvaluationPresenter(this);
        return presenter;
    }


}

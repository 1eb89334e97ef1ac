/*
 * Lists questions with pull-to-refresh paging, and routes taps to question details, asking, or the
 * interest screen. Pull down and the REFRESH event reload the first page through the presenter,
 * and pull up asks it for the next page. The presenter reports progress through startRequestData
 * and requestDataFinish, and reports new data through getQuestionSucceed. Taps are gated on login:
 * signed-out users are sent to ThirdAuthActivity instead. The activity registers with EventBus in
 * onCreateContent and unregisters in onDestroy.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.activity.BaseActivity;
import com.app.controller.BaseControllerFactory;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.QuestionsB;
import com.app.utils.BaseConstants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.KoalaQuestionAdapter;
import com.brirorix.app.oledu.iview.IKoalaQuestionView;
import com.brirorix.app.oledu.presenter.KoalaQuestionPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 可可问答
 */
public class KoalaQuestionActivity extends BaseActivity implements View.OnClickListener, IKoalaQuestionView {

    private ImageView imageView_back;
    private LinearLayout li_top_koalaque_ask;
    private LinearLayout ll_go_interest;
    private PullToRefreshListView ptr_koalaquestion_list;
    private ListView listView;
    private KoalaQuestionPresenter presenter;
    private KoalaQuestionAdapter adapter;
    /**
     * Both directions only trigger a presenter request, and the list spinner stops later in
     * requestDataFinish.
     */
    private PullToRefreshBase.OnRefreshListener2 listener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            presenter.getNext();
        }
    };

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载", true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull-to-refresh animation whether the load was started by a pull or by code.
        ptr_koalaquestion_list.onRefreshComplete();

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        ptr_koalaquestion_list.setOnRefreshListener(listener2);
    }

    @Override
    public void getQuestionSucceed() {
        // The adapter reads the presenter's list directly, so it only needs to be notified here.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void netCanUse() {
        super.netCanUse();
        // When the network becomes usable again, the list reloads from the first page.
        presenter.getFirst();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.li_top_koalaque_ask) {
            if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                goTo(AskQuestionsActivity.class);
            } else {
                goTo(ThirdAuthActivity.class);
            }
        }
        if (id == R.id.imgView_top_koalaque_back) {
            finish();
        }
        if (id == R.id.ll_go_interest) {
            if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                BaseForm form = new BaseForm();
                form.setId(2);
                // Opens the interest screen with a form whose id is 2.
                goTo(InterestActivity.class, form);
            } else {
                goTo(ThirdAuthActivity.class);
            }

        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        imageView_back = (ImageView) findViewById(R.id.imgView_top_koalaque_back);
        li_top_koalaque_ask = (LinearLayout) findViewById(R.id.li_top_koalaque_ask);
        ll_go_interest = (LinearLayout) findViewById(R.id.ll_go_interest);
        li_top_koalaque_ask.setOnClickListener(this);
        ll_go_interest.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        //初始化列表
        ptr_koalaquestion_list = (PullToRefreshListView) findViewById(R.id.ptr_koalaquestion_list);
        listView = ptr_koalaquestion_list.getRefreshableView();
        // The adapter is given the presenter, and both share its question list.
        adapter = new KoalaQuestionAdapter(presenter, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()) {
                    // List positions include the pull-to-refresh header row, so position 1 maps to
                    // element 0 of the presenter's list.
                    QuestionsB questionsB = presenter.getQuestionsBList().get(position - 1);
                    BaseForm form = new BaseForm();
                    // The question id is held as a string and must parse as a decimal integer to
                    // fill the form.
                    form.setId(Integer.parseInt(questionsB.getId()));
                    form.setTitle(questionsB.getTitle());
                    goTo(KoalaQueDetailsActivity.class, form);
                } else {
                    goTo(ThirdAuthActivity.class);
                }

            }
        });
        // Loads the first page as soon as the views are ready, without waiting for a pull.
        presenter.getFirst();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer msg) {
        // Only the REFRESH constant triggers a reload, and other integers posted on the bus are
        // ignored.
        if (msg == BaseConstants.REFRESH) {
            presenter.getFirst();
        }
    }

    @Override
    public KoalaQuestionPresenter getPresenter() {
        // Created lazily on the first call, and the same instance is returned after that.
        if (presenter == null) presenter = new KoalaQuestionPresenter(this);
        return presenter;
    }

}

/*
 * Runs the course search screen, with SearchPresenter doing the data work. A search can start from
 * the keyboard action key, the search button, a history row or a hot tag. Each path selects tab
 * index 0, puts the keyword in the box and asks the presenter for the first page. The presenter
 * holds the history, tag and course lists, and the adapters are built with it. This activity only
 * refreshes views in the ISearchView callbacks. Two panels swap: layout_search shows history and
 * hot tags while the box is empty, and layout_search_result takes over once courses arrive.
 * currentPosition holds the selected tab (0, 1 or 2 for all, single and series) and is sent with
 * each page request.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.Presenter;
import com.app.widget.flowlayout.FlowLayout;
import com.app.widget.flowlayout.TagAdapter;
import com.app.widget.flowlayout.TagFlowLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.adapter.SearchAdapter;
import com.brirorix.app.oledu.adapter.SearchHistoryAdapter;
import com.brirorix.app.oledu.iview.ISearchView;
import com.brirorix.app.oledu.presenter.SearchPresenter;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ISearchView {

    private ImageView img_search_clear;
    private ImageView img_delete;
    private ImageView img_search_back;
    private TagFlowLayout tags_flow_hot_search;
    private TextView tv_search_course;
    private EditText edt_search;
    private LinearLayout layout_no_content;
    private LinearLayout layout_search;
    private LinearLayout layout_search_result;
    private LinearLayout layout_search_history;
    private ListView lv_search_history;
    private LinearLayout layout_search_all;
    private LinearLayout layout_search_single;
    private LinearLayout layout_search_series;
    private PullToRefreshListView ptr_search_result;
    private ListView listView;

    private TextView tv_result_all;
    private TextView tv_result_single;
    private TextView tv_result_series;

    private View view_result_all;
    private View view_result_single;
    private View view_result_series;

    /**
     * Created lazily in getPresenter. It holds the course, history and tag data that the adapters
     * and click handlers read by index.
     */
    private SearchPresenter presenter;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Selected result tab index (0, 1 or 2). It is set only by showPosition and is sent as the
     * second argument of every pull-to-refresh request.
     */
    private int currentPosition = 0;
    private SearchAdapter searchAdapter;



    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        layout_search_history = (LinearLayout) findViewById(R.id.layout_search_history);
        tags_flow_hot_search = (TagFlowLayout) findViewById(R.id.tags_flow_hot_search);
        layout_search_result = (LinearLayout) findViewById(R.id.layout_search_result);
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        tv_search_course = (TextView) findViewById(R.id.tv_search_course);
        img_search_clear = (ImageView) findViewById(R.id.img_search_clear);
        img_search_back = (ImageView) findViewById(R.id.img_search_back);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        edt_search = (EditText) findViewById (R.id.edt_search);
        ptr_search_result = (PullToRefreshListView)findViewById(R.id.ptr_search_result);
        listView = ptr_search_result.getRefreshableView();
        layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
        layout_search_all = (LinearLayout) findViewById(R.id.layout_search_all);
        layout_search_single = (LinearLayout) findViewById(R.id.layout_search_single);
        layout_search_series = (LinearLayout) findViewById(R.id.layout_search_series);
        tv_result_all = (TextView) findViewById(R.id.tv_result_all);
        tv_result_single = (TextView) findViewById(R.id.tv_result_single);
        tv_result_series = (TextView) findViewById(R.id.tv_result_series);
        view_result_all = (View) findViewById(R.id.view_result_all);
        view_result_single = (View) findViewById(R.id.view_result_single);
        view_result_series = (View) findViewById(R.id.view_result_series);

        // The adapter is given the presenter, so getCourseSuccess later only calls
        // notifyDataSetChanged on it instead of passing it new data.
        searchAdapter = new SearchAdapter(presenter,this);
        listView.setAdapter(searchAdapter);

        // Focus and the keyboard are requested before any data loads, so the user can type at
        // once.
        showSoftInputFromWindow(this,edt_search);

        // History is fetched only for a logged-in user, while hot keywords are fetched for
        // everyone. The answers come back through getHistoryKeywordsSuccess and
        // getHotKeywordsSuccess.
        if (RuntimeData.getInstance().getLoginStatus()){
            presenter.getSearchHistory();
        }
        presenter.getSearchHot();

        search();
        initHistoryList();
    }

    /**
     * Wires the keyboard action key. A non-empty box resets to tab 0 and requests the first page
     * with the tab string "0"; an empty box does nothing.
     */
    private void search() {
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (!TextUtils.isEmpty(edt_search.getText().toString())){
                    showPosition(0);
                    presenter.getFirst(edt_search.getText().toString(),String.valueOf(0),true);
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });

    }

    //强制显示软键盘
    public static void showSoftInputFromWindow(SearchActivity activity, EditText editText) {
        // The focusable flags must be set before requestFocus can take effect.
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the window show the keyboard when it gains focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        img_search_clear.setOnClickListener(this);
        tv_search_course.setOnClickListener(this);
        img_search_back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        layout_search_all.setOnClickListener(this);
        layout_search_single.setOnClickListener(this);
        layout_search_series.setOnClickListener(this);

        // Pulling down reloads the first page and pulling up loads the next one, both for the
        // current tab and box text.
        ptr_search_result.setOnRefreshListener(listViewOnRefreshListener2);

        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The keyword for row i comes from the presenter and replaces the box text, with
                // the cursor at its end. That fires onTextChanged with a non-empty length, so the
                // panels are not reset before the request goes out.
                String items = presenter.getHistoryItems(i);
                showPosition(0);
                edt_search.setText(items);
                edt_search.setSelection(items.length());
                presenter.getFirst(items,String.valueOf(0),true);
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty box, whether cleared by img_delete or by backspacing, returns to the
                // history and hot-tag panel and refreshes history for a logged-in user. Non-empty
                // text changes start no search.
                if (s.length() == 0) {
                    if (RuntimeData.getInstance().getLoginStatus()) {
                        presenter.getSearchHistory();
                    }
                    layout_search.setVisibility(View.VISIBLE);
                    layout_search_result.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i maps to course index i-1, so tapping row 1 opens the first course.
                // Integer.parseInt throws if the course id is not a decimal integer.
                CoursesB coursesB = presenter.getCoursesList().get(i-1);
                BaseForm form = new BaseForm();
                form.setId(Integer.parseInt(coursesB.getId()));
                goTo(CourseActivity.class,form);
            }
        });
    }

    //下拉刷新
    private PullToRefreshBase.OnRefreshListener2<ListView> listViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reuses currentPosition, so pulling down while tab 2 is shown refetches the first
            // page with "2".
            presenter.getFirst(edt_search.getText().toString(),String.valueOf(currentPosition),true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Only the box text and the current tab string are passed here.
            presenter.getNext(edt_search.getText().toString(),String.valueOf(currentPosition));
        }
    };


    /**
     * Built once in onCreateContent. Later history results only call notifyDataSetChanged on this
     * adapter.
     */
    public void initHistoryList() {
        searchHistoryAdapter = new SearchHistoryAdapter(presenter,this);
        lv_search_history.setAdapter(searchHistoryAdapter);
    }

    /**
     * Sets a new TagAdapter over the presenter's current tags each time it runs. Every tag view
     * gets its own listener that selects tab 0, fills the box with the tag and requests its first
     * page.
     */
    public void initHotTags(){
        tags_flow_hot_search.setAdapter(new TagAdapter<String>(presenter.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, final String tag) {
                // attachToRoot is false, so the view is returned unattached and the flow layout
                // places it.
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_tags,parent,false);

                tv.setText(tag);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPosition(0);
                        edt_search.setText(tag);
                        edt_search.setSelection(tag.length());
                        presenter.getFirst(tag,String.valueOf(0),true);
                    }
                });
                return tv;
            }
        });
    }

    @Override
    public void getHotKeywordsSuccess() {
        // Tags are rebuilt only when the presenter holds at least one; a null or empty array
        // leaves the existing tag views in place.
        if (presenter.getTags() != null && presenter.getTags().length > 0){
            initHotTags();
        }
    }

    @Override
    public void getHistoryKeywordsSuccess(List<String> list) {
        // Only the list's size is used here; the rows come from the adapter. An empty list hides
        // the history panel.
        if (list.size() > 0 ){
            searchHistoryAdapter.notifyDataSetChanged();
            layout_search_history.setVisibility(View.VISIBLE);
        }else {
            layout_search_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCourseSuccess() {
        // Switches from the search panel to the results panel. An empty course list shows
        // layout_no_content in place of the list.
        searchAdapter.notifyDataSetChanged();
        layout_search.setVisibility(View.GONE);
        layout_search_result.setVisibility(View.VISIBLE);

        if (presenter.getCoursesList().size() > 0) {
            layout_no_content.setVisibility(View.GONE);
            ptr_search_result.setVisibility(View.VISIBLE);
        } else {
            ptr_search_result.setVisibility(View.GONE);
            layout_no_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteHistorySuccess() {
        showToast("清除成功");
        layout_search_history.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The search, all, single and series clicks act only on non-empty text. Each passes its
        // tab index both to showPosition and as the request's tab string; for example, series
        // sends 2 and "2".
        switch (view.getId()){
            case R.id.img_search_clear:
                // The history panel hides only once deleteHistorySuccess reports that the delete
                // worked.
                presenter.deleteSearchHistory();
                break;
            case R.id.tv_search_course:
                if (!TextUtils.isEmpty(edt_search.getText().toString())){
                    showPosition(0);
                    presenter.getFirst(edt_search.getText().toString(),String.valueOf(0),true);
                }
                break;
            case R.id.img_search_back:
                SearchActivity.this.finish();
                break;
            case R.id.img_delete:
                // Clearing the text fires onTextChanged with length 0, which swaps back to the
                // search panel.
                edt_search.setText("");
                break;
            case R.id.layout_search_all:
                if (!TextUtils.isEmpty(edt_search.getText().toString())){
                    showPosition(0);
                    presenter.getFirst(edt_search.getText().toString(),String.valueOf(0),true);
                }
                break;
            case R.id.layout_search_single:
                if (!TextUtils.isEmpty(edt_search.getText().toString())){
                    showPosition(1);
                    presenter.getFirst(edt_search.getText().toString(),String.valueOf(1),true);
                }
                break;
            case R.id.layout_search_series:
                if (!TextUtils.isEmpty(edt_search.getText().toString())){
                    showPosition(2);
                    presenter.getFirst(edt_search.getText().toString(),String.valueOf(2),true);
                }
                break;
        }
    }

    @Override
    public void requestDataFail(String message) {
        super.requestDataFail(message);
        showToast(message);
        // A failed request shows the no-content view and leaves the visibility of the result panel
        // itself unchanged.
        ptr_search_result.setVisibility(View.GONE);
        layout_no_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull-to-refresh state so a new pull can start.
        ptr_search_result.onRefreshComplete();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress("正在加载",true);

    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null){
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view consumed. With a focused view, it hides the
        // keyboard and returns whether that call hid it, skipping the default handling.
        if (getCurrentFocus() != null){
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
        return super.onTouchEvent(event);
    }

    public void showPosition(int position){
        // The tab is stored even for values outside 0 to 2, which match no case and leave the
        // indicators and colours unchanged. For 0 to 2, the chosen tab gets a visible indicator
        // view and mainColor text. The other two get INVISIBLE indicators, which keep their space,
        // and colorAccent text.
        currentPosition = position;
        switch (position){
            case 0 :
                view_result_all.setVisibility(View.VISIBLE);
                view_result_single.setVisibility(View.INVISIBLE);
                view_result_series.setVisibility(View.INVISIBLE);

                tv_result_all.setTextColor(getResources().getColor(R.color.mainColor));
                tv_result_single.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_result_series.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                view_result_all.setVisibility(View.INVISIBLE);
                view_result_single.setVisibility(View.VISIBLE);
                view_result_series.setVisibility(View.INVISIBLE);

                tv_result_all.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_result_single.setTextColor(getResources().getColor(R.color.mainColor));
                tv_result_series.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                view_result_all.setVisibility(View.INVISIBLE);
                view_result_single.setVisibility(View.INVISIBLE);
                view_result_series.setVisibility(View.VISIBLE);

                tv_result_all.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_result_single.setTextColor(getResources().getColor(R.color.colorAccent));
                tv_result_series.setTextColor(getResources().getColor(R.color.mainColor));
                break;
        }
    }
}

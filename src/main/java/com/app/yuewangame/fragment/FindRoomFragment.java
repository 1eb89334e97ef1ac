/*
 * Room search screen: it reads an optional preset name and type from the arguments and restores
 * saved search history from SPManager. Hot words and history appear as tappable chips in two
 * FlowLayouts, and queries go through SearchModulePresenter. Presenter callbacks such as
 * searchResult, noSearchRoom, hotSearchSuccess and getRecommendDate switch between the default
 * panel and a paged result list, and pull-to-refresh pages that list through FindRoomAdapter.
 * onActivityCreated must run after onCreateView has set the root view, because it finds every
 * widget there and then calls initEvent.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.fragment.SimpleCoreFragment;
import com.app.hx.R;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.Presenter;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.utils.ImageUtils;
import com.app.views.FlowLayout;
import com.app.widget.NoScrollGridView;
import com.app.yuewangame.adapter.FindRoomAdapter;
import com.app.yuewangame.adapter.SearchRecommendAdapter;
import com.app.yuewangame.iview.ISearchByView;
import com.app.yuewangame.presenter.SearchModulePresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/*
* 查找Fragment
* */

public class FindRoomFragment extends SimpleCoreFragment implements ISearchByView,View.OnClickListener{

    /**
     * Loading animation; requestDataFinish hides its container and clears the drawable.
     */
    private GifImageView giftView_loading;
    private RelativeLayout rl_gif_loading;
    private FlowLayout flow_layout_hotsearch;
    private FlowLayout flow_layout_history;
    private TextView txt_search;
    private ImageView img_remove;
    private EditText edit_search_content;
    private View layout_defalut_view;
    private ImageView img_delete_history;
    private SearchModulePresenter presenter;
    private LinearLayout ll_recommend;
    private NoScrollGridView gv_search_recommend;
    private SearchRecommendAdapter searchRecommendAdapter;

    private View layout_lst_view;
    private PullToRefreshListView lst_view_room;
    private RelativeLayout rl_history;
    private LinearLayout ll_search;
    private RelativeLayout rl_search_empty;
    FindRoomAdapter roomAdapter;
    /**
     * SPManager key under which the history is stored as one comma-joined string.
     */
    private String History_Room="history";
    private String history_search = "";
    /**
     * Newest term first; addHistorySearch keeps it at 10 entries or fewer.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Filled from the "name" argument; the first search click uses it and then resets it to empty,
     * so later clicks read the edit box.
     */
    private String search_name = "";//直接传值不需要用户输入
    private String search_type = "";//直接传值不需要用户输入
    /**
     * Only the edit box is added, in onActivityCreated; its window token is used to close the soft
     * keyboard.
     */
    private List<View> hideSoftViews = new ArrayList<>();

    /**
     * Records lastContent at the front unless it is already present; an existing term keeps its
     * place. If the list already has 10 terms, the last (oldest) is removed first, so adding "abc"
     * to a full list gives "abc" at index 0 and still 10 entries.
     */
    private void addHistorySearch() {
        if (!historyList.contains(lastContent)) {
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
            }


            historyList.add(0, lastContent);

            // Joins with a trailing comma, e.g. ["b","a"] becomes "b,a,"; the split on restore
            // drops the trailing empty piece.
            String searchstr = "";
            for (String title : historyList) {
                searchstr = searchstr + title + ",";
            }
            if (!TextUtils.isEmpty(searchstr)) {

                SPManager.getInstance().putString(History_Room, searchstr);
                // The whole list is redrawn, so old chips are cleared first to avoid showing each
                // term twice.
                flow_layout_history.removeAllViewsInLayout();
                showFlowLayout(flow_layout_history,historyList);
                img_delete_history.setVisibility(View.VISIBLE);

                flow_layout_history.setVisibility(View.VISIBLE);
                rl_history.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one history chip whose click fills the box and calls the presenter directly,
     * bypassing txt_search, so it skips the debounce and does not update history.
     */
    private void addSingleFlowLayout(String string) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                Util.dip2px(getActivity(), 25));
        lp.setMargins(0, 0, 30, 0);

        TextView textView = new TextView(getActivity());
        textView.setPadding(40, 0, 40, 0);

        textView.setTextColor(Color.parseColor("#FF6B6B6B"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        textView.setText(string);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        textView.setBackgroundResource(R.drawable.seletor_flow_layout);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search_content.setText(textView.getText());
                new ArrayList<View>().add(textView);
                hideSoftKeyboard(getContext(), hideSoftViews);
                presenter.SearchByRoom(textView.getText().toString().trim(),"");
            }
        });
        //设置TextView属性，并加入到FlowLayout中
        flow_layout_history.addView(textView, lp);
    }

    /**
     * Hides the keyboard for whichever view currently has focus; does nothing when no view is
     * focused or the service is missing.
     */
    private void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        View view = getActivity().getCurrentFocus();
        if(imm != null && view != null){
            if(imm.isActive())
            {
                //如果开启
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context  上下文
     * @param editText EditText/AutoCompleteTextView
     */
    public static void hideSoftKeyboard(Context context, List<View> editText) {

        // A null list or a missing input service ends the call without effect.
        if(editText == null) return;
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm == null) return;
        for (View view : editText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wires the clear, search and delete-history buttons, the text watcher and paging, then starts
     * the first requests; needs views and roomAdapter created beforehand.
     */
    private void initEvent() {
        txt_search.setOnClickListener(this);
        img_remove.setOnClickListener(this);
        img_delete_history.setOnClickListener(this);
        edit_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                if (s.length() > 0) {
                    img_remove.setVisibility(View.VISIBLE);
                } else {
                    img_remove.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pull-down reloads the first page of results; pull-up asks the adapter for the next page.
        lst_view_room.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                roomAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                roomAdapter.getNextPage();
            }
        });

        // With a preset name, the box is filled and the search click runs at once; the hot-word
        // request is posted 500 ms later, so it is sent after the preset search.
        if (!TextUtils.isEmpty(search_name)){
            edit_search_content.setText(search_name);
            txt_search.performClick();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getHotSearchWord();
                }
            },500);

        }else {
            presenter.getHotSearchWord();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment; message 0 carries the hot-word
     * list so the chips are built on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                showFlowLayout(flow_layout_hotsearch,(List<String>)msg.obj);
            }
        }
    };


    @Override
    public void getCommondSearch(List<FamilyP> familyPList) {

    }

    @Override
    public void hotSearchSuccess(String[] stringArrayExtra) {
        // Arrays.asList gives a fixed-size list backed by the array.
        List<String> hotlist = Arrays.asList(stringArrayExtra);
        Message message = new Message();
        message.what = 0;
        message.obj=hotlist;
        handler.sendMessage(message);

    }

    /**
     * Adds one chip per string, in list order, to the given layout. Each chip is 25 dp tall with a
     * 30 px right margin. The loop stops early if the activity is gone or finishing. Tapping a
     * chip fills the box and clicks txt_search, so it goes through the same debounce and history
     * path as a typed search.
     */
    private void showFlowLayout(FlowLayout layout,List<String> stringList){
        for (int i = 0; i < stringList.size(); i++) {
            ViewGroup.MarginLayoutParams lp = null;
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, Util.dip2px(getActivity(), 25));
            lp.setMargins(0, 0, 30,  0);
            if (getActivity()==null||getActivity().isFinishing()){
                break;
            }


            TextView textView = new TextView(getContext());
            textView.setPadding(40, 0, 40,  0);

            textView.setTextColor(Color.parseColor("#FF6B6B6B"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

            textView.setText(stringList.get(i));
            // Ids are list positions 0..n-1, so hot and history chips can carry the same ids.
            textView.setId(i);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_search_content.setText(textView.getText());
                    hideSoftKeyboard(getContext(), hideSoftViews);
                    txt_search.performClick();
                }
            });

            layout.addView(textView, lp);
        }
    }

    /**
     * Term that addHistorySearch records; each search path sets it just before that call.
     */
    private String lastContent ="";

    @Override
    public void onClick(View v) {
        if (v.getId() == com.brirorix.app.oledu.R.id.txt_search) {
            // Runs a search only if more than 1000 ms have passed since the previous click.
            // ClickTime is updated even for ignored clicks, so taps at 0, 800 and 1500 ms run only
            // the first, since each gap is under 1000 ms.
            if (System.currentTimeMillis() - ClickTime > 1000) {
                // Preset path: the name goes into history, but the request is sent with empty text
                // and the preset type.
                if (!TextUtils.isEmpty(search_name)){
                    lastContent =search_name;
                    addHistorySearch();
                    presenter.SearchByRoom("",search_type);
                    search_name = "" ;
                }else {
                    String s = edit_search_content.getText().toString().trim();
                    s.replaceAll(" ","");
                    // Empty input shows a toast and sends nothing.
                    if (!TextUtils.isEmpty(s)) {
                        lastContent =s;
                        hideSoftKeyboard(getContext(), hideSoftViews);
                        addHistorySearch();
                        presenter.SearchByRoom(s,"");
                    } else {
                        showToast("亲,输入的内容不能为空哟.");
                    }
                }
            }
            ClickTime=System.currentTimeMillis();
        } else if (v.getId() == com.brirorix.app.oledu.R.id.img_remove) {
            // Resets to the default panel: clears results, shows the search area again and hides
            // the empty-result view set by noSearchRoom.
            img_remove.setVisibility(View.GONE);
            edit_search_content.setText("");
            roomAdapter.clearData();
            layout_defalut_view.setVisibility(View.VISIBLE);
            layout_lst_view.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            rl_search_empty.setVisibility(View.GONE);
        } else if (v.getId() == com.brirorix.app.oledu.R.id.img_delete_history) {
            // Clears the chips, the in-memory list and the stored string; requestDataFail shows
            // the message as a toast and ends any refresh.
            rl_history.setVisibility(View.GONE);
            flow_layout_history.setVisibility(View.GONE);
            flow_layout_history.removeAllViewsInLayout();
            historyList.clear();
            SPManager.getInstance().putString(History_Room, "");
            requestDataFail("删除成功!");
        }
    }

    /**
     * Time of the last search-button click, in ms; the initial 0 lets the first click through.
     */
    private long ClickTime =0 ;


    @Override
    protected Presenter getPresenter() {
        // Created lazily and kept in the field that the adapters and click handlers use.
        if (presenter==null){
            presenter = new SearchModulePresenter(this);
        }
        return presenter;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.brirorix.app.oledu.R.layout.fragment_findroom, container, false);
        if (getArguments()!=null){
            // Missing keys give null, which TextUtils.isEmpty treats like empty, so there is then
            // no preset search.
            search_name = getArguments().getString("name");
            search_type = getArguments().getString("search_type");
        }
        setRootView(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rl_gif_loading = (RelativeLayout) findViewById(com.brirorix.app.oledu.R.id.rl_gif_loading);
        giftView_loading = (GifImageView) findViewById(com.brirorix.app.oledu.R.id.giftView_loading);
        ImageUtils.setGifDrawable(getActivity(),giftView_loading);

        flow_layout_hotsearch = (FlowLayout) findViewById(com.brirorix.app.oledu.R.id.flow_layout_hotsearch);
        flow_layout_history = (FlowLayout) findViewById(com.brirorix.app.oledu.R.id.flow_layout_history);
        txt_search = (TextView) findViewById(com.brirorix.app.oledu.R.id.txt_search);
        img_remove = (ImageView) findViewById(com.brirorix.app.oledu.R.id.img_remove);
        edit_search_content = (EditText) findViewById(com.brirorix.app.oledu.R.id.edit_search_content);
        hideSoftViews.add(edit_search_content);
        layout_defalut_view = findViewById(com.brirorix.app.oledu.R.id.layout_defalut_view);
        img_delete_history = (ImageView) findViewById(com.brirorix.app.oledu.R.id.img_delete_history);
        rl_history = (RelativeLayout) findViewById(com.brirorix.app.oledu.R.id.rl_history);

        ll_search = (LinearLayout) findViewById(com.brirorix.app.oledu.R.id.ll_search);
        rl_search_empty = (RelativeLayout) findViewById(com.brirorix.app.oledu.R.id.rl_search_empty);

        ll_recommend = (LinearLayout) findViewById(com.brirorix.app.oledu.R.id.ll_recommend);
        gv_search_recommend = (NoScrollGridView) findViewById(com.brirorix.app.oledu.R.id.gv_search_recommend);
        // Both adapters receive the presenter instance as it stands when this line runs.
        searchRecommendAdapter = new SearchRecommendAdapter(getActivity(), presenter);
        gv_search_recommend.setAdapter(searchRecommendAdapter);

        layout_lst_view = findViewById(com.brirorix.app.oledu.R.id.layout_lst_view);
        lst_view_room = (PullToRefreshListView) findViewById(com.brirorix.app.oledu.R.id.lst_view_room);
        // BOTH turns on pull-down (first page) and pull-up (next page).
        lst_view_room.setMode(PullToRefreshBase.Mode.BOTH);
        roomAdapter = new FindRoomAdapter(getActivity(),presenter,lst_view_room.getRefreshableView());
        lst_view_room.setAdapter(roomAdapter);


        // Restores history: "b,a," splits into ["b","a"] and appears in the same newest-first
        // order.
        history_search = SPManager.getInstance().getString(History_Room);
        if (!TextUtils.isEmpty(history_search)) {
            flow_layout_history.setVisibility(View.VISIBLE);
            rl_history.setVisibility(View.VISIBLE);
            String[] split = history_search.split(",");
            historyList.addAll(Arrays.asList(split));
            showFlowLayout(flow_layout_history, historyList);
            img_delete_history.setVisibility(View.VISIBLE);
        }

        initEvent();

    }




    @Override
    public void startRequestData() {
        showProgress("", true);
    }

    /**
     * Switches from the default panel to the list, passes the rooms to the adapter and ends the
     * refresh and loading animation.
     */
    @Override
    public void searchResult(SearchInfoP searchInfoP) {
        layout_lst_view.setVisibility(View.VISIBLE);
        layout_defalut_view.setVisibility(View.GONE);
        roomAdapter.dataChanged(searchInfoP.getRooms());
        lst_view_room.onRefreshComplete();
        requestDataFinish();
    }

    @Override
    public void searchFamilySuccess(SearchInfoP searchInfoP) {
    }

    @Override
    public void searchUser(List<RoomListB> user) {

    }

    @Override
    public void getRecommendDate(List<RoomListB> user) {
        // The recommendation block is shown only for a non-empty list; null or empty hides it.
        if (user!=null &&user.size()>0){
            ll_recommend.setVisibility(View.VISIBLE);
            searchRecommendAdapter.addDate(user);
        }else {
            ll_recommend.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestDataFail(String message) {
        // The toast is shown only for a non-empty message, but the refresh spinner always stops.
        if (!TextUtils.isEmpty(message)) {
            super.requestDataFail(message);
        }
        lst_view_room.onRefreshComplete();
    }

    @Override
    public void requestDataFinish() {
        // Hides the loading overlay and drops the GIF drawable.
        rl_gif_loading.setVisibility(View.GONE);
        lst_view_room.onRefreshComplete();
        giftView_loading.setImageDrawable(null);
    }



    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void noSearchFamily() {
        layout_lst_view.setVisibility(View.GONE);
        layout_defalut_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void noSearchRoom() {
        // INVISIBLE keeps the search area's space while the empty-result view shows; img_remove
        // makes it visible again.
        ll_search.setVisibility(View.INVISIBLE);
        rl_search_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void followSuccess() {
        // Reloads recommendations after a follow succeeds.
        searchRecommendAdapter.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the preset so it is not searched again.
        search_name="" ;
        handler.removeCallbacks(null);
    }
}

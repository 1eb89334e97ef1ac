/*
 * Lets the user search for families by id, browse recommended families and reopen recent searches.
 * onActivityCreated binds the views, rebuilds the history chips from a comma-separated string kept
 * in SPManager, sets the listeners and asks SearchModulePresenter for recommendations. Results
 * come back through the ISearchByView callbacks. searchFamilySuccess fills the result list and
 * puts the first family's uid at the head of the history, while noSearchFamily shows the not-found
 * text. Chips are TextViews that initFlowLayout adds to FlowLayouts, and result rows open the
 * family's URL through the app's function router.
 */
package com.app.yuewangame.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.fragment.SimpleCoreFragment;
import com.app.hx.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.CircleImageView;
import com.app.views.FlowLayout;
import com.app.widget.PaginationAdapter;
import com.app.yuewangame.iview.ISearchByView;
import com.app.yuewangame.presenter.SearchModulePresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindFamilyFragment extends SimpleCoreFragment implements ISearchByView {

    private EditText edit_search_content;
    private ImageView img_remove;
    private TextView txt_search,txt_ufo;
    private View layout_defalut_view,layout_lst_view;
    private PullToRefreshListView lst_view_room;
    private SearchFamilyAdapter adapter;
    private SearchModulePresenter presenter;
    private FlowLayout flow_layout_family,flow_layout_history;
    private ImageView img_delete_history;
    /**
     * Preference key under which the history string is stored, for example "12,7," with a trailing
     * comma.
     */
    private String History_Family = "history_family";
    /**
     * Scratch value that holds the raw saved string on load and the newest uid on each successful
     * search.
     */
    private String history = "" ;
    /**
     * Time of the last tap on the search button, used to drop taps that come less than one second
     * apart.
     */
    private long ClickTime = 0;
    /**
     * Uids shown as history chips, newest first, capped at 10 by searchFamilySuccess.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Collects the uids of recommended families alongside their names in getCommondSearch.
     */
    private List<Integer> list_id = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Layouts and ids come from the app package's R, while the drawables used below come from
        // com.app.hx.R.
        View rootView = inflater.inflate(com.brirorix.app.oledu.R.layout.fragment_findfamily,container,false);
        setRootView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        flow_layout_family = (FlowLayout)findViewById(com.brirorix.app.oledu.R.id.flow_layout_family);
        flow_layout_history = (FlowLayout)findViewById(com.brirorix.app.oledu.R.id.flow_layout_history);
        txt_search =  (TextView)findViewById(com.brirorix.app.oledu.R.id.txt_search);
        img_remove = (ImageView) findViewById(com.brirorix.app.oledu.R.id.img_remove);
        edit_search_content = (EditText)findViewById(com.brirorix.app.oledu.R.id.edit_search_content);
        layout_defalut_view = findViewById(com.brirorix.app.oledu.R.id.layout_defalut_view);
        layout_lst_view = findViewById(com.brirorix.app.oledu.R.id.layout_lst_view);
        lst_view_room = (PullToRefreshListView) findViewById(com.brirorix.app.oledu.R.id.lst_view_family);
        // Pull gestures are off, so the list only shows what searchFamilySuccess hands to the
        // adapter.
        lst_view_room.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new SearchFamilyAdapter(lst_view_room.getRefreshableView());
        lst_view_room.setAdapter(adapter);
        img_delete_history = (ImageView)findViewById(com.brirorix.app.oledu.R.id.img_delete_history);
        txt_ufo =(TextView)findViewById(com.brirorix.app.oledu.R.id.txt_ufo);


        // Assigns the saved string to history and restores chips only if it is non-empty.
        // String.split drops trailing empty strings, so "12,7," becomes ["12", "7"] with no blank
        // chip.
        if(!TextUtils.isEmpty( history=SPManager.getInstance().getString(History_Family ))){
            String[] str_id = history.split(",");
            List<String>list_id = Arrays.asList(str_id);
            historyList.addAll(list_id);
            // toGo is true for history chips, which hold saved uids. It decides
            // whether a tap calls searchFamily_ToGo or searchFamilyBy_Name.
            initFlowLayout(true,flow_layout_history,historyList);
            // The clear-history icon appears only when there is history to clear.
            img_delete_history.setVisibility(View.VISIBLE);
        }

        initEvent();
        // Recommended families arrive later through getCommondSearch.
        presenter.getCommondSearch();


    }

    private void initEvent() {
        edit_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button visible exactly while the box has text.
                if(s.length()>0){
                    img_remove.setVisibility(View.VISIBLE);
                }else{
                    img_remove.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //搜索
        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long nowTime = System.currentTimeMillis();
                // ClickTime is updated on every tap, even an ignored one, so a tap counts only if
                // more than 1000 ms have passed since the previous tap. The first tap always
                // passes because ClickTime starts at 0.
                if(nowTime - ClickTime > 1000){
                    String text = edit_search_content.getText().toString().trim();
                    String string  = text.replaceAll( " " , "");
                    // The trimmed text is sent as an id search. Input made only of whitespace
                    // counts as empty and shows a toast instead.
                    if(!TextUtils.isEmpty(text)){
                        hideKeyBord();
                        presenter.searchFamilyBy_id (text);
                    }else{
                        showToast("亲,输入的内容不能为空哟.");
                    }
                }
                ClickTime = System.currentTimeMillis();
            }
        });

        //取消搜索输入框的内容
        img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the default panel with recommendations and history, hiding both the
                // result list and the not-found text.
                edit_search_content.setText("");
                lst_view_room.setVisibility(View.GONE);
                layout_defalut_view.setVisibility(View.VISIBLE);
                txt_ufo.setVisibility(View.GONE);
            }
        });

        //清空搜索历史
        img_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved string, the in-memory list and the chips so the three stay in
                // step. The delete icon itself stays visible.
                SPManager.getInstance().putString(History_Family,"");
                historyList.clear();
                flow_layout_history.removeAllViewsInLayout();
            }
        });

    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBord() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();

        // Hides the keyboard only when the service, a focused view and an active input method are
        // all present; otherwise it does nothing.
        if (imm != null && focus!=null&&imm.isActive()) {
            imm.hideSoftInputFromWindow(focus
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * Appends one chip per string to the given layout without clearing it first, so a caller that
     * rebuilds the chips must remove the old ones first.
     */
    private void initFlowLayout(final boolean toGo,FlowLayout layout,final List<String> list){
        for(int i=0;i<list.size();i++){

            // Chip height is 25 dp converted to pixels, and each chip gets a 30 px right margin.
            int px = Util.dip2px(getActivity(),25);
            ViewGroup.MarginLayoutParams margin =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,px );
            margin.setMargins(0,0,30,0);

            Activity activity = getActivity();
            // Stops adding chips once the fragment has no activity or its activity is closing, so
            // the remaining items are skipped.
            if(activity==null||activity.isFinishing()){
                return ;
            }

            final TextView textView = new TextView(getContext());
            textView.setPadding(40,0,40,0);
            textView.setTextColor(Color.parseColor("#FF6B6B6B"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            textView.setText(list.get(i));
            // Ids run from 0 to size-1 within each layout, so the two layouts reuse the same ids.
            textView.setId(i);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLines(1);
            textView.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
            // The loop index is copied to a final local so that each listener reads its own chip's
            // entry.
            final int index = i;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the progress indicator before the request is sent.
                    startRequestData();
                    hideKeyBord();
                    if(toGo){
                        presenter.searchFamily_ToGo(list.get(index));
                    }else {
                        presenter.searchFamilyBy_Name(list.get(index));
                    }
                }
            });
            layout.addView(textView,margin);}
    }

    @Override
    protected Presenter getPresenter() {
        if (null == presenter) {
            presenter = new SearchModulePresenter(this);
        }
        return presenter;
    }

    @Override
    public void followSuccess() {

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        lst_view_room.onRefreshComplete();
    }

    @Override
    public void searchFamilySuccess(SearchInfoP info) {
        // Switches from the default panel to the result panel and hides any earlier not-found
        // text.
        layout_defalut_view.setVisibility(View.GONE);
        layout_lst_view.setVisibility(View.VISIBLE);
        lst_view_room.setVisibility(View.VISIBLE);
        if(txt_ufo.getVisibility()==View.VISIBLE){
            txt_ufo.setVisibility(View.GONE);
        }

        //设置历史数据
        if(!TextUtils.isEmpty(history=info.getUnions().get(0).getUid()+"")){
            if(historyList!=null&&historyList.size()>=0){
                // A uid already in the history is neither moved nor saved again, so repeat
                // searches keep the existing order.
                if(!historyList.contains(history)){

                    // Drops the oldest entry before inserting at the head; for example, with 10
                    // entries [a..j], a new uid k gives [k, a..i].
                    if(historyList.size()>=10){
                        historyList.remove(historyList.size()-1);
                    }
                    historyList.add(0,history);

                    // Rebuilds the stored string with a trailing comma after each uid, matching
                    // the split done on load.
                    String s = "";
                    for(String i :historyList ){
                        s = s + i + ",";
                    }
                    if(!TextUtils.isEmpty(s)){
                        SPManager.getInstance().putString(History_Family,s);
                        // Removes the old chips first because initFlowLayout only appends.
                        flow_layout_history.removeAllViewsInLayout();
                        initFlowLayout(true,flow_layout_history,historyList);
                        img_delete_history.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Clears the old rows before the new families are handed to the adapter.
        adapter.clearData();
        adapter.notifyDataSetChanged(info.getUnions());
        img_remove.setVisibility(View.VISIBLE);
        // Called directly here to end the list's refresh state once the results are shown.
        requestDataFinish();
    }

    @Override
    public void searchResult(SearchInfoP info) {

    }

    @Override
    public void getRecommendDate(List<RoomListB> list) {

    }

    @Override
    public void searchUser(List<RoomListB> listBs) {

    }

    @Override
    public void getCommondSearch(List<FamilyP> familyList) {
        // Only families with a non-empty name become chips, and their uids go into list_id in the
        // same order.
        List<String> family = new ArrayList<>();
        for(int i = 0 ;i < familyList.size();i++){
            if(!TextUtils.isEmpty(familyList.get(i).getName())){
                list_id.add(familyList.get(i).getUid());
                family.add(familyList.get(i).getName());
            }
        }
        // If no family has a name, no chips are added and the recommendation panel stays empty.
        if(family.size()>0){
            initFlowLayout(false,flow_layout_family,family);
        }
    }

    @Override
    public void hotSearchSuccess(String[] strs) {

    }

    @Override
    public void noSearchFamily() {
        // Shows the result panel with the list hidden and the not-found text in its place.
        layout_defalut_view.setVisibility(View.GONE);
        layout_lst_view.setVisibility(View.VISIBLE);
        lst_view_room.setVisibility(View.GONE);
        txt_ufo.setVisibility(View.VISIBLE);
    }

    @Override
    public void noSearchRoom() {

    }

    @Override
    public void startRequestData() {
        // Shows a progress indicator with an empty message.
        showProgress("",true);
    }

    /**
     * Adapter for the search results. Its paging hooks are empty because the list has pull modes
     * disabled and rows come only from searchFamilySuccess.
     */
    class SearchFamilyAdapter extends PaginationAdapter<FamilyP> {

        private ImagePresenter imagePresenter = null;
        public SearchFamilyAdapter(ListView listView) {
            super(listView);
            imagePresenter = new ImagePresenter(0);
        }

        @Override
        protected void loadFirstPage() {

        }

        @Override
        protected void loadNextPage() {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a row only when no recycled view is given; otherwise it refills the
            // recycled view.
            if(convertView==null){
                convertView =  LayoutInflater.from(parent.getContext()).inflate(
                        com.brirorix.app.oledu.R.layout.item_find_family,parent,false);
            }
            CircleImageView imgAvatar = ViewHolder.get(convertView,com.brirorix.app.oledu.R.id.img_avatar);
            TextView txtUserName = ViewHolder.get(convertView,com.brirorix.app.oledu.R.id.txt_user_name);
            TextView txtUserPrsetige = ViewHolder.get(convertView,com.brirorix.app.oledu.R.id.txt_user_prestige);
            TextView txtUserNums = ViewHolder.get(convertView,com.brirorix.app.oledu.R.id.icon_persol_nums);

            final FamilyP family = get(position);

            // The avatar is requested only when a small-avatar URL exists, with the round default
            // image as fallback.
            if(!TextUtils.isEmpty(family.getAvatar_small_url())){
                imagePresenter.displayImageUseCacheDefaultImage(family.getAvatar_small_url(),
                        imgAvatar,R.drawable.avatar_default_round);
            }
            txtUserName.setText(family.getName());
            txtUserPrsetige.setText("声望:"+family.getFame_value());
            txtUserNums.setText(family.getUser_num()+"");

            // A new listener is set on every bind, so a recycled row opens the family now at this
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the family's URL through the router of the presenter's app controller.
                    presenter.getAppController().getFunctionRouter().openWeex(family.getUrl());
                }
            });

            return convertView;
        }
    }
}

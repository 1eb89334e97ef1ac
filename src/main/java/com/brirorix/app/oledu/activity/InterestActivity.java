/*
 * Lets the user pick interest tags from a two-level list. Each first-level group is a ListView row
 * holding a TagFlowLayout of its second-level labels. Labels the server marks as selected are
 * loaded into selectedTags as group index mapped to a set of label positions. The flow layouts
 * update that map, and the confirm button turns it into label ids for the presenter to upload. A
 * successful upload stores true under the user's uid and closes the screen. Leaving the screen
 * always posts a refresh event on EventBus.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.adapter.BaseCommonAdapter;
import com.app.form.BaseForm;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.InterestsB;
import com.app.model.protocol.bean.LabelesB;
import com.app.util.SPManager;
import com.app.utils.BaseConstants;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IInterestView;
import com.brirorix.app.oledu.presenter.InterestPresenter;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class InterestActivity extends BaseActivity implements IInterestView {
    /**
     * One list of labels per group, in the same order as obj, so row position n shows obj.get(n).
     */
    private List<List<LabelesB>> mDatas = new ArrayList<>();
    private BaseForm form;
    private TextView txt_go_main;
    private InterestPresenter presenter;
    // 用户选中的Tag
    Map<Integer,Set<Integer>> selectedTags=new HashMap<>();
    private List<String> tagsList=new ArrayList<>();
    private ListView lv_wai;
    private List<InterestsB>obj;
    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("选择感兴趣的知识");
        // form.getId() picks the title buttons: 1 adds a skip action, 2 adds a back arrow, and
        // other ids add neither.
        if(form==null){
            return;
        }
        if(form.getId()==1){
            setRightText("跳过", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if(form.getId() == 2){
            setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        txt_go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the id list from scratch on each tap. For example {0:{1,3}} yields the
                // ids of labels 1 and 3 in group 0. An empty result shows a toast instead of
                // uploading.
                tagsList.clear();
                for ( Integer key:selectedTags.keySet()){
                    for (int po : selectedTags.get(key)) {
                        tagsList.add(obj.get(key).getSecond_labels().get(po).getId());
                    }
                }
                if(tagsList.size()<1){
                    showToast("请选择感兴趣的知识！");
                }else{
                    presenter.uploadTags(tagsList);
                }
            }
        });
    }

    @Override
    public void getKeywordsSuccess(List<InterestsB> result) {
         obj = result;
        // 回显已选择的tag
        for(int j=0;j<result.size();j++){
            List<LabelesB> hotTags=new ArrayList<>();
            InterestsB interestsB=result.get(j);
            Set<Integer> user_likes=new HashSet<>();
            // Collects the positions of preselected labels into one set per group. The map entry
            // is stored only once a selected label is found, so groups with none stay absent.
            for (int i = 0; i < interestsB.getSecond_labels().size(); i++) {
                LabelesB label=interestsB.getSecond_labels().get(i);
                if (label.isIs_selected()){
                    user_likes.add(i);
                    selectedTags.put(j, user_likes);
                }
                hotTags.add(label);
            }
            mDatas.add(hotTags);
            // Runs once per group, so the ListView adapter is replaced after each group is
            // appended; the last call covers every group.
            initHotTags();
        }
    }

    public void initHotTags() {
        BaseCommonAdapter<List<LabelesB>> adapter = new BaseCommonAdapter<List<LabelesB>>(this,
                R.layout.item_interest, mDatas) {
            @Override
            public void convert(ViewHolder holder, List<LabelesB> labelesB) {
            }
            @Override
            public void convertposition(final ViewHolder holder, final List<LabelesB> tagDatas, final int position) {
                TagFlowLayout flowlayout = (TagFlowLayout) holder.getView(R.id.id_flowlayout);
                TextView t = holder.getView(R.id.txt_interest_title);
                // Picks one of eight tag layouts per row: row 0 gives 1 (tv_two), row 6 gives 7
                // (tv_eight), and row 7 wraps to 0 (tv_one), after which the cycle repeats.
                int styleIndex=(position+1)%8;
                t.setText(obj.get(position).getLabel_name());
                Log.d("debuglog",styleIndex+"");
                TagAdapter<LabelesB> flowlayoutAdapter = new TagAdapter<LabelesB>(tagDatas) {
                    @Override
                    public View getView(FlowLayout parent, int position, LabelesB label) {
                        TextView t = null;
                        if (styleIndex == 0) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_one, parent, false);
                        }  else if (styleIndex == 1) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_two, parent, false);
                        }else if (styleIndex== 2) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_three, parent, false);
                        } else if (styleIndex == 3) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_four, parent, false);
                        } else if (styleIndex == 4) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_five, parent, false);
                        } else if (styleIndex== 5) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_six, parent, false);
                        }else if (styleIndex== 6) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_seven, parent, false);
                        }else if (styleIndex == 7) {
                            t = (TextView) LayoutInflater.from(InterestActivity.this).inflate(R.layout.tv_eight, parent, false);
                        }
                        t.setText(label.getLabel_name());
                        return t;
                    }
                };
                flowlayout.setAdapter(flowlayoutAdapter);
                // Restores the saved selection for this row, or passes null when the group has no
                // entry.
                flowlayoutAdapter.setSelectedList(selectedTags.get(holder.getItemPosition()));
                flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // Replaces the row's whole set with the layout's current selection, so
                        // deselected tags drop out of the upload.
                        selectedTags.put(holder.getItemPosition(), selectPosSet);
                    }
                });
            }
        };
        lv_wai.setAdapter(adapter);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // If the form is missing, finish is called but the rest of setup still runs and tags are
        // still requested.
        form=(BaseForm)getParam();
        if(form==null){
            finish();
        }
        txt_go_main = (TextView)findViewById(R.id.txt_go_main);
        lv_wai = (ListView)findViewById(R.id.lv_wai);
        presenter.getTags();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the screen was left through skip, back or a successful
        // upload.
        EventBus.getDefault().post(BaseConstants.REFRESH);
    }

    @Override
    public void requestDataFail(String message) {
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
        showProgress("正在加载", false);
    }

    @Override
    public void uploadSuccess(String message) {
        showToast(message);
        // Records completion as a boolean keyed by the current user's uid before the screen
        // closes.
        SPManager.getInstance().putBoolean(RuntimeDataBase.getInstance().getUid(), true);
        this.finish();
    }

    @Override
    public InterestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new InterestPresenter(this);
        }
        return presenter;
    }

}

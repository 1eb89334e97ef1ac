/*
 * Base activity that builds each screen in a fixed order. onBeforeCreate calls getPresenter; then
 * onCreateContent sets the layout from getLayoutId, finds the title view, wires the back icon to
 * finish, and calls the subclass's initView and then initListener. The request callbacks map to a
 * progress dialog and a toast. It also offers null-guarded show and hide helpers, a device check
 * based on build strings, and a single-choice tag list over RoomsTypeB items.
 */
package com.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.baseproduct.R;
import com.app.flowlayout.FlowLayout;
import com.app.flowlayout.TagAdapter;
import com.app.flowlayout.TagFlowLayout;
import com.app.model.protocol.bean.RoomsTypeB;
import com.app.utils.BaseUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CommonActivity extends YWBaseActivity {
    protected TextView titleView;
    protected static final String testTag = "XX测试";

    /**
     * True if the fingerprint contains "Flyme" or "OnePlus", the display id matches "flyme" in any
     * case, the manufacturer contains "Meizu" or the brand contains "MeiZu". The contains checks
     * are case-sensitive, unlike the DISPLAY regex; for example, a DISPLAY of "flyme 8" matches
     * even when the fingerprint lacks "Flyme".
     */
    protected boolean isSpecialRom() {
        boolean result = false;

        String fingerprint = android.os.Build.FINGERPRINT;
        if (fingerprint.contains("Flyme")) {
            result = true;

        } else {
            Pattern p = Pattern.compile("Flyme", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(Build.DISPLAY);
            if (m.find()) {
                result = true;
            }
        }
        if (Build.MANUFACTURER.contains("Meizu")) {
            result = true;
        }

        if (Build.BRAND.contains("MeiZu")) {
            result = true;
        }

        if (fingerprint.contains("OnePlus")) {
            result = true;
        }

        return result;
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // getPresenter runs here, before onCreateContent and therefore before initView and
        // initListener.
        getPresenter();
    }

    protected void setupTagFlow(Context context, TagFlowLayout tagFlowLayout, List<RoomsTypeB> list) {
        // getView styles each tag from its isCheck flag, so after the click handler changes the
        // flags, notifyDataChanged rebuilds the views with the matching background and text color.
        final TagAdapter tagAdapter = new TagAdapter<RoomsTypeB>(list) {
            @Override
            public View getView(FlowLayout parent, int position, RoomsTypeB s) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_layout_content, tagFlowLayout, false);
                view.setText(s.getName());
                if (s.isCheck) {
                    view.setBackgroundResource(R.drawable.shape_flow_layout_press);
                    view.setTextColor(context.getResources().getColor(R.color.color_seletor_layout_press));
                } else {
                    view.setBackgroundResource(R.drawable.shape_flow_layout_defalut);
                    view.setTextColor(context.getResources().getColor(R.color.color_seletor_layout_defalut));
                }
                return view;
            }
        };
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Every flag is cleared before the tapped one is set, so after any tap exactly one
                // item is checked; for example, tapping position 2 after position 0 leaves only
                // item 2 checked.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck) {
                        list.get(i).isCheck = false;
                    }
                }
                list.get(position).isCheck = true;
                tagAdapter.notifyDataChanged();
                return false;
            }
        });
        tagFlowLayout.setAdapter(tagAdapter);
    }

    protected void showView(View view) {
        if (!BaseUtils.isEmptyObj(view)) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (!BaseUtils.isEmptyObj(view)) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The content view must be set before findViewById and initView, which look up views
        // inside it.
        setContentView(getLayoutId());

        super.onCreateContent(savedInstanceState);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        // The left icon always closes this activity.
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initListener();
    }

    public Context getContext() {
        return this;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public Activity getActivity() {
        return this;
    }

    public abstract void initListener();

    @Override
    public void requestDataFail(String message) {
        hideProgress();
        showToast(message);
    }

    @Override
    public void requestDataFinish() {
        if (BaseUtils.isEmptyObj(getContext())) return;
        hideProgress();
    }

    @Override
    public void setTitle(String title) {
        // Guarded for layouts without txt_top_center, where the lookup leaves titleView null.
        if (!BaseUtils.isEmptyObj(titleView)) {
            titleView.setText(title);
        }
    }

    @Override
    public void startRequestData() {
        showProgress("请求中~~~");
    }

}

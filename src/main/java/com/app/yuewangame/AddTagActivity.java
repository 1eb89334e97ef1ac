/*
 * Lets the user pick profile tags from a tag cloud and save them. addViewAction asks the presenter
 * for data, and getDataSucceed fills allTags in the iteration order of the server map's values,
 * shows them and highlights the user's current tags. Taps toggle a tag view and keep selectTags in
 * step, the save action sends selectTags, and setDataSucceed reports the outcome and closes the
 * page. allTags and the cloud's children share indexes, which is how a tag name or a position is
 * turned into its view.
 */
package com.app.yuewangame;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserTagsP;
import com.app.presenter.Presenter;
import com.app.yuewangame.views.TagCloudView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IAddTagView;
import com.brirorix.app.oledu.presenter.AddTagPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddTagActivity extends YWBaseActivity implements IAddTagView, View.OnClickListener, TagCloudView.OnTagClickListener {
    private TagCloudView tagCloudView;
    private AddTagPresenter presenter = null;
    private List<String> allTags = new ArrayList<>();
    private List<String> selectTags = new ArrayList<>();

    /**
     * Highlights the child at the index of the first tag equal to tagSelected; a name absent from
     * allTags changes nothing.
     */
    private void selectTag(String tagSelected) {
        for (int i = 0; i < allTags.size(); i++) {
            if (allTags.get(i).equals(tagSelected)) {
                TextView select = (TextView) tagCloudView.getChildAt(i);
                select.setSelected(true);
                select.setTextColor(Color.parseColor("#FFFFFF"));
                select.setBackgroundResource(R.drawable.activity_selecttag_background_tagcloudview_light_selector_selected);
                break;
            }
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("标签");
        setRightText("保存", this);
        tagCloudView.setOnTagClickListener(this);
        setLeftPic(R.drawable.icon_back_black, this);
        // Uses the presenter field that getPresenter fills; the field is null until getPresenter
        // has run.
        presenter.getData();
    }

    @Override
    public void getDataSucceed(UserTagsP userTagsP) {
        Map<String, String> tags = userTagsP.getTags();
        for (String tag : tags.values()) {
            allTags.add(tag);
        }
        tagCloudView.setTags(allTags);

        // Each current user tag is both recorded as selected and highlighted, so saving without
        // edits sends the same set; a user tag missing from the full list still ends up in
        // selectTags but has no view to highlight.
        if (userTagsP.getUser_tags() != null && userTagsP.getUser_tags().size() > 0) {
            Map<String, String> userTags = userTagsP.getUser_tags();
            for (Map.Entry<String, String> entry : userTags.entrySet()) {
                selectTags.add(entry.getValue());
                selectTag(entry.getValue());
            }
        }
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new AddTagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left button finishes without saving, and any of the three right-side ids
            // triggers a save.
            case com.app.hx.R.id.view_top_left:
                finish();
                break;
            case com.app.hx.R.id.btn_top_right:
            case com.app.hx.R.id.view_top_right:
            case com.app.hx.R.id.iv_top_right:
                presenter.saveData(selectTags);
                break;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addtag);
        super.onCreateContent(savedInstanceState);
        TextView btn_top_right = (TextView) findViewById(com.app.hx.R.id.btn_top_right);
        btn_top_right.setTextColor(Color.parseColor("#FFFF3D80"));
        tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
    }

    @Override
    public void onTagClick(int position) {
        // A negative position only gets a toast; otherwise the tap flips the view between the
        // white selected style and the grey one and adds or removes the tag, for example tapping
        // an unselected tag at index 2 appends allTags[2] to selectTags.
        if (position > -1) {
            TextView select = (TextView) tagCloudView.getChildAt(position);
            if (select.isSelected()) {
                // Removing by value drops the first equal entry in selectTags.
                selectTags.remove(allTags.get(position));
                select.setSelected(false);
                select.setTextColor(Color.parseColor("#666666"));
                select.setBackgroundResource(R.drawable.activity_selecttag_background_tagcloudview_light_selector);
            } else {
                selectTags.add(allTags.get(position));
                select.setSelected(true);
                select.setTextColor(Color.parseColor("#FFFFFF"));
                select.setBackgroundResource(R.drawable.activity_selecttag_background_tagcloudview_light_selector_selected);
            }
        } else {
            Toast.makeText(getApplicationContext(), "点击末尾文字", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setDataSucceed(UserTagsP userTagsP) {
        // An empty error reason means success; in both cases RESULT_OK is set and the page closes.
        if (TextUtils.isEmpty(userTagsP.getError_reason())) {
            showToast("保存成功");
        } else {
            showToast(userTagsP.getError_reason());
        }
        setResult(RESULT_OK);
        finish();
    }
}

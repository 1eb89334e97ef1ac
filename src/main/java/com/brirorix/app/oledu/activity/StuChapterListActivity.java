/*
 * Shows the chapters of one course in a pull-to-refresh list and opens CourseActivity for the
 * chapter that is tapped. The presenter owns the chapter list. The adapter reads that list on
 * every call and keeps no copy, so a change the presenter makes only shows up after
 * getListDataSucceed calls notifyDataSetChanged. Pulling down asks the presenter for the first
 * page and pulling up asks for the next one. The first load starts in addViewAction with the id of
 * the form passed in. startRequestData and requestDataFinish wrap each request with the progress
 * indicator, and requestDataFinish also ends the refresh animation.
 */
package com.brirorix.app.oledu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.ChaptersB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IStuChapterListView;
import com.brirorix.app.oledu.presenter.StuChapterListPresenter;

/**
 * 章节列表
 */
public class StuChapterListActivity extends BaseActivity implements
        IStuChapterListView {
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private StuChapterAdapter adapter;
    /**
     * Form handed in by the caller. onCreateContent replaces this default with getParam(), and its
     * id chooses which chapters are loaded.
     */
    BaseForm chapterForm = new BaseForm();
    /**
     * Only getPresenter sets this field. The refresh listener and the adapter read the field
     * directly, so they rely on getPresenter having run before any refresh or layout pass.
     */
    private StuChapterListPresenter presenter;
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext();
        }
    };


    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("章节列表");
        setLeftPic(R.mipmap.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StuChapterListActivity.this.finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 章节列表点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseForm baseForm = new BaseForm();
                // The id argument comes from the adapter's getItemId, which is the chapter id
                // parsed as a long, so a header row ahead of the data does not shift it. For
                // chapter id "42" the next screen receives chapter_id "42".
                baseForm.setChapter_id(id + "");
                goTo(CourseActivity.class, baseForm);
            }
        });
        // The first request is sent here. It needs the listView and chapterForm that
        // onCreateContent sets, so that method must run first.
        presenter.getChapters(chapterForm.getId() + "");
    }

    @Override
    public void getListDataSucceed() {
        // 数据请求成功后更新UI
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener2);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new StuChapterAdapter();
        listView.setAdapter(adapter);
        // The form is read after the adapter is attached. It is only used later, when
        // addViewAction builds the first request from its id.
        chapterForm = (BaseForm) getParam();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
        // Ends the pull-to-refresh animation so the list can be pulled again.
        pullToRefreshListView.onRefreshComplete();// 刷新完成

    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress();
    }

    @Override
    public StuChapterListPresenter getPresenter() {
        // Created on the first call and reused afterwards, so every caller shares one presenter
        // bound to this view.
        if (presenter == null) {
            presenter = new StuChapterListPresenter(this);
        }
        return presenter;
    }


    /**
     * Adapter with no data of its own: count, items and ids come from the presenter's chapter list
     * on each call. It shows the presenter's latest state whenever the list redraws.
     */
    class StuChapterAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);


        public StuChapterAdapter() {
            super();
            this.inflater = LayoutInflater.from(StuChapterListActivity.this);
        }

        @Override
        public int getCount() {
            return presenter.getChaptersList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getChaptersList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Parses the chapter's string id into the row id. A non-numeric or null id makes
            // parseLong throw.
            return Long.parseLong(presenter.getChaptersList().get(position).getId());
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ChaptersB chaptersB = presenter.getChaptersList().get(position);
            final ViewHolder holder;
            // A row is inflated only when the ListView has none to recycle, and its child views
            // are cached in the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_classify_course, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each text is written only when the bean's value is non-empty.
            if (!TextUtils.isEmpty(chaptersB.getTitle())) {
                holder.tv_course_title.setText(chaptersB.getTitle());
            }
            if (!TextUtils.isEmpty(chaptersB.getPrice())) {
                // A price of exactly "0" hides the price view. Any other non-empty price is shown
                // with the yuan suffix, so "99" becomes "99元".
                if (chaptersB.getPrice().equals("0")){
                    holder.tv_course_price.setVisibility(View.GONE);
                    holder.tv_course_price.setText(chaptersB.getPrice() + "元");
                }else {
                    holder.tv_course_price.setVisibility(View.VISIBLE);
                    holder.tv_course_price.setText(chaptersB.getPrice() + "元");
                }

            }
            if (!TextUtils.isEmpty(chaptersB.getView_num())) {
                // The learner count passes through BaseUtils.rechangeNum before the 人学习 suffix is
                // added.
                holder.tv_course_browse.setText(BaseUtils.rechangeNum(chaptersB.getView_num()) + "人学习");
            }
            holder.img_course_pic.setRound(4,4);
            if (!TextUtils.isEmpty(chaptersB.getSurface_image_url())) {
                imagePresenter.displayImageWithCacheable(chaptersB.getSurface_image_url(), holder.img_course_pic);
            }

            return convertView;
        }

        /**
         * Holds the row's child views, looked up once when the row is inflated.
         */
        class ViewHolder {
            private CircleImageView img_course_pic;
            private TextView tv_course_browse, tv_course_title,tv_course_price;
            private ImageView img_class_tag;

            public ViewHolder(View view) {
                this.img_course_pic = (CircleImageView) view.findViewById(R.id.img_course_pic);
                this.tv_course_browse = (TextView) view.findViewById(R.id.tv_course_browse);
                this.tv_course_title = (TextView) view.findViewById(R.id.tv_course_title);
                this.tv_course_price = (TextView) view.findViewById(R.id.tv_course_price);
                this.img_class_tag = (ImageView) view.findViewById(R.id.img_class_tag);
            }
        }
    }
}

/*
 * Shows a paged pull-to-refresh list of recommended books for a category `type` taken from the
 * fragment arguments, and each row opens that book's chapter list. The presenter owns the list.
 * The inner adapter reads it directly on every call, so getDataSucess only has to redraw. Calls
 * run in order: onCreateView inflates the layout and reads `type`, then onActivityCreated finds
 * the views, attaches the adapter and asks for the first page. Each row carries its book in a
 * keyed tag, and the adapter's click handler passes that book's id on.
 */
package com.brirorix.app.oledu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.form.BaseForm;
import com.app.model.protocol.BooksRecommendP;
import com.app.model.protocol.bean.BooksInfoB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.NovelChapterListActivity;
import com.brirorix.app.oledu.iview.IRecommendClassicNovelView;
import com.brirorix.app.oledu.presenter.RecommendClassicNovelPresenter;

public class RecommendClassicNovelFragment extends BaseFragment implements IRecommendClassicNovelView, View.OnClickListener {
    private PullToRefreshListView mPullRefreshRecyclerView;
    private ListAdapter adapter;

    private RecommendClassicNovelPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Stays an empty string when there are no arguments. Bundle.getString returns null when
     * arguments exist without the "type" key.
     */
    private String type = "";
    private ListView listView;

    /**
     * Must run after setRootView in onCreateView, because findViewById looks inside that root.
     */
    private void initView() {

        mPullRefreshRecyclerView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        listView = mPullRefreshRecyclerView.getRefreshableView();

        adapter = new ListAdapter(getActivity());
        listView.setAdapter(adapter);
        mPullRefreshRecyclerView.setOnRefreshListener(recyclerViewOnRefreshListener2);
    }


    private PullToRefreshBase.OnRefreshListener2<ListView> recyclerViewOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // Both pulls reuse the same `type`, so every page comes from one category.
        // requestDataFinish ends the refresh animation.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getFirst(type);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.getNext(type);
        }
    };

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RecommendClassicNovelPresenter(this);
        }
        return presenter;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle SavedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recommendclassicnovel, container, false);
        setRootView(v);
        if (getArguments() != null) {
            this.type = getArguments().getString("type");
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        presenter.getFirst(type);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void getDataSucess(BooksRecommendP booksRecommendP) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        mPullRefreshRecyclerView.onRefreshComplete();
    }

    /**
     * Holds no data of its own. Count and items come from presenter.getList() on every call, so
     * pages that the presenter appends show up on the next notifyDataSetChanged.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return presenter.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            BooksInfoB booksInfoB = (BooksInfoB) presenter.getList().get(position);
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_recommendnovel_item_recycle_vertical, parent, false);
                convertView.setTag(null);
                holder.iv_user_avatar = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
                holder.iv_user_avatar.setRound(10, 10);
                holder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
                holder.txt_room_name = (TextView) convertView.findViewById(R.id.txt_room_name);
                holder.txt_chapter = (TextView) convertView.findViewById(R.id.txt_chapter);
                holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
                holder.txt_play_num = (TextView) convertView.findViewById(R.id.txt_play_num);
                holder.txt_chapter_number = (TextView) convertView.findViewById(R.id.txt_chapter_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_room_name.setText(booksInfoB.getName() + "");
            // A non-empty image URL is loaded with the default image as placeholder. In debug
            // builds a fixed sample image is used instead, and otherwise only the default drawable
            // is set.
            if (!TextUtils.isEmpty(booksInfoB.getImageUrl())) {
                imagePresenter.displayImageUseCacheDefaultImage(booksInfoB.getImageUrl(), holder.iv_user_avatar, R.drawable.img_load_default);
            } else if (MLog.debug) {
                imagePresenter.displayImageUseCacheDefaultImage("https://hidamarirhodonite.kirara.ca/spread/100739.png", holder.iv_user_avatar, R.drawable.img_load_default);
            } else {
                holder.iv_user_avatar.setImageResource(R.drawable.img_load_default);
            }
            holder.txt_description.setText(booksInfoB.getDescription() + "");
            holder.txt_play_num.setText(booksInfoB.getPlay_num() + "");
            holder.txt_chapter_number.setText(booksInfoB.getChapter_number() + "");


            // The book is stored under a keyed tag, so the plain tag keeps holding the ViewHolder.
            // The click handler reads the book back from the view with the same key.
            convertView.setTag(R.layout.item_contact_group, booksInfoB);
            convertView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.layout.item_contact_group);
            if (object != null) {
                BooksInfoB subjectBen = (BooksInfoB) object;

                BaseForm f = new BaseForm();
                f.setId(subjectBen.getId());
                goTo(NovelChapterListActivity.class, f);
            }
        }

        /**
         * Keeps each row's child views so reused rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private CircleImageView iv_user_avatar;
            private TextView txt_tag;
            private TextView txt_room_name;
            private TextView txt_chapter;
            private TextView txt_description;
            private TextView txt_chapter_number;
            private TextView txt_play_num;

        }
    }
}

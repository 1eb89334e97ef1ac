/*
 * Shows a novel recommendation screen as a list of sections, one section for each BooksB row. Each
 * row is bound in one of two styles. A "recommend_book" row with detail gets a horizontal list and
 * a swap button. Any other row gets an optional horizontal chapter list above a vertical book
 * list. The two inner adapters use the outer adapter's image loader and presenter. Taps in the
 * inner lists go either to the router or to the presenter. The swap button asks the presenter for
 * new books and refills that row's horizontal adapter in place.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.BaseForm;
import com.app.model.protocol.BooksRecommendP;
import com.app.model.protocol.bean.BooksB;
import com.app.model.protocol.bean.BooksInfoB;
import com.app.presenter.ImagePresenter;
import com.app.util.MLog;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.NovelChapterListActivity;
import com.brirorix.app.oledu.activity.RecommendClassicNovelActivity;
import com.brirorix.app.oledu.presenter.RecommendNovelPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐小说余端 Novel Adapter
 */
public class RoomNovelListAdapter extends RecyclerView.Adapter<RoomNovelListAdapter.MyHolder> {

    private Context mContext;
    /**
     * Section rows in display order. The list object itself is never replaced, only its contents,
     * through updateDataList.
     */
    private List<BooksB> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * One image loader for this adapter and both inner adapters, which reach it because they are
     * inner classes.
     */
    private ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Loads a book's chapters for chapter-mode taps and fetches a new batch for the swap button.
     */
    private RecommendNovelPresenter mPresenter;


    public RoomNovelListAdapter(Context context, RecommendNovelPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mInflater = LayoutInflater.from(context);

    }


    /**
     * Adapter for the horizontal strip. A null book means the items are chapter entries, so a tap
     * opens the chapter list or loads chapters. A non-null book means a recommend_book section, so
     * a tap opens the item's URL.
     */
    public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> implements View.OnClickListener {

        private List<BooksInfoB> mIconList;
        /**
         * Decides the tap mode in onClick, and is set only by the constructor.
         */
        private BooksB book = null;

        public RecycleAdapter(List<BooksInfoB> iconList, BooksB booksB) {
            this.mIconList = iconList;
            this.book = booksB;
        }

        @Override
        public int getItemCount() {
            return mIconList.size();
        }

        /**
         * Returns the same list object the adapter draws from, so loadBooksRecommend can clear and
         * refill it and then redraw this adapter.
         */
        public List<BooksInfoB> getList() {
            return this.mIconList;
        }


        @Override
        public void onClick(View view) {
            // The item was stored under this key by onBindViewHolder, and the key must match. A
            // view without that tag is ignored.
            BooksInfoB booksInfoB = (BooksInfoB) view.getTag(R.layout.fragment_recommendnovel_item_recycle_vertical);
            if (booksInfoB == null) {
                return;
            }
            if (book == null) {
                // An entry flagged as last opens NovelChapterListActivity with the book id passed
                // in a BaseForm. Other entries are handed to the presenter to load their chapters.
                if (booksInfoB.isLast()) {
                    BaseForm baseForm = new BaseForm();
                    baseForm.setId(booksInfoB.getBook_id());
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(NovelChapterListActivity.class, baseForm);
                } else {
                    mPresenter.getBooksChapter(booksInfoB);
                }
            } else {
                // In recommend mode, an item with a null URL does nothing when tapped.
                if (booksInfoB.getUrl() != null) {
                    BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(booksInfoB.getUrl());
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommendnovel_item_recycle, parent, false);
            ViewHolder gerViewHolder = new ViewHolder(convertView);
            return gerViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            BooksInfoB iconB = mIconList.get(position);
            viewHolder.txt_room_name.setText(iconB.getName());
            // The series tag is set on every bind so that a recycled holder never keeps the last
            // item's state. The same applies to the chapter line and the last-entry block below.
            if (iconB.isIs_series())
                viewHolder.txt_tag.setVisibility(View.VISIBLE);
            else
                viewHolder.txt_tag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(iconB.getImageUrl())) {
                imagePresenter.displayImageUseCacheDefaultImage(iconB.getImageUrl(), viewHolder.iv_user_avatar, R.drawable.img_load_default);
            } else {
                // With an empty URL, a release build makes no image request and shows the default
                // image. Only a debug build loads a placeholder.
                if (MLog.debug)
                    imagePresenter.displayImageUseCacheDefaultImage("https://img.example/spread/100739.png", viewHolder.iv_user_avatar, R.drawable.img_load_default);
                else
                    viewHolder.iv_user_avatar.setImageResource(R.drawable.img_load_default);
            }

            // The description shows only for a rank above zero. A rank of 0 or below hides the
            // line.
            if (iconB.getRank() > 0) {
                viewHolder.txt_chapter.setText(iconB.getDescription());
                viewHolder.txt_chapter.setVisibility(View.VISIBLE);
            } else
                viewHolder.txt_chapter.setVisibility(View.GONE);

            if (iconB.isLast()) {
                // Builds the chapter count label, so a chapter_number of 12 reads "共12章节".
                viewHolder.txt_chapter_number.setText("共" + iconB.getChapter_number() + "章节");
                viewHolder.layout_last.setVisibility(View.VISIBLE);
            } else
                viewHolder.layout_last.setVisibility(View.GONE);

            // The adapter is itself the listener for every row, so onClick finds the tapped item
            // only through this tag.
            viewHolder.layout_root.setTag(R.layout.fragment_recommendnovel_item_recycle_vertical, iconB);
            viewHolder.layout_root.setOnClickListener(this);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View layout_root;
            private TextView txt_chapter_number;//共10章节
            private View layout_last;
            private CircleImageView iv_user_avatar;//头像
            private TextView txt_room_name;
            private TextView txt_chapter;

            private TextView txt_tag;

            public ViewHolder(View itemView) {
                super(itemView);
                layout_root = itemView;
                txt_chapter_number = (TextView) itemView.findViewById(R.id.txt_chapter_number);
                layout_last = itemView.findViewById(R.id.layout_last);
                iv_user_avatar = (CircleImageView) itemView.findViewById(R.id.iv_user_avatar);
                // Rounds the corners once per holder, not on each bind.
                iv_user_avatar.setRound(10, 10);
                txt_tag = (TextView) itemView.findViewById(R.id.txt_tag);
                txt_room_name = (TextView) itemView.findViewById(R.id.txt_room_name);
                txt_chapter = (TextView) itemView.findViewById(R.id.txt_chapter);
            }
        }
    }

    /**
     * Adapter for the vertical book list in default sections. A tap always opens the item's URL,
     * and this adapter has no chapter mode.
     */
    public class RecycleAdapterVertical extends RecyclerView.Adapter<RecycleAdapterVertical.ViewHolder> implements View.OnClickListener {

        private List<BooksInfoB> mIconList;

        public RecycleAdapterVertical(List<BooksInfoB> iconList) {
            this.mIconList = iconList;
        }

        @Override
        public int getItemCount() {
            return mIconList.size();
        }


        @Override
        public void onClick(View view) {
            // Uses the same tag key that onBindViewHolder sets below.
            BooksInfoB booksInfoB = (BooksInfoB) view.getTag(R.layout.fragment_recommendnovel_item_recycle_vertical);
            if (booksInfoB == null) {
                return;
            }
            BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(booksInfoB.getUrl());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommendnovel_item_recycle_vertical, parent, false);
            ViewHolder gerViewHolder = new ViewHolder(convertView);
            return gerViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            BooksInfoB iconB = mIconList.get(position);
            // Concatenating with "" turns numbers into text, and a null value shows as the text
            // "null". The same holds for the three fields set below.
            viewHolder.txt_room_name.setText("" + iconB.getName());
            if (!TextUtils.isEmpty(iconB.getImageUrl())) {
                imagePresenter.displayImageUseCacheDefaultImage(iconB.getImageUrl(), viewHolder.iv_user_avatar, R.drawable.img_load_default);
            } else {
                if (MLog.debug)
                    imagePresenter.displayImageUseCacheDefaultImage("https://img.example/spread/100739.png", viewHolder.iv_user_avatar, R.drawable.img_load_default);
                else
                    viewHolder.iv_user_avatar.setImageResource(R.drawable.img_load_default);
            }
            viewHolder.txt_description.setText("" + iconB.getDescription());
            viewHolder.txt_play_num.setText("" + iconB.getPlay_num());
            viewHolder.txt_chapter_number.setText("" + iconB.getChapter_number());

            // As in RecycleAdapter, this one instance listens for every row and reads the item
            // back from the tag.
            viewHolder.layout_root.setTag(R.layout.fragment_recommendnovel_item_recycle_vertical, iconB);
            viewHolder.layout_root.setOnClickListener(this);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private View layout_root;
            private TextView txt_chapter_number;//共10章节
            private CircleImageView iv_user_avatar;//头像
            private TextView txt_room_name;
            private TextView txt_chapter;
            private TextView txt_description;
            private TextView txt_play_num;
            private TextView txt_tag;

            public ViewHolder(View itemView) {
                super(itemView);
                layout_root = itemView;
                iv_user_avatar = (CircleImageView) itemView.findViewById(R.id.iv_user_avatar);
                iv_user_avatar.setRound(10, 10);
                txt_tag = (TextView) itemView.findViewById(R.id.txt_tag);
                txt_room_name = (TextView) itemView.findViewById(R.id.txt_room_name);
                txt_chapter = (TextView) itemView.findViewById(R.id.txt_chapter);
                txt_description = (TextView) itemView.findViewById(R.id.txt_description);
                txt_play_num = (TextView) itemView.findViewById(R.id.txt_play_num);
                txt_chapter_number = (TextView) itemView.findViewById(R.id.txt_chapter_number);
            }
        }
    }

    /**
     * Clears the rows and then copies the new ones in. A null argument makes addAll throw after
     * the old rows are already cleared.
     */
    public void updateDataList(List<BooksB> formatList) {
        mDataList.clear();
        mDataList.addAll(formatList);
        notifyDataSetChanged();
    }

    /**
     * 换一批监听
     */
    private void loadBooksRecommend(RecycleAdapter recycleAdapter, View v) {
        // The callback replaces the books in the given row's horizontal adapter and redraws only
        // that inner list. The outer row and mDataList are left as they are.
        mPresenter.booksRecommend(new RequestDataCallback<BooksRecommendP>() {
            @Override
            public void dataCallback(BooksRecommendP object) {
                recycleAdapter.getList().clear();
                recycleAdapter.getList().addAll(object.getBooks());
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BooksB booksB = mDataList.get(position);
        // The swap style needs both the type "recommend_book" and a non-null detail. A
        // recommend_book row without detail falls through to the default style.
        if (booksB.getType().equals("recommend_book") && booksB.getDetail() != null) {
            //换一批 样式
            holder.view_line.setVisibility(View.VISIBLE);
            holder.txt_replacement.setVisibility(View.VISIBLE);

            // New layout managers and adapters are built on every bind, because a holder can be
            // recycled between rows of either style. Each branch also sets the visibility of both
            // inner lists for the same reason.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            RecycleAdapter recycleAdapter = new RecycleAdapter(booksB.getDetail().getBook_info(), booksB);
            holder.recyclerView.setAdapter(recycleAdapter);
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.recyclerView_vertical.setVisibility(View.GONE);

            holder.txt_replacement.setTag(booksB);
            // Keeps the row's inner adapter under its own key, apart from the untagged BooksB set
            // just above.
            holder.txt_replacement.setTag(R.id.txt_replacement, recycleAdapter);
            // The lambda captures this bind's adapter, so a swap refills the list of the row now
            // shown in this holder.
            holder.txt_replacement.setOnClickListener(v -> {
                loadBooksRecommend(recycleAdapter, v);
            });
        } else {
            // Chapters are shown in chapter mode, with a null book, so taps go to the chapter list
            // or the presenter and not to a URL.
            if (booksB.getDetail() != null && booksB.getDetail().getBook_chapters() != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                RecycleAdapter recycleAdapter = new RecycleAdapter(booksB.getDetail().getBook_chapters(), null);
                holder.recyclerView.setAdapter(recycleAdapter);
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }

            //默认样式
            if (booksB.getDetail() != null && booksB.getDetail().getBook_info() != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView_vertical.setLayoutManager(linearLayoutManager);
                RecycleAdapterVertical recycleAdapterVertical = new RecycleAdapterVertical(booksB.getDetail().getBook_info());
                holder.recyclerView_vertical.setAdapter(recycleAdapterVertical);
                holder.recyclerView_vertical.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView_vertical.setVisibility(View.GONE);
            }
            // Hides the swap button, which a holder recycled from a swap-style row would otherwise
            // still show.
            holder.txt_replacement.setVisibility(View.GONE);
        }

        // Runs after the style branch, so an empty title hides the divider even when the swap
        // style just made it visible.
        if (TextUtils.isEmpty(booksB.getTitle())) {
            holder.txt_title.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.txt_title.setText(booksB.getTitle());
            holder.txt_title.setVisibility(View.VISIBLE);
        }
        // Only has_more equal to 1 shows "view more", and any other value hides it.
        if (booksB.getHas_more() == 1) {
            holder.txt_view_more.setVisibility(View.VISIBLE);
        } else {
            holder.txt_view_more.setVisibility(View.GONE);
        }
        holder.txt_view_more.setTag(booksB);
        // Every row opens the same RecommendClassicNovelActivity, and the tag set above is not
        // read here.
        holder.txt_view_more.setOnClickListener(v -> {
            BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(RecommendClassicNovelActivity.class);
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.fragment_recommendnovel_item, parent, false);
        MyHolder holder = new MyHolder(itemView);
        return holder;
    }

    /**
     * Holds the section views. The title and divider ids come from com.app.hx.R, and the rest come
     * from the app's own R.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView imgView_avatar;
        private TextView txt_title;
        private TextView txt_replacement;
        private View view_line;
        private TextView txt_view_more;
        private RecyclerView recyclerView_vertical;
        private RecyclerView recyclerView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(com.app.hx.R.id.txt_title);
            txt_replacement = (TextView) itemView.findViewById(R.id.txt_replacement);
            view_line = itemView.findViewById(com.app.hx.R.id.view_line);
            txt_view_more = (TextView) itemView.findViewById(R.id.txt_view_more);
            recyclerView_vertical = (RecyclerView) itemView.findViewById(R.id.recyclerView_vertical);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }
}

/*
 * Shows at most the first eight courses of SearchPresenter's results, because getCount caps the
 * count. Each row shows a cover, a title, a learner count and, for courses whose type is not "1",
 * an update count. For those courses the title also carries a "系列" tag. Rows reuse a ViewHolder
 * stored as the view's tag.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.SearchPresenter;

/**
 * 搜索adapter
 */

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImagePresenter imagePresenter;
    private SearchPresenter presenter;
    private Context context;
    public SearchAdapter(SearchPresenter presenter, Context context){
        this.inflater = LayoutInflater.from(context);
        // The image loader is built with the test_image resource, the same drawable getView sets
        // before loading.
        imagePresenter = new ImagePresenter(R.mipmap.test_image);
        this.presenter = presenter;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The count is capped at eight: 12 results give 8 rows, and 5 give 5. Items past the
        // eighth are never asked for.
        if(presenter.getCoursesList().size()>=8){
           return 8;
        }else{
            return presenter.getCoursesList().size();
        }
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CoursesB coursesB = presenter.getItem(position);
        if (null == convertView){
            convertView = inflater.inflate(R.layout.item_search_result,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // equals is called on the type, so it must not be null. Type "1" hides the update text
        // with INVISIBLE, which keeps its space. Other types show, for example, "更新4期" for 4
        // chapters.
        if(coursesB.getType().equals("1")){
            viewHolder.tv_search_update.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.tv_search_update.setText("更新"+ coursesB.getHas_chapter_num()+"期");
            viewHolder.tv_search_update.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(coursesB.getTitle())) {
            // Type "1" shows a plain title; other types add the "系列" tag through setTagAndContent.
            if(coursesB.getType().equals("1")){
                viewHolder.tv_search_title.setText(coursesB.getTitle());
            }else {
                viewHolder.tv_search_title.setTagAndContent("系列",coursesB.getTitle());
            }
        }
        if(!TextUtils.isEmpty(coursesB.getView_num())) {
            // The raw view count goes through BaseUtils.rechangeNum before "人学习" is appended.
            viewHolder.tv_search_browse.setText(BaseUtils.rechangeNum(coursesB.getView_num())+"人学习");
        }

        // The placeholder is set before any load, so a recycled row shows the placeholder rather
        // than its previous cover while loading or when the URL is empty.
        viewHolder.img_search_pic.setImageResource(R.mipmap.test_image);
        if (!TextUtils.isEmpty(coursesB.getSurface_image_url())){
            imagePresenter.displayImageWithCacheable(coursesB.getSurface_image_url(), viewHolder.img_search_pic);
        }
        return convertView;
    }
    /**
     * Caches the row's image, tagged title, learner count and update count views.
     */
    class ViewHolder {
        private ImageView img_search_pic;
        private TagTextView tv_search_title;
        private TextView tv_search_browse;
        private TextView tv_search_update;
        public ViewHolder(View itemView) {
            img_search_pic = (ImageView) itemView.findViewById(R.id.img_search_pic);
            tv_search_title = (TagTextView) itemView.findViewById(R.id.tv_search_title);
            tv_search_browse = (TextView) itemView.findViewById(R.id.tv_search_browse);
            tv_search_update = (TextView) itemView.findViewById(R.id.tv_search_update);

        }
    }
}

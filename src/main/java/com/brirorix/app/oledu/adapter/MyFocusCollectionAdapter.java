/*
 * Binds the collected courses held by MyFocusPresenter to ListView rows: the count comes from
 * getCourse_collections, and items are read through getCategoriesB. Each row shows a cover and a
 * title, which carries a "系列" tag and a chapter-count block when the type is "2". It also shows
 * the learner count, price, chapters published, chapters expected and a status overlay. The
 * optional text fields are blanked before they are filled, so a recycled row never keeps a value
 * its new item lacks. Rows reuse a ViewHolder stored as the view's tag.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.CollectionB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.MyFocusPresenter;

public class MyFocusCollectionAdapter extends BaseAdapter {
    private LayoutInflater inflater; //视图容器
    private Context context;
    private MyFocusPresenter presenter;
    private ImagePresenter imagePresenter;

    public MyFocusCollectionAdapter(MyFocusPresenter presenter, Context context){
        imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        return presenter.getCourse_collections().size();
    }

    @Override
    public Object getItem(int position) {
        // Reads through the same presenter accessor that getView uses.
        return presenter.getCategoriesB(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CollectionB categoriesB = presenter.getCategoriesB(position);
        ViewHolder viewHolder;
        if (null == convertView){
            // A row is inflated only when no recycled view is offered, and its holder is kept as
            // the tag.
            convertView = inflater.inflate(R.layout.item_techer_series_course,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cover URL is handed to the cached loader on every bind, with no empty check.
        imagePresenter.displayImageWithCacheable(categoriesB.getSurface_image_url(),viewHolder.image_teacher_series_pic);
        // Type "2" draws the title with a "系列" tag prefix through setTagAndContent and shows the
        // chapter block. Any other non-empty type draws a plain title and hides the block. An
        // empty type leaves both as they were.
        if (!TextUtils.isEmpty(categoriesB.getType())) {
            if(categoriesB.getType().equals("2")){
                viewHolder.txt_teacher_series_title.setTagAndContent("系列",categoriesB.getTitle());
                viewHolder.layout_chapter_num.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.txt_teacher_series_title.setText(categoriesB.getTitle());
                viewHolder.layout_chapter_num.setVisibility(View.GONE);
            }
        }
        // The four optional fields are cleared first so that each one is filled only when its
        // source value is non-empty.
        viewHolder.txt_teacher_series_learn_num.setText("");
        viewHolder.txt_teacher_series_price.setText("");
        viewHolder.txt_teacher_series_update_period.setText("");
        viewHolder.txt_teacher_series_expected_period.setText("");
        if (!TextUtils.isEmpty(categoriesB.getView_num())){
            // The raw view count goes through BaseUtils.rechangeNum before "人学习" is appended.
            viewHolder.txt_teacher_series_learn_num.setText(BaseUtils.rechangeNum(categoriesB.getView_num())+"人学习");
        }
        if (!TextUtils.isEmpty(categoriesB.getPrice())){
            // The price is shown with a "¥" prefix, for example "99" becomes "¥99".
            viewHolder.txt_teacher_series_price.setText("¥"+categoriesB.getPrice());
        }
        if (!TextUtils.isEmpty(categoriesB.getHas_chapter_num())){
            // The chapters published show as, for example, "已更新3期" for "3".
            viewHolder.txt_teacher_series_update_period.setText("已更新"+categoriesB.getHas_chapter_num()+"期");
        }
        if (!TextUtils.isEmpty(categoriesB.getChapter_num())){
            // The expected chapters show as, for example, "预计更新10期" for "10".
            viewHolder.txt_teacher_series_expected_period.setText("预计更新"+categoriesB.getChapter_num()+"期");
        }
        // A status of "0" shows the overlay and any other non-empty status hides it. An empty
        // status leaves the overlay as it was.
        if (!TextUtils.isEmpty(categoriesB.getStatus())){
            if(categoriesB.getStatus().equals("0")){
                viewHolder.ll_my_course_null.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ll_my_course_null.setVisibility(View.GONE);
            }
        }
        return convertView;

    }
    /**
     * Caches the row's image, tagged title, the four text fields, the chapter block and the status
     * overlay.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_teacher_series_pic;
        private TagTextView txt_teacher_series_title;
        private TextView txt_teacher_series_update_period;
        private TextView txt_teacher_series_expected_period;
        private TextView txt_teacher_series_learn_num;
        private TextView txt_teacher_series_price;
        private View layout_chapter_num;
        private View ll_my_course_null;

        public ViewHolder(View itemView) {
            super(itemView);
            image_teacher_series_pic = (ImageView) itemView.findViewById(R.id.image_teacher_series_pic);
            txt_teacher_series_title = (TagTextView) itemView.findViewById(R.id.txt_teacher_series_title);
            txt_teacher_series_learn_num = (TextView) itemView.findViewById(R.id.txt_teacher_series_learn_num);
            txt_teacher_series_price = (TextView) itemView.findViewById(R.id.txt_teacher_series_price);
            txt_teacher_series_update_period = (TextView) itemView.findViewById(R.id.txt_teacher_series_update_period);
            txt_teacher_series_expected_period = (TextView) itemView.findViewById(R.id.txt_teacher_series_expected_period);
            layout_chapter_num = (View) itemView.findViewById(R.id.layout_chapter_num);
            ll_my_course_null = itemView.findViewById(R.id.ll_my_course_null);
        }
    }
}

/*
 * Shows the courses held by a PartitionPresenter as list rows. No copy of the data is kept: the
 * count, the items and the row contents are read from the presenter on each call, so whoever
 * changes its list must call notifyDataSetChanged afterwards. Each row is inflated once and its
 * child views are cached in a ViewHolder kept as the view's tag. Each bind then sets the tag icon,
 * title, price, learner count and cover.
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
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.PartitionPresenter;

/**
 * 课程分类列表Adapter
 */

public class ClassificationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private PartitionPresenter partitionPresenter;
    private Context context;

    public ClassificationAdapter(PartitionPresenter partitionPresenter, Context context) {
        this.partitionPresenter = partitionPresenter;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Positions 0 to this count minus one are later passed to presenter.getItem, so both calls
        // must read the same list.
        return partitionPresenter.getCoursesList().size();
    }

    @Override
    public Object getItem(int position) {
        return partitionPresenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.test_image);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CoursesB coursesB = partitionPresenter.getItem(position);
        ViewHolder holder;
        // With no recycled row, the layout is inflated without attaching because the list adds it
        // itself, and the holder is kept as the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classify_course, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /*刷新课程分类标签*/
        if (coursesB.getType().equals("1")) {
            // Type "1" hides the tag and "2" shows it; any other type keeps the visibility the
            // recycled row last had.
            holder.img_class_tag.setVisibility(View.GONE);
        } else if (coursesB.getType().equals("2")) {
            holder.img_class_tag.setVisibility(View.VISIBLE);
        }

        //课程名称
        holder.tv_course_title.setText(coursesB.getTitle());

        //课程定价
        holder.tv_course_price.setVisibility(View.VISIBLE);
        // Visibility is reset first because a recycled row may have been hidden. For example,
        // price "199" shows "199元", "0" ends invisible but keeps its space, and an empty price
        // shows just "元".
        holder.tv_course_price.setText(coursesB.getPrice() + "元");
        if (!TextUtils.isEmpty(coursesB.getPrice())) {
            if (coursesB.getPrice().equals("0")) {
                holder.tv_course_price.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_course_price.setText(coursesB.getPrice() + "元");
            }
        }

        //学习人数
        if (!TextUtils.isEmpty(coursesB.getView_num())) {
            holder.tv_course_browse.setText(BaseUtils.rechangeNum(coursesB.getView_num()) + "人学习");
        }

        //封面设置
        holder.img_course_pic.setImageResource(R.mipmap.test_image);
        // The placeholder is set before the optional load, so a course without a cover URL never
        // shows the recycled row's old image.
        holder.img_course_pic.setRound(4, 4);
        if (!TextUtils.isEmpty(coursesB.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(coursesB.getSurface_image_url(), holder.img_course_pic);
        }

        return convertView;
    }

    class ViewHolder {
        private CircleImageView img_course_pic;
        private TextView tv_course_browse;
        private TextView tv_course_title;
        private TextView tv_course_price;
        private ImageView img_class_tag;
        public ViewHolder(View v) {
            img_course_pic = (CircleImageView) v.findViewById(R.id.img_course_pic);
            tv_course_browse = (TextView) v.findViewById(R.id.tv_course_browse);
            tv_course_title = (TextView) v.findViewById(R.id.tv_course_title);
            tv_course_price = (TextView) v.findViewById(R.id.tv_course_price);
            img_class_tag = (ImageView) v.findViewById(R.id.img_class_tag);
        }
    }
}

/*
 * Shows courses from a MicroListPresenter as ListView rows with a cover, title, price, learner
 * count and series tag. getCount and getView read the presenter's list by position on every call.
 * Rows are reused through a ViewHolder stored in the row tag, so each bind resets the views it
 * depends on before filling them.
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
import com.brirorix.app.oledu.presenter.MicroListPresenter;

public class MicroListAdapter extends BaseAdapter {
    private MicroListPresenter microListPresenter;
    private LayoutInflater inflater;
    private Context context;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.test_image);

    public MicroListAdapter(MicroListPresenter microListPresenter, Context context) {
        this.microListPresenter = microListPresenter;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Read on every call, so the count follows the presenter's list at redraw time.
        return microListPresenter.getCoursesList().size();
    }

    @Override
    public Object getItem(int position) {
        return microListPresenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CoursesB coursesBen = microListPresenter.getItem(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_classify_course, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Type "2" shows the tag image and "1" hides it; other values keep whatever a reused row
        // had.
        if (coursesBen.getType().equals("1")) {
            viewHolder.img_class_tag.setVisibility(View.GONE);
        } else if (coursesBen.getType().equals("2")) {
            viewHolder.img_class_tag.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_course_title.setText(coursesBen.getTitle());


        // The price is first made visible and set as "<price>元", so a row reused from a free
        // course shows it again. A price of "0" then hides it with INVISIBLE, which keeps its
        // space so the row layout does not shift; "30" shows "30元".
        viewHolder.tv_course_price.setVisibility(View.VISIBLE);
        viewHolder.tv_course_price.setText(coursesBen.getPrice() + "元");

        if (!TextUtils.isEmpty(coursesBen.getPrice())) {
            if (coursesBen.getPrice().equals("0")) {
                viewHolder.tv_course_price.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.tv_course_price.setText(coursesBen.getPrice() + "元");
            }
        }

        if (!TextUtils.isEmpty(coursesBen.getView_num())) {
            viewHolder.tv_course_browse.setText(BaseUtils.rechangeNum(coursesBen.getView_num()) + "人学习");
        }

        // Placeholder first, then rounded corners, then the network load, so an empty URL leaves
        // the placeholder instead of a recycled cover.
        viewHolder.img_course_pic.setImageResource(R.mipmap.test_image);

        viewHolder.img_course_pic.setRound(4, 4);

        if (!TextUtils.isEmpty(coursesBen.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(coursesBen.getSurface_image_url(), viewHolder.img_course_pic);
        }


        return view;
    }

    /**
     * Caches the row's child views once per inflation for reuse across binds.
     */
    class ViewHolder {

        private CircleImageView img_course_pic;
        private TextView tv_course_title, tv_course_browse, tv_course_price;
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

/*
 * Lists the chapters of a course series from CourseSeriesPresenter.getList(). Each row shows a
 * cover, description, publish time and formatted view count. The adapter itself is the click
 * listener for every row. getView stores the chapter under a keyed tag beside the holder tag, and
 * onClick reads it back to open CourseActivity with the chapter id in a BaseForm.
 */
package com.brirorix.app.oledu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.protocol.ChaptersDetailP;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.CourseActivity;
import com.brirorix.app.oledu.presenter.CourseSeriesPresenter;

public class CatalogueAdapter extends BaseAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    private CourseSeriesPresenter presenter;
    private BaseActivity context;
    private ImagePresenter imagePresenter = new ImagePresenter(-1);

    public CatalogueAdapter(CourseSeriesPresenter presenter, BaseActivity context){
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read from the presenter on every call, so after the presenter's list
        // changes the adapter must be notified.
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
    public int getItemViewType(int position) {
        // Falls through to BaseAdapter's default, so all rows share the single view type 0.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChaptersDetailP chaptersDetailP = presenter.getList().get(position);
        ViewHolder holder;
        // A convert view without a tag is inflated again like a missing one, so the cast below
        // only ever sees views this adapter has tagged.
        if (convertView == null || convertView.getTag() == null){
            convertView = inflater.inflate(R.layout.item_activity_courseseries_catalogue, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(chaptersDetailP.getSurface_image_url())) {
            imagePresenter.displayImageWithCacheable(chaptersDetailP.getSurface_image_url(), holder.image_course_img);
        }
        // Prefixing with an empty string makes each value plain text, so setText takes its
        // CharSequence overload whatever the getters return.
        holder.txt_content.setText(""+chaptersDetailP.getDescription());
        holder.txt_course_time.setText(""+BaseUtils.getDetailTime(chaptersDetailP.getPublish_at()));
        // The view count goes through BaseUtils.rechangeNum and the publish time through
        // BaseUtils.getDetailTime, so both are shown in formatted form rather than as raw values.
        holder.txt_course_view_num.setText(""+BaseUtils.rechangeNum(chaptersDetailP.getView_num()));
        // The key is the layout's id, and setTag(int, Object) requires a resource id as key. Using
        // it leaves the plain tag free for the ViewHolder.
        convertView.setTag(R.layout.item_activity_courseseries_catalogue, chaptersDetailP);
        // One listener instance serves every row, because the chapter comes from the clicked
        // view's tag rather than from a captured position.
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // the chapter is stored under the layout key; the plain tag holds the ViewHolder
        ChaptersDetailP chaptersDetailP = (ChaptersDetailP)v.getTag(R.layout.item_activity_courseseries_catalogue);
        // The keyed tag is null only on a view this adapter never bound, so the guard just skips
        // such clicks.
        if (chaptersDetailP != null){
            context.goTo(CourseActivity.class, new BaseForm(chaptersDetailP.getId()));
        }
    }

    private class ViewHolder{
        private ImageView image_course_img;
        private TextView txt_content;
        private TextView txt_course_time;
        private TextView txt_course_view_num;

        public ViewHolder(View convertView){
            image_course_img = convertView.findViewById(R.id.image_course_img);
            txt_content = convertView.findViewById(R.id.txt_content);
            txt_course_time = convertView.findViewById(R.id.txt_course_time);
            txt_course_view_num = convertView.findViewById(R.id.txt_course_view_num);
        }
    }
}

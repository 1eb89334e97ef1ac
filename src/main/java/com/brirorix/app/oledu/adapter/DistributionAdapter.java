/*
 * Lists courses that can be shared for a commission, reading both the count and each row's course
 * from the presenter, so the presenter's list is the only data source. Each row shows the cover
 * image, title, price and commission, toggles a series marker by course type, and puts a share
 * action on its share button. Sharing needs a logged-in user; otherwise the button sends the user
 * to the third-party login screen.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.ThirdAuthActivity;
import com.brirorix.app.oledu.dialog.ShareDialog;
import com.brirorix.app.oledu.presenter.DistributionPresenter;

public class DistributionAdapter extends BaseAdapter  {
    private DistributionPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    private LayoutInflater inflater;
    private Context context;

    public DistributionAdapter(DistributionPresenter presenter, Context context) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The row count is read live from the presenter each time, so after its list changes the
        // adapter only needs a refresh.
        return presenter.getCommissionList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getCommissionItems(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CoursesB course=presenter.getCommissionItems(position);
        ViewHolder viewHolder = null;
        // Inflates a row only when no view is recycled; the holder kept in the tag saves repeated
        // view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_distribution, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The series marker and cover are reset to defaults first, because a recycled row may
        // still show a different course.
        viewHolder.frame_course_pic_series.setVisibility(View.VISIBLE);
        viewHolder.imageView_distribution.setRound(2,2);
        viewHolder.imageView_distribution.setImageResource(R.mipmap.test_image);
        if (!TextUtils.isEmpty(course.getSurface_image_url())) {
            // For a non-empty cover URL, the loader replaces the placeholder set just above.
            imagePresenter.displayImageWithCacheable(course.getSurface_image_url(), viewHolder.imageView_distribution);
        }

        // Price and title are set when they are non-empty and cleared otherwise.
        if(!TextUtils.isEmpty(course.getPrice())){
            viewHolder.txt_distribution_money.setText(course.getPrice());
        }else{
            viewHolder.txt_distribution_money.setText("");
        }
        if(!TextUtils.isEmpty(course.getTitle())){
            viewHolder.txt_distribution_name.setText(course.getTitle());
        }else{
            viewHolder.txt_distribution_name.setText("");
        }
        // Type "1" hides the series marker and "2" shows it; any other type, or an empty one,
        // keeps the VISIBLE state set at the start of the bind.
        if(!TextUtils.isEmpty(course.getType())){
           if(course.getType().equals("1")){
               viewHolder.frame_course_pic_series.setVisibility(View.GONE);
           }else if(course.getType().equals("2")){
               viewHolder.frame_course_pic_series.setVisibility(View.VISIBLE);
           }
        }
        // The commission is written on every bind, prefixed with the yuan sign.
        viewHolder.txt_distribution_share_money.setText("¥"+course.getCommission());

        // A new listener is set on every bind, so a click always refers to the course this row now
        // shows.
        viewHolder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseControllerFactory.getCurrentFunctionRouterImpl().isLogin()){
                    // The course id has to be a decimal integer string, because parseInt throws on
                    // anything else.
                    new ShareDialog(context, Integer.parseInt(course.getId()),1).show();
                } else{
                    BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(ThirdAuthActivity.class);
                }
            }
        });

        return convertView;
    }
    /**
     * Used only as the row tag to hold the looked-up child views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  txt_distribution_money, txt_distribution_name,txt_distribution_share_money;
        private CircleImageView imageView_distribution;
        private  View frame_course_pic_series,img_share;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_distribution_name =itemView.findViewById(R.id.txt_distribution_name);
            imageView_distribution =itemView.findViewById(R.id.imageView_distribution);
            txt_distribution_money=itemView.findViewById(R.id.txt_distribution_money);
            frame_course_pic_series =itemView.findViewById(R.id.frame_course_pic_series);
            txt_distribution_share_money =itemView.findViewById(R.id.txt_distribution_share_money);
            img_share=itemView.findViewById(R.id.img_share);

        }
    }
}

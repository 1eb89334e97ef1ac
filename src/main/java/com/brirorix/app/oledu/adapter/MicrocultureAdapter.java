/*
 * Shows culture topics from a MicroculturePresenter as ListView cards, each with a top-rounded
 * image, title and description, and opens a list screen for the tapped topic. getView stores each
 * topic on the card's button view and sets this adapter as its click listener. onClick reads the
 * topic back and navigates through whichever activity RuntimeDataBase reports as current, passing
 * the topic's id and title in a BaseForm.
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

import com.app.activity.BaseActivity;
import com.app.form.BaseForm;
import com.app.model.RuntimeDataBase;
import com.app.model.protocol.bean.MicroB;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.util.Util;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.MicroListActivity;
import com.brirorix.app.oledu.presenter.MicroculturePresenter;

public class MicrocultureAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private MicroculturePresenter microPresenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.test_image);

    public MicrocultureAdapter(MicroculturePresenter microPresenter, Context context) {
        this.microPresenter = microPresenter;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return microPresenter.getMicroBList().size();
    }

    @Override
    public Object getItem(int i) {
        return microPresenter.getItem(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MicroB microB = microPresenter.getItem(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_microculture, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(microB.getImage_url())) {
            // The corner radius is 10 dp converted to pixels for the device's density and applied
            // to the top corners only.
            imagePresenter.displayImageRound(microB.getImage_url(), viewHolder.image_micro_pic,
                    Util.dip2px(context, 10.0F), RoundCornerTransformation.CornerType.TOP, null);
        }

        if (!TextUtils.isEmpty(microB.getTitle())) {//标题
            viewHolder.txt_micro_title.setText(microB.getTitle());
        }
        if (!TextUtils.isEmpty(microB.getDescription())) {//内容
            viewHolder.txt_micro_content.setText(microB.getDescription());
        }

        // The tag and listener are set on every bind, so a recycled card opens the topic it now
        // shows.
        viewHolder.ll_anniu.setTag(microB);
        viewHolder.ll_anniu.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        MicroB microB = (MicroB) v.getTag();
        BaseForm baseForm = new BaseForm();
        // The id is a string parsed to int; a non-numeric id throws NumberFormatException and no
        // screen opens.
        baseForm.setId(Integer.parseInt(microB.getId()));
        baseForm.setTitle(microB.getTitle());
        // The activity comes from RuntimeDataBase, not from the adapter's context. The cast
        // requires it to be a BaseActivity, or it throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) RuntimeDataBase.getInstance().getCurrentActivity();
        baseActivity.goTo(MicroListActivity.class, baseForm);
    }


    /**
     * Views are looked up once per inflated card and reused across binds.
     */
    class ViewHolder {

        private ImageView image_micro_pic;
        private View ll_anniu;
        private TextView txt_micro_title, txt_micro_content;

        public ViewHolder(View v) {
            this.ll_anniu = v.findViewById(R.id.ll_anniu);
            this.image_micro_pic = (ImageView) v.findViewById(R.id.img_micro_culture);
            this.txt_micro_title = (TextView) v.findViewById(R.id.txt_microculture_title);
            this.txt_micro_content = (TextView) v.findViewById(R.id.txt_microculture_content);
        }
    }
}

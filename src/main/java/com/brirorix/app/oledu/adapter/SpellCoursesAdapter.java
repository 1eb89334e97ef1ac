/*
 * Lists purchase records (HistoriesB) from BuyRecordsPresenter and opens SpellBuyCourseActivity
 * when a row is tapped. getCount and getView both read presenter.spellCoursesList() at call time,
 * so the adapter holds no data of its own. Each bind stores the record in the clickable row's tag,
 * and the adapter itself is that row's click listener: onClick reads the record back and routes to
 * the course screen with the record's course id in a BaseForm.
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

import com.app.controller.BaseControllerFactory;
import com.app.form.BaseForm;
import com.app.model.protocol.bean.HistoriesB;
import com.app.presenter.ImagePresenter;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.activity.SpellBuyCourseActivity;
import com.brirorix.app.oledu.presenter.BuyRecordsPresenter;

public class SpellCoursesAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private BuyRecordsPresenter presenter;
    private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
    private Context context;

    public SpellCoursesAdapter(BuyRecordsPresenter buyRecordsPresenter ,Context context){
        // 这里将LayoutInflater对象赋值为从上下文环境中创建得到的
        inflater = LayoutInflater.from(context);
        this.presenter = buyRecordsPresenter;
        this.context = context;
    }
    @Override
    public int getCount() {
        // getView reads from this same spellCoursesList(), so the row count and the bound records
        // always come from one list.
        return presenter.spellCoursesList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getSpellItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        HistoriesB historiesB = presenter.spellCoursesList().get(position);



        if (convertView == null) {
            // 将布局文件加载到view对象中
            convertView = inflater.inflate(R.layout.adapter_buyrecords, parent, false);
            // 将viewHolder对象传递到view中
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {//VIew已存在，直接获取
            holder = (ViewHolder) convertView.getTag();
        }
        // Amount and title are cleared first, so a reused row never keeps the previous record's.
        // The other fields are written only when their value is non-empty.
        holder.txt_buy_money.setText("");
        holder.txt_series.setText("");
        // An amount of "99" is shown as "99元"; an empty amount leaves the cleared text.
        if (!TextUtils.isEmpty(historiesB.getAmount())) {
            holder.txt_buy_money.setText(historiesB.getAmount()+"元");
        }
        if (!TextUtils.isEmpty(historiesB.getType())) {
            // Type "1" shows the plain title and type "2" shows the title with the "系列" tag. Any
            // other type leaves the title empty.
            if (historiesB.getType().equals("1")) {
                if (!TextUtils.isEmpty(historiesB.getTitle())) {
                    holder.txt_series.setText(historiesB.getTitle());
                }
            }else if (historiesB.getType().equals("2")) {
                if (!TextUtils.isEmpty(historiesB.getTitle())) {
                    holder.txt_series.setTagAndContent("系列",historiesB.getTitle());
                }
            }
        }

        // When both created_at and publish_at_text are present, the publish text wins because it
        // is written second; the created time is shown through getCreated_at_ymdhi only when
        // created_at is non-empty.
        if (!TextUtils.isEmpty(historiesB.getCreated_at())) {
            holder.txt_buy_date.setText(historiesB.getCreated_at_ymdhi());
        }

        if (!TextUtils.isEmpty(historiesB.getPublish_at_text())) {
            holder.txt_buy_date.setText(historiesB.getPublish_at_text());
        }

        // With an empty small cover URL, nothing is loaded into imageview_buy.
        if (!TextUtils.isEmpty(historiesB.getSurface_image_small_url())) {
            imagePresenter.displayImageWithNoCache(historiesB.getSurface_image_small_url(), holder.imageview_buy);
        }

        // The record rides on the row's tag, so the single shared onClick can tell which row was
        // tapped.
        holder.rl_item.setTag(historiesB);
        holder.rl_item.setOnClickListener(this);
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the row's views; here it serves a BaseAdapter
     * and lives in the convertView tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_buy_money, txt_buy_date;
        private TagTextView txt_series;
        private ImageView imageview_buy;
        private View rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            imageview_buy = (ImageView) itemView.findViewById(R.id.imageview_buy);
            txt_buy_money = (TextView) itemView.findViewById(R.id.txt_buy_money);
            txt_buy_date = (TextView) itemView.findViewById(R.id.txt_buy_date);
            txt_series = (TagTextView) itemView.findViewById(R.id.txt_series);
            rl_item = (View) itemView.findViewById(R.id.rl_item);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is a HistoriesB because getView sets it on rl_item before registering this
        // listener, and rl_item is the only view that uses this listener.
        HistoriesB spellCoursesB = (HistoriesB)v.getTag();
        BaseForm baseForm = new BaseForm();
        baseForm.setCourse_id(spellCoursesB.getCourse_id());;
        // Navigation goes through the current router from BaseControllerFactory, and only the
        // course id is passed in the form.
        BaseControllerFactory.getCurrentFunctionRouterImpl().goTo(SpellBuyCourseActivity.class, baseForm);
    }
}

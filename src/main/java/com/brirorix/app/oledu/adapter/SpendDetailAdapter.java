/*
 * Lists money-history entries from SpendDetailPresenter, one row per MoneyHistorie, showing a
 * bracketed type with the title, the amount and a formatted date. Count, item and row lookups all
 * go back to presenter.getMoneyHistorieLists(), so changes there appear on the next redraw. Row
 * views are found once at inflation and kept in a ViewHolder in the view tag.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.MoneyHistorie;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.SpendDetailPresenter;

public class SpendDetailAdapter extends BaseAdapter {
    /** 上下文环境 */
    private Context context;

    /** 声明自定义控制器 */
    private SpendDetailPresenter presenter;

    public SpendDetailAdapter(Context mContext,SpendDetailPresenter searchRecommendPresenter){
        this.context = mContext;
        this. presenter = searchRecommendPresenter;
        inflater = LayoutInflater.from(mContext);
    }

    private LayoutInflater inflater;

    /**
     * 在程序运行期间多次访问getView时，为了提高访问速度和降低资源消耗，
     * 适配器将视图组件索引到ViewHolder对象中
     */
    class ViewHolder {
        TextView titleView,spendView,dateView;
    }

    @Override
    public int getCount() {

        return presenter.getMoneyHistorieLists().size();
    }

    @Override
    public Object getItem(int arg0) {

        return presenter.getMoneyHistorieLists().get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        MoneyHistorie moneyHistorie = presenter.getMoneyHistorieLists().get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view =  inflater.inflate(R.layout.item_spend_detail, parent, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.txt_spend_title);
            viewHolder.spendView = (TextView) view.findViewById(R.id.txt_spend_spend);
            viewHolder.dateView = (TextView) view.findViewById(R.id.txt_spend_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Type text and title are joined as "【type】title", e.g. type "A" with title "B" gives
        // "【A】B".
        viewHolder.titleView.setText("【"+moneyHistorie.getType_text() + "】" + moneyHistorie.getTitle());
        // The amount is shown exactly as the presenter supplies it, with no unit added.
        viewHolder.spendView.setText(moneyHistorie.getAmount());
        // The raw created_at value is formatted by BaseUtils.getDetailTime before display.
        viewHolder.dateView.setText(BaseUtils.getDetailTime(moneyHistorie.getCreated_at()));
        return view;
    }
}

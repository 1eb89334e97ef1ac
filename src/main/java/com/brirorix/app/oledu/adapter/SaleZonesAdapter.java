/*
 * Binds the category entries held by RecommendPresenter to rows, each with a name and a round
 * icon. The count comes from getSaleZonesBList, and both getItem and getView read entries through
 * getSaleZoneItems. Rows are recycled with a ViewHolder kept as the view's tag.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.bean.SaleZonesB;
import com.app.presenter.ImagePresenter;
import com.app.views.CircleImageView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.RecommendPresenter;

/**
 * 顶部分类adapter
 */

public class SaleZonesAdapter extends BaseAdapter {

    private ImagePresenter imagePresenter;
    private LayoutInflater inflater; //视图容器
    private Context context;
    private RecommendPresenter presenter;
    public SaleZonesAdapter(RecommendPresenter presenter, Context context){
        // Loads icons with caching, built with the launcher icon resource.
        imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        return presenter.getSaleZonesBList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getSaleZoneItems(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SaleZonesB saleZonesB = presenter.getSaleZoneItems(position);
        // A new row is inflated only when the list view offers no recycled one.
        if (null  == convertView){
            convertView = inflater.inflate(R.layout.item_top_classify,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_classify_name.setText(saleZonesB.getName());
        // An icon is loaded only when its URL is non-empty; otherwise the image view is not
        // touched.
        if(!TextUtils.isEmpty(saleZonesB.getIcon_url())){
            imagePresenter.displayImageWithCacheable(saleZonesB.getIcon_url(),viewHolder.img_classify_pic);
        }
        return convertView;
    }
    /**
     * Caches the name text and icon view found at inflation.
     */
    class ViewHolder {
        private TextView tv_classify_name;
        private CircleImageView img_classify_pic;
        public ViewHolder(View itemView) {
            tv_classify_name = (TextView) itemView.findViewById(R.id.tv_classify_name);
            img_classify_pic = (CircleImageView) itemView.findViewById(R.id.img_classify_pic);
        }
    }
}

/*
 * Binds ornament items to grid cells and keeps one selected index, in the same way as the car grid
 * but without a separate inner click area. Each bind shows an image, a name, an amount/days line
 * and a new-badge. The price icon and text are hidden when an ornament has both activity text and
 * an activity URL. Tapping a cell stores its index in select, passes the ornament and its pay type
 * to a MyDecorationGridAdapter.SubClickListener, then redraws so only that cell is highlighted.
 */
package com.brirorix.app.oledu.decorationmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.OrnamentInfoB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.brirorix.app.oledu.R;

import java.util.List;

public class MallDecorationGridAdapter extends BaseAdapter {

    private Context context;
    private ImagePresenter imagePresenter;

    private List<OrnamentInfoB> carGifts;
    
    /**
     * Starts at 0, so the first cell is highlighted before any tap. setSelect changes it without
     * redrawing.
     */
    public int select = 0;
    
    public MallDecorationGridAdapter(Context context, List<OrnamentInfoB> carGifts) {
        this.context = context;
        this.carGifts = carGifts;
        imagePresenter = new ImagePresenter(0);
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so it must be non-null.
        return carGifts.size();
    }

    @Override
    public Object getItem(int position) {
        return carGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public int getSelect() {
        return select;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // A new cell is built only when there is no view to reuse. The holder inflates
        // item_mall_decoration and is kept in the view's tag.
        if(BaseUtils.isEmptyObj(convertView)) {
            holder = new ViewHolder();
            
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        final OrnamentInfoB gift = carGifts.get(position);
        
        if(!TextUtils.isEmpty(gift.getImage_url())) {
            imagePresenter.displayImageUseCacheDefaultImage(gift.getImage_url(), holder.imageView, R.drawable.img_car_default);
        }
        if(!TextUtils.isEmpty(gift.getName())) {
            holder.nameText.setText(gift.getName());
        }
        if(!TextUtils.isEmpty(gift.getName())) {
            holder.nameText.setText(gift.getName());
        }
        
        // For example, amount 100 with an expiry of 30 gives "100 / 30天".
        holder.validityText.setText(gift.getAmount()+" / "+"" + gift.getExpire_day() + "天");
        
        // select is updated before the callback so getSelect() returns the tapped cell. The
        // listener has no null check and must be set before taps.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				select = position;
				
				 listener.OntopicClickListener(v, gift, gift.getPay_type());
				
				notifyDataSetChanged();
			}
		});
        
        // Both branches set the state because recycled cells keep the flag from their previous
        // position.
        if(select==position){
        	holder.itemLayout.setSelected(true);
        }else{
        	holder.itemLayout.setSelected(false);
        }

		// The price shows unless both activity fields are non-empty. For example, text set with an
		// empty URL still shows the price. INVISIBLE keeps the space they take, so cells stay the
		// same size.
		if (TextUtils.isEmpty(gift.getActivity_text())||TextUtils.isEmpty(gift.getActivity_url())){
			holder.diamondImage.setVisibility(View.VISIBLE);
			holder.validityText.setVisibility(View.VISIBLE);
		}else {
			holder.diamondImage.setVisibility(View.INVISIBLE);
			holder.validityText.setVisibility(View.INVISIBLE);
		}

		// GONE removes the badge from the layout when the ornament is not new.
		if (gift.isIs_new()){
			holder.imgView_new.setVisibility(View.VISIBLE);
		}else {
			holder.imgView_new.setVisibility(View.GONE);
		}
        
        return convertView;
    }
    
    class ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView nameText;
        private TextView validityText;
        private RelativeLayout itemLayout;
		private ImageView diamondImage;
		private View imgView_new;
        
        public ViewHolder() {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_mall_decoration, null);
            imageView = (ImageView)rootView.findViewById(R.id.img_auto_shop);
            nameText = (TextView)rootView.findViewById(R.id.txt_autoshop_name);
            validityText = (TextView)rootView.findViewById(R.id.txt_autoshop_validity);
            itemLayout = (RelativeLayout)rootView.findViewById(R.id.rl_myauto);
			diamondImage = (ImageView)rootView.findViewById(R.id.img_diamond);
			imgView_new = rootView.findViewById(R.id.imgView_new);
        }
        
        public View getRootView() {
            return rootView;
        }
    }
    

    public void setSelect(int select) {
		this.select = select;
	}

	MyDecorationGridAdapter.SubClickListener listener;

    public void setsubClickListener(MyDecorationGridAdapter.SubClickListener subClickListener) {
        this.listener = subClickListener;
    }

}

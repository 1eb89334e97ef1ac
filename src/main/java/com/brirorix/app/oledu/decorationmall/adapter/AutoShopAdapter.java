/*
 * Binds a list of gift items to shop rows, showing each gift's image, name, validity in days and
 * amount. Mode 0 labels the action button renew or buy from the gift's purchase status, and any
 * other mode labels it give. The row area and the button both send the same call to one
 * SubClickListener with the gift and its pay type, so a receiver tells them apart only by the
 * clicked View. The adapter keeps the caller's list and dataChanged refills it in place, so the
 * caller's list changes too.
 */
package com.brirorix.app.oledu.decorationmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.GiftB;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.AutoShopPresenter;

import java.util.List;

public class AutoShopAdapter extends BaseAdapter {
	Context context;
	List<GiftB> gifts;
	SubClickListener listener;

	ImagePresenter imagePresenter;

	AutoShopPresenter presenter;

	int position;

	int mode;

	public AutoShopAdapter(Context context, AutoShopPresenter presenter,List<GiftB> gifts,int type) {
		super();
		this.context = context;
		this.presenter = presenter;
		this.imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
		this.gifts=gifts;
		this.mode = type;
	}

	/**
	 * The old contents are replaced only when the response holds at least one gift, so an empty
	 * response keeps the current rows on screen. A null held list is never filled, but the adapter
	 * still notifies its observers.
	 */
	public void dataChanged(GiftInfoP giftsList) {
		if (gifts != null) {
			if (giftsList.getGifts().size() > 0) {
				this.gifts.clear();
				this.gifts.addAll(giftsList.getGifts());
			}
		}
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return gifts != null ? gifts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives no item objects, so callers look up a gift by position in the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GiftB gift = gifts.get(position);
		// Inflate the layout and look up views only for a new row. A recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			  holder=new ViewHolder();
			  convertView = LayoutInflater.from(context).inflate(R.layout.item_autoshop, null);
			  holder.img_auto_shop = (ImageView) convertView.findViewById(R.id.img_auto_shop);
			  holder.ll_autoshop_test = (LinearLayout) convertView.findViewById(R.id.ll_autoshop_test);
			  holder.txt_autoshop_name = (TextView) convertView.findViewById(R.id.txt_autoshop_name);
			  holder.txt_autoshop_validity = (TextView) convertView.findViewById(R.id.txt_autoshop_validity);
			  holder.txt_autoshop_diamond = (TextView) convertView.findViewById(R.id.txt_autoshop_diamond);
			  holder.btn_autoshop_purchase = (Button) convertView.findViewById(R.id.btn_autoshop_purchase);
			  convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		// An empty image URL or name skips the update, so a recycled row keeps what it showed for
		// its previous gift.
		if (!TextUtils.isEmpty(gift.getImage_url())){
			imagePresenter.displayImageUseCacheDefaultImage(gift.getImage_url(),holder.img_auto_shop,R.drawable.img_car_default);
		}
		if (!TextUtils.isEmpty(gift.getName())){
			holder.txt_autoshop_name.setText(gift.getName());
		}
		// Days and amount are written on every bind. For example, an expiry of 7 gives "有效时间：7天".
		holder.txt_autoshop_validity.setText("有效时间："+gift.getExpire_day()+"天");
		holder.txt_autoshop_diamond.setText(gift.getAmount()+"");

		if (mode==0){
			if (gift.isBuy_status()) {
				holder.btn_autoshop_purchase.setText("续费");
			}else {
				holder.btn_autoshop_purchase.setText("购买");
			}
		}else {
			holder.btn_autoshop_purchase.setText("赠送");
		}

		// Listeners are set again on each bind so a recycled row reports the gift now at its
		// position. The click is ignored until a listener is set.
		holder.ll_autoshop_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OntopicClickListener(v,gift,gift.getPay_type());
				}
			}
		});
		holder.btn_autoshop_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OntopicClickListener(v,gift,gift.getPay_type());
				}
			}
		});




		return convertView;
	}


	private class ViewHolder{
		private ImageView img_auto_shop;
		private LinearLayout ll_autoshop_test;
		private TextView txt_autoshop_name;
		private TextView txt_autoshop_validity;
		private TextView txt_autoshop_diamond;
		private Button btn_autoshop_purchase;

	}



	public void setsubClickListener(SubClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the clicked view, the gift and that gift's pay type string.
	 */
	public interface SubClickListener {
		void OntopicClickListener(View v,GiftB gift,String money_type);
	}
}

/*
 * Binds the user's owned cars to list rows and records which row is in use in a SparseBooleanArray
 * keyed by position. Each row shows the image, name and remaining days. The purchase text and the
 * row area pass the car and its pay type to the SubClickListener. For cars with days left, a click
 * on the in-use label calls MyAutoPresenter to set or cancel that car by gift id, then updates the
 * flags. setMapList loads the flags from outside, and the label is visible only for rows flagged
 * true.
 */
package com.brirorix.app.oledu.decorationmall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.UserCarGift;
import com.app.presenter.ImagePresenter;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.decorationmall.presenter.MyAutoPresenter;

import java.util.List;

public class MyAutoAdapter extends BaseAdapter {
	Context context;
	List<UserCarGift> cars;
	SubClickListener listener;

	ImagePresenter imagePresenter;

	MyAutoPresenter presenter;

	/**
	 * Position to in-use flag. A position with no entry reads as false.
	 */
	private SparseBooleanArray mapList = new SparseBooleanArray();

	public MyAutoAdapter(Context context, List<UserCarGift> cars, MyAutoPresenter presenter) {
		super();
		this.context = context;
		this.cars = cars;
		this.presenter=presenter;
		this.imagePresenter = new ImagePresenter(R.drawable.img_car_default);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return cars != null ? cars.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives no items and getItemId returns 0 for all rows, so callers index cars by position
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final UserCarGift gifts = cars.get(position);
		// Views are inflated and looked up only for a new row. Recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myauto, null);
			holder.img_auto_shop = (ImageView) convertView.findViewById(R.id.img_auto_shop);
			holder.ll_autoshop_test = (LinearLayout) convertView.findViewById(R.id.ll_autoshop_test);
			holder.txt_autoshop_name = (TextView) convertView.findViewById(R.id.txt_autoshop_name);
			holder.txt_autoshop_validity = (TextView) convertView.findViewById(R.id.txt_autoshop_validity);
			holder.tv_autoshop_purchase = (TextView) convertView.findViewById(R.id.tv_autoshop_purchase);
			holder.txt_auto_unused = (TextView) convertView.findViewById(R.id.txt_auto_unused);
			holder.rl_myauto = (RelativeLayout) convertView.findViewById(R.id.rl_myauto);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		if (!TextUtils.isEmpty(gifts.getImage_url())){
			imagePresenter.displayImageUseCacheDefaultImage(gifts.getImage_url(),holder.img_auto_shop,R.drawable.img_car_default);
		}

		if (!TextUtils.isEmpty(gifts.getName())){
			holder.txt_autoshop_name.setText(gifts.getName());
		}

		if (!TextUtils.isEmpty(gifts.getName())) {
			holder.txt_autoshop_name.setText(gifts.getName());
		}

		// Shows only the day count. For example, 15 gives "15天".
		holder.txt_autoshop_validity.setText(gifts.getExpire_day()+"天");
		// Both handlers give the same callback and call the listener without a null check, so it
		// must be set first.
		holder.tv_autoshop_purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OntopicClickListener(v,gifts,gifts.getPay_type());
			}
		});
		holder.ll_autoshop_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OntopicClickListener(v,gifts,gifts.getPay_type());
			}
		});

		// Only cars with days left get a toggle. The else branch clears the handler because a
		// recycled row may still hold one from a car that had days left.
		if (gifts.getExpire_day() > 0) {
			holder.txt_auto_unused.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// b is the flag before this click. true calls cancalCarGift and false calls
					// setCarGift, both with the car's gift id.
					boolean b = mapList.get(position);
					if (b) {
						presenter.cancalCarGift(gifts.getGift_id());
					} else {
						presenter.setCarGift(gifts.getGift_id());
					}
					// When this row was not in use, the first row marked true among the stored
					// entries is cleared, so at most one row stays in use.
					if (!mapList.get(position)) {
						for (int i = 0; i < mapList.size(); i++) {
							if (mapList.valueAt(i)) {
								mapList.put(mapList.keyAt(i), false);
								break;
							}
						}
					}
					// The row flips last, after any other flag was cleared. For example, with
					// {2:true}, a click on row 5 calls setCarGift, sets row 2 to false and row 5
					// to true.
					mapList.put(position, !b);
				}
			});
		}else {
			holder.txt_auto_unused.setOnClickListener(null);
		}

		// Text and visibility are set in both branches so a recycled row does not keep its last
		// state.
		if (mapList.get(position)){
			holder.txt_auto_unused.setText("使用中");
			holder.txt_auto_unused.setVisibility(View.VISIBLE);
		}else{
			holder.txt_auto_unused.setVisibility(View.GONE);
		}

		return convertView;
	}



	private class ViewHolder{
		private ImageView img_auto_shop;
		private LinearLayout ll_autoshop_test;
		private TextView txt_autoshop_name;
		private TextView txt_autoshop_validity;
		private TextView tv_autoshop_purchase;
		private TextView txt_auto_unused;
		private RelativeLayout rl_myauto;
	}

	/**
	 * Reads keys 0 to size-1 of the given array, so its keys must be those row positions. For
	 * example, {0:false, 1:true} marks row 1. Existing entries outside that range are kept.
	 */
	public void setMapList(SparseBooleanArray mapList) {
		for (int i = 0; i < mapList.size(); i++) {
			this.mapList.put(i, mapList.get(i));
		}
	}

	public void setsubClickListener(SubClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the clicked view, the owned car and its pay type string.
	 */
	public interface SubClickListener {
		void OntopicClickListener(View v,UserCarGift gift,String money_type);
	}
}

/*
 * Shows purchase history in an expandable list. Groups are months and children are single purchase
 * records, all read on demand from BuyRecordsPresenter.historiesBList(). Group rows show the month
 * label. Child rows show the price or a failed group-course notice, the series title, the purchase
 * time and a cover image. The two holder classes extend RecyclerView.ViewHolder but serve here
 * only as tag objects that cache the looked-up child views.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.HistoriesB;
import com.app.presenter.ImagePresenter;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.BuyRecordsPresenter;

public class BuyRecordsAdapter extends BaseExpandableListAdapter{
	private LayoutInflater inflater;
	private Context context;
	private BuyRecordsPresenter presenter;

	/**
	 * Created once per adapter and reused for every child's cover.
	 */
	private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);

	public BuyRecordsAdapter(BuyRecordsPresenter presenter, Context context){
		this.inflater = LayoutInflater.from(context);
		this.presenter = presenter;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both indexes must be in range: the group index into historiesBList, and the child index
		// into that group's own list.
		return presenter.historiesBList().get(groupPosition).getHistoriesBS().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildView holder;
		final HistoriesB historiesBS = presenter.historiesBList().get(groupPosition).getHistoriesBS().get(childPosition);

		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_buyrecords, parent, false);
			holder = new ChildView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildView) convertView.getTag();
		}

		// Clearing both texts first stops a recycled child from showing the previous record's
		// price or series title when this record supplies neither.
		holder.txt_buy_money.setText("");
		holder.txt_series.setText("");

		// A non-empty course status of "2" replaces the price with the grey 拼课失败 text. Any other
		// non-empty status shows amount plus 元, for example status "1" with amount "99" gives
		// "99元". With no status, the amount is shown only when it is non-empty.
		if(historiesBS.getSpell_course_status()!=null&&!TextUtils.isEmpty(historiesBS.getSpell_course_status())){

			if(historiesBS.getSpell_course_status().equals("2")){

				holder.txt_buy_money.setText("拼课失败");
				holder.txt_buy_money.setTextColor(Color.parseColor("#FF999999"));
			}
			else {
				holder.txt_buy_money.setText(historiesBS.getAmount() + "元");
			}
		}
		else {
			if(historiesBS.getAmount()!=null&&!TextUtils.isEmpty(historiesBS.getAmount())){
				holder.txt_buy_money.setText(historiesBS.getAmount() +"元");
			}
		}

		// Type "1" shows the title plainly and type "2" shows it behind a "系列" tag. Any other type
		// leaves the series text empty.
		if(historiesBS.getType()!=null&&!TextUtils.isEmpty(historiesBS.getType())){

			if(historiesBS.getType().equals("1")){

				if(historiesBS.getTitle()!=null&&!TextUtils.isEmpty(historiesBS.getTitle())){
					holder.txt_series.setText(historiesBS.getTitle());

				}
			}
			else if(historiesBS.getType().equals("2")){

				if(historiesBS.getTitle()!=null&&!TextUtils.isEmpty(historiesBS.getTitle())){
					holder.txt_series.setTagAndContent("系列",historiesBS.getTitle());

				}
			}
		}

		// The presence check is on the raw created_at, while the text shown comes from the
		// formatted getCreated_at_ymdhi.
		if(historiesBS.getCreated_at()!=null&&!TextUtils.isEmpty(historiesBS.getCreated_at())){
			holder.txt_buy_date.setText(historiesBS.getCreated_at_ymdhi());
		}
		if(historiesBS.getSurface_image_small_url()!=null&&!TextUtils.isEmpty(historiesBS.getSurface_image_small_url())){
			// Covers use the no-cache display call, so each bind reloads the image.
			imagePresenter.displayImageWithNoCache(historiesBS.getSurface_image_small_url(), holder.imageview_buy);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group reports the size of its own record list, so months can hold different numbers
		// of rows.
		return presenter.historiesBList().get(groupPosition).getHistoriesBS().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// This is the only group method that asks the presenter's getItem; the others index
		// historiesBList directly.
		return presenter.getItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return presenter.historiesBList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_buyrecords_head, parent, false);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The header text is the group's month string as the presenter provides it.
		holder.txt_buy_head_date.setText(presenter.historiesBList().get(groupPosition).getMonth());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder extends RecyclerView.ViewHolder{
		private TextView txt_buy_head_date;
		public GroupHolder(View itemView) {
			super(itemView);
			txt_buy_head_date = itemView.findViewById(R.id.txt_buy_head_date);
		}
	}

	class ChildView extends RecyclerView.ViewHolder{
		private TagTextView txt_series;
		private TextView txt_buy_date;
		private TextView txt_buy_money;
		private ImageView imageview_buy;

		public ChildView(View itemView) {
			super(itemView);
			imageview_buy = itemView.findViewById(R.id.imageview_buy);
			txt_buy_money = itemView.findViewById(R.id.txt_buy_money);
			txt_buy_date = itemView.findViewById(R.id.txt_buy_date);
			txt_series = itemView.findViewById(R.id.txt_series);
		}
	}

}

/*
 * Shows a single row inflated from item_activity_interest in an AdapterView. It keeps the
 * InterestPresenter and context passed in, and reuses the recycled view through its tagged
 * ViewHolder.
 */
package com.brirorix.app.oledu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.InterestPresenter;

public class InterestAdapter extends BaseAdapter {

	private Context context;
	private InterestPresenter presenter;
	private LayoutInflater inflater;

	public InterestAdapter(InterestPresenter presenter, Context context) {
		this.presenter = presenter;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is fixed at one, whatever the presenter holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A view is also inflated again when it has no tag, so the cast in the else branch only
		// ever sees a view that this adapter tagged.
		if (view == null || view.getTag() == null) {
			view = inflater.inflate(R.layout.item_activity_interest, viewGroup,
					false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		return view;
	}

	private class ViewHolder {
		private TextView tv_interest;

		public ViewHolder(View view) {
			tv_interest = (TextView) view.findViewById(R.id.tv_interest);
		}
	}
}

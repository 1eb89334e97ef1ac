/*
 * Lists courses from a ClassificationAnswerPresenter, which supplies both the count and each
 * CoursesB. getView reuses rows through a tagged ViewHolder and fills in the collection state,
 * title, price, learner count and cover. Tapping the collection icon flips the course's flag and
 * asks the presenter to send a collection request for that course id.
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

import com.app.model.net.NameValuePair;
import com.app.model.protocol.bean.CoursesB;
import com.app.presenter.ImagePresenter;
import com.app.utils.BaseUtils;
import com.app.views.CircleImageView;
import com.app.views.TagTextView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.presenter.ClassificationAnswerPresenter;

import java.util.ArrayList;
import java.util.List;

public class KoalaQueDetailsAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ClassificationAnswerPresenter presenter;
	private ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.ic_launcher);
	private Context context;

	public KoalaQueDetailsAdapter(ClassificationAnswerPresenter presenter,Context context){
		inflater = LayoutInflater.from(context);
		this.presenter = presenter;
		this.context = context;

	}
	@Override
	public int getCount() {
		return presenter.getCoursesList().size();
	}

	@Override
	public Object getItem(int position) {
		return presenter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final CoursesB course = presenter.getItem(position);
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_koalaquedetails, parent,false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder =(ViewHolder)contentView.getTag();
		}
		// The icon's selected state mirrors the course's collection flag.
		if(course.getIs_collection()) {
			holder.iv_koaladetails_subuntag.setSelected(course.getIs_collection());
		} else {
			holder.iv_koaladetails_subuntag.setSelected(course.getIs_collection());
		}
		// Type "1" shows the plain title, and type "2" shows it after a tag label through
		// TagTextView; other types leave the title the row already had.
		if( course.getType().equals("1") ){
			if(!TextUtils.isEmpty(course.getTitle())){
				holder.tv_koalaquedetails_subtitle.setText(course.getTitle());
			}
		} else if(course.getType().equals("2")){
			if(!TextUtils.isEmpty(course.getTitle())){
				holder.tv_koalaquedetails_subtitle.setTagAndContent("系列", course.getTitle());
			}
		}
		// The price view is made visible on every bind. A price of "0" shows a free label instead
		// of an amount, and any other non-empty price gets a currency suffix.
		holder.tv_koalaquedetails_subprice.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(course.getPrice())){
			if( course.getPrice().equals("0") ){
				holder.tv_koalaquedetails_subprice.setText("免费");
			}else {
				holder.tv_koalaquedetails_subprice.setText(course.getPrice() + "元");
			}
		}
		if(!TextUtils.isEmpty(course.getView_num())){
			holder.tv_koalaquedetails_subnum.setText(BaseUtils.rechangeNum(course.getView_num())+"人学习");
		}
		holder.iv_koaladetails_subicon.setImageResource(R.mipmap.test_image);
		holder.iv_koaladetails_subicon.setRound(4,4);
		if(!TextUtils.isEmpty(course.getSurface_image_url())){
			imagePresenter.displayImageWithCacheable(course.getSurface_image_url(), holder.iv_koaladetails_subicon);
		}
		// The listener is set again on each bind, so a recycled row acts on the course now at its
		// position rather than the one it showed before.
		holder.iv_koaladetails_subuntag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<NameValuePair> list = new ArrayList<>();
				list.add(new NameValuePair("course_id",course.getCourse_id()));
				// The local flag is flipped before the request is sent, so the next bind of this
				// row shows the new state whatever the presenter does with the request.
				course.setIs_collection(!course.getIs_collection());
				presenter.course_collections_create(list);
			}
		});
        return contentView;
	}

	class ViewHolder{
		private TagTextView tv_koalaquedetails_subtitle;
		private TextView tv_koalaquedetails_subprice;
		private TextView tv_koalaquedetails_subnum;
		private ImageView iv_koaladetails_subtag;
		private ImageView iv_koaladetails_subuntag;
		private CircleImageView iv_koaladetails_subicon;

		public ViewHolder (View view){
			tv_koalaquedetails_subtitle = (TagTextView) view.findViewById(R.id.txt_koalaquedetails_subtitle);
			tv_koalaquedetails_subprice =(TextView) view.findViewById(R.id.txt_koalaquedetails_subprice);
			tv_koalaquedetails_subnum = (TextView)view.findViewById(R.id.txt_koalaquedetails_subnum);
			iv_koaladetails_subuntag = (ImageView)view.findViewById(R.id.imgView_koaladetails_subuntag);
			iv_koaladetails_subicon = (CircleImageView)view.findViewById(R.id.imgView_koaladetails_subicon);
		}
	}
}

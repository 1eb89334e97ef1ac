/*
 * Loads paged charm and wealth rankings through the user controller and splits each refreshed page
 * between a header that shows the top three users and the list adapter reached through
 * IRankListView. showTopView(Context) must run first: it inflates the header and stores the views,
 * context and topView that the response callbacks and showTopView(List) later write to.
 * getCharmRank and getWealthRank each build a fresh callback and record in isCharm which ranking
 * is active. They then either request a page or, when the last saved response is already on its
 * final page, only end the refresh through the handler. On page one a bottom line shows the user's
 * rank and a tappable link to the ranking guide.
 */
package com.app.chatRoom.rankList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.widget.Clickable;
import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.BaseFunctionRouterImpl;
import com.app.controller.impl.UserControllerImpl;
import com.app.form.UserForm;
import com.app.iview.IView;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.RankUserP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RankUserB;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RankPresenter extends Presenter implements View.OnClickListener {

	/**
	 * View side of the presenter; besides receiving results it supplies the list type sent with
	 * each request and the ranking type used by the header.
	 */
	IRankListView rankListView;
	private UserControllerImpl userController;// 用户
	private RequestDataCallback<RankUserP> callbackCharm=null;
	private RequestDataCallback<RankUserP> callbackWealth=null;
	/**
	 * Last non-empty charm response. Its current and total page decide whether getCharmRank asks
	 * for more, and it is handed back to the controller for the next page.
	 */
	private RankUserP charmHicoinP;
	private RankUserP wealthHicoinP;
	/**
	 * Set by a refresh and cleared only once a page of more than three users has filled the
	 * header.
	 */
	private boolean isCharmAgain=false;//true说明下拉刷新
	private boolean isWealthAgain=false;//true说明下拉刷新
    /**
     * Chooses the guide link type in onClickListener; it follows whichever ranking was requested
     * last.
     */
    private boolean isCharm=true;
	private ImagePresenter imagePresenter;
	View topView;
	private View view1;
	private View view2;
	private View view3;
	private CircleImageView img1;
	private CircleImageView img2;
	private CircleImageView img3;
	private TextView txt_1;
	private TextView txt_2;
	private TextView txt_3;
	private ImageView img_level_1;
	private ImageView img_level_2;
	private ImageView img_level_3;
	private ImageView img_medal_1;
	private ImageView img_medal_2;
	private ImageView img_medal_3;
	private TextView txt_conis_1;
	private TextView txt_conis_2;
	private TextView txt_conis_3;
	private TextView txt_sex_1;
	private TextView txt_sex_2;
	private TextView txt_sex_3;

	private Context context;
	private List<RankUserB> topList;
	private List<RankUserB> wealthTopList;
	/**
	 * Every message ends the refresh, whatever its what value, so a pull-up past the last page
	 * still stops the view's spinner.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			rankListView.requestDataFinish();
		}
	};
	public BaseFunctionRouterImpl getFunctionRouter(){
		return BaseControllerFactory.getCurrentFunctionRouterImpl();
	}

	public RankPresenter(IRankListView rankListView) {
		this.rankListView = rankListView;
		userController=UserControllerImpl.getInstance();
		imagePresenter=new ImagePresenter(0);
	}

	@Override
	public IView getIView() {
		return rankListView;
	}

	 /**
	  * 0 makes the header show charm values; any other value shows wealth values.
	  */
	 public int getType(){
	 	return rankListView.getType();
	 }

	public UserDetailP getLocalUser() {
		return userController.getCurrentLocalUser();
	}
	//获取魅力排行榜周or日榜
	public void getCharmRank(final boolean isRefresh) {
		rankListView.startRequestData();
		initCharmCallback();
		isCharm=true;
		// A refresh asks with null paging state and marks the next response as the one that fills
		// the header.
		if (isRefresh) {
			isCharmAgain=true;
			userController.getCharm_rankList(rankListView.getListType(),null, callbackCharm);
		}
		else {
			// Example: current_page 3 with total_page 3 sends no request, and the handler just
			// ends the refresh. Before any response the field is null, so the request goes out.
			if(charmHicoinP!=null&&(charmHicoinP.getCurrent_page()>=charmHicoinP.getTotal_page())){
				handler.sendEmptyMessage(0);
			}else{
				userController.getCharm_rankList(rankListView.getListType(),charmHicoinP, callbackCharm);
			}
		}
	}
	//获取财富排行榜周or日榜
	public void getWealthRank(final boolean isRefresh) {
		rankListView.startRequestData();
		// Mirrors getCharmRank with the wealth fields. The message value differs, but the handler
		// ignores it.
		initWealthCallback();
		isCharm=false;
		if (isRefresh) {
			isWealthAgain=true;
			userController.getWealth_rankList(rankListView.getListType(),null, callbackWealth);
		}
		else {
			if(wealthHicoinP!=null&&(wealthHicoinP.getCurrent_page()>=wealthHicoinP.getTotal_page())){
				handler.sendEmptyMessage(1);
			}else{
				userController.getWealth_rankList(rankListView.getListType(),wealthHicoinP, callbackWealth);
			}
		}
	}
	//初始化魅力排行榜回调
	private void initCharmCallback() {
		// A new callback is built for each request and replaces the previous one in the field.
		callbackCharm = new RequestDataCallback<RankUserP>() {
			@Override
			public void dataCallback(RankUserP object) {
				if (checkCallbackData(object, false)) {
					if (object.isErrorNone()) {
						// Only a non-empty page is stored, so an empty page keeps the old paging
						// state; it shows the null view and hides the header instead.
						if (object.getUsers().size() > 0) {
							charmHicoinP= object;
							dealwithList(object);
						} else {
							rankListView.getNullView().setVisibility(View.VISIBLE);
							topView.setVisibility(View.GONE);
						}
					}
					// The refresh is ended on every path, including an error response.
					rankListView.requestDataFinish();
				} else {
					rankListView.requestDataFinish();
				}
			}
		};
	}
	//初始化财富排行榜回调
	private void initWealthCallback() {
		// Same flow as the charm callback, but it stores wealthHicoinP and routes through
		// dealWealthwithList.
		callbackWealth = new RequestDataCallback<RankUserP>() {
			@Override
			public void dataCallback(RankUserP object) {
				if (checkCallbackData(object, false)) {
					if (object.isErrorNone()) {
						if (object.getUsers().size() > 0) {
							wealthHicoinP= object;
							dealWealthwithList(object);
						} else {
							rankListView.getNullView().setVisibility(View.VISIBLE);
							topView.setVisibility(View.GONE);
						}
					}
					rankListView.requestDataFinish();
				} else {
					rankListView.requestDataFinish();
				}
			}
		};
	}
	//处理魅力榜单的list
	private void dealwithList(RankUserP object) {
		// On a refresh with more than three users, the first three are moved to the header and
		// removed from the response list itself, so the adapter gets the rest. For example, 10
		// users become 3 in the header and 7 in the list. Later pages of more than three go to the
		// adapter whole. On a refresh, three or fewer users go only to the header, and successData
		// is not called. On later pages they go to the adapter.
		topList = new ArrayList<>();
		 if(object.getUsers().size()>3){
		 	if(isCharmAgain){
				topList.addAll(object.getUsers().subList(0, 3));
				object.getUsers().removeAll(topList);
				showTopView(topList);
				isCharmAgain=false;
			}
		 	rankListView.successData(object);
		 }else {
		 	if(isCharmAgain){
		 		topList.addAll(object.getUsers().subList(0, object.getUsers().size()));
		 		showTopView(topList);
		 	}else{
		 		rankListView.successData(object);
		 	}
		 }
		// The bottom rank line is rebuilt only for page one.
		if(object.getCurrent_page()==1){
			showBottomRank(object.getCurrent_rank_text(),object.getChanged_rank());
		}
		// The header is shown after any non-empty page.
		topView.setVisibility(View.VISIBLE);
	}
	//财富排行榜处理list
	private void dealWealthwithList(RankUserP object) {
		// Same splitting as dealwithList, driven by isWealthAgain and kept in wealthTopList.
		wealthTopList = new ArrayList<>();
		if(object.getUsers().size()>3){
			if(isWealthAgain){
				wealthTopList.addAll(object.getUsers().subList(0, 3));
				object.getUsers().removeAll(wealthTopList);
				showTopView(wealthTopList);
				isWealthAgain=false;
			}
			rankListView.successData(object);
		}else {
			if(isWealthAgain){
				wealthTopList.addAll(object.getUsers().subList(0, object.getUsers().size()));
				showTopView(wealthTopList);
			}else{
				rankListView.successData(object);
			}
		}
		if(object.getCurrent_page()==1){
			showBottomRank(object.getCurrent_rank_text(),object.getChanged_rank());
		}
		topView.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the header, caches its child views in fields and returns the whole inflated view
	 * for addHeaderView. The field topView holds only its view_top child, which the callbacks show
	 * or hide. It must run before any response arrives, and it stores the context that getDrawable
	 * needs.
	 */
	public View showTopView(Context context) {
		this.context=context;
		View topView = LayoutInflater.from(context).inflate(R.layout.item_rank_list_top, null);
		img1 = (CircleImageView) topView.findViewById(R.id.img_cb_avater_1);

		img2 = (CircleImageView) topView.findViewById(R.id.img_cb_avater_2);
		img3 = (CircleImageView) topView.findViewById(R.id.img_cb_avater_3);
		txt_1 = (TextView) topView.findViewById(R.id.txt_contribution_nickname_1);
		txt_2 = (TextView) topView.findViewById(R.id.txt_contribution_nickname_2);
		txt_3 = (TextView) topView.findViewById(R.id.txt_contribution_nickname_3);
		img_level_1 = (ImageView) topView.findViewById(R.id.img_contribution_grade_1);
		img_level_2 = (ImageView) topView.findViewById(R.id.img_contribution_grade_2);
		img_level_3 = (ImageView) topView.findViewById(R.id.img_contribution_grade_3);
		img_medal_1 = (ImageView) topView.findViewById(R.id.img_medal_1);
		img_medal_2 = (ImageView) topView.findViewById(R.id.img_medal_2);
		img_medal_3 = (ImageView) topView.findViewById(R.id.img_medal_3);
		txt_conis_1 = (TextView) topView.findViewById(R.id.txt_contribution_hb_1);
		txt_conis_2 = (TextView) topView.findViewById(R.id.txt_contribution_hb_2);
		txt_conis_3 = (TextView) topView.findViewById(R.id.txt_contribution_hb_3);
	    txt_sex_1=(TextView)topView.findViewById(R.id.txt_contribution_sex_1);
		txt_sex_2=(TextView)topView.findViewById(R.id.txt_contribution_sex_2);
		txt_sex_3=(TextView)topView.findViewById(R.id.txt_contribution_sex_3);
		view1 = topView.findViewById(R.id.layout_rank_1);
		view2=topView.findViewById(R.id.layout_rank_2);
		view3=topView.findViewById(R.id.layout_rank_3);
		this.topView =topView.findViewById(R.id.view_top);
		return topView;
	}

	/**
	 * Uses the context stored by showTopView(Context), so it works only after that call.
	 */
	private Drawable getDrawable(int resId) {
		return context.getResources().getDrawable(resId);
	}

	/**
	 * Fills one header slot per entry, index 0 to 2 into slots 1 to 3. Callers pass at most three
	 * users. Slots past the list size are not touched, so they keep their earlier visibility and
	 * text. The breaks for sizes 1 and 2 end the loop where its bound would also end it.
	 */
	private void   showTopView( List<RankUserB> list) {
		for (int i =0; i<list.size(); i++) {
			if (i == 0) {
				view1.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(list.get(i).getAvatar_url())) {
					imagePresenter.displayImageWithCacheable(list.get(i).getAvatar_small_url(), img1);
				}
				if (!TextUtils.isEmpty(list.get(i).getNickname())) {
					txt_1.setText(list.get(i).getNickname());
				}
				if (!TextUtils.isEmpty(list.get(i).getSegment_image_small_url())) {
					img_level_1.setVisibility(View.VISIBLE);
					imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getSegment_image_small_url(), img_level_1, R.drawable.details_classless);
				}else {
					img_level_1.setVisibility(View.GONE);
				}
				Drawable drawableBg;
				 Drawable drawableSex;
				// Sex 0 takes the woman background and icon; any other value takes the man ones.
				if(list.get(i).getSex()==0){
					drawableBg=getDrawable(R.drawable.shape_details_woman);
				    drawableSex=getDrawable(R.drawable.icon_room_gril);
				}else {
					drawableBg=getDrawable(R.drawable.shape_details_man);
					drawableSex=getDrawable(R.drawable.icon_room_boy);
				}
				// An age of 0 leaves the slot's previous text, while the background and icon below
				// are set either way.
				if(!String.valueOf(list.get(i).getAge()).equals("0")){
					txt_sex_1.setText(""+list.get(i).getAge());
					txt_sex_1.setCompoundDrawablePadding(15);
				}
				txt_sex_1.setBackground(drawableBg);
				txt_sex_1.setCompoundDrawablesWithIntrinsicBounds(drawableSex,null,null,null);
				// With getType() 0 the slot shows the charm value; otherwise it shows the wealth
				// value.
				if (getType() == 0) {
					txt_conis_1.setText(list.get(i).getCharm_value_text());
				} else {
					txt_conis_1.setText(list.get(i).getWealth_value_text());
				}
				if (!TextUtils.isEmpty(list.get(i).getMedal_image_url())) {
					img_medal_1.setVisibility(View.VISIBLE);
					imagePresenter.displayImageWithCacheable(list.get(i).getMedal_image_url(), img_medal_1);
				}else {
					img_medal_1.setVisibility(View.GONE);
				}
				// The user id stored as the tag is read back by onClick.
				view1.setTag(list.get(i).getId());
				view1.setOnClickListener(this);
				if(list.size()==1){
					break;
				}
			} else if (i == 1) {
				view2.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(list.get(i).getAvatar_url())) {
					imagePresenter.displayImageWithCacheable(list.get(i).getAvatar_small_url(), img2);
				}
				if (!TextUtils.isEmpty(list.get(i).getNickname())) {
					txt_2.setText(list.get(i).getNickname());
				}
				if (!TextUtils.isEmpty(list.get(i).getSegment_image_small_url())) {
					img_level_2.setVisibility(View.VISIBLE);
					imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getSegment_image_small_url(), img_level_2, R.drawable.details_classless);
				}else{
					img_level_2.setVisibility(View.GONE);
				}
				Drawable drawableBg;
				Drawable drawableSex;
				if(list.get(i).getSex()==0){
					drawableBg=getDrawable(R.drawable.shape_details_woman);
					drawableSex=getDrawable(R.drawable.icon_room_gril);
				}else {
					drawableBg=getDrawable(R.drawable.shape_details_man);
					drawableSex=getDrawable(R.drawable.icon_room_boy);
				}
				if(!String.valueOf(list.get(i).getAge()).equals("0")){
					txt_sex_2.setText(""+list.get(i).getAge());
					txt_sex_2.setCompoundDrawablePadding(15);
				}
                if(!TextUtils.isEmpty(list.get(i).getMedal_image_url())){
					img_medal_2.setVisibility(View.VISIBLE);
					imagePresenter.displayImageWithCacheable(list.get(i).getMedal_image_url(), img_medal_2);
				}else {
					img_medal_2.setVisibility(View.GONE);
				}
				if (getType() == 0) {
					txt_conis_2.setText(list.get(i).getCharm_value_text());
				} else {
					txt_conis_2.setText(list.get(i).getWealth_value_text());
				}
				txt_sex_2.setBackground(drawableBg);
				txt_sex_2.setCompoundDrawablesWithIntrinsicBounds(drawableSex,null,null,null);
				// Same tag contract as slot 1, read back in onClick.
				view2.setTag(list.get(i).getId());
				view2.setOnClickListener(this);
				if(list.size()==2){
					break;
				}
			} else {
				view3.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(list.get(i).getAvatar_url())){
					imagePresenter.displayImageWithCacheable(list.get(i).getAvatar_small_url(), img3);
				}
				if (!TextUtils.isEmpty(list.get(i).getNickname())) {
					txt_3.setText(list.get(i).getNickname());
				}
				if (!TextUtils.isEmpty(list.get(i).getSegment_image_small_url())) {
					img_level_3.setVisibility(View.VISIBLE);
					imagePresenter.displayImageUseCacheDefaultImage(list.get(i).getSegment_image_small_url(), img_level_3, R.drawable.details_classless);
				}else{
					img_level_3.setVisibility(View.GONE);
				}
				Drawable drawableBg;
				Drawable drawableSex;
				if(list.get(i).getSex()==0){
					drawableBg=getDrawable(R.drawable.shape_details_woman);
					drawableSex=getDrawable(R.drawable.icon_room_gril);
				}else {
					drawableBg=getDrawable(R.drawable.shape_details_man);
					drawableSex=getDrawable(R.drawable.icon_room_boy);
				}
				if(!String.valueOf(list.get(i).getAge()).equals("0")){
					txt_sex_3.setText(""+list.get(i).getAge());
					txt_sex_3.setCompoundDrawablePadding(15);
				}
				txt_sex_3.setBackground(drawableBg);
				txt_sex_3.setCompoundDrawablesWithIntrinsicBounds(drawableSex,null,null,null);
				if(!TextUtils.isEmpty(list.get(i).getMedal_image_url())){
					img_medal_3.setVisibility(View.VISIBLE);
					imagePresenter.displayImageWithCacheable(list.get(i).getMedal_image_url(), img_medal_3);
				}else {
					img_medal_3.setVisibility(View.GONE);
				}
				if (getType() == 0) {
					txt_conis_3.setText(list.get(i).getCharm_value_text());
				} else {
					txt_conis_3.setText(list.get(i).getWealth_value_text());
				}
				// Same tag contract as slot 1, read back in onClick.
				view3.setTag(list.get(i).getId());
				view3.setOnClickListener(this);
			}
		}
	}
	/**
	 * Builds the current-rank and changed-rank texts as HTML, then joins their plain characters
	 * with the guide question into one line; the changed-rank view is hidden.
	 */
	private void showBottomRank(String rank,int changeRank){
    	TextView current_Text_Value=rankListView.getCurrentRank();
		TextView changed_Text_Value=rankListView.getChangedRank();
        StringBuffer sb_current=new StringBuffer();
		sb_current.append("我目前排名").append("<font color='#151515'>");
		sb_current.append(rank).append("</font>").append(", ");//排名
		StringBuffer sb_changed=new StringBuffer();
		// Example: -2 gives the drop wording with 2, since Math.abs drops the sign; 0 gives the
		// no-change wording; 5 gives the rise wording with 5.
		if(changeRank<0){
			sb_changed.append("下降了");
			sb_changed.append("<font color='#F45189'>").append(" "+Math.abs(changeRank)+" ");
			sb_changed.append("</font>");
			sb_changed.append("位");
		}else if(changeRank==0){
			sb_changed.append("无变化");
		}else {
            sb_changed.append("上升了");
			sb_changed.append("<font color='#F45189'>").append(" "+changeRank+" ");
			sb_changed.append("</font>");
			sb_changed.append("位");
		}
		current_Text_Value.setText(Html.fromHtml(sb_current.toString()));
		changed_Text_Value.setText(Html.fromHtml(sb_changed.toString()));

		changed_Text_Value.setVisibility(View.GONE);
		String current_ValueText=current_Text_Value.getText().toString();
		String changed_ValueText=changed_Text_Value.getText().toString();
        StringBuffer sb=new StringBuffer();
		sb.append(current_ValueText).append(changed_ValueText).append(" 如何上榜?");

		SpannableString spanString=new SpannableString(sb.toString());
		// The clickable span covers the last five characters, which is the question appended
		// above, so that text and this length must change together.
		spanString.setSpan(new Clickable(onClickListener),sb.length()-5,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 current_Text_Value.setText(spanString);
		// Without LinkMovementMethod the span would not receive taps.
		current_Text_Value.setMovementMethod(LinkMovementMethod.getInstance());

	}
	/**
	 * Opens the guide page as "wealth" after a wealth request and as "charm" otherwise.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String type;
			if(!isCharm){
				type="wealth";
			}else {
				type="charm";
			}
			ControllerFactory.getAppController().getFunctionRouter().openWeex("url://m/users/rank_guide?type="+type);
		}
	};
	@Override
	public void onClick(View view) {
		// Unboxes the user id stored by showTopView. user_id is filled in only when the tapped
		// user is not the logged-in user; otherwise the form goes out with user_id unset.
		int tag=(int)view.getTag();
		UserForm userForm=new UserForm();
		if(tag!=getLocalUser().getId()){
			userForm.user_id=tag;
		}
		BaseControllerFactory.getCurrentFunctionRouterImpl().goToUserDeatails(userForm);
	}
}

/*
 * A floating rank card that the user can drag around and tap to open a link. showData fills its
 * three text views from a rank notice and stores the link. onTouchEvent then moves the card under
 * the finger and, on a tap with no movement, hands the stored link to the function router. An
 * update whose ticket count is below the highest count seen so far is dropped.
 */
package com.app.chatRoom.views.family;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.chatroomwidget.R;
import com.app.controller.BaseControllerFactory;
import com.app.model.protocol.bean.RankNoticeB;
import com.app.utils.BaseConstants;

public class FamilyRankView extends RelativeLayout{

	private TextView txt_title; 
	private TextView txt_info; 
	private TextView txt_list_type; 

	private int lastX=0;  
	private int lastY=0;   
	private int dx;
	private int dy; 
	private int ticket_num;
	private float movex=0;
	private float movey=0;
	/**
	 * Starts empty so a tap before showData opens nothing.
	 */
	private String url="";

	public FamilyRankView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_family, this, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int ea=event.getAction(); 
		switch(ea) { 

		case MotionEvent.ACTION_DOWN: 
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY(); 
			// movex/movey keep the press point for the whole gesture, while lastX/lastY are
			// refreshed on every move.
			movex=lastX;
			movey=lastY;
			break; 

		case MotionEvent.ACTION_MOVE: 
			dx = (int) event.getRawX() - lastX;
			dy = (int) event.getRawY() - lastY;

			int l = this.getLeft() + dx; 
			int b = getBottom() + dy;
			int r = getRight() + dx;
			int t = getTop() + dy; 

			if (l < 0) {
				l = 0; 
				r = l + getWidth();
			}

			if (t < 0) {
				t = 0;
				b = t + getHeight(); 
			}

			if (r > BaseConstants.SCREEN_WIDTH) {
				r = BaseConstants.SCREEN_WIDTH;
				l = r - getWidth(); 
			}

			if (b > BaseConstants.SCREEN_HEIGHT) {
				b = BaseConstants.SCREEN_HEIGHT;
				t = b - getHeight(); 
			}

			// Centers the card on the finger: getX is relative to the view, so adding left and
			// translation gives parent coordinates. With width 200, left 0, translation 50 and
			// getX 120, x becomes 70, which puts the center at 170, under the finger.
			this.setX(event.getX() + getLeft() + getTranslationX()-(getWidth()/2));
			this.setY(event.getY() + getTop() + getTranslationY()-(getHeight()/2));

			lastX = (int) event.getRawX(); 
			lastY = (int) event.getRawY(); 
			break; 

		case MotionEvent.ACTION_UP: 
			// Counts as a tap only when the raw position, cut to whole pixels, ends where it
			// started.
			if((int)(event.getRawX()-movex)==0&&(int)(event.getRawY()-movey)==0){ 
				// a tap only opens the link when it did not just take the focus
				if((this.isFocusable() && this.isFocusableInTouchMode() && !this.isFocused() ? !this.requestFocus() : true)
						&& !url.equals("")&&!TextUtils.isEmpty(url))
					BaseControllerFactory.getCurrentFunctionRouterImpl().openWeex(url);
				else 
					return super.onTouchEvent(event); 
			}

			break; 
		default: 
			return super.onTouchEvent(event); 

		} 
		// Down, move and up are all consumed, so the rest of the gesture keeps coming to this
		// view.
		return true; 
	}

	public void showData(RankNoticeB.ContentInfo data, String url){
		if(data==null)
			return;

		if(txt_title==null)
			txt_title=(TextView)findViewById(R.id.txt_title);

		if(txt_info==null)
			txt_info=(TextView)findViewById(R.id.txt_info);

		if(txt_list_type==null)
			txt_list_type=(TextView)findViewById(R.id.txt_list_type);

		if(!TextUtils.isEmpty(data.getCurrent_ticket_num_text())){
			// The count is parsed after that character is removed; any other non-digit left in the
			// text makes parseInt throw.
			int num=Integer.parseInt(data.getCurrent_ticket_num_text().replace("票", ""));
			if(num<ticket_num){
				return;
			}else{
				ticket_num=num;
			}
		}

		this.url=url;
		this.setVisibility(View.VISIBLE);

		if(!TextUtils.isEmpty(data.getList_type()))
			txt_list_type.setText(data.getList_type());

		boolean rankNullLogic=false;
		StringBuffer current_rank_num_content=new StringBuffer();
		if(data.getCurrent_rank_num()==0){
			rankNullLogic=true;
		}

		if(!TextUtils.isEmpty(data.getName())){ 
			// Names longer than six characters are cut to six, followed by an ellipsis.
			current_rank_num_content.append("<font color='#FFCB6A'>"+(data.getName().length()>6?data.getName().substring(0, 6)+"...":data.getName())+"</font>");
		}
		current_rank_num_content.append("<br/>");

		current_rank_num_content.append(data.getCurrent_ticket_num_text());
		txt_title.setText(Html.fromHtml(current_rank_num_content.toString()));

		// A rank of 0 skips this block, so txt_info keeps whatever it last showed.
		if(rankNullLogic==false){
			StringBuffer rank_num_content = new StringBuffer();
			rank_num_content.append("<font color='#FFCB6A'>"+data.getCurrent_rank_text()+"</font>");
			rank_num_content.append("<br/>");
			rank_num_content.append(data.getCurrent_rank_num());
			rank_num_content.append("<br/>");
			rank_num_content.append("<font color='#FFCB6A'>"+data.getLast_rank_text()+":</font>");
			rank_num_content.append("<br/>");
			rank_num_content.append(data.getLast_ticket_num_text());

			txt_info.setText(Html.fromHtml(rank_num_content.toString()));
		}
	}
}

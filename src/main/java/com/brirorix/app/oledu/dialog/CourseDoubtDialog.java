/*
 * Pops up a full-width explanation of a course label, anchored to the tapped icon, as soon as it
 * is constructed. type "1" picks the distribution text and "2" the group-buy text.
 */
package com.brirorix.app.oledu.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirorix.app.oledu.R;

/**
 * @ClassName: CourseDoubtDialog
 * @Description:课程标签说明
 */
public class CourseDoubtDialog {
	private PopupWindow window;
	private TextView txt_doubt;

	@SuppressLint("NewApi")
	public CourseDoubtDialog(Context context, ImageView view, String type) {

		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_coursedoubt, null, false);
		window = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		txt_doubt = (TextView) inflate.findViewById(R.id.txt_doubt);
		// type must be non-null; any other value keeps whatever text the layout defines.
		if (type.equals("1")){//分销
			txt_doubt.setText("分销：讲师设置佣金，分销者分享课程，用户通过分享的链接购买课程后，分销者赚取佣金");

		}else if (type.equals("2")){//拼课
			txt_doubt.setText("一种购课活动，默认三人拼课，拼课价格需低于原价格。如主拼人甲以拼课价购课，后需在48小时内邀请2位拼课成员以拼课价购课，才算拼课成功。");
		}
		int height = view.getMeasuredHeight();
		// The offsets are ten times the icon's measured size: a 40 by 40 px icon puts the popup
		// 400 px right and 400 px up from the drop-down position. An icon that has not been
		// measured gives 0 for both.
		window.showAsDropDown(view, view.getMeasuredWidth() * 10, -(height * 10));
		window.setAnimationStyle(android.R.style.Animation_Translucent);
	}
}

/*
 * Constructing an instance shows a copy popup right away, anchored to the window of the given
 * view. Tapping the copy area puts the content on the clipboard, shows a centred toast and closes
 * the popup.
 */
package com.app.jokes.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.app.ui.CustomToast;
import com.example.funnyjokeprojects.R;

public class CopyContentPopwindows {

	public CopyContentPopwindows(final Context context, final String content,
			View view) {
		View popupView = View.inflate(context, R.layout.pop_copy_content, null);
		PopupWindow popup = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Final alias so the anonymous click listener can dismiss the popup.
		final PopupWindow popup2 = popup;
		popupView.findViewById(R.id.layout_copy).setOnClickListener(
				new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// 获取剪贴版
						ClipboardManager clipboard = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);

						clipboard.setText(content);
						CustomToast.Instance().showToastCenter(
								context.getApplicationContext(), "复制成功");
						popup2.dismiss();
					}
				});
		// A background drawable is set because older Android versions only let outside touches
		// dismiss a PopupWindow that has one.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);

		// Placed at the top of the window, 300 pixels down, horizontally unshifted.
		popup.showAtLocation(view, Gravity.TOP, 0, 300);
	}
}

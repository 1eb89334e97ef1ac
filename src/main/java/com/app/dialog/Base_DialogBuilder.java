/*
 * Builds and shows full-screen dialogs on the activity that RuntimeData reports as current. The
 * dialogs are a class start-time picker, two-button confirm boxes, a share/save sheet for a
 * bitmap, a single-button history notice, a base64 QR image, an account-follow prompt and a wheel
 * list picker. Callers reach one lazily created instance through Instance(), which also creates
 * the static ImagePresenter used by showWithdrawals. Most dialogs report presses through the one
 * mCustomClick listener, so the listener set last with setCustomClick receives clicks from
 * whichever dialog is open. selectDate, selectTime, index and the padded text fields are instance
 * state that each show overwrites.
 */
package com.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.SimpleCoreActivity;
import com.app.baseproduct.R;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.picasso.RoundCornerTransformation;
import com.app.presenter.ImagePresenter;
import com.app.ui.CustomToast;
import com.app.util.FileUtil;
import com.app.util.Util;
import com.app.utils.BaseUtils;
import com.app.utils.TimeUtils;
import com.app.views.DatePickerImpl;
import com.app.views.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Base_DialogBuilder {

	public boolean isAppointment = true;// 是否开课发约定
	
	/**
	 * Holds the date the start-time dialog reports on confirm. It is seeded from the arguments or
	 * the computed default, then replaced by picker results.
	 */
	public String selectDate="";//用户选择的-日期
	/**
	 * Holds the time half of the same selection, paired with selectDate as "date time" when
	 * reported.
	 */
	public String selectTime="";//用户选择的-时间点
	
	/**
	 * One listener shared by every dialog that reports clicks. Its argument is null, "", a "date
	 * time" string or an Integer index, depending on the dialog.
	 */
	public showCustomClick mCustomClick;

	private static Base_DialogBuilder instance;
	private static  ImagePresenter imagePresenter;
	/**
	 * Creates the singleton and the static image presenter on first call. showWithdrawals depends
	 * on imagePresenter, and only this method creates it.
	 */
	public static Base_DialogBuilder Instance(){
		if(instance == null){
			instance = new Base_DialogBuilder();
		}
		if(imagePresenter==null){
			imagePresenter = new ImagePresenter(-1);
		}
		return instance;
	}
	/**
	 * 将base64转换为bitmap
	 * @param
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Decodes with Base64.DEFAULT. decodeByteArray returns null when the bytes are not a
		// decodable image.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Zero-based position in the wheel picker's data list. It is reported by both buttons of
	 * showWXPick.
	 */
	private int index;

	String minuteText = "";
	String monthText = "";
	String hourText = "";
	String dayText = "";

	private void disposeDate(int minute, int month, int hour, int day) {
		// Pads each value to at least two digits and stores it in the text fields below, e.g.
		// minute 5 gives "05" and month 12 gives "12".
		minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
		monthText = month < 10 ? "0" + month : String.valueOf(month);
		hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
		dayText = day < 10 ? "0" + day : String.valueOf(day);
	}
	/**
	 * Epoch seconds captured when the start-time dialog opens. The confirm check measures against
	 * this moment, not against the time of the tap.
	 */
	long baseTimeSeconds=0;
	/**选择开课时间 弹框
	 */
	public void selectOpenCourseTime(boolean isAppointment,String selectedDate,String selectedTime) {
		 // Shows the start-time dialog. It prefills the given date and time, or a default 11
		 // minutes ahead, and lets the date view chain a date pick into a time pick. On confirm it
		 // reports the choice only if it lies at least 600 seconds after opening.
		 this.isAppointment=isAppointment;
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		// Nothing is shown when the current activity is already finishing.
		if (currentActivity.isFinishing()) {
			return;
		}
		/*刚打开这个弹窗的时候，有的选择了开课日期和时间（就直接填充上），有的还没选择（根据开课时间是否有值来判断）*/
		this.selectDate=selectedDate;
		this.selectTime=selectedTime;
		
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.loyout_dialog_opening_time, null);
		dialog.setContentView(contentView);
		
		ImageView cancelImg=(ImageView) contentView.findViewById(R.id.image_dialog_time_cancel);
		TextView isAppointmentTxt=(TextView) contentView.findViewById(R.id.txt_dialog_time_make_an_appointment);
		TextView  rightsTxt=( TextView) contentView.findViewById(R.id.txt_dialog_remind);
	
		rightsTxt.setText(Html
				.fromHtml("<font color=#FF666666>开课时间需晚于当前时间10分钟,用于上传课件<font/>"+"<font color=#FF4500>(可修改三次)<font/>"));
		
		final TextView timeDateTxt=(TextView) contentView.findViewById(R.id.txt_dialog_time_date);	
		final TextView timeMinuteTxt=(TextView) contentView.findViewById(R.id.txt_dialog_time_minute);	
		final TextView okTxt=(TextView) contentView.findViewById(R.id.txt_dialog_time_ok);
		
		//当前时间作为基准，默认时间为当前时间加11分钟
		baseTimeSeconds=Calendar.getInstance().getTimeInMillis()/1000;
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so minute overflow carries into the hour, day or month,
		// e.g. 10:55 plus 11 becomes 11:06. Adding 11 minutes keeps the default past the
		// 600-second check in the confirm handler.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 11);
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for display, e.g. 0 becomes "01".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		disposeDate(minute, month, hour, day);
		isAppointmentTxt.setSelected(true);//是否开课 
       // Both values must be non-empty to be reused; if either is empty, the default replaces
       // both.
       if(!TextUtils.isEmpty(selectedDate)&&!TextUtils.isEmpty(selectedTime)) {
    	   //show默认时间
    	   timeDateTxt.setText(selectedDate+"");
    	   timeMinuteTxt.setText(selectedTime);
       }else{
    	   //显示默认时间(加11分钟)
    	   timeDateTxt.setText(year + "-" + monthText + "-" + dayText);
    	   timeMinuteTxt.setText(hourText + ":" + minuteText);
    	   //默认的时间作为选中时间
    	   this.selectDate=year + "-" + monthText + "-" + dayText;
    	   this.selectTime=hourText + ":" + minuteText;
       }
		 cancelImg.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 dialog.cancel();	 
			 }
		 });
		 timeDateTxt.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
		     // Picking a date opens the time picker straight away. An empty date result leaves
		     // both the shown and the stored values unchanged.
		     DatePickerImpl.performPickDate(currentActivity, new HashMap<String, String>(),  new RequestDataCallback<String>() {
				@Override
				public void dataCallback(String businessDate) {
					super.dataCallback(businessDate);
			        if(!TextUtils.isEmpty(businessDate)){
			        timeDateTxt.setText(businessDate+"");
			        selectDate=businessDate;
					DatePickerImpl.performPickTime(currentActivity, new HashMap<String, String>(),  new RequestDataCallback<String>() {
						@Override
						public void dataCallback(String businessTime) {
							super.dataCallback(businessTime);
					        if(!TextUtils.isEmpty(businessTime)){
					        	 timeMinuteTxt.setText(businessTime+"");	
					        	 selectTime=businessTime;
					        	}
						}
					});
			        }
				}
			});
			 }
		 });
		 
		 
		 	
			// Tapping the time picks only the time, so the stored date is kept.
			timeMinuteTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 
					DatePickerImpl.performPickTime(currentActivity, new HashMap<String, String>(),  new RequestDataCallback<String>() {
						@Override
						public void dataCallback(String businessTime) {
							super.dataCallback(businessTime);
					        if(!TextUtils.isEmpty(businessTime)){
					        	 timeMinuteTxt.setText(businessTime+"");	
					        	 selectTime=businessTime;
					        	}
						}
					});
				}
			});
		 
		
		okTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Joins the stored date and time with a space, converts the result through
				// TimeUtils and truncates it to int before subtracting baseTimeSeconds.
				long mSelectSec=TimeUtils.transForMilliSecond(TimeUtils.formatDate(selectDate+ " "+selectTime)).intValue();
				long interval=mSelectSec-baseTimeSeconds;
				
				// Below 600 the dialog stays open and the listener gets "", e.g. opened at
				// 10:00:00 with 10:09 chosen gives 540. Choosing 10:11 gives 660, which closes the
				// dialog and reports "date time".
				if(interval<600){
					if(null!=mCustomClick){
						mCustomClick.setSureClick("");
					}
				}else{
					dialog.cancel();
					if(null!=mCustomClick){
						mCustomClick.setSureClick(selectDate+ " "+selectTime);
					}	
				}
			}
		});
		
		dialog.show();
		// Resizes the window after show() to the display's full width and height, so the layout
		// fills the screen.
		Display d = currentActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
	}

	public void setCustomClick(showCustomClick click) {
		this.mCustomClick = click;
	}

	/**
	 * 通用弹框
	 * @param title
	 * @param cancelTitle
	 * @param sureTitle
	 */
	public void showCurrencyDialog(String title,String cancelTitle,String sureTitle){
		// Shows a message with two buttons. Each button closes the dialog before notifying the
		// listener with null.
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if(currentActivity.isFinishing()){
			return;
		}
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.layout_dialog_currency, null);
		
		dialog.setContentView(contentView);
		TextView sureTxt = (TextView) contentView.findViewById(R.id.txt_dialog_currency_bnt_left);//确定
		TextView cancelTxt = (TextView) contentView.findViewById(R.id.txt_dialog_currency_bnt_right);//取消
		TextView  titleTxt=( TextView) contentView.findViewById(R.id.txt_dialog_currency_context);
		titleTxt.setText(title);
		// The left view shows cancelTitle but its click calls setSureClick. The right view shows
		// sureTitle and calls setCancelClick, so callers map labels to callbacks by position.
		sureTxt.setText(cancelTitle);
		cancelTxt.setText(sureTitle);
		sureTxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null != mCustomClick){
					mCustomClick.setSureClick(null);
				}
			}
			
		});
		cancelTxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null!=mCustomClick){
					mCustomClick.setCancelClick(null);
				}
			}
			
		});
		dialog.show();
		Display d = currentActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
	}


	/**
	 * 分享弹出框
	 * @param bitmap
	 */
	public void showInvitationCardDialog(final Bitmap bitmap) {
		// Offers three actions for the given bitmap: share, save or dismiss. No listener is
		// notified.
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if(currentActivity.isFinishing()){
			return;
		}
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.layout_dialog_invitationcard, null);
		dialog.setContentView(contentView);
		TextView share_to_friend = (TextView) contentView.findViewById(R.id.share_to_friend);//分享给好友
		TextView save_to_mobile = (TextView) contentView.findViewById(R.id.save_to_mobile);//保存到本地图片
		TextView share_cancel = (TextView) contentView.findViewById(R.id.share_cancel);//取消
		//分享图片
		share_to_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);
				share_intent.setType("image/*");//设置分享内容的类型
				// Each share tap inserts the bitmap into the system image store and shares the
				// returned content URI through a chooser.
				share_intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(currentActivity.getContentResolver(), bitmap, "", "")));
				currentActivity.startActivity(Intent.createChooser(share_intent, "分享到"));
				dialog.dismiss();
			}
		});
		//保存到本地
		save_to_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					//以当前时间命名图片文件
					String picName =new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(System.currentTimeMillis());
					File file = new File(FileUtil.getCachePath() + "/IMG_" + picName + ".jpg");
					FileOutputStream fs = new FileOutputStream(file);
					// Writes JPEG at quality 100, then asks the media scanner to index the file so
					// gallery apps can list it.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
					fs.flush();
					fs.close();
					Uri uri = Uri.fromFile(file);
					//发广播通知更新图库，这样系统图库可以找到这张图片
					currentActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
				CustomToast.Instance().showToastCustom(currentActivity, currentActivity.getResources().getString(R.string.save_success), R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, -1, -1);
				dialog.dismiss();
			}
		});
		//取消
		share_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Sized with Util's screen dimensions rather than the Display used by the other dialogs.
		p.width =Util.getScreenWidth(currentActivity);
		p.height =Util.getScreenHeight(currentActivity);
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * 收听历史弹框
	 * @param title
	 * @param cancelTitle
	 */
	public void showListenHistory(String title,String cancelTitle){
		// Shows a message with a single button, which closes the dialog and calls
		// setCancelClick(null).
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if(currentActivity.isFinishing()){
			return;
		}
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.layout_dialog_listen_history, null);

		dialog.setContentView(contentView);
		TextView cancelTxt = (TextView) contentView.findViewById(R.id.txt_dialog_currency_bnt_right);//取消
		TextView  titleTxt=( TextView) contentView.findViewById(R.id.txt_dialog_currency_context);
		titleTxt.setText(title);
		cancelTxt.setText(cancelTitle);

		cancelTxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null!=mCustomClick){
					mCustomClick.setCancelClick(null);
				}
			}

		});
		dialog.show();
		Display d = currentActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
	}

    /**
     * 显示二维码
     * @param qrcode
     */
	public  void showQRCode(String qrcode){
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if(currentActivity.isFinishing()){
			return;
		}
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.layout_dialog_er_code, null);
		dialog.setContentView(contentView);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.img_qrcode);//二维码
		// Takes everything after the 7-character "base64," marker of a data URI, e.g.
		// "data:image/png;base64,AAAA" yields "AAAA".
		String base64Data = qrcode.substring(qrcode.indexOf("base64,")  +7,
				qrcode.length());
		Bitmap bitmap = base64ToBitmap(base64Data);
		imageView.setImageBitmap(bitmap);
		// Tapping anywhere on the content closes the dialog.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width =Util.getScreenWidth(currentActivity);
		p.height =Util.getScreenHeight(currentActivity);
		dialog.getWindow().setAttributes(p);
	}
	
	/**
	 * Same layout and button mapping as showCurrencyDialog, but the caller passes the activity and
	 * no finishing check is made.
	 */
	public void showRrcede(Activity currentActivity, String title,
			String cancelTitle, String sureTitle) {
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.layout_dialog_currency, null);

		dialog.setContentView(contentView);
		TextView sureTxt = (TextView) contentView
				.findViewById(R.id.txt_dialog_currency_bnt_left);// 确定
		TextView cancelTxt = (TextView) contentView
				.findViewById(R.id.txt_dialog_currency_bnt_right);// 取消
		TextView titleTxt = (TextView) contentView
				.findViewById(R.id.txt_dialog_currency_context);
		titleTxt.setText(title);
		sureTxt.setText(cancelTitle);
		cancelTxt.setText(sureTitle);
		sureTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null != mCustomClick){
					mCustomClick.setSureClick(null);
				}
			}

		});
		cancelTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null!=mCustomClick){
					mCustomClick.setCancelClick(null);
				}
			}

		});
		dialog.show();
		Display d = currentActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * 选择框
	 * @param data  数据源
	 * @param selected 选择第几个  ，第几个数据源
	 * @param title  标题
	 */
	public void showWXPick(int []data,int selected,String title){
		// Converts each int to its decimal string and delegates to the list overload.
		List<String> dataList = new ArrayList<String>();
		for(int temp : data){
			dataList.add(""+temp);
		}
		showWXPick(dataList, selected, title);
	}

	/**
	 * 显示关注微信公众号的窗口
	 * @param url
	 */
	public void showWithdrawals(String url, String copyText, String nickname){
		// Shows an account image, a search hint and a copy button. Copying puts copyText on the
		// clipboard and closes the dialog without notifying mCustomClick.
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if(currentActivity.isFinishing()){
			return;
		}
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.layout_dialog_withdrawals, null);
		dialog.setContentView(contentView);

		View cancelImag=contentView.findViewById(R.id.image_withrals_wx_cancel);//取消按钮
		ImageView wxImage=(ImageView)contentView.findViewById(R.id.image_withrals_wx_image);//微信图标

		TextView wxName=(TextView) contentView.findViewById(R.id.txt_dialog_withrals_wx_name);//公众号名称
		TextView wxCopy=(TextView) contentView.findViewById(R.id.txt_dialog_withrals_copy);//复制按钮
		cancelImag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		if(!TextUtils.isEmpty(url)){
			// Loads the image with 4-unit rounded corners on all sides only when a URL is given;
			// otherwise the layout's image stays.
			imagePresenter.displayImageRound(url,wxImage,4, RoundCornerTransformation.CornerType.ALL,null);
		}
		if(!TextUtils.isEmpty(nickname)){
			// Without a nickname the label keeps the layout's text.
			wxName.setText("前往微信搜索公众号"+nickname+"并关注");
		}

		wxCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseUtils.clipboard(copyText,currentActivity);
				// The toast is shown only on SimpleCoreActivity hosts; other activities copy
				// silently.
				if(currentActivity!=null && currentActivity instanceof SimpleCoreActivity){
					((SimpleCoreActivity)currentActivity).showToast("复制成功");
				}
				dialog.cancel();
			}
		});


		dialog.show();
		Display d = currentActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
	}

	
	/**
	 * 选择框
	 * @param data  数据源
	 * @param selected 选择第几个  ，第几个数据源
	 * @param title  标题
	 */
	public void showWXPick(List<String> data,int selected,String title) {
		// An empty list shows nothing and leaves index as it was.
		if(data.size()<=0){
			return;
		}
        // Out-of-range selections reset index to 0, e.g. with 3 items, a selected value of 5 gives
        // 0. The wheel itself still receives the raw value below.
        if(selected >=0 && selected <=data.size()-1){
			index = selected;
		}else{
        	index = 0;
		}
		final Activity currentActivity = RuntimeData.getInstance()
				.getCurrentActivity();
		if(currentActivity.isFinishing()){
			return;
		}
		final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
		View contentView = View.inflate(currentActivity,
				R.layout.weex_dialog_wxpick, null);
		dialog.setContentView(contentView);

		TextView cancelTxt = (TextView) contentView.findViewById(R.id.txt_dialog_cancel);//取消
		TextView sureTxt = (TextView) contentView.findViewById(R.id.txt_dialog_ok);//确定
		TextView titleTxt=( TextView) contentView.findViewById(R.id.text_title);//标题

		WheelView wx_pick = (WheelView)contentView.findViewById(R.id.wxpick_wheelview);//滚轮选择器

		if(!"".equals(title)){
			titleTxt.setText(title);
		}else {
			titleTxt.setText("");
		}
		// The listener subtracts 1 from the reported index to match this offset, e.g. a report of
		// 3 stores index 2.
		wx_pick.setOffset(1);
		wx_pick.setSeletion(selected);
		wx_pick.setItems(data);
		wx_pick.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				index = selectedIndex -1 ;
			}
		});

		cancelTxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null != mCustomClick){
					// Cancel also reports the current index, so callers tell the buttons apart
					// only by which callback runs.
					mCustomClick.setCancelClick(index);
				}
			}

		});
		sureTxt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				if(null!=mCustomClick){
					mCustomClick.setSureClick(index);
				}
			}

		});
		dialog.show();
		Display d = currentActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
	}
	/**
	 * Callback pair used by the dialogs. The argument depends on the dialog and may be null.
	 */
	public interface showCustomClick{
		void setSureClick(Object obj);
		void setCancelClick(Object obj);
	}
}

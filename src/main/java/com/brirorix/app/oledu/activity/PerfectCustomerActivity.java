/*
 * Collects a user's avatar, nickname, sex and province-city region and sends them to
 * PefectCustomerPresenter as one UserDetailP. onCreateContent reads an optional UserForm and, when
 * one is present, asks the presenter for existing data, which dataChange copies into the form. The
 * activity's own userDetail is the shared record: dataChange, the region picker, the sex buttons
 * and the camera callback write to it, and the submit click checks it before calling
 * presenter.success. After a successful save, saveFile stores a preference flag and moves on to a
 * returned URL or the main screen.
 */
package com.brirorix.app.oledu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.BaseControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.form.UserForm;
import com.app.model.ActivityManager;
import com.app.model.PubInfoConst;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.ImagePresenter;
import com.app.presenter.Presenter;
import com.app.util.SPManager;
import com.app.views.CircleImageView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.brirorix.app.oledu.R;
import com.brirorix.app.oledu.iview.IPefectCustomerView;
import com.brirorix.app.oledu.presenter.PefectCustomerPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PerfectCustomerActivity extends CameraActivity implements View.OnClickListener,IPefectCustomerView{

	CircleImageView avatarView;
	EditText nicknameEdit;
	TextView manText,womanText,cityText,photoText;
	Button submitButton;
	PefectCustomerPresenter presenter;

	UserDetailP userDetail;
	UserForm userForm;
	/**
	 * Stays null until selectSex runs, and the submit check uses that to detect that no sex has
	 * been chosen.
	 */
	String sex = null;
	ImagePresenter imagePresenter;
	/**
	 * Called before the region picker or the camera opens, so the keyboard is closed first.
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	private void initDate(){
		// Existing data is requested only when a UserForm was passed in. Otherwise the form starts
		// empty.
		if(userForm!=null){
			presenter.dataSucess();
		}
	}
	private void initView(){
		setTitle("个人资料");
		imagePresenter = new ImagePresenter(R.drawable.avatar_default_round);
		avatarView = (CircleImageView)findViewById(R.id.img_perfect_photo);
		nicknameEdit = (EditText)findViewById(R.id.edt_perfect_name);
		womanText = (TextView)findViewById(R.id.txt_perfect_woman);
		manText = (TextView)findViewById(R.id.txt_perfect_man);
		cityText = (TextView)findViewById(R.id.txt_perfect_city);
		submitButton = (Button)findViewById(R.id.btn_perfect_success);
		photoText = (TextView)findViewById(R.id.txt_perfect_photo);
		avatarView.setOnClickListener(this);
		cityText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		manText.setOnClickListener(this);
		womanText.setOnClickListener(this);
	}
	@Override
	public void dataChange(UserDetailP userDetail) {
		// Each value fills the form only when it is non-empty. The region and the avatar URL are
		// also copied into the activity's userDetail, which submit reads. The nickname is read
		// from the text field again at submit time.
		if(!TextUtils.isEmpty(userDetail.getNickname())){
			nicknameEdit.setText(userDetail.getNickname());
		}
		if(!TextUtils.isEmpty(userDetail.getProvince_name())&&!TextUtils.isEmpty(userDetail.getCity_name())){
			cityText.setText(userDetail.getProvince_name()+"-"+userDetail.getCity_name());
			this.userDetail.setProvince_name(userDetail.getProvince_name());
			this.userDetail.setCity_name(userDetail.getCity_name());
		}else{
			// A missing province or city clears the region text, so the submit check then asks for
			// a region.
			cityText.setText("");
		}
		if(!TextUtils.isEmpty(userDetail.getAvatar_url())){
			this.imagePresenter.displayImageUseCacheDefaultImage(userDetail.getAvatar_url(), avatarView, R.drawable.img_perfect_photo_debulft);
			this.userDetail.setAvatar_file(userDetail.getAvatar_url());
		}

		// Always called, so sex is set once data arrives. Any value other than 1 selects female.
		selectSex(userDetail.getSex());
	}
	public void getCity(){ //选择城市
		closeKeybord(nicknameEdit,PerfectCustomerActivity.this);

		// PROVINCES and CITYS are parallel arrays: the city list at index i belongs to the
		// province at index i, which is what the two-level picker needs.
		final List provinces = Arrays.asList(PubInfoConst.PROVINCES);
		List cities = new ArrayList<>();
		for(int i = 0 ;i<PubInfoConst.CITYS.length;i++){
			cities.add(Arrays.asList(PubInfoConst.CITYS[i]));
		}
		final List temCities = cities;
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
					// options1 picks the province and option2 the city within it. For example,
					// options1 = 2 and option2 = 0 give the third province and the first city of
					// CITYS[2], shown as province-city.
					cityText.setText(((String) provinces.get(options1))+"-"+((String)((List)temCities.get(options1)).get(option2)));
					userDetail.setProvince_name((String) provinces.get(options1));
					userDetail.setCity_name((String)((List)temCities.get(options1)).get(option2));
			}
		}).setCancelColor(0xfff5f5f5)
				.setTitleText("请选择地区")
				.setSubmitColor(Color.parseColor("#FFFF3D80"))
				.build();

		pvOptions.setPicker(provinces, cities);//二级选择器
		pvOptions.show();
	}

	@Override
	public Presenter getPresenter() {
		if(presenter==null){
			presenter = new PefectCustomerPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_perfect_success:
			// Trims the text, then removes every space, so " a b c " becomes "abc" and an input of
			// only spaces becomes empty.
			String names = nicknameEdit.getText().toString().trim().replaceAll(" ","");
			if(!TextUtils.isEmpty(names)){//昵称写入数据
				userDetail.setNickname(names);
			}else{
				userDetail.setNickname("");
			}
			// Checks run in a fixed order (avatar, nickname, sex, region) and only the first
			// failure is shown. The avatar may be the URL from dataChange or a local path from the
			// camera.
			if(TextUtils.isEmpty(userDetail.getAvatar_file())){
				showToast("请上传图像！");
			}else if(userDetail.getNickname().length()<=0){//判断是否为空，输入的是有效字符
				showToast("请填写昵称！"+userDetail.getNickname());
			}else if(sex==null){
				showToast("选择性别！");
			}else if(TextUtils.isEmpty(cityText.getText().toString())){
				showToast("请填写地区！");
			}else{
				presenter.success(userDetail);
			}
			break;
		case R.id.txt_perfect_woman://选择女性
			selectSex(0);
			break;
		case R.id.txt_perfect_man://选择男性
			selectSex(1);
			break;
		case R.id.img_perfect_photo://上传头像
			closeKeybord(nicknameEdit,PerfectCustomerActivity.this);
			takePicture(new RequestDataCallback<String>() {
				@Override
				public void dataCallback(String object) {
					if(object!=null){
						Uri uri = Uri.parse(object);
						avatarView.setImageURI(uri);
						// Storing the path satisfies the avatar check at submit. The prompt text
						// over the avatar is hidden once an image is set.
						userDetail.setAvatar_file(object);
						photoText.setVisibility(View.GONE);
					}
				}
			},CropActivity.class, 0);
			break;
		case R.id.txt_perfect_city://选择所在城市
			getCity();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		// The layout is set before the base method runs, so initView can find its views in it.
		setContentView(R.layout.activity_perfect_cistomer);
		super.onCreateContent(savedInstanceState);
		ActivityManager.getInstance().finishAllActivity();
		//友盟代码
		MobclickAgent.onEvent(this, "updateinfo");
		userForm = (UserForm)getParam();
		userDetail = new UserDetailP();
		initView();
		initDate();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MobclickAgent.onEvent(this, "updateinfo");
	}

	/**
	 * When a touch reaches the activity itself rather than a child view, ACTION_DOWN hides the
	 * keyboard if some view has focus.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void requestDataFail(String message) {
		// 错误提示
		hideProgress();
		showToast(message);
	}
	@Override
	public void requestDataFinish() { //隐藏进度条
		hideProgress();
	}
	@Override
	public void saveFile(UserDetailP userDetail) {
		// The flag stays in shared preferences after this screen closes. The analytics event
		// carries an empty map.
		SPManager.getInstance().putBoolean("perfect_customer", true);
		HashMap<String, String> map = new HashMap<String, String>();
		MobclickAgent.onEvent(this, "10005", map);
		showToast("更新资料成功！");
		// A non-empty error_url is handed to the function router. Otherwise NEW_TASK with
		// CLEAR_TASK starts MainActivity as the only activity in a new task. Either way this
		// screen then finishes.
		if(!TextUtils.isEmpty(userDetail.getError_url())) {
			BaseControllerFactory.getCurrentFunctionRouterImpl().notifyClientUrl(userDetail.getError_url());
		} else {
			this.goTo(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		finish();
	}
	/**
	 * An index of 1 styles the man button as chosen and the woman button as not. Any other index
	 * does the reverse and stores 0, so the record only ever holds 0 or 1.
	 */
	public void selectSex(int sexIndex){
		if(sexIndex ==1){
			manText.setBackground(getResources().getDrawable(R.drawable.shape_perfect_man));
			manText.setTextColor(Color.parseColor("#45A9FF"));
			Drawable drawableFly=getResources().getDrawable(R.drawable.img_refect_sex_box);
			manText.setCompoundDrawablesWithIntrinsicBounds(drawableFly,null,null,null);

			womanText.setBackground(getResources().getDrawable(R.drawable.shape_register_btn_sel));
			womanText.setTextColor(Color.parseColor("#BCBCBC"));
			drawableFly=getResources().getDrawable(R.drawable.img_refect_sex_nv_sel);
			womanText.setCompoundDrawablesWithIntrinsicBounds(drawableFly,null,null,null);
			userDetail.setSex(1);
			sex = "男";
		}else{
			sex = "女";
			userDetail.setSex(0);
			manText.setBackground(getResources().getDrawable(R.drawable.shape_register_btn_sel));
			manText.setTextColor(Color.parseColor("#BCBCBC"));
			Drawable drawableFly=getResources().getDrawable(R.drawable.img_refect_sex_box_sel);
			manText.setCompoundDrawablesWithIntrinsicBounds(drawableFly,null,null,null);

			womanText.setBackground(getResources().getDrawable(R.drawable.shape_register_btn));
			womanText.setTextColor(Color.parseColor("#F45189"));
			drawableFly=getResources().getDrawable(R.drawable.img_refect_sex_nv);
			womanText.setCompoundDrawablesWithIntrinsicBounds(drawableFly,null,null,null);
		}
	}

	@Override
	public void startRequestData() {
		// Shown when a request starts and hidden by requestDataFinish or requestDataFail.
		showProgress(getString(R.string.txt_progress));
	}

}

/*
 * Shows a paged list of the users in a chat room, in one of two modes set by room_src from the
 * launching UserForm. Mode 0 lists everyone in the room; any other value filters the list for
 * putting a user onto a seat. The adapter drives paging through the presenter, which reads the
 * room id, seat id and keyword from the getters here and reports back through DataSuccess,
 * requestDataFinish or requestDataFail. Seat changes and kicks are then sent to the room channel
 * as JSON AgroaMsg messages through AgoraHelper.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.Iview.IRUListView;
import com.app.chatRoom.adapter.RUListAdapter;
import com.app.chatRoom.presenter.RoomUserListPresenter;
import com.app.chatroomwidget.R;
import com.app.form.UserForm;
import com.app.model.protocol.KickUserInfoP;
import com.app.model.protocol.LiveUserP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.LiveUserB;
import com.app.presenter.Presenter;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoomUserListActivity extends YWBaseActivity implements IRUListView,View.OnClickListener{

	private PullToRefreshListView prl_room_user;
	private RUListAdapter adapter;
	private RoomUserListPresenter presenter;
	/**
	 * room_src picks the mode: 0 is the room's user list, any other value is the seat-filling list
	 * with role filtering in DataSuccess.
	 */
	private int room_id,seat_id,user_id,room_src;
	private TextView txt_null_persol;	// 贵宾席上没用户，直接显示没用户
	private ImageView img_search,img_search_close;
	private EditText et_search;
	private String keyWord;
	private TextView tv_search;
	/**
	 * Set by tapping search and consumed by the next DataSuccess, which clears old rows first and
	 * then resets the flag.
	 */
	private boolean isSearch;
	private LiveUserP liveUserP = null;
	private List<Integer> managerArray = new ArrayList<Integer>();
	private String channel_name;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_roomuserlist);
		super.onCreateContent(savedInstanceState);
		// initView must run first, because initEvent reads room_src and attaches listeners to
		// views that initView looks up.
		initView();
		initEvent();

	}
	
	private void initEvent(){
		if(room_src == 0){
			setTitle("房间用户人数");
			MobclickAgent.onEvent(this, "chatroom_online");
		}else{
			setTitle("抱用户上麦");
			MobclickAgent.onEvent(this, "byuser_online");
		}

		setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prl_room_user.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling either way drops any active search, so paging always covers the
				// unfiltered list.
				et_search.setText("");
				keyWord = "";
				isSearch=false;
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				et_search.setText("");
				keyWord = "";
				isSearch=false;
				adapter.getNextPage();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initView(){
		
		// Without a launch form every id stays 0 and managerArray stays empty.
		if(getParam()!=null){
			room_id = ((UserForm) getParam()).room_id;
			user_id = ((UserForm) getParam()).user_id;
			room_src = ((UserForm) getParam()).room_src;
			channel_name = ((UserForm) getParam()).channel_name;
			seat_id = ((UserForm) getParam()).seat_id;
			List<Integer> array = ((UserForm) getParam()).managerArray;
			if(array != null){
				managerArray.addAll(array);
			}
		}
		
		txt_null_persol = (TextView) findViewById(R.id.txt_null_persol);
		
		prl_room_user = (PullToRefreshListView) findViewById(R.id.prl_room_user);

		img_search = (ImageView) findViewById(R.id.img_search);
		img_search_close = (ImageView) findViewById(R.id.img_search_close);
		img_search_close.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search= (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					img_search.setVisibility(View.GONE);
				}
				
			}
		});
		
		adapter = new RUListAdapter(this, prl_room_user.getRefreshableView(),
				presenter,room_src);

		prl_room_user.setMode(PullToRefreshBase.Mode.BOTH);
		prl_room_user.setAdapter(adapter);
		// The first page is requested here, before initEvent attaches the refresh listeners.
		adapter.getFirstPage();
	}

	@Override
	protected Presenter getPresenter() {
		if(presenter==null)
			presenter = new RoomUserListPresenter(this);
		return presenter;
	}

	@Override
	public int getRoom_id() {
		return room_id;
	}
	
	@Override
	public int getSeat_id() {
		return seat_id;
	}

	@Override
	public void DataSuccess(LiveUserP data) {
		// Search results replace the list instead of appending to it; an empty result only shows a
		// toast.
		if(isSearch){
			adapter.clearData();
			if(data.getUsers().size()==0){
				showToast("暂无用户");
			}
		}
			if(room_src==0){
				// 如果是上帝，设置为true
				for(LiveUserB liveUserB : data.getUsers()){
					// Mode 0: if the current user appears with role 5 or 10, the adapter switches
					// to god mode; nothing here switches it back.
					if(liveUserB.getId() == user_id && (liveUserB.getUser_role() == 5 || liveUserB.getUser_role() == 10))
						adapter.setGod(true);
				}
				adapter.dataChaned(data,isSearch);
				
			}else{
				// 过滤数据,得到房主和在贵宾席上的的用户
				if(liveUserP!=null)
					liveUserP = null;
				liveUserP = new LiveUserP();
				List<LiveUserB> list = new ArrayList<LiveUserB>();
				for(LiveUserB liveUserB : data.getUsers()){
					// Keeps users with role 0 or 20, plus role-10 users other than the current
					// user. Example: with user_id 7, a role-10 user 7 is dropped, a role-10 user 9
					// is kept, and a role-5 user is dropped.
					if((liveUserB.getUser_role()==0 || liveUserB.getUser_role()==20) || (liveUserB.getId() != user_id && liveUserB.getUser_role()==10)){
						list.add(liveUserB);
					}
				}
				// Both branches hand the filtered list to the adapter; they differ only in showing
				// the empty notice.
				if(list.size() >0){
					liveUserP.setUsers(list);
					adapter.dataChaned(liveUserP,isSearch);
					txt_null_persol.setVisibility(View.GONE);
				}else{
					liveUserP.setUsers(list);
					adapter.dataChaned(liveUserP,isSearch);
					txt_null_persol.setVisibility(View.VISIBLE);
				}
			}
			
		// Stops the refresh spinner and re-enables the search button that onClick disabled.
		prl_room_user.onRefreshComplete();
		tv_search.setEnabled(true);
		isSearch = false;
	}

	@Override
	public void requestDataFinish() {
		prl_room_user.onRefreshComplete();
		tv_search.setEnabled(true);
	}

	@Override
	public void requestDataFail(String error) {
		showToast(error);
		tv_search.setEnabled(true);
	}

	@Override
	public String getkeyWord() {
		return keyWord;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_search_close) {
			et_search.setText("");
			keyWord = "";
			isSearch=false;
			adapter.getFirstPage();
		} else if (id == R.id.tv_search) {
			MLog.i("XX测试", "参数:"+et_search.getText().toString());
			// keyWord is assigned inside the condition, so an empty box stores an empty keyword
			// and acts as a plain first-page reload.
			if(!TextUtils.isEmpty(keyWord = et_search.getText().toString())){
				isSearch = true;
			}else{
				isSearch = false;
			}
			// Stays disabled until DataSuccess, requestDataFinish or requestDataFail re-enables
			// it, which blocks repeated taps during a request.
			tv_search.setEnabled(false);
			adapter.getFirstPage();
		}
	}

	@Override
	public void seatStatusChange(LiveSeatB seatInfo) {
		// Broadcasts the new seat state to the channel as a MODIFYRSEAT message, then closes the
		// screen.
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
		msg.seatInfo = seatInfo;
		String message = new Gson().toJson(msg);
		AgoraHelper.getInstance().sendChanalMsg(channel_name, message);
		finish();
	}

	@Override
	public void kickRoomSuccess(KickUserInfoP kickInfo,int uid,int flag) {
		// Tells the kicked uid to leave with a LEAVEROOM message on the channel named in the
		// response, then reloads the first page.
		AgroaMsg msg = new AgroaMsg();
		msg.action = AgroaMsg.ActionType.LEAVEROOM.getVelue();
		msg.receive_uid = uid;
		String message = new Gson().toJson(msg);
		AgoraHelper.getInstance().sendChanalMsg(kickInfo.getChannel_name(), message);
		adapter.getFirstPage();
		requestDataFinish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs the same analytics event as when the screen opened.
		if(room_src == 0){
			MobclickAgent.onEvent(this, "chatroom_online");
		}else{
			MobclickAgent.onEvent(this, "byuser_online");
		}
	}
}

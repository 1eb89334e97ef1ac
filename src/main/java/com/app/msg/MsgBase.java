/*
 * Keeps a set of listeners and hands each message object to every one of them. Subclasses either
 * pass ready objects to allMessage or pass a JSON string and a target class, which is parsed
 * first.
 */
package com.app.msg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.util.MLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class MsgBase<T> {

	/**
	 * Created on the first registration and null until then; hasListener and the iteration both
	 * check for that.
	 */
	private Set<IMsgListener<T>> allListenerSet = null;

	public void allListenerIteration(T obj){
		if(allListenerSet != null){
			Iterator<IMsgListener<T>> strIterator = allListenerSet.iterator();
			while (strIterator.hasNext()) {
				IMsgListener<T> listener = strIterator.next();
				listener.message(obj);
			}
		}
	}

	public void startMsgService(){}

	public void startMsgService(String url, Class<T> p){}

	//消息获取后进行处理。有的类接收数据需要分更进一步的类别。
	public  void allMessage(T obj){
		allListenerIteration(obj);
	}

	public void stopMsgService() {
	}

	public boolean hasListener(){
		if(allListenerSet == null || allListenerSet.size() == 0)
			return false;
		return true;
	}

	public void regMessageListener(IMsgListener<T> listener) {

		if(allListenerSet == null){
			allListenerSet = new HashSet<>();
		}
		if(!allListenerSet.contains(listener)){
			allListenerSet.add(listener);
		}
	}


	public void unRegMessageListener(IMsgListener<T> listener) {

		if(allListenerSet != null)
			allListenerSet.remove(listener);
	
	}

	public void allMessage(String data, Class<T> p) {
		try{
				allListenerIteration(JSON.parseObject(data, p));
			}catch (JSONException e) {
			// Data that fastjson cannot parse into the class is logged and dropped, and no
			// listener receives it.
			MLog.e("消息MsgBase:com.alibaba.fastjson.JSONException:"+data);
		}
	}
}

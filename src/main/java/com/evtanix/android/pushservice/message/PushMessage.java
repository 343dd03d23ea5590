/*
 * Parcelable holder for a push payload (app id, uid, raw message string and optional extra data),
 * carried between components inside intents. The message string is expected to be JSON. The
 * helpers that read APPID, ID and CODE parse it on every call and return null or false when it is
 * null, unparseable or lacks the key. writeToParcel and CREATOR must keep the same four-field
 * order.
 */
package com.evtanix.android.pushservice.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.pushservice.util.PushUtils;

import org.json.JSONObject;

/**
 * 后台消息类
 *
 */
public class PushMessage implements Parcelable{
	
	private String appId;
	private String uid;
	private String msg;
	private String extraData;
	
	/** 消息字段中的appid */	
	public String getAppId() {
		return appId;
	}

	/**
	 * Prefers the stored appId. Otherwise it parses APPID from msg and caches it into appId, so
	 * later getAppId calls see it too. An empty APPID or any JSON error yields null.
	 */
	public String getAppIdFromMsg(){
		if(!PushUtils.isNullString(appId)){
			return appId;
		}
		if(msg!=null){
			try {
				JSONObject jdata = new JSONObject(msg);
				String appid = jdata.getString("APPID");
				if(!PushUtils.isNullString(appid)){
					appId = appid;
					return appId;
				}
			} catch (Exception e) {}
		}
		return null;
	}
	

	/** 推送消息中 扩张的数据，可能不存在 */
	public String getExtraData() {
		return extraData;
	}
	
	
	/** 推送返回的数据 */
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Not cached: the JSON is parsed again on each call, and an empty ID gives null.
	 */
	public String getPushIdFromMsg(){
		if(msg!=null){
			try {
				JSONObject jdata = new JSONObject(msg);
				String id = jdata.getString("ID");
				if(!PushUtils.isNullString(id)){
					return id;
				}
			} catch (Exception e) {}
		}
		return null;
	}
	
	public String getUid() {
		return uid;
	}
	
	/**
	 * True only when CODE parses to exactly 0; a null msg, a missing key or a non-numeric value
	 * gives false.
	 */
	public boolean isResultSuccess() {

		if(msg!=null){
			try {
				JSONObject jdata = new JSONObject(msg);
				int code = jdata.getInt("CODE");
				if(0==code){
					return true;
				}
			} catch (Exception e) {}
		}
		return false;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel fields are positional, so this order (appId, uid, msg, extraData) must match the
		// reads in createFromParcel.
		dest.writeString(appId);
		dest.writeString(uid);
		dest.writeString(msg);
		dest.writeString(extraData);
	}
	
	public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {  
		  
        @Override  
        public PushMessage createFromParcel(Parcel source) {  
        	PushMessage data = new PushMessage();  
        	data.appId = source.readString(); 
        	data.uid = source.readString();
        	data.msg = source.readString();
        	data.extraData = source.readString();
            return data;  
        }  
          
        @Override  
        public PushMessage[] newArray(int size) {  
            return new PushMessage[size];  
        }  
    };  
	
}

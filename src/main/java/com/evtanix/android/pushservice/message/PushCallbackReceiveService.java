/*
 * Abstract Android service that receives callback intents from the push layer and turns them into
 * calls on the four abstract hooks a subclass implements. onStartCommand dispatches on the intent
 * action and the "callbackaction" extra. Auth and restart are handled only under the CALLBACKALL
 * action, while bind, tag and push-message types are checked only when the action is something
 * else. A push message is reported back to PushManager before it reaches onReceiveMessage, and a
 * restart rebinds with the client info cached by PushManager.
 */
package com.evtanix.android.pushservice.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushManager;

/**
 * 
 * 推送回调服务，处理 com.evtanix.android.push.action.CALLBACKALL 及各类回调消息
 *
 */
public abstract class PushCallbackReceiveService extends Service {
	
	/**
	 * Holds the application context; it is set in onCreate and stays null before the service is
	 * created.
	 */
	private Context mContext = null;
	
	/**
	 * 异常返回
	 * 
	 */
	public abstract void onConnectPushServerFaild(int code, PushMessage message);
	/**
	 * 连接服务器成功
	 * 
	 */
	public abstract void onConnectedPushServer();
	/**
	 * 绑定appid失败
	 * 
	 */
	public abstract void onBindAppFaild(int code, PushMessage message);

	/**
	 * 收到推送消息
	 * 
	 * @param msg
	 */
	public abstract void onReceiveMessage(PushMessage msg);

	protected static final String TAG = "PCReceiveService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public Context getContext(){
		return mContext;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives this service, so what getContext hands out stays valid
		// after the service stops.
		mContext = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read before the action test because the branches both inside and outside the CALLBACKALL
		// case depend on it.
		String onCallBackType = intent.getStringExtra("callbackaction");
		// Example: action CALLBACKALL with type "callbackaction_bind" matches neither inner test,
		// so nothing is called.
		if ("com.evtanix.android.push.action.CALLBACKALL".equals(intent.getAction())) {
			if ("callbackaction_auth".equals(onCallBackType)) {
				onReceiveAuth();
			} else if ("callbackaction_restart".equals(onCallBackType)) {
				onReceiveRestart();
			}
		} else if ("callbackaction_bind".equals(onCallBackType)) {
			onReceiveBind(intent);
		} else if("callbackaction_addtags".equals(onCallBackType)) {
			onReceiveAddTags();
		} else if("callbackaction_deltags".equals(onCallBackType)) {
			onReceiveDeleteTags();
		} else if("callbackaction_pushmsg".equals(onCallBackType)){
			onReceivePushMessage(intent);
		}
		// With START_NOT_STICKY the system does not restart the service after killing it unless
		// intents are still pending.
		return START_NOT_STICKY;
	}
	
	/**
	 * 
	 * @param intent
	 * {
	 * 	APPID:
	 * 	CODE:
	 * 	ID:
	 * }
	 */
	private void onReceivePushMessage(Intent intent) {
		// The "callbackmsg" extra carries a PushMessage whose JSON msg supplies the ID read below.
		final PushMessage fpush = (PushMessage) intent
				.getParcelableExtra("callbackmsg");
		Logcat.d(TAG,"客户端push接收   pushid = " + fpush.getPushIdFromMsg());
		// Sends a "PR" feedback for this push id before the subclass sees the message.
		PushManager.feedBack(this, fpush.getAppId(),fpush.getPushIdFromMsg()
				,fpush.getUid(),"PR");
		onReceiveMessage(fpush);
	}

	private void onReceiveRestart() {
		Logcat.d(TAG,
				"PCReceiveService_onReceive:info=收到启动服务或重新重启服务消息");
		// Client info cached earlier by PushManager; when none is cached, no rebind is attempted.
		Client oldClient = PushManager.getClientInfoForCache(this);
		if (oldClient != null) {
			PushManager.bind(this,oldClient);
			Logcat.d(TAG, "客户端从sp读取自己的信息重新绑定");
		}
	}

	private void onReceiveAuth() {
		Logcat.d(TAG,
				"PCReceiveService_onReceive:info=push服务启动成功");
		onConnectedPushServer();
	}

	private void onReceiveBind(Intent intent) {
		Logcat.d(TAG,
				"PCReceiveService_onReceive:info=应用注册失败");
		PushMessage msgBindFaild = intent.getParcelableExtra("callbackmsg");
		// The code is fixed at 1; details travel in the PushMessage extra.
		int code = 1;
		onBindAppFaild(code, msgBindFaild);
	}

	/**
	 * Both tag callbacks only log; no abstract hook is invoked for them.
	 */
	private void onReceiveAddTags() {
		Logcat.d(TAG, 
				"PCReceiveService_onReceive:info=增加TAG成功");
	}

	private void onReceiveDeleteTags() {
		Log.d(TAG,
				"PCReceiveService_onReceive:info=删除TAG成功");
	}
	
}

/*
 * Gathers the keys and values shared by both ends of the push channel. PushManager writes intent
 * extras and SharedPreferences entries under these names, and PushServiceIntentProcessor reads the
 * action and method extras back to pick a CommunicationManager call. Changing a value here changes
 * the intent and storage format on both sides at once, so a client already cached under an old key
 * name would no longer be found.
 */
package com.evtanix.android.pushservice;

public class PushConstants {

	/**
	 * 客户端存储对象
	 */
	public static final String CLIENTINFOSP = "clientinfo_sp";

	/**
	 * 消息键
	 */
	public static final class MessageKey {
		public static final String THS_MSGKEY_CODE = "CODE";
		public static final String THS_MSGKEY_PUSHID = "ID";
		public static final String THS_MSGKEY_APPID = "APPID";
	}

	/**
	 * 返回码
	 */
	public static final class MessageValue {
		public static final int THS_MSGVALUE_CODE_SUCCESS = 0;
	}

	/**
	 * Intent参数
	 */
	public static final class IntentValue {
		/**
		 * Values of the THS_KEY_METHOD extra; the processor has branches for bind, unbind,
		 * addtags, deltags and feedback, and any other value, such as start or stop, falls through
		 * without action.
		 */
		public static final String THS_VALUE_METHOD_BIND = "method_bind";
		public static final String THS_VALUE_METHOD_UNBIND = "method_unbind";
		public static final String THS_VALUE_METHOD_ADDTAGS = "method_addtags";
		public static final String THS_VALUE_METHOD_DELTAGS = "method_deltags";
		public static final String THS_VALUE_METHOD_START = "method_start";
		public static final String THS_VALUE_METHOD_STOP = "method_stop";
		public static final String THS_VALUE_METHOD_FEEDBACK = "method_feedback";
		public static final String THS_VALUE_METHOD_VERSION = "v1";

		/**
		 * Feedback types sent under THS_KEY_FEEDBACK_TYPE; onPushClick sends
		 * THS_VALUE_TYPE_FEEDBACK_CHECK.
		 */
		public static final String THS_VALUE_TYPE_FEEDBACK_RECEIVE = "PR";
		public static final String THS_VALUE_TYPE_FEEDBACK_CHECK = "PC";

		public static final String HEARTBEAT_INTENT_VALUE = "heartbeat";

		/**
		 * 10分钟
		 */
		public static final int PUSH_HEART_PERIOD = 60000 * 10;
		public static final int PUSH_ACTION_REQUESTCODE = 10002;

		public static final String THS_VALUE_CALLBACKACTION_RESTART = "callbackaction_restart";
		public static final String THS_VALUE_CALLBACKACTION_AUTH = "callbackaction_auth";
		public static final String THS_VALUE_CALLBACKACTION_BIND = "callbackaction_bind";
		public static final String THS_VALUE_CALLBACKACTION_UNBIND = "callbackaction_unbind";
		public static final String THS_VALUE_CALLBACKACTION_ADDTAGS = "callbackaction_addtags";
		public static final String THS_VALUE_CALLBACKACTION_DELTAGS = "callbackaction_deltags";
		public static final String THS_VALUE_CALLBACKACTION_PUSHMSG = "callbackaction_pushmsg";
	}

	/**
	 * Intent KEY
	 */
	public static final class IntentKey {
		/**
		 * THS_KEY_ACCESS_TOKEN carries the Client cert. The same keys serve as SharedPreferences
		 * keys in PushManager's client cache, where THS_KEY_COMPONENT_PACKAGENAME holds the
		 * caller's package name from its Context rather than Client.packageName.
		 */
		public static final String THS_KEY_CALLBACKACTION = "callbackaction";
		public static final String THS_KEY_METHOD = "method";
		public static final String THS_KEY_APP_ID = "app_id";
		public static final String THS_KEY_UID = "uid";
		public static final String THS_KEY_TAGS = "tags";
		public static final String THS_KEY_EXTRA = "extra";
		public static final String THS_KEY_METHOD_VERSION = "method_version";
		public static final String THS_KEY_ACCESS_TOKEN = "access_token";
		public static final String THS_KEY_COMPONENT_PACKAGENAME = "packagename";
		public static final String THS_KEY_MESSAGE_RECEIVER_ACTION = "message_receiver_action";
		public static final String THS_KEY_MESSAGE_RECEIVER_NAME = "message_receiver_name";
		public static final String THS_KEY_PUSH_ID = "push_id";
		public static final String THS_KEY_FEEDBACK_TYPE = "type";
		public static final String THS_KEY_DEVICE_ID = "device_id";
		public static final String THS_KEY_CALLBACKMSG = "callbackmsg";
		public static final String HEARTBEAT_INTENT_FLAG = "pushservice_heartbeat";
	}

	/**
	 * 用于判断广播是否是本服务广播
	 */
	public static final class Action {
		/**
		 * Actions the processor switches on; only THS_ACTION_METHOD intents have their method
		 * extra read, and THS_ACTION_HEARTBEAT starts a heartbeat and re-arms its alarm.
		 */
		public static final String THS_ACTION_METHOD = "com.evtanix.android.push.action.METHOD";
		public static final String THS_ACTION_CALLBACKALL = "com.evtanix.android.push.action.CALLBACKALL";
		public static final String THS_ACTION_HEARTBEAT = "com.evtanix.android.push.action.HEARTBEAT";
	}

	/**
	 * 类路径
	 */
	public static final class ClassPath {
		/**
		 * Fully qualified name of PushService as plain text, so it must be kept in step if that
		 * class is moved or renamed.
		 */
		public static final String THS_PUSHSERVICE_PATH = "com.evtanix.android.pushservice.PushService";
	}

	/**
	 * 最大数目
	 */
	public static final class Num {
		public static final int THS_QUERY_SERVICE_MAX_NUM = 100;
	}

	/**
	 * 错误码
	 */
	public static final class ErrorCode {
		public static final int THS_BIND_NOCLIENTINFO = 0;
		public static final int THS_BIND_ERROR_MESSAGE = 1;
	}
}

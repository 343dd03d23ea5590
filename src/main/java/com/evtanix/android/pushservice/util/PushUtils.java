/*
 * Static helpers for the push client: null and empty checks, a client validity test,
 * Chinese-character detection, building the intent for the push METHOD action, and obtaining a
 * device id. getDevid reuses the id stored by PushFileManager. Otherwise it derives one from Wi-Fi
 * and telephony identifiers, falling back to a random UUID, and saves the result back.
 */
package com.evtanix.android.pushservice.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;

import java.lang.Character.UnicodeBlock;
import java.util.UUID;

/**
 * 辅助类
 *
 */
public class PushUtils {

	private static final String TAG = "PushUtils";
	
	/**
	 * 判断 cient 对象是否为空，或者 关键字段为空
	 * @param client
	 * @return
	 */
	public static boolean isInVisibleClient(Client client){
		// True if client is null or any of cert, app id, receiver action or receiver name is null
		// or empty. The null check comes first, so the getters are never called on null.
		return isNullObject(client)
				||isNullString(client.getCert())
				||isNullString(client.getAppId())
				||isNullString(client.getMessageReceiverAction())
				||isNullString(client.getMessageReceiverName())
				||isNullString(client.getCert());
	}
	
	/**
	 * 字符串是否为 NULL 或者 ""
	 * @param str
	 * @return
	 */
	public static boolean isNullString(String str){
		return str == null||"".equals(str);
	}
	
	/**
	 * 当前对象是否为空
	 * @param object
	 * @return
	 */
	public static boolean isNullObject(Object object){
		return null == object;
	}
	
	/**
	 * 上下文对象是否为空
	 * @param context
	 * @return
	 */
	public static boolean isNullContext(Context context){
		return null == context;
	}
	
	/**
     * 得到设备Id，Imei系统组合
     * 
     * @param context
     * @return 设备Id
     */
    public static String getDevid(Context context) {
    	
    	// Without a context nothing can be read or stored, so each such call returns a fresh
    	// random UUID.
    	if(context == null){
    		Logcat.d(TAG, "PushUtils_getDevid:context = " + context);
    		return UUID.randomUUID().toString();
    	}
    	// A stored id takes precedence, which keeps the id stable across calls once it has been
    	// written.
    	String devid = PushFileManager.readUUIDInfoFromFile(context);
    	if(!isNullString(devid)){
    		return devid;
    	}
    	
    	String macAddress = null, imei = null, tmDevice = null;
    	// Any exception, such as a null service or a denied permission, leaves the value null and
    	// leads to the random fallback below.
    	try {
    		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			macAddress = null;
		}
        
        try {
        	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tmDevice = tm.getDeviceId();
            imei = tm.getSimSerialNumber();
		} catch (Exception e) {
		}
        
        // A derived id needs all three identifiers non-empty; otherwise a random UUID is used.
        if(isNullString(macAddress) 
        		|| isNullString(tmDevice) 
        		|| isNullString(imei)) {
            devid = UUID.randomUUID().toString();
        } else {
        	// The MAC hash, sign-extended, forms the high 64 bits. In the low 64 bits the
        	// device-id hash takes the upper 32 and the SIM serial hash the lower 32. Masking with
        	// 0xffffffffL stops a negative int from sign-extending over the upper half, so a hash
        	// of -1 becomes 0x00000000ffffffff.
        	UUID uuid = new UUID(macAddress.hashCode(), ((long) tmDevice.hashCode() << 32) | (imei.hashCode() & 0xffffffffL));
            devid = uuid.toString();
        }
        
        // Saved asynchronously, so an immediate second call may not find the file yet; when
        // identifiers are missing it would then produce another random id.
        PushFileManager.writeUUIDInfoToFile(context,devid);
        return devid;
    }

	/**
	 * 判断是否有中文字符
	 *
	 * @param character
	 * @return boolean
	 */
	public static boolean isChinese(char character) {
		// Besides CJK ideographs, general punctuation, CJK symbols and halfwidth/fullwidth forms
		// also count, so an em dash or a fullwidth letter returns true.
		UnicodeBlock ub = UnicodeBlock.of(character);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	 /**
	  * 判断字符串是否含有中文字符
	  * 
	  * @param str
	  * @return 
	  * boolean
	  */
	 public static boolean isContainsChinese(String str) {
		 // A null str throws NullPointerException; an empty string returns false.
		 char[] temp = str.toCharArray();
		 for (int i = 0; i < temp.length; i++) {
			 if (isChinese(temp[i])) {
				 return true;
			 }
		 }
		 return false;
	 }
	 
	 public static Intent createMethodIntent(Context context) {
			if (context == null) {
				return null;
			}
			final Intent intent = new Intent("com.evtanix.android.push.action.METHOD");
			// FLAG_INCLUDE_STOPPED_PACKAGES (API 12 and up) lets the intent reach apps in the
			// stopped state; setPackage below limits delivery to this app's own package.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}

			intent.putExtra("method_version",
					"v1");
			intent.setPackage(context.getPackageName());
			return intent;
		}
}

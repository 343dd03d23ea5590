/*
 * Keeps one shared request in progress. reqPermission stores the callback and a PermissionList of
 * the requested permissions, answers at once when nothing needs asking, and otherwise asks the
 * Activity for the missing ones. The system's answer must be passed to handlePermissionsResult,
 * which marks each permission and calls the stored callback; clear then drops both. A new
 * reqPermission replaces whatever request was stored before.
 */
package com.evtanix.yuqing.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**

 * 请求权限管理器, 因为目前的使用场景都是请求完所有权限后才做事情, 因此Callback 的参数不区分

 */
public final class PermissionMgr
{	
	public static interface Callback  //回调接口
	{
		public void onResult(PermissionList permissionList);
	}
	
	/**
	 * A set of Permission constants with queries against the live grant state; duplicates passed
	 * to reqPermission collapse into one entry.
	 */
	public static class PermissionList extends HashSet<Permission>
	{
		public void setGranted(String permissionName, boolean granted)   //设置是否授权的方法
		{
			for(Permission permission : this)         //每个entry
			{
				// Every entry with the matching manifest name is updated; a denial leaves the
				// rationale flag as it was.
				if(permissionName.equals(permission.getName()))
				{
					if(granted)
					{
						permission.setHasNotDenied(true);
						permission.setHasNotShownRationale(true);
					}
					else
					{
						permission.setHasNotDenied(false);
					}
				}
			}
		}
		
		public boolean isAllGranted(Context context)     //检查每个权限是否都获得了权限
		{
			for(Permission permission : this)
			{
				if(permission != null && !permission.checkGranted(context))
				{
					return false;
				}
			}
			return true;
		}
		
		public boolean isAllRequiredGranted(Context context)   //检查是否所有不是可选的权限都获取了，，如果有一个没获取就返回false
		{
			for(Permission permission : this)
			{
				if(!permission.isOptional() && !permission.checkGranted(context))
				{
					return false;
				}
			}
			return true;
		}

		/**
		 * 迭代权限列表， 找到尚未授权的权限名
		 * @param context
		 * @return
		 */
		public String[] getNeedRequestName(Context context)
		{
			List<String> names = new ArrayList<String>();
			for(Permission permission : this)    //每个权限
			{
				if(!permission.checkGranted(context))
				{
					names.add(permission.getName());
				}
			}
			String results[] = new String[names.size()];
			names.toArray(results);
			return results;
		}
		
		public String getAllDeniedPermissionDes(Context context)
		{
			StringBuilder sb = new StringBuilder();
			for(Permission permission : this)
			{
				if(!permission.checkGranted(context))   //如果没有获取到权限
				{
					// If CAMERA and RECORD_AUDIO are denied, the result is 相机，麦克风 once the last
					// separator is trimmed, in set iteration order; if nothing is denied, the
					// result is an empty string.
					sb.append(permission.getDesprition()).append("，");
				}
			}
			
			if(sb.length()>0)
			{
				sb.setLength(sb.length()-1);
			}
		
			
			return sb.toString();
		}
	}
	





	public static PermissionMgr getMgr()
	{
		// This uses double-checked locking; the volatile field makes the constructed instance
		// visible to other threads.
		if(instatnce==null)
		{
			synchronized (PermissionMgr.class)
			{
				if(instatnce==null)
				{
					instatnce = new PermissionMgr();
				}
			}
		}
		return instatnce;
	}

	public void reqPermission(Context context, Callback callback, Permission ...permissions)   //使用指定的Context
	{
		if(callback==null)
		{
			throw new NullPointerException("callback canot be null");
		}
		// An empty array passes this check and gives an empty list, which counts as all granted
		// and calls back immediately.
		if(permissions==null)
		{
			throw new NullPointerException("permission size canot be null or size cannot be zero");
		}

		initData(callback, permissions);  //初始化数据
		
		PermissionList results = mPermisssionList; 
		// Below Android 6.0, permissions are granted at install, so the callback runs at once
		// without any check.
		if(!isMarshmallow())   //不是棉花糖版本
		{
			callback.onResult(results);   //回调执行结果
		}
		else
		{
			if(results.isAllGranted(context))   //是棉花糖版本，去看是否获取了权限
			{
				callback.onResult(results);
			}
			else
			{
				String permissionNames[] = results.getNeedRequestName(context);
				// Only the ungranted names are requested; the callback then waits for
				// handlePermissionsResult.
				reqPermissions(context, permissionNames);
			}

		}
		
	}


	public void clear()
	{
		mCallback = null;
		if(mPermisssionList!=null)
		{
			mPermisssionList.clear();
		}
	}
	
	private PermissionMgr()
	{
		
	}
	
	private PermissionList mPermisssionList;
	
	private Callback mCallback;

	private volatile static PermissionMgr instatnce;
	private void initData(Callback callback, Permission ...permissions)
	{

		mCallback = callback;
		if(mPermisssionList==null)
		{
			mPermisssionList = new PermissionList();
		}
		else
		{
			mPermisssionList.clear();
		}

		for(Permission permission : permissions)
		{
			mPermisssionList.add(permission);      //迭代请求了的权限
		}
	}


	public void handlePermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		PermissionList permissionsList = mPermisssionList;
		// This runs only between reqPermission and clear. requestCode is not checked, and the
		// stored list is updated in place before it is passed back.
		if(permissionsList!=null&&mCallback!=null)   //说明正在请求权限，用户对权限请求作出回应后会执行
		{
			for(int i=0;i<grantResults.length;i++)      //将各权限是否获取的信息更新到列表中
			{
				permissionsList.setGranted(permissions[i], grantResults[i]==PackageManager.PERMISSION_GRANTED);
			}
			mCallback.onResult(permissionsList);
		}
	}
	
	/**
	 * The context must be an Activity or the cast throws ClassCastException; 100 is the request
	 * code that the results arrive with.
	 */
	@TargetApi(23)
	private void reqPermissions(Context context,String... permissions)
	{
		((Activity)context).requestPermissions(permissions,100);    //重新申请权限
	}
	
	public static boolean isMarshmallow()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		
	}


}

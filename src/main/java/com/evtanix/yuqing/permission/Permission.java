/*
 * Lists the runtime permissions the app asks for. Each one has its manifest permission string, a
 * user-facing description used in denial prompts, and a flag for whether it may stay denied
 * without blocking. The two status flags are mutable state on shared enum constants, so updates
 * made by PermissionList.setGranted are seen by every request that uses the same constant.
 */
package com.evtanix.yuqing.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**

 * 权限定义类, 新增一个权限需要在这边添加说明, 如果改权限是不必要权限, 需要把其设置为可选

 */
public enum Permission
{
	/**
	 * LOCATION and ACCESS_FINE_LOCATION carry the same manifest name, so a grant result for that
	 * name updates both when both are in a list; only LOCATION is optional.
	 */
	LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "位置", true),
	PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "手机信息", false),
	CAMERA(Manifest.permission.CAMERA, "相机", false),
	RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, "麦克风", false),
	EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", false),
	ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "通过网络得到粗略位置", false),
	ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "通过GPS得到精确位置", false)
	;
	private final String name;
	private final String desprition;
	private final boolean optional;
//	true  表示没有显示描述
	private boolean hasNotShownRationale=true;
//  true 表示没有拒绝
	private  boolean hasNotDenied=true;

	private Permission(String name, String desprition, boolean optional)
	{
		this.name = name;
		this.desprition = desprition;
		this.optional = optional;
	}

	public String getName()
	{
		return name;
	}

	public boolean isOptional()
	{
		return optional;
	}
	//设置有没有拒绝
	public void setHasNotDenied(boolean hasNotDenied)
	{
		this.hasNotDenied=hasNotDenied;
	}
	//设置没有显示rationale
	public void setHasNotShownRationale(boolean hasNotShownRationale)
	{
		this.hasNotShownRationale=hasNotShownRationale;
	}

	static
	{
		Permission permissions[] = values();
		for(Permission permission : permissions){
			permission.setHasNotDenied(true);
			permission.setHasNotShownRationale(true);
		}

	}




	public boolean checkGranted(Context context)
	{
		// Asks the system on every call instead of reading the stored flags, so it reflects
		// changes made in system settings.
		return ContextCompat.checkSelfPermission(context, name)== PackageManager.PERMISSION_GRANTED;
	}
	
	public String getDesprition()
	{
		return desprition;
	}

	@Override
	public String toString() {
		return "Permission{" +
				"name='" + name + '\'' +
				", desprition='" + desprition + '\'' +
				", optional=" + optional +
				", hasNotShownRationale=" + hasNotShownRationale +
				", hasNotDenied=" + hasNotDenied +
				'}';
	}
}

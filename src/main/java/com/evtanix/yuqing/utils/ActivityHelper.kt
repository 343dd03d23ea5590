/*
 * Tracks every activity of the app through one lifecycle callback set that the application
 * registers. Creation and destruction maintain a stack of live activities, in creation order.
 * Start and stop maintain a second stack of visible ones. Resume and pause are passed on to
 * YQUtils. The stack of live activities answers whether a given activity class is alive and which
 * one is the latest. It is also used to finish every activity at once. The callbacks must be
 * registered before the first activity is created, or the earlier ones never enter the stacks.
 */
package com.evtanix.yuqing.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.view.activity.NativeMainActivity
import java.util.Stack

object ActivityHelper {
    private const val TAG = "ActivityHelper"
    /**
     * Holds activities that are started but not yet stopped.
     */
    private val frontActivityStack = Stack<Activity>()
    /**
     * Holds activities that are created but not yet destroyed, oldest first.
     */
    private val runningActivityStack = Stack<Activity>()

    /**
     * 注册页面生命周期
     */
    @JvmStatic
    @JvmOverloads
    fun registerActivityLifeCycle(application : Application? = MainApplication.getApplication()) {
        // With a null application nothing is registered. Calling this twice registers two callback
        // sets, so each activity would be pushed twice.
        application?.apply {
            registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    Log.d(TAG, "onActivityCreated: ${activity.javaClass.simpleName}")
                    runningActivityStack.push(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                    frontActivityStack.add(activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    Log.d(TAG, "onActivityResumed: ${activity.javaClass.simpleName}")
                    YQUtils.onActivityResume(activity)
                }
                override fun onActivityPaused(activity: Activity) {
                    Log.d(TAG, "onActivityPaused: ${activity.javaClass.simpleName}")
                    YQUtils.onActivityPause(activity)
                }
                override fun onActivityStopped(activity: Activity) {
                    frontActivityStack.remove(activity)
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                }
                override fun onActivityDestroyed(activity: Activity) {
                    Log.d(TAG, "onActivityDestroyed: ${activity.javaClass.simpleName}")
                    runningActivityStack.remove(activity)
                }
            })
        }
    }

    @JvmStatic
    fun mainActivityExist() = whetherActivityExist(NativeMainActivity::class.java)

    /**
     * 判断指定activity实例是否在运行中
     */
    @JvmStatic
    fun whetherActivityExist(activity: Class<out Activity>): Boolean {
        runningActivityStack.forEach {
            // Only an exact class match counts; an instance of a subclass of the given class
            // returns false.
            if (it.javaClass == activity) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the most recently created activity that is still alive, which need not be the one
     * currently visible.
     */
    @JvmStatic
    fun getTopActivity() =
            if (runningActivityStack.isNotEmpty()) runningActivityStack.lastElement() else null

    /**
     * 关闭所有Activity
     */
    @JvmStatic
    fun finishAllActivity() {
        // finish() only requests closing; each activity leaves the stack later, in
        // onActivityDestroyed.
        runningActivityStack.forEach {
            it.finish()
        }
    }

}

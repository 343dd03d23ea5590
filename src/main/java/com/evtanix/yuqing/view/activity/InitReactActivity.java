/*
 * Hosts the React Native component "yq_project" as a launch activity and passes it the build
 * environment as a launch option. In release builds, onCreate also shows a splash dialog and
 * starts the performance monitor. getEntryParameter builds the monitor's settings with only
 * exception capture switched on. The back key is ignored.
 */
package com.evtanix.yuqing.view.activity;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.evtanix.performancemonitor.EntryParameter;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.PerformanceMonitorContext;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.exceptionHandler.YQPMContext;
import com.evtanix.yuqing.splash.SplashDialog;

public class InitReactActivity extends ReactActivity {
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The anonymous delegate exists so getLaunchOptions can be overridden; the "buildEnv"
        // integer is read from MainApplication when the options are requested.
        return new ReactActivityDelegate(this, getMainComponentName()){
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putInt("buildEnv", MainApplication.buildEnv);
                return bundle;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash and monitoring run only when isRelease returns true, and only after
        // super.onCreate has set up the React host.
        if (MainApplication.isRelease()) {
            SplashDialog.showSplash(this);
            PerformanceMonitor.start(getEntryParameter());
        }
    }

    @Override
    protected String getMainComponentName() {
        return "yq_project";
    }


    //屏蔽返回键
    @Override
    public void onBackPressed() {
    }


    private EntryParameter getEntryParameter() {
        // The custom monitor context is initialised with the application context, is passed itself
        // as the second argument, and loads user info before being attached to the parameter.
        PerformanceMonitorContext pmContext = new YQPMContext();
        pmContext.init(getApplicationContext(), pmContext);
        pmContext.initUserInfo();
        EntryParameter parameter = new EntryParameter();
        parameter.setExceptionSwitch(true);//设置异常开关
        parameter.setBlockSwitch(false);//设置卡顿开关
        parameter.setLeakSwitch(false);//设置泄露开关
        parameter.setBatterySwitch(false);//设置耗电开关
        parameter.setDataSwitch(false);//设置耗流量开关
        parameter.setMpmContext(pmContext);//设置自定义context
        parameter.setContext(this);//设置上下文
        return parameter;
    }
}

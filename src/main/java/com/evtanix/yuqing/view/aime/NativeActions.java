/*
 * Executes native actions for the assistant. sendMessage parses an action object and dispatches
 * every parsed action through ActionDispatcher. runAsync posts a task to GlobalHandler. openUrl
 * opens a scheme from the current top activity and does nothing when no activity is on top.
 */
package com.evtanix.yuqing.view.aime;

import android.app.Activity;

import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.AppNavigator;

import org.json.JSONObject;

/**
 * 封装客户端可以主动执行的操作，包括跳转、执行命令。
 */
public class NativeActions {

    public void sendMessage(JSONObject json) {
        ActionDispatcher.dispatchAll(ActionDispatcher.parseActions(json));
    }
    public void runAsync(String instruction) {
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void openUrl(String url) {
        Activity activity = ActivityHelper.getTopActivity();
        if (activity != null) {
            AppNavigator.openScheme(activity, url);
        }
    }
}

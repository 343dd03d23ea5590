/*
 * Declares the analytics agent's operations: init with an app config returning an int, event
 * submission, setting a user id by type, and a debug dialog.
 */
package com.zenvivo.event_capture_api.interfaces;

import android.content.Context;

import cbas.sdk.api.AppConfig;
import cbas.sdk.api.model.CbasEvent;
import cbas.sdk.api.model.DawnEvent;

/**
 * The analytics agent, found through ServiceLoader (META-INF/services).
 */
public interface IHxCbasAgentApi {

    int init(AppConfig config);

    void processUnifiedCbasEvent(CbasEvent model);

    void doDawnEvent(DawnEvent model);

    void setUserId(int type, String uid);

    void showDebugDialog(Context context);
}

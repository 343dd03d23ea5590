/*
 * Implementation of IHxCbasAgentApi registered for ServiceLoader through @AutoService, which is
 * how HxCbasAgentProvider finds it. Events and user ids are routed by their integer type to the
 * processor that ProcessorManager returns for that type, and a type of -1 is skipped with no call
 * at all. init delegates to CbasInitializer, and showDebugDialog starts the WindowController for
 * the given context.
 */
package com.zenvivo.hxcbas.api;

import android.content.Context;

import androidx.annotation.Keep;

import cbas.sdk.api.AppConfig;
import cbas.sdk.api.model.CbasEvent;
import cbas.sdk.api.model.DawnEvent;
import cbas.core.CbasInitializer;
import cbas.core.ProcessorManager;
import cbas.model.LogParamModel;

import com.google.auto.service.AutoService;
import com.zenvivo.event_capture_api.interfaces.IHxCbasAgentApi;
import com.zenvivo.hxcbas.ui.floatwindow.WindowController;

@Keep
@AutoService(value = {IHxCbasAgentApi.class})
public final class HxCbasAgentApiImpl implements IHxCbasAgentApi {
    public void doDawnEvent(DawnEvent model) {
        // Dawn events are not handled by this implementation.
        throw null;
    }

    public int init(AppConfig config) {
        return CbasInitializer.INSTANCE.init(config);
    }

    public void processUnifiedCbasEvent(CbasEvent model) {
        if (model.getType() != -1) {
            // Copies type, event id, action, params and extra into a LogParamModel that is handed
            // to the processor.
            ProcessorManager.INSTANCE.getProcessor(model.getType()).process(new LogParamModel(model.getType(), model.getEventId(), model.getAction(), model.getParams(), model.getExtra()));
        }
    }

    public void setUserId(int type, String uid) {
        if (type != -1) {
            ProcessorManager.INSTANCE.getProcessor(type).getUserInfo().setUserId(uid);
        }
    }

    public void showDebugDialog(Context context) {
        WindowController.Companion.getInstance(context).start();
    }
}

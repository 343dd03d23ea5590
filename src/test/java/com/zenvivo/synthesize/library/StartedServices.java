package com.zenvivo.synthesize.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvivo.synthesize.library.session.CommunicationService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Plays the system's part for the synthesis tests: services that the app started get created and their start delivered. */
final class StartedServices {
    private ServiceController<CommunicationService> service;
    private int startId;

    void deliver(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null || CommunicationService.getInstance() != service.get()) {
                service = Robolectric.buildService(CommunicationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }
}

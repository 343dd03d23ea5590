/*
 * The upload runnable posted by startUploadTask. It reaches the service through the provider and
 * asks its buffer to upload.
 */
package com.evtanix.android.monitor.uploads.service;

final class UploadTaskRunnable implements Runnable {
    final UploadTaskProvider provider;

    @Override
    public final void run() {
        this.provider.service.getLogBuffer().upload();
    }

    UploadTaskRunnable(UploadTaskProvider uploadTaskProvider) {
        this.provider = uploadTaskProvider;
    }
}

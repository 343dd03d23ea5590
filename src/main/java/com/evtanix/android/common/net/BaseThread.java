/*
 * A named thread with two volatile flags, done and running, that other threads set and read. The
 * class itself never reads them, so they act only where a run loop checks them.
 */
package com.evtanix.android.common.net;

/**
 * A thread with a stop flag and a running flag.
 */
public class BaseThread extends Thread {

    private volatile boolean done;
    private volatile boolean running;

    public BaseThread(String name) {
        super(name);
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}

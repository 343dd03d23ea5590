/*
 * Named thread that only stores running and paused flags for callers to set; run is not
 * overridden.
 */
package tts.core;

public class WorkerThread extends Thread {
    private boolean running;
    private boolean paused;

    public WorkerThread(String tag) {
        super(tag);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}

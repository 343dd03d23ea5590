package com.evtanix.yuqing.schedule.mode;

/**
 * Which threads may use a Scheduler; DEFAULT lets any thread register and post.
 */
public enum ThreadModes {
    DEFAULT
}

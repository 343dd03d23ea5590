/*
 * Holds one timestamp as a double, read and written unchanged by its getter and setter.
 */
package com.evtanix.yuqing.bean;

public class DeviceServerTimeInfo {

    private double timestamp;


    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }
}

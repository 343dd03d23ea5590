/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package com.evtanix.yuqing.webMonitor;

public interface WebErrorListener {
}

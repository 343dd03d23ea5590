/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.zenvivo.event_capture_api.interfaces;

public interface EventCaptureMarker {
}

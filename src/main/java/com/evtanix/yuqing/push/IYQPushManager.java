/*
 * Declares an empty public interface with no methods, constants or nested types.
 */
package com.evtanix.yuqing.push;

public interface IYQPushManager {
}

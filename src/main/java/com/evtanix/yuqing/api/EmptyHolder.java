/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.evtanix.yuqing.api;

public class EmptyHolder {
}

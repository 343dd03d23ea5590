/*
 * An empty class with no fields or methods of its own.
 */
package com.evtanix.yuqing.bean;

public class EmptyBean {
}

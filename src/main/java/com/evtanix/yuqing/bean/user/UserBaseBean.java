/*
 * Declares an empty, non-final class with no fields or methods.
 */
package com.evtanix.yuqing.bean.user;

public class UserBaseBean {

}

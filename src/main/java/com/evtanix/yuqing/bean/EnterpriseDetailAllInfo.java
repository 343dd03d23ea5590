/*
 * Pairs an int module_type with an untyped Object payload that a reader must cast before use.
 */
package com.evtanix.yuqing.bean;

public class EnterpriseDetailAllInfo {
    public int module_type;
    public Object object;

    @Override
    public String toString() {
        return "EnterpriseDetailAllInfo{" +
                "module_type=" + module_type +
                ", object=" + object +
                '}';
    }

}

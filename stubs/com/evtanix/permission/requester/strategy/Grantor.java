// Stand-in for the in-house permission requester SDK: what is done before the system dialog.
package com.evtanix.permission.requester.strategy;

public interface Grantor {
}

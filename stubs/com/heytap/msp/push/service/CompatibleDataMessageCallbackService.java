/*
 * Stand-in for the OPPO (Heytap) push SDK's older-protocol message service base
 * (com.heytap.msp.push.service.CompatibleDataMessageCallbackService); it behaves as
 * DataMessageCallbackService.
 */
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}

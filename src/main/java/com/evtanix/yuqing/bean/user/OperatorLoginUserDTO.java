package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

/**
 * The user the server returns for a carrier login token.
 */
@Keep
public class OperatorLoginUserDTO {
}

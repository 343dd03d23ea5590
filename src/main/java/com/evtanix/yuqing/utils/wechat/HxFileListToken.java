/*
 * Gson type token for List<? extends HxFile>, letting WechatHelper.parseFileList deserialize a
 * JSON array into that generic list type.
 */
package com.evtanix.yuqing.utils.wechat;

import com.google.gson.reflect.TypeToken;
import com.evtanix.yuqing.bean.HxFile;

import java.util.List;

public final class HxFileListToken extends TypeToken<List<? extends HxFile>> {
    HxFileListToken() {
    }
}

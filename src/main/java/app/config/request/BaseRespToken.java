/*
 * Captures the generic BaseRespModel type so Gson can parse server replies into it.
 */
package app.config.request;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

public final class BaseRespToken extends TypeToken<BaseRespModel> {
}

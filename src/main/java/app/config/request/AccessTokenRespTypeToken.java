/*
 * Subclass whose getType() gives Gson the AccessTokenRespModel type.
 */
package app.config.request;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel;

public final class AccessTokenRespTypeToken extends TypeToken<AccessTokenRespModel> {
}

/*
 * Captures BaseRespModel as a Gson Type for ErrorController's reply parse.
 */
package app.config.request;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

public final class ErrorBaseRespTypeToken extends TypeToken<BaseRespModel> {
}

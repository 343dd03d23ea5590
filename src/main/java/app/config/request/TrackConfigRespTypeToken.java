/*
 * Subclass whose getType() gives Gson the TrackConfigRespModel type.
 */
package app.config.request;

import com.google.gson.reflect.TypeToken;
import com.zenvivo.hxcbas.net.model.resp.TrackConfigRespModel;

public final class TrackConfigRespTypeToken extends TypeToken<TrackConfigRespModel> {
}

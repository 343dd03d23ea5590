/*
 * A zero-argument function that performs one synchronous JSON POST to the processor's base API
 * plus bindApi and returns the response body text, or "request exception" when there is no body or
 * anything fails.
 */
package cbas.network;

import app.log.HxLog;
import cbas.core.ProcessorManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

final class RequestTask extends Lambda<String> implements Function0<String> {
   final int processorType;
   final String bindApi;
   final String reqText;

   @Override
   public final String invoke() {
      String exceptionRespText = "request exception";

      try {
         // Base API is read when the task runs, and bindApi is appended with no separator, so the
         // two must already join correctly, e.g. a base ending in "/" with a path not starting
         // with one.
         String baseApi = ProcessorManager.INSTANCE.getProcessor(this.processorType).getConfig().getBaseApi();
         String url = baseApi + this.bindApi;
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), this.reqText);
         Request request = (new Request.Builder()).url(url).post(requestBody).build();
         Intrinsics.checkNotNullExpressionValue(request, "Request.Builder()\n      …                 .build()");
         // execute() blocks the calling thread until a response or a timeout from the shared
         // client; the status code is not checked, so an error response's body is returned like
         // any other.
         ResponseBody responseBody = RequestSender.getClient(RequestSender.INSTANCE).newCall(request).execute().body();
         String respText = responseBody != null ? responseBody.string() : null;
         if (respText == null) {
            respText = "request exception";
         }

         HxLog.logInfo("url = " + url + "\nreqText = " + this.reqText + "\nrespText = " + respText);
         exceptionRespText = respText;
      } catch (Exception e) {
         // The exception is only logged; callers get the "request exception" text, not a throw.
         HxLog.logError("Network request failed. Error: " + e.getMessage());
      }

      return exceptionRespText;
   }

   RequestTask(int processorType, String bindApi, String reqText) {
      // Lambda arity 0, matching Function0.
      super(0);
      this.processorType = processorType;
      this.bindApi = bindApi;
      this.reqText = reqText;
   }
}

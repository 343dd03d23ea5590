/*
 * Sends JSON request text for a processor through a circuit breaker, with one OkHttpClient shared
 * by all requests. send looks up the processor's base API and domain, packages the call as a
 * RequestTask and returns whatever string the breaker returns.
 */
package cbas.network;

import cbas.sdk.api.AppConfig;
import cbas.core.ProcessorManager;
import sdk.network.breaker.RequestCircuitBreaker;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class RequestSender {
   public static final RequestSender INSTANCE = new RequestSender();
   private static final OkHttpClient client;

   private RequestSender() {
   }

   static {
      // Built once when the class loads: 30 second connect timeout, 20 second read timeout.
      OkHttpClient builtClient = (new OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).build();
      Intrinsics.checkNotNullExpressionValue(builtClient, "OkHttpClient.Builder()\n …NDS)\n            .build()");
      client = builtClient;
   }

   /**
    * Static accessor through which RequestTask reaches the shared client.
    */
   public static final OkHttpClient getClient(RequestSender sender) {
      return client;
   }

   /**
    * requestInterface, base API and domain go to the breaker; reqText and bindApi travel inside
    * the task, which builds the URL when it runs.
    */
   public final String send(int processorType, String reqText, String bindApi, String requestInterface) {
      Intrinsics.checkNotNullParameter(reqText, "reqText");
      Intrinsics.checkNotNullParameter(bindApi, "bindApi");
      Intrinsics.checkNotNullParameter(requestInterface, "requestInterface");
      AppConfig config = ProcessorManager.INSTANCE.getProcessor(processorType).getConfig();
      String baseApi = config.getBaseApi();
      String domain = config.getDomain();
      RequestCircuitBreaker breaker = RequestCircuitBreaker.INSTANCE;
      RequestTask task = new RequestTask(processorType, bindApi, reqText);
      return breaker.requestWithCircuitBreaker(task, requestInterface, baseApi, domain);
   }
}

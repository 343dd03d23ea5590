/*
 * Guards requests per domain and interface with a failure counter and an open-until time, both
 * kept in maps that are only touched under the instance's lock.
 */
package sdk.network.breaker;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * After three failed requests in a row to one interface of a domain, requests to it are refused
 * for a minute. A failed request answers code -200, a refused one code -100.
 */
public final class RequestCircuitBreaker {
    public static final RequestCircuitBreaker INSTANCE = new RequestCircuitBreaker();
    private static final int FAILURE_LIMIT = 3;
    private static final long OPEN_MILLIS = 60 * 1000;
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Long> openUntil = new HashMap<>();

    private RequestCircuitBreaker() {
    }

    public String requestWithCircuitBreaker(Function0<String> request, String requestInterface, String baseApi, String domain) {
        // baseApi is not part of the key, so calls that differ only in it share one breaker.
        String key = domain + "/" + requestInterface;
        synchronized (this) {
            Long until = openUntil.get(key);
            if (until != null && System.currentTimeMillis() < until) {
                return "{\"code\":-100,\"msg\":\"circuit breaker open\"}";
            }
        }
        // The request runs outside the lock, so a slow call does not block other keys, and two
        // calls to one key may run at once.
        String respText = request.invoke();
        // Any text that is null or does not start with a brace after trimming counts as a failure.
        boolean failed = respText == null || !respText.trim().startsWith("{");
        synchronized (this) {
            if (!failed) {
                failures.remove(key);
                openUntil.remove(key);
                return respText;
            }
            // Example: after two failures the count is 2; a third sets openUntil to now plus 60
            // 000 ms and clears the count, so once the minute passes a single new failure counts
            // as 1 again.
            int count = failures.containsKey(key) ? failures.get(key) + 1 : 1;
            failures.put(key, count);
            if (count >= FAILURE_LIMIT) {
                openUntil.put(key, System.currentTimeMillis() + OPEN_MILLIS);
                failures.remove(key);
            }
        }
        return "{\"code\":-200,\"msg\":\"network error\"}";
    }
}

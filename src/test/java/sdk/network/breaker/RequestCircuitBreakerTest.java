/*
 * Checks that three failed requests in a row under the token key make the breaker refuse the next
 * one without running it. A request under the configure key still goes through.
 */
package sdk.network.breaker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestCircuitBreakerTest {

    @Test
    public void threeFailuresInARowOpenTheCircuitForThatInterfaceOnly() {
        AtomicInteger calls = new AtomicInteger();
        RequestCircuitBreaker breaker = RequestCircuitBreaker.INSTANCE;
        for (int i = 0; i < 3; i++) {
            assertEquals("{\"code\":-200,\"msg\":\"network error\"}",
                    breaker.requestWithCircuitBreaker(() -> { calls.incrementAndGet(); return "request exception"; }, "token", "http://a", "a"));
        }
        // The supplier is not run here, so the call count stays at three.
        assertEquals("{\"code\":-100,\"msg\":\"circuit breaker open\"}",
                breaker.requestWithCircuitBreaker(() -> { calls.incrementAndGet(); return "{\"code\":0}"; }, "token", "http://a", "a"));
        assertEquals(3, calls.get());
        assertEquals("{\"code\":0}", breaker.requestWithCircuitBreaker(() -> "{\"code\":0}", "configure", "http://a", "a"));
    }
}

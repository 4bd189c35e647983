/*
 * Drives AuthInterceptor with a proxied chain under Robolectric and inspects the request it
 * forwards. The steps run in order and each depends on the preference and AppConfig state the one
 * before left, so moving or removing a step changes what the later assertions test.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.common.AppConfig;
import app.common.AppPreferences;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which token the Authorization header carries: the stored one first, 5 characters or fewer is none. */
@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {

    @Test
    public void storedTokenFirstAndShortTokensCountAsNone() throws IOException {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        AppConfig.accessToken = "config-token";

        prefs.saveString("auth_token", "stored-token");
        assertEquals("Bearer stored-token", send().header("Authorization"));
        // The stored five-character token yields no header even though config-token is still set,
        // so a too-short stored token does not fall back to the config one.
        prefs.saveString("auth_token", "abcde");
        assertNull(send().header("Authorization"));

        // With no stored token, the AppConfig token is used.
        prefs.remove("auth_token");
        assertEquals("Bearer config-token", send().header("Authorization"));
        AppConfig.accessToken = "abcde";
        assertNull(send().header("Authorization"));
        assertEquals("XMLHttpRequest", send().header("X-Requested-With"));
    }

    /** Runs a request through the interceptor and returns the request it passed on. */
    private static Request send() throws IOException {
        Request original = new Request.Builder().url("http://localhost/api/v1/about-us").build();
        Request[] sent = new Request[1];
        // The proxy answers request() with the original and treats any other call as proceed,
        // recording its argument and returning a 200 reply.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[] {Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return original;
                    }
                    sent[0] = (Request) args[0];
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
                });
        AuthInterceptor.INSTANCE.intercept(chain);
        return sent[0];
    }
}

package app.api;

import app.common.AppConfig;
import app.common.AppPreferences;

import com.taltadex.imasdar.utils.MyApplication;

import g.E;
import g.L;
import g.P;

import java.io.IOException;

public final class AuthInterceptor implements E {

    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final P a(E.a_2 chain) throws IOException {
        g.a.c.g_2 interceptorChain = (g.a.c.g_2) chain;
        L.a_2 requestBuilder = interceptorChain.f.c();
        requestBuilder.b("X-Requested-With", "XMLHttpRequest");
        String tokenFromPrefs = AppPreferences.getInstance(MyApplication.getAppContext()).getString("auth_token");
        // A stored token always wins over AppConfig, even a too-short one. In that case no
        // Authorization header is sent and AppConfig is never read.
        if (tokenFromPrefs != null) {
            // Tokens of five characters or fewer count as absent, so "abcde" adds no header.
            if (tokenFromPrefs.length() > 5) {
                requestBuilder.b("Authorization", "Bearer " + tokenFromPrefs);
            }
        } else if (AppConfig.Companion.getAccessToken().length() > 5) {
            requestBuilder.b("Authorization", "Bearer " + AppConfig.Companion.getAccessToken());
        }
        // Proceeds with the rebuilt request and passes the chain's other fields on unchanged.
        return interceptorChain.a(requestBuilder.a(), interceptorChain.b, interceptorChain.c_4, interceptorChain.d);
    }

}

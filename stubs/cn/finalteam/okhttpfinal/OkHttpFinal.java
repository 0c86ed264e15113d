/* Stand-in for okhttpfinal (not served): holds the okhttp3 client all HttpRequest calls use. */
package cn.finalteam.okhttpfinal;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public void init(OkHttpFinalConfiguration configuration) {
        client = configuration.client;
    }

    synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpFinalConfiguration.Builder().build().client;
        }
        return client;
    }
}

/* Stand-in for okhttpfinal (not served): the client settings, passed to OkHttpFinal.init. */
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinalConfiguration {
    final OkHttpClient client;

    private OkHttpFinalConfiguration(Builder builder) {
        client = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static class Builder {
        /**
         * Fixed in this stub, while okhttpfinal's Builder has setTimeout to change it.
         */
        private long timeout = 30000;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}

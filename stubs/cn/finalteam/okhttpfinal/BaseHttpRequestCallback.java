/* Stand-in for okhttpfinal (not served): request callback; all methods run on the main thread. */
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseHttpRequestCallback<T> {
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }

    /**
     * The T the subclass names (e.g. BaseHttpRequestCallback<FilesUploadResult>), for fastjson.
     */
    Type getResultType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}

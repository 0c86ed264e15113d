/* Stand-in for okhttpfinal (not served): headers and multipart file parts of a request. */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    final HttpCycleContext httpCycleContext;
    final Headers.Builder headers = new Headers.Builder();
    private final List<MultipartBody.Part> parts = new ArrayList<>();

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
    }

    public void addHeader(String key, String value) {
        headers.add(key, value == null ? "" : value);
    }

    public void addFormDataPart(String key, List<File> files, MediaType mediaType) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData(key, file.getName(), RequestBody.create(mediaType, file)));
        }
    }

    RequestBody getRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Unlike okhttpfinal, this stub keeps no text form fields, so with no files the POST goes
        // out with an empty body.
        if (parts.isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }
        for (MultipartBody.Part part : parts) {
            builder.addPart(part);
        }
        return builder.build();
    }
}

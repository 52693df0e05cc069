package com.peltebex.weddingvideo.ui.community;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 社区 REST 的直接请求 (image token and image upload), made on the calling thread, so callers run
 * them off the main thread. The app key and access token go with every request as the query
 * parameters ak and access_token; the entries of header go as request headers.
 */
public class UmengUtils {

    public static class UmengHttpClient {

        public static String appKey;
        public static String appSecret;
        public static String accessToken;

        public enum HttpMethod {
            GET, POST
        }

        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        /**
         * Returns the reply text, or null when no answer came or the status is not 2xx.
         */
        public String request(String url, HttpMethod method, HashMap<String, Object> header) {
            Request.Builder builder = newBuilder(url, header);
            if (method == HttpMethod.POST) {
                builder.post(RequestBody.create(null, new byte[0]));
            }
            UmengHttpResponse response = execute(builder);
            return response == null || response.code / 100 != 2 ? null : response.body;
        }

        /**
         * Uploads the image file at path under the image token; null when no answer came.
         */
        public UmengHttpResponse uploadImage(String token, String path, HashMap<String, Object> header) {
            File file = new File(path);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", token)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            return execute(newBuilder(CommunityApi.IMAGE_UPLOAD_URL, header).post(body));
        }

        private Request.Builder newBuilder(String url, HashMap<String, Object> header) {
            HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
            if (appKey != null) {
                httpUrl.addQueryParameter("ak", appKey);
            }
            if (accessToken != null) {
                httpUrl.addQueryParameter("access_token", accessToken);
            }
            Request.Builder builder = new Request.Builder().url(httpUrl.build());
            if (header != null) {
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder;
        }

        private UmengHttpResponse execute(Request.Builder builder) {
            try (Response response = client.newCall(builder.build()).execute()) {
                UmengHttpResponse result = new UmengHttpResponse();
                result.code = response.code();
                result.body = response.body() == null ? "" : response.body().string();
                return result;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * HTTP status and reply text of one request.
     */
    public static class UmengHttpResponse {
        public int code;
        public String body;
    }
}

/*
 * Logs each HTTP exchange that passes through an OkHttp interceptor chain. It numbers the call,
 * captures form parameters and timestamps, and forwards the request. It then unwraps a
 * gzip-encoded response so that both the log and the caller see the decoded body. The log text
 * goes through Logger.d, which writes only when its level and stage allow, and the caller receives
 * the rebuilt response rather than the one the chain produced.
 */
package com.norbelia.total.net.retrofit.interceptor;

import com.norbelia.total.utils.Logger;
import com.norbelia.total.utils.TimeUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public class OkHttpNetworkInterceptor implements Interceptor {
  /**
   * Shared by all instances and incremented only inside the class-level lock, so concurrent calls
   * get distinct numbers starting at 0.
   */
  private static long sRequestId = 0;

  @Override public Response intercept(Chain chain) throws IOException {
    String sequence;
    synchronized (OkHttpNetworkInterceptor.class) {
      sequence = String.valueOf(sRequestId++);
    }
    Request request = chain.request();
    String params = getRequestParams(request);
    String method = request.method();

    // The wall-clock times around proceed give the logged duration; for example, 1000 and 1250
    // give 250 ms.
    long requestTime = System.currentTimeMillis();
    Response response = chain.proceed(request);
    long receivedTime = System.currentTimeMillis();

    // 解析服务器response
    Response.Builder newBuilder = response.newBuilder().request(request);
    // Only this branch replaces the body; a response without gzip encoding or without a body keeps
    // its original body.
    if ("gzip".equalsIgnoreCase(response.header("Content-Encoding")) &&
        HttpHeaders.hasBody(response)) {
      //如果使用了gzip压缩，肯定有body
      GzipSource responseBody = new GzipSource(response.body().source());
      // Content-Encoding and Content-Length are dropped because the body becomes the decompressed
      // stream, whose length differs from the compressed one; the -1 below marks that length as
      // unknown.
      newBuilder.headers(
          response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length")
              .build());
      BufferedSource bufferedSource = Okio.buffer(responseBody);
      newBuilder.body(
          new RealResponseBody(response.header("Content-Type"), -1L, bufferedSource));
    }
    // gzip解包的response
    response = newBuilder.build();
    // peekBody copies at most 2,097,152 bytes (1024 × 2048) into a separate body, so the returned
    // response stays readable by the caller; longer bodies appear truncated in the log.
    ResponseBody responseBody = response.peekBody(1024L * 2048);

    Logger.d("OkHttpNetworkInterceptor", String.format("%s%n"
            + "--> sending request %s on %s%n"
            + "sequence: %s%n"
            + "requestTime: %s%n"
            + "params: %s%n"
            + "method: %s%n"
            + "header: %n"
            + "{%n"
            + "%s"
            + "}%n"
            + "<--received response for %s%n"
            + "sequence: %s%n"
            + "receivedTime: %s%n"
            + "duration: %s%n"
            + "response: %s%n"
            + "header: %n"
            + "{%n"
            + "%s"
            + "}%n",
        "网络日志：",
        request.url(),
        chain.connection(),
        sequence,
        TimeUtils.formatTime(requestTime, "yyyy-MM-dd HH:mm:ss SSS"),
        params,
        method,
        request.headers(),
        response.request().url(),
        sequence,
        TimeUtils.formatTime(receivedTime, "yyyy-MM-dd HH:mm:ss SSS"),
        receivedTime - requestTime,
        responseBody.string(),
        response.headers()));

    return response;
  }

  /**
   * Joins "name=value" pairs with "&" from a POST FormBody; fields a=1 and b=2 give "a=1&b=2".
   * Other methods, other body types, empty forms or any exception give null, which String.format
   * logs as "null". name(i) and value(i) return the decoded form values.
   */
  private String getRequestParams(Request request) {
    try {
      String method = request.method();
      if (!"POST".equals(method)) {
        return null;
      }
      RequestBody requestBody = request.body();
      if (requestBody == null || !(requestBody instanceof FormBody)) {
        return null;
      }
      int size = ((FormBody) requestBody).size();
      if (size <= 0) {
        return null;
      }

      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < size; i++) {
        String name = ((FormBody) requestBody).name(i);
        String encodedValue = ((FormBody) requestBody).value(i);
        builder.append(name);
        builder.append("=");
        builder.append(encodedValue);
        if (i < size - 1) {
          builder.append("&");
        }
      }
      return builder.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}

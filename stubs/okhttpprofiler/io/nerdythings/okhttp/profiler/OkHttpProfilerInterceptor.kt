// Stand-in for the OkHttp Profiler interceptor (io.nerdythings.okhttp.profiler): there is no profiler plugin to feed
// here, so it passes every request through unchanged.
package io.nerdythings.okhttp.profiler

import okhttp3.Interceptor
import okhttp3.Response

class OkHttpProfilerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager): an OkHttp interceptor that sends a request carrying a
// "Domain-Name: <name>" header to the base URL registered for <name> with putDomain (scheme, host, port and path prefix).
package me.jessyan.retrofiturlmanager

import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

class RetrofitUrlManager private constructor() {

    private val domains = ConcurrentHashMap<String, HttpUrl>()

    private val interceptor = Interceptor { chain -> chain.proceed(rewrite(chain.request())) }

    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(interceptor)

    fun putDomain(domainName: String, domainUrl: String) {
        domains[domainName] = domainUrl.toHttpUrl()
    }

    private fun rewrite(request: Request): Request {
        val name = request.header(DOMAIN_NAME) ?: return request
        val builder = request.newBuilder().removeHeader(DOMAIN_NAME)
        val domain = domains[name] ?: return builder.build()
        val url = request.url.newBuilder().scheme(domain.scheme).host(domain.host).port(domain.port)
        val prefix = domain.encodedPathSegments.filter { it.isNotEmpty() }
        if (prefix.isNotEmpty()) {
            url.encodedPath("/" + (prefix + request.url.encodedPathSegments).joinToString("/"))
        }
        return builder.url(url.build()).build()
    }

    companion object {
        const val DOMAIN_NAME = "Domain-Name"

        private val instance = RetrofitUrlManager()

        @JvmStatic
        fun getInstance(): RetrofitUrlManager = instance
    }
}

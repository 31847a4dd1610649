// Stand-in for Android Upload Service 4.x's ServerResponse (net.gotev.uploadservice.network): the server's answer.
package net.gotev.uploadservice.network

class ServerResponse(val code: Int, val body: ByteArray) {
    val bodyString: String
        get() = String(body, Charsets.UTF_8)
}

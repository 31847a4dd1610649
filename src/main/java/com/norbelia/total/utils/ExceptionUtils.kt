/*
 * Turns a Throwable into text: either its full printed stack trace or a one-line signature taken
 * from its top frame.
 */
package com.norbelia.total.utils

import java.io.PrintWriter
import java.io.StringWriter

/**
 * 异常工具类
 */
object ExceptionUtils {

    fun getStackTrace(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)

        try {
            throwable.printStackTrace(pw)
            // The string is read before the finally block closes the PrintWriter.
            return sw.toString()
        } finally {
            pw.close()
        }
    }

    fun getErrorSignature(throwable: Throwable): String {
        val className = throwable.javaClass.name
        val stackTrace = throwable.stackTrace
        if (stackTrace.isNotEmpty()) {
            val stackTraceElement = stackTrace[0]
            val callerClassName = stackTraceElement.className
            val methodName = stackTraceElement.methodName
            val sourceLine = stackTraceElement.lineNumber
            return "$className: $callerClassName.$methodName() at ${stackTraceElement.fileName} line $sourceLine"
        }

        // A throwable with no stack frames yields an empty string.
        return ""
    }
}

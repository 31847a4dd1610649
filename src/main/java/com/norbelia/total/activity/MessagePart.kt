/*
 * Models a message split into segments; code segments also keep their language.
 */
package com.norbelia.total.activity

/** A part of a message: plain text or a code block. */
sealed class MessagePart {
    data class Text(val content: String) : MessagePart()
    data class Code(val language: String, val content: String) : MessagePart()
}

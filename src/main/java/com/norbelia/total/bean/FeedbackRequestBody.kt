/*
 * Fields of a feedback submission. contact is the only nullable field, and files is a list of
 * plain maps.
 */
package com.norbelia.total.bean

data class FeedbackRequestBody(
    val appId: String,
    val content: String,
    val contact: String?,
    val appName: String,
    val model: String,
    val appVersion: String,
    val androidVersion: String,
    val deviceId: String,
    val label: String,
    val reportAppName: String,
    val files: List<Map<String, Any>>
)

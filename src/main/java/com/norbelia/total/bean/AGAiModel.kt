/*
 * Describes an AI model with free and vision flags and an optional price whose input and output
 * default to 0.0.
 */
package com.norbelia.total.bean

data class AGAiModel(
    val id: String = "",
    val name: String = "",
    val isFree: Boolean = false,
    val isVision: Boolean = false,
    val price: AGAiModelPrice? = null
)

data class AGAiModelPrice(
    val input: Double = 0.0,
    val output: Double = 0.0
)

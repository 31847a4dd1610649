package com.norbelia.total.activity

/** 角色预设 */
data class RolePreset(
    val name: String,
    val description: String,
)

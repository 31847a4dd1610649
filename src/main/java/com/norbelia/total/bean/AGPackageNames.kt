/*
 * Wraps one package name in a Serializable class.
 */
package com.norbelia.total.bean

import java.io.Serializable

data class AGPackageNames(
    val package_name: String
) :Serializable

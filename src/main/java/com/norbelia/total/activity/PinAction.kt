/*
 * Tells apart setting up a new PIN and checking an existing one.
 */
package com.norbelia.total.activity

private enum class PinAction { CREATE, VERIFY }

/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.norbelia.total.ext

public abstract class WindowsStatusBarKtExternalSyntheticApiModelOutline0 {
}

/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.norbelia.launcher.utils.calculator;

public class Calculator_$$ExternalSynthetic0 {
}

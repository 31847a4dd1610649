/*
 * Distinguishes the email flow's three states: sign-in, registration and password reset.
 */
package com.norbelia.total.bottomsheet

enum class EmailLoginMode {
    LOGIN,
    REGISTER,
    FORGOT_PASSWORD
}

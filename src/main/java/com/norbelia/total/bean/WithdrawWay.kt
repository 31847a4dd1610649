/*
 * Withdrawal option whose fee fraction is checked when it is constructed.
 */
package com.norbelia.total.bean

data class WithdrawWay(
    val phone: String,
    val withdrawal_fee: Float,
    val min_amount: Int,
    val max_amount: Int,
) {
    init {
        // Fees outside 0 to 1 inclusive fail, so 1.5 throws IllegalArgumentException.
        require(0.0f <= withdrawal_fee && withdrawal_fee <= 1.0f) {
            "Percentage must be between 0.0f and 1.0f, but was $withdrawal_fee"
        }
    }
}

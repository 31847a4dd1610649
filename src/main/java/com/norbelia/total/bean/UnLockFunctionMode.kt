/*
 * Lists the two ways functions may be unlocked.
 */
package com.norbelia.total.bean

enum class UnLockFunctionMode{
    All, // 使用所有的功能
    OnlyIntegral; // 仅使用积分解锁功能
}

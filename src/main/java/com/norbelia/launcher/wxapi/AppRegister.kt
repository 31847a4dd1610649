/*
 * Subclass that reuses AGAppRegister's behaviour unchanged in this package.
 */
package com.norbelia.launcher.wxapi

import com.norbelia.total.activity.pay.AGAppRegister

class AppRegister : AGAppRegister()

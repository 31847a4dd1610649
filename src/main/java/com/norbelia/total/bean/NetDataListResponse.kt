/*
 * Carries an ArrayList of items under data, plus inherited code and message.
 */
package com.norbelia.total.bean

import java.util.ArrayList

data class NetDataListResponse<T>(val data: ArrayList<T>) : NetResponse()

/*
 * Response whose data is a NetListData page, plus inherited code and message.
 */
package com.norbelia.total.bean

data class NetPaginationResponse<T>(val data: NetListData<T>) : NetResponse()

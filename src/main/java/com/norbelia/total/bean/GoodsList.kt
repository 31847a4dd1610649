/*
 * Bundles one main Goods with a list of SubGoods; neither property can be reassigned once built.
 */
package com.norbelia.total.bean

data class GoodsList(val main: Goods, val sub: List<SubGoods>)

/*
 * Copies the resultStatus, result and memo entries of a string map into fields, which all stay
 * empty for a null map.
 */
package com.norbelia.total.bean

class PayResult(map: Map<String, String>?) {
    var resultStatus: String = ""
    var result: String = ""
    private var memo: String = ""

    init {
        if (map == null) {
            memo = ""
        } else {
            for (key in map.keys) {
                // Other keys are ignored, and a missing value becomes an empty string.
                when (key) {
                    "resultStatus" -> resultStatus =
                        map[key] ?: ""
                    "result" -> result =
                        map[key] ?: ""
                    "memo" -> memo =
                        map[key] ?: ""
                }
            }
        }
    }


}

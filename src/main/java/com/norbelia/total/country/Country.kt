/*
 * Holds one dialing-code entry, and its companion keeps a shared list filled from the code.json
 * asset. load reads the whole JSON array and finds each entry's flag and localized name from
 * resources named after its locale. It keeps pinyin only when the default locale is Chinese and
 * then sorts by pinyin. getAll returns copies and destroy empties the list, so getAll returns
 * nothing until load has run.
 */
package com.norbelia.total.country

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class Country(val pinyin: String) {
    var code = 0
    var name: String = ""
    var translate: String = ""
    var locale: String = ""
    var flag = 0

    /**
     * Only code is hashed. This agrees with equals because equal countries share a code, and
     * entries with the same code simply share a bucket.
     */
    override fun hashCode(): Int {
        return code
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        if (javaClass != obj.javaClass) {
            return false
        }
        val other = obj as Country?
        if (code != other!!.code) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (translate != other.translate) {
            return false
        }
        if (pinyin != other.pinyin) {
            return false
        }
        if (locale != other.locale) {
            return false
        }
        return flag == other.flag
    }

    override fun toString(): String {
        return "Country(pinyin=" + pinyin + ")"
    }

    companion object {
        private val TAG: String = Country::class.java.simpleName
        /**
         * Replaced at the start of load so that a reload does not append to the earlier entries.
         */
        private var countries: ArrayList<Country> = ArrayList()

        @JvmStatic
        fun getAll(): ArrayList<Country> {
            return ArrayList(countries)
        }

        @Throws(IOException::class, JSONException::class)
        fun load(ctx: Context) {
            countries = ArrayList()
            var res = ctx.resources.assets.open("code.json")
            var `is` = InputStreamReader(res)
            var br = BufferedReader(`is`)
            val sb = StringBuilder()
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                sb.append(line)
            }
            br.close()
            var str = sb.toString()
            val array = JSONArray(str)
            val count = array.length()
            for (i in 0 until count) {
                val item = array.getJSONObject(i)
                var flag = 0
                var name = ""
                val locale = item.getString("locale")
                if (locale != null && locale.isNotEmpty()) {
                    // 获取国家的国旗图片ID
                    flag = ctx.resources.getIdentifier(
                        "flag_" + locale.lowercase(Locale.getDefault()),
                        "mipmap",
                        ctx.packageName
                    )
                    // 获取国家的名称
                    val nameRID = ctx.resources.getIdentifier(
                        "name_" + locale.lowercase(Locale.getDefault()),
                        "string",
                        ctx.packageName
                    )
                    name = ctx.getString(nameRID)
                }
                var pinyin = ""

                // Under any other default locale every pinyin stays empty, so the stable sortWith
                // keeps the JSON order.
                if (Locale.getDefault().language.equals("zh", ignoreCase = true)) {
                    pinyin = item.getString("pinyin") ?: ""
                }
                val country = Country(pinyin)
                country.code = item.getInt("code")
                country.name = ""
                country.translate = name
                country.locale = locale
                country.flag = flag
                countries.add(country)
            }
            // 以拼音来排序
            countries.sortWith { c1: Country, c2: Country -> c1.pinyin.compareTo(c2.pinyin) }
        }

        fun destroy() {
            countries.clear()
        }
    }
}

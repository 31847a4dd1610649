/*
 * Decides whether a launcher theme can be used. Themes outside the fixed Pro list are always
 * allowed. A Pro theme is allowed when AGVipUtils reports VIP, or when its id is in a string set
 * stored in the default shared preferences. markThemeUnlocked adds ids to that set.
 */
package com.norbelia.launcher.utils

import android.content.Context
import android.preference.PreferenceManager
import com.norbelia.total.utils.AGVipUtils

/**
 * Pro 主题权益管理。
 */
object LauncherProEntitlementManager {
    private val PRO_THEME_IDS = setOf(
        "amoled-dark",
        "semi-transparent-dark",
        "dark",
        "semi-transparent",
    )

    @JvmStatic
    fun isProTheme(themeId: String?): Boolean {
        return themeId != null && PRO_THEME_IDS.contains(themeId)
    }

    @JvmStatic
    fun getUnlockedProThemes(context: Context): Set<String> {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val stored = sp.getStringSet(PREF_UNLOCKED_PRO_THEMES, emptySet()) ?: emptySet()
        // Returns a new copy, so callers can change it without touching the set owned by
        // SharedPreferences.
        return stored.toHashSet()
    }

    @JvmStatic
    fun isThemeUnlocked(context: Context, themeId: String?): Boolean {
        // Non-Pro ids, including null, return true before any VIP or stored-set check.
        if (!isProTheme(themeId)) return true
        if (AGVipUtils.isVip()) return true
        return themeId != null && getUnlockedProThemes(context).contains(themeId)
    }

    @JvmStatic
    fun markThemeUnlocked(context: Context, themeId: String?) {
        if (themeId.isNullOrEmpty() || !isProTheme(themeId)) return
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val newSet = getUnlockedProThemes(context).toHashSet()
        // add returns false for an id that is already stored, which skips the write.
        val changed = newSet.add(themeId)
        if (changed) {
            sp.edit().putStringSet(PREF_UNLOCKED_PRO_THEMES, newSet).apply()
        }
    }

    private const val PREF_UNLOCKED_PRO_THEMES = "ag_unlocked_pro_themes"
}

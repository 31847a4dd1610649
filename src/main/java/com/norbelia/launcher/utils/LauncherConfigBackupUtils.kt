/*
 * Copies launcher settings to and from the clipboard as JSON, and opens the system's
 * default-launcher choice. Export and readConfigKeys both fill the private "__default__" prefs
 * file with the defaults from R.xml.preferences, read it, then clear it in a finally block, so the
 * file is empty between calls. Export writes only values that differ from those defaults, plus the
 * tag map. Import normally follows readValidClipboardJson: it writes back only keys that
 * preferences.xml declares, marks the layout for rebuild and replaces all tags.
 */
package com.norbelia.launcher.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.provider.Settings
import com.norbelia.launcher.DummyActivity
import com.norbelia.launcher.MyApp
import com.norbelia.launcher.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * 启动器配置备份与恢复的共享工具类，负责 JSON 偏好设置导出、剪贴板验证以及默认启动器切换。
 * Shared utility for launcher config backup and restore: JSON pref export, clipboard validation,
 * and default-launcher switching.
 */
object LauncherConfigBackupUtils {

    /**
     * 将与默认值不同的偏好设置以及标签序列化为 JSON，并写入剪贴板。
     * 默认值临时存储在此函数结束前立即擦除的私有偏好文件中。
     * Serializes prefs that differ from their defaults, plus tags, as JSON
     * and writes it to the clipboard. Temp prefs are wiped before returning.
     *
     * @return true 成功，false 失败
     */
    @JvmStatic
    fun exportToClipboard(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // default value storage
        val defaultPrefs = context.getSharedPreferences(PREF_DEFAULT_VALUES, Context.MODE_PRIVATE)
        // The finally block runs even on an early return or an exception, so the scratch defaults
        // file never outlives this call.
        return try {
            // 从 xml 中填充临时默认值，它不存储在主布局 prefs 中
            // Populate temp prefs with defaults from preferences.xml
            PreferenceManager.setDefaultValues(context, PREF_DEFAULT_VALUES, Context.MODE_PRIVATE, R.xml.preferences, true)
            val json = JSONObject().apply {
                put("__v", 183)
                // Because the loop runs over the xml defaults, keys the xml does not declare are
                // never exported. For example, a Boolean with default true that the user set to
                // false is written as false; if it is still true, it is left out.
                for ((key, default) in defaultPrefs.all.entries) {
                    // Int, Long and Float defaults match no branch and are not exported.
                    when (default) {
                        is Boolean -> { val v = prefs.getBoolean(key, default); if (v != default) put(key, v) }
                        is String -> { val v = prefs.getString(key, default) ?: default; if (v != default) put(key, v) }
                        is Set<*> -> { val v = prefs.getStringSet(key, null) ?: default; if (v != default) put(key, JSONArray(v.toList())) }
                    }
                }
                val tagsObj = JSONObject()
                // When the application is not MyApp or has no data handler, "__tags" is still
                // written, as an empty object.
                val tags = (context.applicationContext as? MyApp)?.dataHandler?.tagsHandler?.tags ?: emptyMap()
                for ((userHandle, tag) in tags) tagsObj.put(userHandle, tag)
                put("__tags", tagsObj)
            }
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
            // JSONObject.toString() output starts with "{", which is the check
            // readValidClipboardJson makes before parsing.
            clipboard.setPrimaryClip(ClipData.newPlainText("fast_launcher_config", json.toString()))
            true
        } catch (e: Exception) {
            // Any failure here, including a missing clipboard service, returns false after the
            // finally block has cleared the scratch file.
            false
        } finally {
            // Always wipe temp defaults, even on exception
            defaultPrefs.edit().clear().apply()
        }
    }

    /**
     * 读取剪贴板内容并检查是否为有效的 JSON 配置文件。
     * 失败则返回空
     * Reads clipboard content and returns the parsed JSONObject, or null if
     * the clipboard is not available or does not contain valid config JSON.
     * Note: does NOT validate individual keys/values.
     */
    @JvmStatic
    fun readValidClipboardJson(context: Context): JSONObject? {
        // A JSONException from malformed text is caught here too, so callers only ever see a
        // parsed object or null.
        return try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: return null
            if (!clipboard.hasPrimaryClip()) return null
            val clip = clipboard.primaryClip ?: return null
            if (clip.itemCount <= 0) return null
            // Only the first clip item is read, and it is trimmed before the "{" check.
            val text = clip
                .getItemAt(0)
                ?.coerceToText(context)
                ?.toString()
                ?.trim()
            // Rejects plain text cheaply without trying to parse it.
            if (text.isNullOrEmpty() || !text.startsWith("{")) return null
            JSONObject(text)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 从提供的 [json] 将设置恢复到默认偏好设置。
     * 跳过以 "__" 开头的元数据条目；标签从 "__tags" 恢复。
     * Restores settings from the provided JSONObject into the default prefs.
     * Skips all metadata keys starting with "__". Tags are restored from "__tags".
     *
     * @return true 成功，false 失败
     */
    @JvmStatic
    fun importFromJson(context: Context, json: JSONObject): Boolean {
        return try {
            // Fills the main prefs with xml defaults for any keys not yet set, without overwriting
            // values already there, before the imported values are written.
            PreferenceManager.setDefaultValues(context, R.xml.preferences, true)
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The allowlist of keys that may be imported; unknown keys in the JSON are ignored.
            val configKeys = readConfigKeys(context)
            prefs.edit().apply {
                for (key in json.keys()) {
                    // Skips metadata such as "__v" and "__tags", which are handled separately or
                    // not at all.
                    if (key.startsWith("__")) continue
                    if (key !in configKeys) continue
                    // JSON numbers and other types match no branch and are dropped.
                    when (val value = json[key]) {
                        is Boolean -> putBoolean(key, value)
                        is String -> putString(key, value)
                        is JSONArray -> {
                            // Duplicate array entries collapse into one set element.
                            val set: MutableSet<String> = HashSet(value.length())
                            for (i in 0 until value.length()) set.add(value.getString(i))
                            putStringSet(key, set)
                        }
                    }
                }
                // Set in the same editor, so the rebuild flag is saved together with the restored
                // values.
                putBoolean("require-layout-update", true)
            }.apply()
            if (json.has("__tags")) {
                val dh = (context.applicationContext as? MyApp)?.dataHandler
                dh?.apply {
                    // Existing tags are cleared first, so the import replaces them rather than
                    // merging, and every tag value is lowercased.
                    tagsHandler.clearTags()
                    val tagsObj = json.getJSONObject("__tags")
                    // By this point the pref edits have already been applied, so an exception here
                    // returns false without undoing them.
                    for (userKey in tagsObj.keys()) {
                        tagsHandler.setTags(userKey, tagsObj.getString(userKey).lowercase())
                    }
                    // Providers reload so that apps and shortcuts pick up the new tags.
                    appProvider?.reload()
                    shortcutsProvider?.reload()
                } ?: return true
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Navigates the user to the OS home/launcher settings. Returns true if
     * navigation was dispatched successfully.
     * Otherwise attempts to present the default-launcher picker by briefly
     * toggling our DummyActivity's component state.
     */
    @JvmStatic
    fun openDefaultLauncherSettings(context: Context): Boolean {
        try {
            val intent = Intent(Settings.ACTION_HOME_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null result means no activity handles the home-settings screen, so control falls
            // through to the HOME-intent path.
            val resolvedActivity = intent.resolveActivity(context.packageManager)
            if (resolvedActivity != null) {
                context.startActivity(intent)
                return true
            }
        } catch (_: Exception) {}
        // Auto-present via toggling DummyActivity enabled state.
        // Any failure here yields false.
        return try {
            // DummyActivity is enabled only while the HOME intent is sent and is disabled again
            // right after startActivity returns.
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, DummyActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(homeIntent)
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, DummyActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the keys declared in preferences.xml, i.e. the keys that
     * [exportToClipboard] can write into a config.
     */
    private fun readConfigKeys(context: Context): Set<String> {
        val defaultPrefs = context.getSharedPreferences(PREF_DEFAULT_VALUES, Context.MODE_PRIVATE)
        return try {
            PreferenceManager.setDefaultValues(context, PREF_DEFAULT_VALUES, Context.MODE_PRIVATE, R.xml.preferences, true)
            // The keys are copied before the finally block clears the scratch file, so the
            // returned set stays filled.
            HashSet(defaultPrefs.all.keys)
        } finally {
            defaultPrefs.edit().clear().apply()
        }
    }

    private const val PREF_DEFAULT_VALUES = "__default__"
}

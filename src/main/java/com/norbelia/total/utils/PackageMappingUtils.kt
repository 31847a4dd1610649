/*
 * Resolves and persists the app key and platform string that the rest of the app reads. The values
 * can come from a bundled asset, explicit setters, MMKV storage, a stored AppPackageMapping, or
 * the package name. Volatile in-memory fields act as a cache in front of MMKV: getAppKey and
 * getPlatform walk a fixed fallback order and write what they find back into memory, so later
 * calls return the cached value. initLocalConfig seeds the key, platform and mapping, so it
 * belongs early in startup, and clearPackageMapping resets memory and storage together. MMKV
 * failures are swallowed everywhere, which leaves only the in-memory values.
 */
package com.norbelia.total.utils

import android.content.Context
import com.norbelia.total.AGBase
import com.norbelia.total.bean.AppPackageMapping
import org.json.JSONObject

object PackageMappingUtils {
    /**
     * Keys under which the mapping, the explicit app key and the platform are stored in MMKV.
     */
    const val PACKAGE_MAPPING = "PACKAGE_MAPPING"
    const val EXPLICIT_APP_KEY = "ag_explicit_app_key"
    const val EXPLICIT_PLATFORM = "ag_explicit_platform"
    
    @Volatile
    private var mExplicitAppKey: String = ""
    
    @Volatile
    private var mExplicitPlatform: String = ""

    @Volatile
    private var mLocalBundledMapping: AppPackageMapping? = null

    @Volatile
    private var mHasLocalConfig: Boolean = false

    @JvmStatic
    fun initLocalConfig(context: Context) {
        var found = false
        try {
            // Reads the whole asset. A missing file or malformed JSON throws, the empty catch
            // below takes it, and found stays false.
            val json = context.assets.open("ag_config.json").bufferedReader().use { it.readText() }
            if (json.isNotBlank()) {
                val jsonObj = JSONObject(json)
                val appKey = jsonObj.optString("app_key", "").trim()
                // A missing or blank platform becomes "android"; for example " IOS " becomes
                // "ios". The platform is persisted even when app_key turns out to be empty.
                val platform = jsonObj.optString("platform", "android").trim().lowercase().ifEmpty { "android" }
                setExplicitPlatform(platform)
                if (appKey.isNotEmpty()) {
                    mHasLocalConfig = true
                    found = true
                    setExplicitAppKey(appKey)
                    val mapping = AppPackageMapping(
                        app_key = appKey,
                        platform = platform
                    )
                    mLocalBundledMapping = mapping
                    // Also persists the mapping to MMKV. The key is already set by
                    // setExplicitAppKey above, so setMapping leaves it as is.
                    setMapping(mapping)
                }
            }
        } catch (e: Throwable) {
        }
        // getAppKey may itself fill mLocalBundledMapping through getMapping, hence the null check.
        // The mapping built here stays in memory only and is not written to MMKV.
        if (!found) {
            val fallbackAppKey = getAppKey()
            if (fallbackAppKey.isNotEmpty() && mLocalBundledMapping == null) {
                mLocalBundledMapping = AppPackageMapping(app_key = fallbackAppKey, platform = getPlatform())
            }
        }
    }

    @JvmStatic
    fun hasLocalBundledConfig(): Boolean = mHasLocalConfig || mExplicitAppKey.isNotEmpty()

    /**
     * 手动设置 app_key，优先级最高
     */
    @JvmStatic
    fun setExplicitAppKey(appKey: String) {
        // Blank input is ignored and leaves the previous key in place.
        if (appKey.isNotBlank()) {
            mExplicitAppKey = appKey
            try {
                MMKVUtils.put(EXPLICIT_APP_KEY, appKey)
            } catch (_: Throwable) {
            }
        }
    }
    
    /**
     * 获取配置的 app_key（兜底值）
     * 优先级：
     * 1. 手动传入的 app_key (最高优先级)
     * 2. 从 MMKV 读取的持久化 app_key
     * 3. 从包名映射中读取
     * 4. 从包名推导
     * 5. 空字符串
     */
    fun getAppKey(): String {
        if (mExplicitAppKey.isNotEmpty()) return mExplicitAppKey
        try {
            val persisted = MMKVUtils.get(EXPLICIT_APP_KEY, String::class.java) as? String
            if (!persisted.isNullOrEmpty()) {
                mExplicitAppKey = persisted
                return persisted
            }
        } catch (_: Throwable) {
        }
        val mapping = getMapping()
        val fromMapping = mapping?.app_key.orEmpty()
        if (fromMapping.isNotEmpty()) {
            // Caching the key into the explicit field lets later calls skip storage, but it is not
            // written back to MMKV here.
            mExplicitAppKey = fromMapping
            return fromMapping
        }
        return try {
            // If AGBase.mContext cannot be read, the catch returns "". An empty derived key is not
            // cached, so the next call tries again.
            val derived = deriveAppKeyFromPackageName(AGBase.mContext.packageName)
            if (derived.isNotEmpty()) {
                mExplicitAppKey = derived
            }
            derived
        } catch (_: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun deriveAppKeyFromPackageName(packageName: String?): String {
        // Example: "com.anguo.clock.test" loses the "com.anguo." prefix to give "clock.test", then
        // loses the ".test" suffix to give "clock".
        if (packageName.isNullOrBlank()) return ""
        var pkg = packageName.trim()

        // Packages whose app_key differs from the name derived below.
        when (pkg) {
            "com.liuan.videowallpaper" -> return "videowallpaper"
            "com.anguo.system.batterysaver" -> return "system.batterysaver"
            "com.system.android.weather" -> return "weather"
            "com.norbelia.radom" -> return "random"
            "com.anguo.easytouch" -> return "easytouch"
            "com.norbelia.batterysaver.huawei" -> return "system.batterysaver"
        }

        // Removes at most one prefix, the first one in the list that matches.
        for (prefix in listOf("com.norbelia.", "com.anguo.")) {
            if (pkg.startsWith(prefix)) {
                pkg = pkg.substring(prefix.length)
                break
            }
        }

        for (suffix in listOf(".huawei", ".hm", ".honor", ".vivo", ".oppo", ".xiaomi", ".tencent", ".baidu", ".meizu",
            ".samsung", ".lenovo", ".nubia", ".coolpad", ".ios", ".agtest", ".test")) {
            // The length check stops a name made only of a suffix from becoming empty. Only one
            // suffix is removed, so "x.hm.test" becomes "x.hm".
            if (pkg.endsWith(suffix) && pkg.length > suffix.length) {
                pkg = pkg.substring(0, pkg.length - suffix.length)
                break
            }
        }

        // Aliases are applied to the name after stripping, so "com.norbelia.radom.vivo" becomes
        // "random".
        return when (pkg) {
            "radom" -> "random"
            "batterysaver" -> "system.batterysaver"
            else -> pkg
        }
    }
    
    /**
     * 获取平台类型（android 或 ios）
     * 优先级：
     * 1. 手动设置的平台 (最高优先级)
     * 2. 从 MMKV 读取的持久化 platform
     * 3. 从包名映射中读取
     * 4. 默认返回 android
     */
    @JvmStatic
    fun getPlatform(): String {
        // 优先使用手动设置的值
        if (mExplicitPlatform.isNotEmpty()) return mExplicitPlatform
        
        // 尝试从 MMKV 读取持久化的 platform
        try {
            val persisted = MMKVUtils.get(EXPLICIT_PLATFORM, String::class.java) as? String
            if (!persisted.isNullOrEmpty()) {
                mExplicitPlatform = persisted
                return persisted
            }
        } catch (_: Throwable) {
        }
        
        // 从包名映射中获取
        val fromMapping = getMapping()?.platform?.trim()?.lowercase().orEmpty()
        if (fromMapping.isNotEmpty()) {
            // 缓存到内存
            mExplicitPlatform = fromMapping
            return fromMapping
        }
        
        // 默认返回 android
        return "android"
    }
    
    /**
     * 手动设置平台类型
     * 注意：此方法会将 platform 持久化保存到 MMKV
     * @param platform 平台类型，iOS/iPad 应该传入 "ios"，Android 应该传入 "android"
     */
    @JvmStatic
    fun setExplicitPlatform(platform: String) {
        // Normalises before both the memory write and the MMKV write; for example " iOS " is
        // stored as "ios".
        val normalizedPlatform = platform.trim().lowercase()
        if (normalizedPlatform.isNotBlank()) {
            mExplicitPlatform = normalizedPlatform
            try {
                MMKVUtils.put(EXPLICIT_PLATFORM, normalizedPlatform)
            } catch (_: Throwable) {
            }
        }
    }

    fun setMapping(appPackageMapping: AppPackageMapping) {
        mLocalBundledMapping = appPackageMapping
        // A mapping never replaces an app key that is already set, but a non-blank platform in the
        // mapping always replaces the current platform.
        if (appPackageMapping.app_key.isNotEmpty() && mExplicitAppKey.isEmpty()) {
            mExplicitAppKey = appPackageMapping.app_key
        }
        appPackageMapping.platform?.let { p ->
            if (p.isNotBlank()) {
                mExplicitPlatform = p.trim().lowercase()
            }
        }
        try {
            // The mapping is stored even when its app_key is empty.
            MMKVUtils.put(PACKAGE_MAPPING, appPackageMapping)
        } catch (_: Throwable) {
        }
    }

    fun clearPackageMapping() {
        // Restores the same defaults the fields start with, so the next getAppKey goes through the
        // full fallback chain again.
        mExplicitAppKey = ""
        mExplicitPlatform = ""
        mLocalBundledMapping = null
        mHasLocalConfig = false
        try {
            MMKVUtils.put(PACKAGE_MAPPING, null)
            MMKVUtils.put(EXPLICIT_APP_KEY, null)
            MMKVUtils.put(EXPLICIT_PLATFORM, null)
        } catch (_: Throwable) {
        }
    }

    fun getMapping(): AppPackageMapping? {
        // The in-memory mapping wins. A stored mapping is cached only when its key is non-empty,
        // but it is returned either way.
        mLocalBundledMapping?.let { return it }
        return try {
            val mapping = MMKVUtils.get(PACKAGE_MAPPING, AppPackageMapping::class.java) as? AppPackageMapping
            if (mapping != null && mapping.app_key.isNotEmpty()) {
                mLocalBundledMapping = mapping
            }
            mapping
        } catch (_: Throwable) {
            null
        }
    }
}

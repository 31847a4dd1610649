/*
 * Keeps the supported language list and exposes a search-filtered view of it through LiveData. It
 * applies three kinds of choice: a specific language, following the system locale, or an app
 * default code read from MMKV. Each setter changes the locale through Lingver and/or AGLangUtils,
 * resets select flags, and posts the list. The system and default setters also save an AGUILang
 * under "ag_language", as AGLangUtils.setLanguage may do for a specific choice. Each setter then
 * posts a LanguageChanged event and recreates the activity last. The two check methods read that
 * stored entry back, where langIsoCode "default" marks following the system.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.AGBase
import com.norbelia.total.R
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.bean.EventbusParam
import com.norbelia.total.utils.AGLangUtils
import com.norbelia.total.utils.MMKVUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import com.yariksoffice.lingver.Lingver
import java.util.Locale
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

@HiltViewModel
class AGLanguageViewModel @Inject constructor(
) : BaseNetViewModel() {

    /**
     * Loaded once when the view model is built. The setters change its items' select flags in
     * place, so the same objects seen through filteredLanguages change too.
     */
    private val _languages = AGLangUtils.getSupportedLanguages(AGBase.mContext)

    val filteredLanguages = MutableLiveData<List<AGUILang>>(_languages)

    fun filterLanguages(query: String?) {
        if (query.isNullOrEmpty()) {
            filteredLanguages.postValue(_languages)
        } else {
            // Case-insensitive substring match on the ISO code, the shown text and the locale
            // display name. For example, query "EN" becomes "en" and matches an entry whose
            // langIsoCode is "en".
            val filtered = _languages.filter { lang ->
                lang.langIsoCode.lowercase(Locale.getDefault())
                    .contains(query.lowercase(Locale.getDefault())) ||
                        lang.showLangText.lowercase(Locale.getDefault())
                            .contains(query.lowercase(Locale.getDefault())) ||
                        lang.locale.displayName.lowercase(Locale.getDefault())
                            .contains(query.lowercase(Locale.getDefault()))
            }
            // postValue delivers the value asynchronously on the main thread, so this may be
            // called from any thread.
            filteredLanguages.postValue(filtered)
        }
    }

    /**
     * 设置语言
     */
    fun setLanguage(
        activity: FragmentActivity,
        language: AGUILang
    ) {
        // After this, the posted list is a fresh one from AGLangUtils, not _languages, so the
        // select flags in _languages are left as they were.
        AGLangUtils.setLanguage(activity, language)
        // 确保列表更新，以反映新选择状态
        filteredLanguages.postValue(AGLangUtils.getSupportedLanguages(activity))
        // 通知主页面
        EventBus.getDefault().post(EventbusParam.LanguageChanged())

        // 重新创建Activity以更新语言
        activity.recreate()
    }

    /**
     * 跟随系统语言
     */
    fun setFollowSystemLanguage(context: Context) {
        // 获取系统默认语言
        val systemLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            .get(0) ?: Locale.getDefault()
        // The system locale is applied directly before Lingver switches to follow-system mode, so
        // the current context already shows it.
        Lingver.getInstance().setLocale(
            context,
            systemLocale.language,
            systemLocale.country
        )

        // 使用Lingver跟随系统语言
        Lingver.getInstance().setFollowSystemLocale(context)

        // 同步更新AGLangUtils
        AGLangUtils.setLocale(context, systemLocale)

        // 创建系统语言标记
        val systemLanguage = AGUILang(
            "default",
            context.getString(R.string.follow_system_language),
            systemLocale,
            true
        )

        // 显示Toast提示
        Toaster.show(context.getString(R.string.follow_system_language))

        // 保存设置
        MMKVUtils.put("ag_language", systemLanguage)

        // 取消所有语言的选择状态
        _languages.forEach { it.isSelect = false }
        // 更新列表显示
        filteredLanguages.postValue(_languages)

        // 通知主页面
        EventBus.getDefault().post(EventbusParam.LanguageChanged())

        // 重新创建Activity以应用语言变化
        if (context is FragmentActivity) {
            // Only a FragmentActivity is recreated. With any other context, the save, list update
            // and event still happen, but nothing is recreated.
            context.recreate()
        }

    }

    /**
     * 设置默认语言（应用层默认语言）
     */
    fun setDefaultLanguage(context: Context) {
        // 读取保存的默认语言和国家
        val mmkv = MMKV.defaultMMKV()
        // A missing key gives "en", and the elvis operator also covers a null return from
        // getString.
        val defaultLanguageCode = mmkv.getString(
            "default_language", "en"
        ) ?: "en"
        val defaultCountryCode = mmkv.getString(
            "default_country", ""
        ) ?: ""
        // For example, "zh" with "CN" gives Locale("zh","CN"), while "en" with an empty country
        // gives Locale("en").
        val defaultLocale = if (defaultCountryCode.isNotEmpty()) {
            Locale(defaultLanguageCode, defaultCountryCode)
        } else {
            Locale(defaultLanguageCode)
        }

        // 使用Lingver设置默认语言
        Lingver.getInstance().setLocale(context, defaultLocale.language, defaultLocale.country)

        // 同步更新AGLangUtils
        AGLangUtils.setLocale(context, defaultLocale)

        // 显示Toast提示
        Toaster.show(
            context.getString(R.string.set_as_default_language)
        )

        // 找到默认语言在支持语言列表中的位置
        val defaultLanguageIndex = _languages.indexOfFirst {
            // An empty saved country matches any country of that language. So a default of "zh"
            // selects the first zh entry in the list.
            it.locale.language == defaultLocale.language &&
                    (defaultCountryCode.isEmpty() || it.locale.country == defaultLocale.country)
        }

        if (defaultLanguageIndex != -1) {

            // 重置所有语言的选择状态
            _languages.forEach { it.isSelect = false }

            // 设置默认语言为选中状态
            _languages[defaultLanguageIndex].isSelect = true
            MMKVUtils.put(
                "ag_language", _languages[defaultLanguageIndex]
            )
            // 更新列表显示
            filteredLanguages.postValue(ArrayList(_languages))
            // 通知主页面
            EventBus.getDefault().post(EventbusParam.LanguageChanged())

            // 重新创建Activity以应用语言变化
            if (context is FragmentActivity) {
                context.recreate()
            }
        } else {
            // 如果找不到默认语言，使用英语作为默认
            val englishLanguage = _languages.find {
                // This is the fallback when no entry matches the default. If "en" is also absent,
                // the locale and toast above have already been applied, but nothing is saved,
                // posted or recreated.
                it.langIsoCode == "en"
            }

            englishLanguage?.let {
                // 重置所有语言的选择状态
                _languages.forEach { lang -> lang.isSelect = false }

                // 设置英语为选中状态
                englishLanguage.isSelect = true
                MMKVUtils.put(
                    "ag_language", englishLanguage
                )
                // 更新列表显示
                filteredLanguages.postValue(ArrayList(_languages))

                // 通知主页面
                EventBus.getDefault().post(EventbusParam.LanguageChanged())

                // 重新创建Activity以应用语言变化
                if (context is FragmentActivity) {
                    context.recreate()
                }
            }

        }
    }

    /**
     * 检查是否使用默认语言
     */
    fun isUsingDefaultLanguage(): Boolean {
        val mmkv = MMKV.defaultMMKV()
        val defaultLanguageCode = mmkv.getString(
            "default_language", "en"
        ) ?: "en"

        // Only the language is compared. The country is ignored, so a stored zh-CN entry counts as
        // default when the saved code is "zh".
        val defaultLocale = Locale(defaultLanguageCode)
        val currentLanguage = MMKVUtils.get(
            "ag_language", AGUILang::class.java
        )

        // Returns false when nothing is stored or when the stored entry is the follow-system
        // marker.
        return if (currentLanguage != null && currentLanguage.langIsoCode != "default") {
            currentLanguage.locale.language == defaultLocale.language
        } else {
            false
        }
    }
    /**
     * 检查是否跟随系统语言
     */
    fun isFollowingSystemLanguage(): Boolean {
        val currentLanguage = MMKVUtils.get(
            "ag_language", AGUILang::class.java
        )
        // When nothing is stored, null is compared with "default", which gives false.
        return currentLanguage?.langIsoCode == "default"
    }
}

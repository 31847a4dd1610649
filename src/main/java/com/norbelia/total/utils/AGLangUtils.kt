/*
 * Keeps the app's interface language in step across the Lingver library, the context's resource
 * configuration and a saved AGUILang entry under the MMKV key "ag_language". On launch, init reads
 * that entry, or creates a "follow system" entry if none exists, and initialises Lingver with the
 * matching locale. setLanguage later switches to a chosen language, and getSupportedLanguages
 * builds the picker list with the saved choice marked. init must run first, since setLanguage
 * calls Lingver.getInstance(), which relies on the Lingver.init call that only init makes.
 */
package com.norbelia.total.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.norbelia.total.bean.AGUILang
import com.tencent.mmkv.MMKV
import com.yariksoffice.lingver.Lingver
import java.util.Locale

object AGLangUtils {
    /**
     * Changes the context's current resource configuration in place and pushes it back with the
     * existing display metrics, so resources loaded afterwards resolve against the new locale.
     */
    fun setLocale(context: Context, locale: Locale) {
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)

    }

    /**
     * Builds a new list on every call, so isSelect flags set here never carry over between calls.
     */
    fun getSupportedLanguages(context: Context): List<AGUILang> {
        val languages = arrayListOf(
            AGUILang("af", "Afrikaans", Locale("af")),
            AGUILang("sq", "Shqip", Locale("sq")),
            AGUILang("am", "አማርኛ", Locale("am")),
            AGUILang("ar", "العربية", Locale("ar")),
            AGUILang("hy", "Հայերեն", Locale("hy")),
            AGUILang("az", "Azərbaycanca", Locale("az")),
            AGUILang("eu", "Euskara", Locale("eu")),
            AGUILang("be", "Беларуская", Locale("be")),
            AGUILang("bn", "বাংলা", Locale("bn")),
            AGUILang("bs", "Bosanski", Locale("bs")),
            AGUILang("bg", "Български", Locale("bg")),
            AGUILang("ca", "Català", Locale("ca")),
            AGUILang("ceb", "Cebuano", Locale("ceb")),
            AGUILang("ny", "Chichewa", Locale("ny")),
            AGUILang("zh-cn", "中文(简体)", Locale.SIMPLIFIED_CHINESE),
            AGUILang("zh-tw", "中文(繁體)", Locale.TRADITIONAL_CHINESE),
            AGUILang("co", "Corsu", Locale("co")),
            AGUILang("hr", "Hrvatski", Locale("hr")),
            AGUILang("cs", "Čeština", Locale("cs")),
            AGUILang("da", "Dansk", Locale("da")),
            AGUILang("nl", "Nederlands", Locale("nl")),
            AGUILang("en", "English", Locale.ENGLISH),
            AGUILang("eo", "Esperanto", Locale("eo")),
            AGUILang("et", "Eesti", Locale("et")),
            AGUILang("tl", "Filipino", Locale("tl")),
            AGUILang("fi", "Suomi", Locale("fi")),
            AGUILang("fr", "Français", Locale.FRENCH),
            AGUILang("fy", "Frysk", Locale("fy")),
            AGUILang("gl", "Galego", Locale("gl")),
            AGUILang("ka", "ქართული", Locale("ka")),
            AGUILang("de", "Deutsch", Locale.GERMAN),
            AGUILang("el", "Ελληνικά", Locale("el")),
            AGUILang("gu", "ગુજરાતી", Locale("gu")),
            AGUILang("ht", "Kreyòl ayisyen", Locale("ht")),
            AGUILang("ha", "Hausa", Locale("ha")),
            AGUILang("haw", "ʻŌlelo Hawaiʻi", Locale("haw")),
            AGUILang("iw", "עברית", Locale("iw")),
            AGUILang("he", "עברית", Locale("he")),
            AGUILang("hi", "हिन्दी", Locale("hi")),
            AGUILang("hmn", "Hmong", Locale("hmn")),
            AGUILang("hu", "Magyar", Locale("hu")),
            AGUILang("is", "Íslenska", Locale("is")),
            AGUILang("ig", "Igbo", Locale("ig")),
            AGUILang("id", "Indonesia", Locale("id")),
            AGUILang("ga", "Gaeilge", Locale("ga")),
            AGUILang("it", "Italiano", Locale.ITALIAN),
            AGUILang("ja", "日本語", Locale.JAPANESE),
            AGUILang("jw", "Javanese", Locale("jw")),
            AGUILang("kn", "ಕನ್ನಡ", Locale("kn")),
            AGUILang("kk", "Қазақ тілі", Locale("kk")),
            AGUILang("km", "ខ្មែរ", Locale("km")),
            AGUILang("ko", "한국어", Locale.KOREAN),
            AGUILang("ku", "Kurdî", Locale("ku")),
            AGUILang("ky", "Кыргызча", Locale("ky")),
            AGUILang("lo", "ລາວ", Locale("lo")),
            AGUILang("la", "Latine", Locale("la")),
            AGUILang("lv", "Latviešu", Locale("lv")),
            AGUILang("lt", "Lietuvių", Locale("lt")),
            AGUILang("lb", "Lëtzebuergesch", Locale("lb")),
            AGUILang("mk", "Македонски", Locale("mk")),
            AGUILang("mg", "Malagasy", Locale("mg")),
            AGUILang("ms", "Melayu", Locale("ms")),
            AGUILang("ml", "മലയാളം", Locale("ml")),
            AGUILang("mt", "Malti", Locale("mt")),
            AGUILang("mi", "Māori", Locale("mi")),
            AGUILang("mr", "मराठी", Locale("mr")),
            AGUILang("mn", "Монгол", Locale("mn")),
            AGUILang("my", "ဗမာ", Locale("my")),
            AGUILang("ne", "नेपाली", Locale("ne")),
            AGUILang("no", "Norsk", Locale("no")),
            AGUILang("or", "ଓଡ଼ିଆ", Locale("or")),
            AGUILang("ps", "پښتو", Locale("ps")),
            AGUILang("fa", "فارسی", Locale("fa")),
            AGUILang("pl", "Polski", Locale("pl")),
            AGUILang("pt", "Português", Locale("pt")),
            AGUILang("pa", "ਪੰਜਾਬੀ", Locale("pa")),
            AGUILang("ro", "Română", Locale("ro")),
            AGUILang("ru", "Русский", Locale("ru")),
            AGUILang("sm", "Samoan", Locale("sm")),
            AGUILang("gd", "Gàidhlig", Locale("gd")),
            AGUILang("sr", "Српски", Locale("sr")),
            AGUILang("st", "Sesotho", Locale("st")),
            AGUILang("sn", "Shona", Locale("sn")),
            AGUILang("sd", "سنڌي", Locale("sd")),
            AGUILang("si", "සිංහල", Locale("si")),
            AGUILang("sk", "Slovenčina", Locale("sk")),
            AGUILang("sl", "Slovenščina", Locale("sl")),
            AGUILang("so", "Soomaali", Locale("so")),
            AGUILang("es", "Español", Locale("es")),
            AGUILang("su", "Sunda", Locale("su")),
            AGUILang("sw", "Kiswahili", Locale("sw")),
            AGUILang("sv", "Svenska", Locale("sv")),
            AGUILang("tg", "Тоҷикӣ", Locale("tg")),
            AGUILang("ta", "தமிழ்", Locale("ta")),
            AGUILang("te", "తెలుగు", Locale("te")),
            AGUILang("th", "ไทย", Locale("th")),
            AGUILang("tr", "Türkçe", Locale("tr")),
            AGUILang("uk", "Українська", Locale("uk")),
            AGUILang("ur", "اردو", Locale("ur")),
            AGUILang("ug", "Uyghur", Locale("ug")),
            AGUILang("uz", "O'zbek", Locale("uz")),
            AGUILang("vi", "Tiếng Việt", Locale("vi")),
            AGUILang("cy", "Cymraeg", Locale("cy")),
            AGUILang("xh", "isiXhosa", Locale("xh")),
            AGUILang("yi", "ייִדיש", Locale("yi")),
            AGUILang("yo", "Yorùbá", Locale("yo")),
            AGUILang("zu", "Zulu", Locale("zu"))
        )

        // Returns null when no language has been saved yet, for example before init has run.
        val language = MMKVUtils.get("ag_language", AGUILang::class.java)

        // Clears every flag first, so at most one entry ends up selected.
        languages.onEach {
            it.isSelect = false
        }

        // The "default" entry means follow the system and has no matching row, so nothing is
        // marked. A saved code missing from the list also leaves nothing marked, because find
        // returns null and the ?. skips the assignment.
        return if (language != null && language.langIsoCode != "default") {
            // Only the first match is marked. For example, a saved "he" marks the "he" row but not
            // the "iw" row, because the codes are compared as written.
            languages.find { it.langIsoCode == language.langIsoCode }?.isSelect = true
            languages
        } else {
            languages
        }
    }

    /**
     * Applies the choice in three steps: Lingver, then the given context, then storage. Because of
     * this order, a later init restores the same language even if the process restarts.
     */
    fun setLanguage(context: Context, lang: AGUILang) {
        // Passes language and country separately. Locale.SIMPLIFIED_CHINESE gives "zh" and "CN",
        // while Locale.ENGLISH gives "en" and an empty country.
        Lingver.getInstance().setLocale(
            context,
            lang.locale.language,
            lang.locale.country
        )

        // Also updates this context's resources so already running screens see the new locale
        // without waiting for Lingver.
        setLocale(context, lang.locale)

        // Saving last means a failure in the steps above leaves the previous choice stored.
        MMKVUtils.put<AGUILang>("ag_language", lang)

    }

    /**
     * Takes the Application so Lingver is set up once for the whole process.
     */
    fun init(context: Application) {

        val language = MMKVUtils.get("ag_language", AGUILang::class.java)

        val mmkv = MMKV.defaultMMKV()
        // An empty string is the fallback when the key is absent, which marks a first launch.
        val fist = mmkv.getString("default_language", "")

        // Remember the device's original language and country once
        if (fist?.isEmpty() == true) {
            // Because later runs find this key non-empty, these values keep the device locale from
            // the first launch, for example "en" and "US", even if the system language changes
            // afterwards.
            mmkv.encode("default_language", Locale.getDefault().language)
            mmkv.encode("default_country", Locale.getDefault().country)
        }

        // No saved choice: store a "follow system" entry so later launches and
        // getSupportedLanguages take the else branch.
        if (language == null) {
            val locale = Locale.getDefault()
            // The device locale is stored with the entry, but the "default" code, not this locale,
            // decides behaviour later.
            val langu = AGUILang(
                langIsoCode = "default",
                showLangText = "Follow System Language",
                locale = locale,
                isSelect = true
            )

            MMKVUtils.put<AGUILang>("ag_language", langu)

            Lingver.init(context, locale)

            // Tells Lingver to track the system locale rather than pin the one just passed to
            // init.
            Lingver.getInstance().setFollowSystemLocale(context)

            setLocale(context, locale)

        } else {
            // The saved locale is ignored here and the current device locale is read again, so a
            // system language change since the last launch takes effect.
            if (language.langIsoCode == "default") {
                val locale = Locale.getDefault()
                // Rebuilding from language and country drops any script or variant in the device
                // locale.
                Lingver.init(
                    context,
                    Locale(locale.language, locale.country)
                )
                Lingver.getInstance().setFollowSystemLocale(context)

                setLocale(context, locale)
            } else {
                // Only language and country from the saved entry are used. A saved
                // Locale.TRADITIONAL_CHINESE becomes Locale("zh", "TW").
                val locale = Locale(language.locale.language, language.locale.country)
                Lingver.init(
                    context,
                    locale
                )

                // Unlike the "default" branch, setFollowSystemLocale is not called, so the chosen
                // language stays in effect when the system locale changes.
                setLocale(context, locale)
            }
        }
    }
}

/*
 * Hosts the Launcher Pro studio screen, where the user picks and applies a theme, flips layout
 * toggles, backs up or restores the configuration through the clipboard, and opens the
 * default-launcher settings. Every value the Compose screen shows is held in activity-level state
 * and is reloaded from the default shared preferences when the activity is created and on each
 * resume. UI callbacks update that state and persist the change, raising "require-layout-update"
 * so the desktop lays itself out again. Paid actions go through AGVipUtils.vipFunction, with the
 * real work passed as the callback, and intent extras can start an export or an import
 * automatically once the view is laid out.
 */
package com.norbelia.launcher.ui.studio

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import com.norbelia.launcher.MainActivity
import com.norbelia.launcher.R
import com.norbelia.launcher.SettingsActivity
import com.norbelia.launcher.utils.LauncherConfigBackupUtils
import com.norbelia.launcher.utils.LauncherProEntitlementManager
import com.norbelia.total.AnGuo
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AGVipUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Launcher Pro 个性化中心：主题预设、界面开关、配置备份与恢复、默认桌面设置。
 */
@AndroidEntryPoint(AGBaseActivity::class)
class LauncherProStudioActivity : Hilt_LauncherProStudioActivity() {

    /**
     * These are Compose snapshot states read inside setContent, so assigning any of them
     * recomposes LauncherProStudioScreen with the new value.
     */
    private var isVip by mutableStateOf(false)
    private var appliedThemeId by mutableStateOf("transparent")
    /**
     * The selected theme is only highlighted in the UI, while appliedThemeId mirrors the persisted
     * "theme" key; they differ until the user applies the selection.
     */
    private var selectedThemeId by mutableStateOf("transparent")
    private var unlockedThemes by mutableStateOf<Set<String>>(emptySet())
    private var roundedBars by mutableStateOf(true)
    private var largeSearchBar by mutableStateOf(false)
    private var showFavoritesBar by mutableStateOf(true)
    private var roundedList by mutableStateOf(false)

    /**
     * These flags keep the automatic export or import from running more than once in the same
     * activity instance.
     */
    private var handledAutoExport = false
    private var handledAutoImport = false

    override val actionBarAndStatusBar: ActionBarAndStatusBar
        get() = ActionBarAndStatusBar.NoActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without privacy consent, the activity hands off to MainActivity and never sets content;
        // onResume checks the same condition so it does not load state here either.
        if (!AnGuo.isAgreePrivacyPolicy()) {
            AnGuo.startMain(this, MainActivity::class.java)
            return
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        loadCurrentState()

        val intent = intent
        val preSelectTheme = intent?.getStringExtra("extra_pre_select_theme")
        // A preselected id is accepted only if it matches a curated preset; otherwise the
        // selection stays on the applied theme set by loadCurrentState.
        if (!preSelectTheme.isNullOrEmpty() && CURATED_THEMES.any { it.id == preSelectTheme }) {
            selectedThemeId = preSelectTheme
        }

        // Each toggle callback updates the state first so the UI responds immediately, then writes
        // the preference through saveBooleanPref.
        setContent {
            LauncherProStudioScreen(
                isVip = isVip,
                appliedThemeId = appliedThemeId,
                selectedThemeId = selectedThemeId,
                unlockedThemes = unlockedThemes,
                roundedBars = roundedBars,
                largeSearchBar = largeSearchBar,
                showFavoritesBar = showFavoritesBar,
                roundedList = roundedList,
                onBack = { finish() },
                onOpenVip = { AGSettingPageUtils.openVip(this) },
                onOpenIntegral = { AGSettingPageUtils.openIntegral(this) },
                onThemeSelected = { selectedThemeId = it },
                onApplyTheme = { handleApplyTheme(it) },
                onRoundedBarsChange = {
                    roundedBars = it
                    saveBooleanPref("pref-rounded-bars", it)
                },
                onLargeSearchBarChange = {
                    largeSearchBar = it
                    saveBooleanPref("large-search-bar", it)
                },
                onShowFavoritesBarChange = {
                    showFavoritesBar = it
                    saveBooleanPref("enable-favorites-bar", it)
                },
                onRoundedListChange = {
                    roundedList = it
                    saveBooleanPref("pref-rounded-list", it)
                },
                onExportConfig = { handleExportConfig() },
                onImportConfig = { handleImportConfig() },
                onSetDefaultLauncher = { handleSetDefaultLauncher() },
                onMoreSettings = {
                    startActivity(Intent(this, SettingsActivity::class.java))
                },
            )
        }

        // Export and import are mutually exclusive here: if both extras are true, only the export
        // runs, because of the return below.
        if (!handledAutoExport && intent?.getBooleanExtra("extra_auto_export", false) == true) {
            handledAutoExport = true
            // 推迟到视图布局完成后再执行。
            window.decorView.post { handleExportConfig() }
            return
        }
        if (!handledAutoImport && intent?.getBooleanExtra("extra_auto_import", false) == true) {
            handledAutoImport = true
            window.decorView.post { handleImportConfig() }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AnGuo.isAgreePrivacyPolicy()) return
        isVip = AGVipUtils.isVip()
        unlockedThemes = LauncherProEntitlementManager.getUnlockedProThemes(this)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val theme = prefs.getString("theme", "transparent") ?: "transparent"
        // The selection is reset only when the stored theme differs from the applied one, so a
        // selected but unapplied theme survives an ordinary pause and resume.
        if (theme != appliedThemeId) {
            appliedThemeId = theme
            selectedThemeId = theme
        }
        // The toggles are always re-read, so values changed while this activity was not in front
        // are shown on return.
        roundedBars = prefs.getBoolean("pref-rounded-bars", true)
        largeSearchBar = prefs.getBoolean("large-search-bar", false)
        showFavoritesBar = prefs.getBoolean("enable-favorites-bar", true)
        roundedList = prefs.getBoolean("pref-rounded-list", false)
    }

    /**
     * Unlike onResume, this unconditionally moves the selection back to the applied theme; it runs
     * at creation and after a successful import.
     */
    private fun loadCurrentState() {
        isVip = AGVipUtils.isVip()
        unlockedThemes = LauncherProEntitlementManager.getUnlockedProThemes(this)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        appliedThemeId = prefs.getString("theme", "transparent") ?: "transparent"
        selectedThemeId = appliedThemeId
        roundedBars = prefs.getBoolean("pref-rounded-bars", true)
        largeSearchBar = prefs.getBoolean("large-search-bar", false)
        showFavoritesBar = prefs.getBoolean("enable-favorites-bar", true)
        roundedList = prefs.getBoolean("pref-rounded-list", false)
    }

    /**
     * 写入界面开关，并标记桌面需要重新布局。
     */
    private fun saveBooleanPref(key: String, value: Boolean) {
        // The toggle and the layout-update flag go in one editor, so they are applied together.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean(key, value)
            .putBoolean("require-layout-update", true)
            .apply()
    }

    private fun handleApplyTheme(preset: LauncherThemePreset) {
        // Applying the theme that is already active does nothing, with no toast and no VIP prompt.
        if (preset.id == appliedThemeId) return
        val themeTitle = getString(preset.titleRes)
        // The same action serves both the unlocked path and the VIP-gated path. For a pro preset
        // it records the unlock first, so applying the theme later skips the gate.
        val applyAction: () -> Unit = {
            if (preset.isPro()) {
                LauncherProEntitlementManager.markThemeUnlocked(this, preset.id)
                unlockedThemes = LauncherProEntitlementManager.getUnlockedProThemes(this)
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("theme", preset.id)
                .putBoolean("require-layout-update", true)
                .apply()
            appliedThemeId = preset.id
            selectedThemeId = preset.id
            Toaster.show(getString(R.string.studio_apply_theme_success, themeTitle))
        }
        // Themes the entitlement manager reports as unlocked are applied directly; the rest go to
        // vipFunction with a subject naming the theme.
        if (LauncherProEntitlementManager.isThemeUnlocked(this, preset.id)) {
            applyAction()
        } else {
            val vipSubject = getString(R.string.studio_vip_subject_theme, themeTitle)
            AGVipUtils.vipFunction(
                this,
                300,
                vipSubject,
            ) { applyAction() }
        }
    }

    private fun handleExportConfig() {
        val subject = getString(R.string.studio_vip_subject_backup)
        AGVipUtils.vipFunction(
            this,
            300,
            subject,
        ) {
            // The clipboard export returns a success flag, which chooses between the success and
            // the failure toast.
            val ok = LauncherConfigBackupUtils.exportToClipboard(this)
            val msg = if (ok) R.string.export_settings_success else R.string.export_settings_failed
            Toaster.show(getString(msg))
        }
    }

    private fun handleImportConfig() {
        // A null result means the clipboard held no JSON that the backup utility accepts; the user
        // gets a toast and no dialog is shown.
        val json = LauncherConfigBackupUtils.readValidClipboardJson(this)
        if (json == null) {
            Toaster.show(getString(R.string.import_settings_empty))
            return
        }
        MessageDialog.show(
            getString(R.string.studio_import_confirm_title),
            getString(R.string.import_settings_dialog),
            getString(R.string.studio_import_confirm_ok),
            getString(R.string.studio_cancel),
        ).setOkButton { _, _ ->
            val subject = getString(R.string.studio_vip_subject_restore)
            // The VIP gate is entered only after the user confirms the dialog, so cancelling never
            // prompts for VIP.
            AGVipUtils.vipFunction(
                this,
                300,
                subject,
            ) {
                // The captured json is the clipboard content read before the dialog opened, not a
                // fresh read.
                val ok = LauncherConfigBackupUtils.importFromJson(this, json)
                if (ok) {
                    // After a successful import, all screen state is reloaded from preferences,
                    // which also drops any unapplied theme selection.
                    loadCurrentState()
                    Toaster.show(getString(R.string.import_settings_success))
                } else {
                    Toaster.show(getString(R.string.import_settings_failed))
                }
            }
            false
        }
    }

    private fun handleSetDefaultLauncher() {
        // If the default-launcher settings cannot be opened, the user gets a failure toast.
        if (!LauncherConfigBackupUtils.openDefaultLauncherSettings(this)) {
            Toaster.show(getString(R.string.studio_default_home_failed))
        }
    }

    companion object
}

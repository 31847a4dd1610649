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
import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Backup
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Restore
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material.icons.rounded.WorkspacePremium
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.ui.compose.components.AGThemeCompose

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
        handledAutoExport = savedInstanceState?.getBoolean("handled_auto_export", false) ?: false
        handledAutoImport = savedInstanceState?.getBoolean("handled_auto_import", false) ?: false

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
                isPro = isVip,
                activeId = appliedThemeId,
                selectedId = selectedThemeId,
                unlockedIds = unlockedThemes,
                roundedBars = roundedBars,
                largeBar = largeSearchBar,
                favorites = showFavoritesBar,
                roundedList = roundedList,
                onBack = { finish() },
                onVipPrimary = { AGSettingPageUtils.openVip(this) },
                onVipSecondary = { AGSettingPageUtils.openIntegral(this) },
                onPresetSelect = { selectedThemeId = it },
                onPresetApply = { handleApplyTheme(it) },
                onRoundedBarsChange = {
                    roundedBars = it
                    saveBooleanPref("pref-rounded-bars", it)
                },
                onLargeBarChange = {
                    largeSearchBar = it
                    saveBooleanPref("large-search-bar", it)
                },
                onFavoritesChange = {
                    showFavoritesBar = it
                    saveBooleanPref("enable-favorites-bar", it)
                },
                onRoundedListChange = {
                    roundedList = it
                    saveBooleanPref("pref-rounded-list", it)
                },
                onExport = { handleExportConfig() },
                onImport = { handleImportConfig() },
                onDefaultHome = { handleSetDefaultLauncher() },
                onAllSettings = {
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("handled_auto_export", handledAutoExport)
        outState.putBoolean("handled_auto_import", handledAutoImport)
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
            if (preset.isPro) {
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
                { applyAction() },
                300,
                vipSubject,
            )
        }
    }

    private fun handleExportConfig() {
        val subject = getString(R.string.studio_vip_subject_backup)
        AGVipUtils.vipFunction(
            this,
            costIntegral = 300,
            costIntegralSubject = subject,
            doSomeThing = {
            // The clipboard export returns a success flag, which chooses between the success and
            // the failure toast.
            val ok = LauncherConfigBackupUtils.exportToClipboard(this)
            val msg = if (ok) R.string.export_settings_success else R.string.export_settings_failed
            Toaster.show(getString(msg))
        })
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
                costIntegral = 300,
                costIntegralSubject = subject,
                doSomeThing = {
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
            })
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

/*
 * Builds a Compose settings screen for launcher themes. It shows a fixed catalogue of presets, a
 * live mock-up of the launcher drawn with the selected preset and tweak flags, switch rows, tool
 * rows and a membership card. LauncherProStudioScreen keeps no state of its own: the caller passes
 * the selected id, the applied id, the unlocked ids, the flags and the pro status, and it receives
 * every user action back through callbacks. Selecting a preset and applying it are separate steps:
 * tapping a card only reports onPresetSelect, and the bottom button reports onPresetApply for
 * whichever preset is selected. A SideEffect also sets the window's system bar colors and icon
 * contrast after each composition.
 */

/**
 * The order of this list sets the grid order, because the screen chunks it two per row, so six
 * presets give three rows. The first entry is also the fallback when selectedId matches no id.
 * Each id is compared as a plain string with selectedId, activeId and unlockedIds, so ids must
 * stay unique and must match the strings the caller stores. The preview colors are only read by
 * the mock-up card and the card thumbnails. In a Compose Color long the leading byte is alpha, so
 * a bar color whose leading byte is below FF lets the gradient show through.
 */
internal val CURATED_THEMES = listOf(
    LauncherThemePreset(
        id = "transparent",
        titleRes = R.string.studio_theme_transparent_title,
        descRes = R.string.studio_theme_transparent_desc,
        isPro = false,
        previewBgTop = Color(0xFF1E3A5F),
        previewBgBottom = Color(0xFF3A7CA5),
        previewBarColor = Color(0xF5FFFFFF),
        previewTextColor = Color(0xFF1A1C1E),
        previewAccentColor = Color(0xFF4CAF50)
    ),
    LauncherThemePreset(
        id = "light",
        titleRes = R.string.studio_theme_light_title,
        descRes = R.string.studio_theme_light_desc,
        isPro = false,
        previewBgTop = Color(0xFFE8EEF5),
        previewBgBottom = Color(0xFFF6F8FB),
        previewBarColor = Color(0xFFFFFFFF),
        previewTextColor = Color(0xFF1A1C1E),
        previewAccentColor = Color(0xFF2E7D32)
    ),
    LauncherThemePreset(
        id = "amoled-dark",
        titleRes = R.string.studio_theme_amoled_title,
        descRes = R.string.studio_theme_amoled_desc,
        isPro = true,
        previewBgTop = Color(0xFF000000),
        previewBgBottom = Color(0xFF0A0D10),
        previewBarColor = Color(0xFF121417),
        previewTextColor = Color(0xFFF8FAFC),
        previewAccentColor = Color(0xFF4ADE80)
    ),
    LauncherThemePreset(
        id = "semi-transparent-dark",
        titleRes = R.string.studio_theme_frosted_dark_title,
        descRes = R.string.studio_theme_frosted_dark_desc,
        isPro = true,
        previewBgTop = Color(0xFF181D2B),
        previewBgBottom = Color(0xFF2B354C),
        previewBarColor = Color(0xCC1E2430),
        previewTextColor = Color(0xFFF1F5F9),
        previewAccentColor = Color(0xFF60A5FA)
    ),
    LauncherThemePreset(
        id = "dark",
        titleRes = R.string.studio_theme_dark_title,
        descRes = R.string.studio_theme_dark_desc,
        isPro = true,
        previewBgTop = Color(0xFF1C1E22),
        previewBgBottom = Color(0xFF2A2E35),
        previewBarColor = Color(0xFF323740),
        previewTextColor = Color(0xFFECEFF4),
        previewAccentColor = Color(0xFF81C784)
    ),
    LauncherThemePreset(
        id = "semi-transparent",
        titleRes = R.string.studio_theme_frosted_light_title,
        descRes = R.string.studio_theme_frosted_light_desc,
        isPro = true,
        previewBgTop = Color(0xFF5B86E5),
        previewBgBottom = Color(0xFF36D1DC),
        previewBarColor = Color(0xCCFFFFFF),
        previewTextColor = Color(0xFF1E293B),
        previewAccentColor = Color(0xFF0284C7)
    )
)

/**
 * Only the system dark-mode setting chooses between this scheme and the dark one, never the
 * selected preset. The studio chrome therefore keeps the same colors whichever preset the user
 * previews. Any color role not listed here keeps the default value from lightColorScheme.
 */
private val StudioLightColorScheme = lightColorScheme(
    primary = Color(0xFF2E7D32),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD7F0D9),
    onPrimaryContainer = Color(0xFF0A3311),
    secondary = Color(0xFF4CAF50),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFE8F5E9),
    onSecondaryContainer = Color(0xFF1B5E20),
    background = Color(0xFFF4F7F4),
    onBackground = Color(0xFF111827),
    surface = Color.White,
    onSurface = Color(0xFF111827),
    surfaceVariant = Color(0xFFE9EFEA),
    onSurfaceVariant = Color(0xFF4B5563),
    outlineVariant = Color(0xFFD1DDD3),
)

/**
 * This is the dark counterpart, and it sets the same roles as the light scheme. Because of that,
 * the cards, switches and buttons that read these roles change color consistently when the system
 * mode flips. Roles that are not listed fall back to the darkColorScheme defaults.
 */
private val StudioDarkColorScheme = darkColorScheme(
    primary = Color(0xFF66BB6A),
    onPrimary = Color(0xFF0A240E),
    primaryContainer = Color(0xFF1B4332),
    onPrimaryContainer = Color(0xFFD7F0D9),
    secondary = Color(0xFF81C784),
    onSecondary = Color(0xFF0A240E),
    secondaryContainer = Color(0xFF1E2920),
    onSecondaryContainer = Color(0xFFC8E6C9),
    background = Color(0xFF0E1310),
    onBackground = Color(0xFFECEFF4),
    surface = Color(0xFF171E1A),
    onSurface = Color(0xFFECEFF4),
    surfaceVariant = Color(0xFF212B24),
    onSurfaceVariant = Color(0xFFA6B5AA),
    outlineVariant = Color(0xFF2E3C32),
)

/**
 * Renders the whole screen from its parameters alone, so the screen only changes when the caller
 * recomposes it with new values. Each toggle, selection and tool tap is forwarded unchanged to its
 * callback. No checks for pro status or locks are made before a callback is invoked; the screen
 * only uses those inputs to choose labels, icons and markers.
 */
@Composable
internal fun LauncherProStudioScreen(
    isPro: Boolean,
    activeId: String?,
    selectedId: String,
    unlockedIds: Set<String>,
    roundedBars: Boolean,
    largeBar: Boolean,
    favorites: Boolean,
    roundedList: Boolean,
    onBack: () -> Unit,
    onVipPrimary: () -> Unit,
    onVipSecondary: () -> Unit,
    onPresetSelect: (String) -> Unit,
    onPresetApply: (LauncherThemePreset) -> Unit,
    onRoundedBarsChange: (Boolean) -> Unit,
    onLargeBarChange: (Boolean) -> Unit,
    onFavoritesChange: (Boolean) -> Unit,
    onRoundedListChange: (Boolean) -> Unit,
    onExport: () -> Unit,
    onImport: () -> Unit,
    onDefaultHome: () -> Unit,
    onAllSettings: () -> Unit,
) {
    // An unknown selectedId falls back to the first preset, and the preview and the apply button
    // then both target it. The catalogue is non-empty, so first() cannot throw here. An empty list
    // would raise NoSuchElementException.
    val selectedPreset = CURATED_THEMES.firstOrNull { it.id == selectedId }
        ?: CURATED_THEMES.first()
    // activeId may be null. In that case no preset id equals it, so nothing counts as applied and
    // the apply button stays enabled.
    val selectedApplied = selectedPreset.id == activeId
    // A preset is usable when it is free, when the user is pro, or when its id is in unlockedIds.
    // For example, with "dark" (isPro = true), isPro = false and unlockedIds = {"dark"}, the
    // result is true. The same expression is repeated per card in the grid, so the two must be
    // kept in step.
    val selectedUnlocked = !selectedPreset.isPro || isPro || unlockedIds.contains(selectedPreset.id)
    // This reads the system configuration, so the studio switches between light and dark chrome
    // independently of the preset the user is previewing.
    val isDarkTheme = isSystemInDarkTheme()
    val colorScheme = if (isDarkTheme) StudioDarkColorScheme else StudioLightColorScheme
    // The top bar is dark green in light mode and near-black in dark mode, and its content is
    // always white. That is why the status bar icons below are forced to the light style in both
    // modes.
    val studioTopBarColor = if (isDarkTheme) Color(0xFF131A16) else Color(0xFF2E7D32)
    val studioTopBarContentColor = Color(0xFFFFFFFF)

    val view = LocalView.current
    // SideEffect runs after every successful composition, so the window settings are applied again
    // on each recomposition, and a change in system dark mode updates the navigation bar icons. If
    // the view's context is not an Activity, for example a wrapper context, the cast yields null
    // and the block returns without touching the window.
    SideEffect {
        val activity = view.context as? Activity ?: return@SideEffect
        val window = activity.window
        // 状态栏始终亮色图标（工具栏为深色背景）
        window.statusBarColor = Color.Transparent.toArgb()
        // Transparent bar colors only reveal the content underneath when the window draws edge to
        // edge. The top bar pads itself by the status bar inset and the bottom bar by the
        // navigation bar inset for that case.
        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.Transparent.toArgb()
        // The controller is obtained for this window and view, and the two appearance flags that
        // follow are written through it.
        val insetsController = WindowCompat.getInsetsController(window, view)
        // false selects light icons, which stay readable on the top bar's dark background in both
        // light and dark mode.
        insetsController.isAppearanceLightStatusBars = false
        // 导航栏图标明暗跟随应用主题
        insetsController.isAppearanceLightNavigationBars = !isDarkTheme
    }

    // The inner MaterialTheme replaces only the color scheme. Typography and shapes default to
    // whatever theme is current, so text styles come from the surrounding theme.
    AGThemeCompose {
        MaterialTheme(colorScheme = colorScheme) {
            // These values are read inside the inner MaterialTheme, so they resolve to the studio
            // scheme and not to any outer scheme.
            val studioBackground = MaterialTheme.colorScheme.background
            val studioSurface = MaterialTheme.colorScheme.surface
            val studioSurfaceVariant = MaterialTheme.colorScheme.surfaceVariant
            val studioOnSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
            val studioPrimary = MaterialTheme.colorScheme.primary
            val studioOnPrimary = MaterialTheme.colorScheme.onPrimary
            val studioOutlineVariant = MaterialTheme.colorScheme.outlineVariant
            // contentWindowInsets is set to zero, so Scaffold adds no system insets of its own.
            // The bars handle the status and navigation insets, and the padding given to the
            // content covers only the measured height of the two bars.
            Scaffold(
                topBar = {
                    androidx.compose.material3.Surface(
                        color = studioTopBarColor,
                        shadowElevation = if (isDarkTheme) 0.dp else 3.dp
                    ) {
                        // statusBarsPadding comes before height, so the 56dp row sits below the
                        // status bar inset. The bar's total height is the inset plus 56dp.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .statusBarsPadding()
                                .height(56.dp)
                                .padding(horizontal = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The back icon forwards onBack as given. Leaving the screen is
                            // decided by the caller.
                            IconButton(onClick = onBack) {
                                Icon(
                                    Icons.Filled.ArrowBackIosNew,
                                    contentDescription = stringResource(R.string.main_kiss_back),
                                    modifier = Modifier.size(20.dp),
                                    tint = studioTopBarContentColor
                                )
                            }
                            // The title is limited to one line and ellipsized, so a long
                            // translation cannot push the bar taller than 56dp.
                            Text(
                                text = stringResource(R.string.studio_title),
                                color = studioTopBarContentColor,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.titleLarge
                            )
                        }
                    }
                },
                bottomBar = {
                    androidx.compose.material3.Surface(
                        color = studioSurface,
                        shadowElevation = 10.dp
                    ) {
                        // navigationBarsPadding keeps the apply button above the navigation bar or
                        // gesture area, since Scaffold was told to add no insets.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .navigationBarsPadding(),
                            verticalArrangement = Arrangement.Top
                        ) {
                            // The outline color is drawn at 60% alpha, giving a softer line
                            // between the content and the bottom bar.
                            HorizontalDivider(color = studioOutlineVariant.copy(alpha = 0.6f))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The label is chosen in priority order: applied, then locked,
                                // then free. Take a pro preset that is still active while isPro is
                                // false and its id is absent from unlockedIds. It shows the
                                // applied label and a disabled button, because selectedApplied is
                                // tested first.
                                val bottomActionLabel = when {
                                    selectedApplied -> stringResource(R.string.studio_apply_theme_applied)
                                    !selectedUnlocked -> stringResource(R.string.studio_apply_theme_pro)
                                    else -> stringResource(R.string.studio_apply_theme_free)
                                }
                                // The icon uses the same condition order as the label, so the icon
                                // and the label always describe the same state.
                                val bottomActionIcon = when {
                                    selectedApplied -> Icons.Rounded.CheckCircle
                                    !selectedUnlocked -> Icons.Rounded.WorkspacePremium
                                    else -> Icons.Rounded.AutoAwesome
                                }
                                // The button is disabled only when the selected preset is already
                                // active. A locked preset is still passed to onPresetApply, so the
                                // caller decides whether to apply it or to ask for an upgrade.
                                Button(
                                    onClick = { onPresetApply(selectedPreset) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(50.dp),
                                    enabled = !selectedApplied,
                                    shape = RoundedCornerShape(14.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = studioPrimary,
                                        contentColor = studioOnPrimary,
                                        disabledContainerColor = studioSurfaceVariant,
                                        disabledContentColor = studioOnSurfaceVariant
                                    )
                                ) {
                                    // The description is null because the label text next to the
                                    // icon already carries the meaning.
                                    Icon(
                                        imageVector = bottomActionIcon,
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp)
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(
                                        text = bottomActionLabel,
                                        style = MaterialTheme.typography.titleSmall,
                                        fontWeight = FontWeight.SemiBold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                    }
                },
                containerColor = studioBackground,
                contentWindowInsets = WindowInsets(0, 0, 0, 0)
            ) { padding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // The card receives the same isPro value that controls locking, so the
                    // membership banner and the preset locks always agree.
                    VipPureStatusCard(
                        isVip = isPro,
                        onPrimary = onVipPrimary,
                        onSecondary = onVipSecondary
                    )

                    // The preview follows the selected preset, not the applied one, so the user
                    // sees a preset before pressing apply.
                    SectionHeader(title = stringResource(R.string.studio_section_preview))
                    LiveLauncherPreviewCard(
                        preset = selectedPreset,
                        roundedBars = roundedBars,
                        largeBar = largeBar,
                        favorites = favorites,
                        roundedList = roundedList
                    )

                    SectionHeader(title = stringResource(R.string.studio_section_themes))
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // chunked(2) turns the six presets into three rows of two. With an odd
                        // count, the last row would hold one card, and its weight(1f) would
                        // stretch it to the full width.
                        CURATED_THEMES.chunked(2).forEach { rowItems ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // isSelected compares against the raw selectedId, not
                                // selectedPreset.id. When selectedId is unknown, the preview shows
                                // the first preset but no card is highlighted. canUse repeats the
                                // unlock rule used for the bottom button.
                                rowItems.forEach { preset ->
                                    ThemePresetCard(
                                        preset = preset,
                                        isSelected = preset.id == selectedId,
                                        isApplied = preset.id == activeId,
                                        canUse = !preset.isPro || isPro || unlockedIds.contains(preset.id),
                                        onClick = { onPresetSelect(preset.id) },
                                        modifier = Modifier.weight(1f)
                                    )
                                }
                            }
                        }
                    }

                    // Each switch is controlled: it shows only the flag passed in, so it moves
                    // only after the caller stores the new value and recomposes.
                    SectionHeader(title = stringResource(R.string.studio_section_tweaks))
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = studioSurface
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                    ) {
                        Column(modifier = Modifier.padding(vertical = 4.dp)) {
                            // Rounded bars changes the corner radius of the preview search bar.
                            TweakSwitchRow(
                                title = stringResource(R.string.studio_tweak_rounded_bars),
                                desc = stringResource(R.string.studio_tweak_rounded_bars_desc),
                                checked = roundedBars,
                                onCheckedChange = onRoundedBarsChange
                            )
                            // The dividers are inset by 16dp to line up with the row padding, and
                            // drawn at 40% alpha.
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = studioOutlineVariant.copy(alpha = 0.4f)
                            )
                            // Large bar changes the height of the preview search bar.
                            TweakSwitchRow(
                                title = stringResource(R.string.studio_tweak_large_bar),
                                desc = stringResource(R.string.studio_tweak_large_bar_desc),
                                checked = largeBar,
                                onCheckedChange = onLargeBarChange
                            )
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = studioOutlineVariant.copy(alpha = 0.4f)
                            )
                            // Favorites shows or hides the row of colored dots in the preview.
                            TweakSwitchRow(
                                title = stringResource(R.string.studio_tweak_favorites),
                                desc = stringResource(R.string.studio_tweak_favorites_desc),
                                checked = favorites,
                                onCheckedChange = onFavoritesChange
                            )
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = studioOutlineVariant.copy(alpha = 0.4f)
                            )
                            // Rounded list changes the corner radius of the card at the top of the
                            // preview.
                            TweakSwitchRow(
                                title = stringResource(R.string.studio_tweak_rounded_list),
                                desc = stringResource(R.string.studio_tweak_rounded_list_desc),
                                checked = roundedList,
                                onCheckedChange = onRoundedListChange
                            )
                        }
                    }

                    // The tool rows call their callbacks whether or not the user is pro. showVip
                    // only adds a marker, and access control is left to the callbacks.
                    SectionHeader(title = stringResource(R.string.studio_section_tools))
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = studioSurface
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                    ) {
                        Column(modifier = Modifier.padding(vertical = 4.dp)) {
                            // Export and import show the VIP marker when isPro is false.
                            ToolActionRow(
                                Icons.Rounded.Backup,
                                stringResource(R.string.studio_tool_export),
                                stringResource(R.string.studio_tool_export_desc),
                                showVip = !isPro,
                                onClick = onExport
                            )
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = studioOutlineVariant.copy(alpha = 0.4f)
                            )
                            ToolActionRow(
                                Icons.Rounded.Restore,
                                stringResource(R.string.studio_tool_import),
                                stringResource(R.string.studio_tool_import_desc),
                                showVip = !isPro,
                                onClick = onImport
                            )
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = studioOutlineVariant.copy(alpha = 0.4f)
                            )
                            // The default-home and all-settings rows never show the marker.
                            ToolActionRow(
                                Icons.Rounded.Home,
                                stringResource(R.string.studio_tool_default_home),
                                stringResource(R.string.studio_tool_default_home_desc),
                                showVip = false,
                                onClick = onDefaultHome
                            )
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = studioOutlineVariant.copy(alpha = 0.4f)
                            )
                            ToolActionRow(
                                Icons.Rounded.Tune,
                                stringResource(R.string.studio_tool_all_settings),
                                stringResource(R.string.studio_tool_all_settings_desc),
                                showVip = false,
                                onClick = onAllSettings
                            )
                        }
                    }

                    // This adds room below the last card on top of the column's own vertical
                    // padding.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * Draws a fixed-size mock-up of the launcher from the preset colors and the four tweak flags. Each
 * flag maps to one visual change: roundedList sets the corners of the top card, roundedBars sets
 * the search bar corners, largeBar sets the bar height, and favorites adds or removes the dot row.
 */
@Composable
private fun LiveLauncherPreviewCard(
    preset: LauncherThemePreset,
    roundedBars: Boolean,
    largeBar: Boolean,
    favorites: Boolean,
    roundedList: Boolean
) {
    // roundedBars OFF → 小圆角 6dp，ON → 胶囊大圆角 22dp
    val cornerRadius = if (roundedBars) 22.dp else 6.dp
    // roundedList OFF → 几乎无圆角 4dp（直角列表），ON → 14dp（柔和列表）
    val listCornerRadius = if (roundedList) 14.dp else 4.dp
    // The large bar is 44dp tall and the normal bar 36dp; this value is used as the search bar's
    // fixed height.
    val barHeight = if (largeBar) 44.dp else 36.dp
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The box height is fixed at 176dp, so toggling the flags rearranges the content inside it
        // rather than resizing the card. The background is a vertical gradient from previewBgTop
        // to previewBgBottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(176.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(preset.previewBgTop, preset.previewBgBottom)
                    )
                )
                .padding(14.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween keeps the top card at the top and the bar group at the bottom. Turning
            // favorites on adds a 26dp row and 8dp of spacing, which grows the bottom group
            // upward.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // copy(alpha = 0.92f) replaces the bar color's alpha instead of multiplying it. A
                // bar color with leading byte CC (about 0.8 alpha) therefore becomes more opaque
                // in this card, while the search bar below keeps the original alpha.
                androidx.compose.material3.Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(listCornerRadius),
                    color = preset.previewBarColor.copy(alpha = 0.92f)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 24dp circle in the preset's accent color, clipped before the
                        // background is drawn so that only the circle is filled.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .background(preset.previewAccentColor)
                        )
                        // weight(1f) gives the two text lines all remaining width, and both
                        // ellipsize on one line.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top
                        ) {
                            // The preset's own title and description appear here, so the preview
                            // names the preset it shows.
                            Text(
                                text = stringResource(preset.titleRes),
                                color = preset.previewTextColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text(
                                text = stringResource(preset.descRes),
                                color = preset.previewTextColor.copy(alpha = 0.68f),
                                fontSize = 10.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }

                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The five dot colors are fixed and drawn at 0.9 alpha, so they look the same
                    // under every preset; only their visibility depends on the flag.
                    if (favorites) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 6.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly
                        ) {
                            listOf(
                                Color(0xFF4CAF50),
                                Color(0xFF2196F3),
                                Color(0xFFF59E0B),
                                Color(0xFFEC4899),
                                Color(0xFF8B5CF6)
                            ).forEach { dotColor ->
                                Box(
                                    modifier = Modifier
                                        .size(26.dp)
                                        .clip(CircleShape)
                                        .background(dotColor.copy(alpha = 0.9f))
                                )
                            }
                        }
                    }

                    // The search bar uses previewBarColor with its own alpha, the bar height
                    // chosen by largeBar and the corner radius chosen by roundedBars.
                    androidx.compose.material3.Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(barHeight),
                        shape = RoundedCornerShape(cornerRadius),
                        color = preset.previewBarColor,
                        shadowElevation = 2.dp
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The search icon takes the preset's accent color, so each preset
                            // shows a different accent in the bar.
                            Icon(
                                imageVector = Icons.Rounded.Search,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = preset.previewAccentColor
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // weight(1f) lets the hint take the free width and keeps the trailing
                            // icon at the right edge.
                            Text(
                                text = stringResource(R.string.ui_search_hint),
                                modifier = Modifier.weight(1f),
                                color = preset.previewTextColor.copy(alpha = 0.65f),
                                fontSize = 12.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // The trailing icon uses the preset's text color at 70% alpha.
                            Icon(
                                imageVector = Icons.Rounded.MoreVert,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = preset.previewTextColor.copy(alpha = 0.7f)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Styled from the current theme's onSurfaceVariant, so the headers follow the studio scheme set
 * above.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(horizontal = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The whole row is the touch target. clickable comes before padding, so the ripple and the hit
 * area include the padding, not only the text.
 */
@Composable
private fun ToolActionRow(
    icon: ImageVector,
    title: String,
    desc: String,
    showVip: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon tile uses primary at 12% alpha behind an icon tinted with full primary.
        androidx.compose.material3.Surface(
            modifier = Modifier.size(38.dp),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column the width left after the tile and the chevron, and the
        // end padding keeps the text clear of the chevron.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // When showVip is true, a tinted pill is placed after the title in the same row,
                // spaced 6dp from it.
                if (showVip) {
                    androidx.compose.material3.Surface(
                        shape = RoundedCornerShape(50),
                        color = Color(0x26F59E0B)
                    ) { ComposableSingletonsLauncherProStudioActivity.`lambda$1788135691`() }
                }
            }
            // The description may wrap to two lines before it is ellipsized, so rows can differ in
            // height.
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 12.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        Icon(
            imageVector = Icons.Rounded.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * A switch row with no local state. A tap on the row reports the inverse of checked, and the
 * Switch reports its own new value. Either way, the visual state changes only when the caller
 * passes a new checked value.
 */
@Composable
private fun TweakSwitchRow(
    title: String,
    desc: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Tapping the row reports !checked, so the whole row behaves like the switch. For example,
    // with checked = false, a row tap sends true.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column takes the free width, and its 12dp end padding keeps long descriptions
        // clear of the switch.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 12.sp
            )
        }
        // Both thumbs are white and the track alone shows the state: primary when on, and
        // onSurface at 24% alpha when off. The borders are made transparent.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = MaterialTheme.colorScheme.primary,
                checkedBorderColor = Color.Transparent,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.24f),
                uncheckedBorderColor = Color.Transparent
            )
        )
    }
}

/**
 * Shows membership status. isVip chooses the gradient, the badge icon, the title and the subtitle,
 * and the two action buttons are drawn only when isVip is false.
 */
@Composable
private fun VipPureStatusCard(
    isVip: Boolean,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    // Members get a green gradient and non-members a slate gradient. Both are dark, which the
    // white title and light-gray subtitle rely on.
    val gradient = if (isVip) {
        listOf(Color(0xFF1B4332), Color(0xFF2D6A4F))
    } else {
        listOf(Color(0xFF1F2937), Color(0xFF334155))
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Brush.linearGradient with default offsets runs diagonally from the top-left to the
        // bottom-right of the box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(gradient))
                .padding(18.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A pill-shaped badge on a translucent amber background.
                    androidx.compose.material3.Surface(
                        shape = RoundedCornerShape(50),
                        color = Color(0x33FBBF24)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The badge icon changes with isVip, while the badge text resource
                            // stays the same.
                            Icon(
                                imageVector = if (isVip) Icons.Rounded.Verified else Icons.Rounded.WorkspacePremium,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color(0xFFFCD34D)
                            )
                            Text(
                                text = stringResource(R.string.studio_pure_badge),
                                color = Color(0xFFFEF3C7),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }

                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The title and subtitle resources are chosen together, so both describe the
                    // same membership state.
                    Text(
                        text = stringResource(
                            if (isVip) R.string.studio_vip_active_title else R.string.studio_vip_banner_title
                        ),
                        color = Color(0xFFFFFFFF),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(
                            if (isVip) R.string.studio_vip_active_subtitle else R.string.studio_vip_banner_subtitle
                        ),
                        color = Color(0xFFD1D5DB),
                        style = MaterialTheme.typography.bodySmall,
                        lineHeight = 18.sp
                    )
                }

                // Only non-members get the action row. The weights 1.2 and 1 give the primary
                // button about 55% of the width that remains after the 10dp gap.
                if (!isVip) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Calls onPrimary with an amber fill and dark content color.
                        Button(
                            onClick = onPrimary,
                            modifier = Modifier
                                .weight(1.2f)
                                .height(40.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFF59E0B),
                                contentColor = Color(0xFF111827)
                            ),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 0.dp)
                        ) { ComposableSingletonsLauncherProStudioActivity.`lambda$69283453`(this) }
                        // Calls onSecondary with white content and a translucent white border.
                        OutlinedButton(
                            onClick = onSecondary,
                            modifier = Modifier
                                .weight(1f)
                                .height(40.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = Color(0xFFFFFFFF)
                            ),
                            border = BorderStroke(1.dp, Color(0x66FFFFFF)),
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
                        ) { ComposableSingletonsLauncherProStudioActivity.`lambda$1912971963`(this) }
                    }
                }
            }
        }
    }
}

/**
 * One grid cell. Its look comes from three independent flags: isSelected sets the fill and the
 * border, isApplied and canUse choose the status pill, and the caller's modifier carries the row
 * weight.
 */
@Composable
private fun ThemePresetCard(
    preset: LauncherThemePreset,
    isSelected: Boolean,
    isApplied: Boolean,
    canUse: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val titleText = stringResource(preset.titleRes)
    val descText = stringResource(preset.descRes)
    // compositeOver blends 12% primary onto the surface to give an opaque color, so a selected
    // card is tinted without showing the background through it.
    val containerColor = if (isSelected) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
            .compositeOver(MaterialTheme.colorScheme.surface)
    } else {
        MaterialTheme.colorScheme.surface
    }

    // A selected card gets a 2dp primary border, and the other cards get a 1dp outline at 45%
    // alpha.
    val borderColor = when {
        isSelected -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.45f)
    }

    // The click is added to the caller's modifier, which already carries weight(1f), so the whole
    // card cell is tappable.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(
            width = if (isSelected) 2.dp else 1.dp,
            color = borderColor
        )
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 40x24dp thumbnail blends horizontally from previewBgTop into
                // previewBarColor, a small sample of the preset's wallpaper and bar.
                Box(
                    modifier = Modifier
                        .size(width = 40.dp, height = 24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            Brush.horizontalGradient(
                                listOf(preset.previewBgTop, preset.previewBarColor)
                            )
                        )
                )
                // Pill precedence: applied, then pro and usable, then pro and locked, then free.
                // For example, an active pro preset for a pro user shows the applied pill, because
                // isApplied is tested first.
                when {
                    isApplied -> androidx.compose.material3.Surface(
                        shape = RoundedCornerShape(50),
                        color = MaterialTheme.colorScheme.primary
                    ) { ComposableSingletonsLauncherProStudioActivity.`lambda$-1994423455`() }
                    preset.isPro && canUse -> androidx.compose.material3.Surface(
                        shape = RoundedCornerShape(50),
                        color = Color(0xFF15803D).copy(alpha = 0.14f)
                    ) { ComposableSingletonsLauncherProStudioActivity.`lambda$99631114`() }
                    preset.isPro -> androidx.compose.material3.Surface(
                        shape = RoundedCornerShape(50),
                        color = Color(0x26F59E0B)
                    ) { ComposableSingletonsLauncherProStudioActivity.`lambda$512537321`() }
                    else -> androidx.compose.material3.Surface(
                        shape = RoundedCornerShape(50),
                        color = MaterialTheme.colorScheme.secondaryContainer
                    ) { ComposableSingletonsLauncherProStudioActivity.`lambda$442771626`() }
                }
            }

            // The title is limited to one line and the description to two, at 11sp with 15sp line
            // height, to keep both cards in a row close in height.
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = titleText,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = descText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    lineHeight = 15.sp,
                    fontSize = 11.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

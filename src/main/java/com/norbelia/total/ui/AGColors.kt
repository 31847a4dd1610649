/*
 * The framework's shared Compose colours, the material palette of each AGTheme, and the view palette that the View-based
 * dialogs read.
 */
package com.norbelia.total.ui

import android.content.Context
import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Primary of both fallback palettes that getThemeForThemeId returns for a theme with no entry in
 * themeColors, such as FIT_SYSTEM.
 */
val AG_COLOR_MAIN = Color(0xFF1E88E5)
val COLOR_WHITE = Color(0xFFFFFFFF)
val COLOR_RED = Color(0xFFE53935)
val COLOR_333333 = Color(0xFF333333)
val COLOR_4444444 = Color(0xFF444444)
val COLOR_666666 = Color(0xFF666666)
val COLOR_999999 = Color(0xFF999999)
/**
 * AGVerifyCodeDeliveryBanner uses this for the SMS notice, both for its text and, at 10% alpha,
 * for its background.
 */
val COLOR_3D659F = Color(0xFF3D659F)
val COLOR_579647 = Color(0xFF579647)
val COLOR_FF9D27 = Color(0xFFFF9D27)
val COLOR_LINK_437392 = Color(0xFF437392)
val COLOR_WITHDRAW_55C27D = Color(0xFF55C27D)
val COLOR_DANGER_F56C6C = Color(0xFFF56C6C)
val COLOR_INFO_909399 = Color(0xFF909399)
val COLOR_SUCCESS_67C23A = Color(0xFF67C23A)
/**
 * AGVerifyCodeDeliveryBanner uses this when the code went out through the "wechat_mp" channel.
 */
val WECHAT_BG_COLOR = Color(0xFF07C160)

enum class AlertStyle { RED, BLACK }

object AGGlobal {
    /**
     * Process-wide and mutable. Nothing here stores it, so it starts as RED each time AGGlobal is
     * loaded.
     */
    var alertStyle: AlertStyle = AlertStyle.RED
}

/** Primary and secondary colour of each theme after FIT_SYSTEM. */
private val themeColors: Map<AGTheme, Pair<Long, Long>> = mapOf(
    AGTheme.WHITE_THEME to (0xFFFFFFFF to 0xFF1E88E5),
    AGTheme.SKY_BLUE_THEME to (0xFF87CEEB to 0xFF4682B4),
    AGTheme.GRAY_THEME to (0xFF9E9E9E to 0xFF616161),
    AGTheme.CORAL_THEME to (0xFFFF7F50 to 0xFFE9573F),
    AGTheme.TEA_GREEN_THEME to (0xFFD0F0C0 to 0xFF6B8E23),
    AGTheme.TURQUOISE_THEME to (0xFF40E0D0 to 0xFF00897B),
    AGTheme.SUNSET_ORANGE_THEME to (0xFFFD5E53 to 0xFFFF8F00),
    AGTheme.MAUVE_THEME to (0xFFE0B0FF to 0xFF9575CD),
    AGTheme.SUN_RAY_THEME to (0xFFE3AB57 to 0xFFF57F17),
    AGTheme.MUSTARD_THEME to (0xFFFFDB58 to 0xFFC49102),
    AGTheme.LAVENDER_THEME to (0xFFE6E6FA to 0xFF7E57C2),
    AGTheme.SALMON_THEME to (0xFFFA8072 to 0xFFD84315),
    AGTheme.ROBIN_EGG_BLUE_THEME to (0xFF00CCCC to 0xFF00838F),
    AGTheme.PASTEL_GREEN_THEME to (0xFF77DD77 to 0xFF388E3C),
    AGTheme.ROSE_THEME to (0xFFFF007F to 0xFFAD1457),
    AGTheme.GOLDENROD_THEME to (0xFFDAA520 to 0xFFB8860B),
    AGTheme.BABY_BLUE_THEME to (0xFF89CFF0 to 0xFF1976D2),
    AGTheme.BEIGE_THEME to (0xFFF5F5DC to 0xFF8D6E63),
    AGTheme.RASPBERRY_THEME to (0xFFE30B5C to 0xFF880E4F),
    AGTheme.AQUAMARINE_THEME to (0xFF7FFFD4 to 0xFF00796B),
    AGTheme.BRONZE_THEME to (0xFFCD7F32 to 0xFF8D5524),
    AGTheme.ASH_GREY_THEME to (0xFFB2BEB5 to 0xFF546E7A),
    AGTheme.BURGUNDY_THEME to (0xFF800020 to 0xFFB71C1C),
    AGTheme.DARK_THEME to (0xFF212121 to 0xFF90CAF9),
    AGTheme.MIDNIGHT_BLUE_THEME to (0xFF191970 to 0xFF7986CB),
    AGTheme.ECLIPSE_BLACK_THEME to (0xFF0B0B0B to 0xFFB0BEC5),
    AGTheme.TWILIGHT_PURPLE_THEME to (0xFF4B2E83 to 0xFFCE93D8),
    AGTheme.DEEP_OCEAN_THEME to (0xFF003B5C to 0xFF4FC3F7),
    AGTheme.CHARCOAL_GRAY_THEME to (0xFF36454F to 0xFF90A4AE),
    AGTheme.OBSIDIAN_STONE_THEME to (0xFF1C1C24 to 0xFF9FA8DA),
    AGTheme.GALAXY_STAR_THEME to (0xFF2A1B3D to 0xFFFFD54F),
    AGTheme.MOONLIT_SILVER_THEME to (0xFF2F3A45 to 0xFFC0C0C0),
    AGTheme.DARK_FOREST_GREEN_THEME to (0xFF1B3B2A to 0xFF81C784),
    AGTheme.COSMIC_MAROON_THEME to (0xFF4A0E1E to 0xFFEF9A9A),
)

/** The material palette of [theme]; FIT_SYSTEM follows [darkTheme], the others are light or dark by their own kind. */
fun getThemeForThemeId(theme: AGTheme, darkTheme: Boolean): Colors {
    // A theme with no entry, FIT_SYSTEM among them, is the only case where darkTheme matters. True
    // gives dark colours with AG_COLOR_MAIN as primary; false gives light colours with their own
    // variant and secondary.
    val pair = themeColors[theme]
        ?: return if (darkTheme) darkColors(primary = AG_COLOR_MAIN, secondary = Color(0xFF90CAF9))
        else lightColors(primary = AG_COLOR_MAIN, primaryVariant = Color(0xFF1565C0), secondary = Color(0xFFFF6F00))
    val primary = Color(pair.first)
    val secondary = Color(pair.second)
    // The split depends on the declaration order of AGTheme: every theme declared at or after
    // DARK_THEME gets dark colours. Moving an entry across DARK_THEME flips its palette, and
    // themeTypeState also restores the chosen theme by ordinal.
    return if (theme.ordinal >= AGTheme.DARK_THEME.ordinal) {
        // Dark themes reuse primary as primaryVariant and always put white on primary, whatever
        // its brightness.
        darkColors(primary = primary, primaryVariant = primary, secondary = secondary, onPrimary = Color.White)
    } else {
        // Light themes pick the text colour on primary by brightness. WHITE_THEME (1.0) gets
        // black. CORAL_THEME gives about 0.299 + 0.587·0.498 + 0.114·0.314 ≈ 0.627, which is also
        // black. ROSE_THEME gives about 0.299 + 0.114·0.498 ≈ 0.356, so white.
        val onPrimary = if (primary.luminance() > 0.6f) Color.Black else Color.White
        // In light themes the pair's second colour serves as both primaryVariant and secondary.
        lightColors(primary = primary, primaryVariant = secondary, secondary = secondary, onPrimary = onPrimary)
    }
}

/**
 * Weighted sum of the 0..1 channels using the Rec. 601 luma weights. The weights add up to 1, so
 * the result stays in 0..1; alpha is ignored.
 */
private fun Color.luminance(): Float = 0.299f * red + 0.587f * green + 0.114f * blue

/** The current theme's colours as ARGB ints for View-based dialogs. */
class AGViewThemePalette(
    val accentArgb: Int,
    val borderArgb: Int,
    val cardBgArgb: Int,
    val confirmBtnBgArgb: Int,
    val confirmBtnTextArgb: Int,
    val textPrimaryArgb: Int,
    val textSecondaryArgb: Int,
)

/**
 * The extension below compiles to a static getAGViewThemePalette(Context) in the same file class.
 * Without this JVM name the two would clash; Java callers use viewThemePaletteOf.
 */
@JvmName("viewThemePaletteOf")
fun getAGViewThemePalette(context: Context): AGViewThemePalette = context.getAGViewThemePalette()

/**
 * Returns a snapshot: the theme and night mode are read once per call, so a palette does not
 * follow later changes.
 */
fun Context.getAGViewThemePalette(): AGViewThemePalette {
    /**
     * This is the system night mode, which only affects themes missing from themeColors.
     */
    val night = (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
    val colors = getThemeForThemeId(themeTypeState.value, night)
    /**
     * A near-white primary is swapped for the secondary above 0.9. WHITE_THEME (1.0) gets
     * 0xFF1E88E5, and BEIGE_THEME (about 0.95) also switches.
     */
    val accent = if (colors.primary.luminance() > 0.9f) colors.secondary else colors.primary
    /**
     * Border and secondary text are onSurface at 12% and 60% alpha. The confirm text applies the
     * same 0.6 black-or-white rule to the accent.
     */
    return AGViewThemePalette(
        accentArgb = accent.toArgb(),
        borderArgb = colors.onSurface.copy(alpha = 0.12f).toArgb(),
        cardBgArgb = colors.surface.toArgb(),
        confirmBtnBgArgb = accent.toArgb(),
        confirmBtnTextArgb = (if (accent.luminance() > 0.6f) Color.Black else Color.White).toArgb(),
        textPrimaryArgb = colors.onSurface.toArgb(),
        textSecondaryArgb = colors.onSurface.copy(alpha = 0.6f).toArgb(),
    )
}

/*
 * Builds the language settings screen in Compose, with everything routed through
 * AGLanguageViewModel. Typing in the search bar calls filterLanguages, and the list is fed from
 * viewModel.filteredLanguages. The two action buttons switch to the default language or to
 * following the system language using the composition's context. Tapping a list entry calls
 * setLanguage with the hosting activity.
 */
package com.norbelia.total.activity.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.norbelia.total.R
import com.norbelia.total.activity.AGLanguageComposeActivity
import com.norbelia.total.activity.ui.item.LanguageActionButtons
import com.norbelia.total.activity.ui.item.LanguageSearchBar
import com.norbelia.total.activity.ui.list.LanguageList
import com.norbelia.total.bean.AGUILang
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.viewmodel.AGLanguageViewModel

@Composable
fun LanguageScreen(
    viewModel: AGLanguageViewModel,
    agLanguageComposeActivity: AGLanguageComposeActivity
) {
    val context = LocalContext.current
    // Both flags come from plain view model calls made during composition, and
    // LanguageActionButtons uses them to show which mode is current.
    val isFollowingSystem = viewModel.isFollowingSystemLanguage()
    val isUsingDefault = viewModel.isUsingDefaultLanguage()
    viewModel.filteredLanguages.observeAsState(emptyList())

    AGBack(titleRes = R.string.language_settings, content = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 搜索栏 - 圆角
            Surface(
                elevation = 4.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // Keying remember on viewModel keeps the same lambda across recompositions, so
                // LanguageSearchBar gets a stable callback; a different view model instance builds
                // a new one.
                val onFilterLanguages = remember(viewModel) { { text: String ->
                    viewModel.filterLanguages(
                        text
                    )
                } }
                LanguageSearchBar(
                    onQueryChanged = onFilterLanguages
                )
            }

            // 操作按钮行
            val onSetDefaultLanguage = remember(viewModel, context) { {
                // The key includes context, so a changed LocalContext rebuilds this lambda instead
                // of keeping a stale context.
                viewModel.setDefaultLanguage(
                    context
                )
            } }
            // Keyed like the default-language callback above, on both the view model and the
            // current context.
            val onSetFollowSystemLanguage = remember(viewModel, context) { {
                viewModel.setFollowSystemLanguage(
                    context
                )
            } }
            LanguageActionButtons(
                onSetDefaultLanguage = onSetDefaultLanguage,
                onSetFollowSystemLanguage = onSetFollowSystemLanguage,
                isUsingDefault = isUsingDefault,
                isFollowingSystem = isFollowingSystem
            )

            // 语言列表 - 圆角卡片
            Surface(
                elevation = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
            ) {
                // Selection passes the activity rather than the composition context, so the
                // activity is part of the remember key.
                val onSelectLanguage = remember(viewModel, agLanguageComposeActivity) { { language: AGUILang ->
                    viewModel.setLanguage(
                        agLanguageComposeActivity,
                        language
                    )
                } }
                // LanguageList receives the LiveData itself rather than a snapshot list.
                LanguageList(
                    data = viewModel.filteredLanguages,
                    onClickAGUILang = onSelectLanguage
                )
            }

            // Because the list card uses weight(1f), it takes whatever height the search bar,
            // buttons and this 16dp spacer leave over.
            Spacer(modifier = Modifier.height(16.dp))
        }
    })
}

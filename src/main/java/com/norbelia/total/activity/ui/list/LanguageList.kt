/*
 * Shows a scrolling list of languages fed by LiveData, drawing one LanguageItem per entry and
 * passing each item's click back through the supplied callback.
 */
package com.norbelia.total.activity.ui.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.LiveData
import com.norbelia.total.bean.AGUILang
import unnamed.LanguageItem

@Composable
fun LanguageList(data: LiveData<List<AGUILang>>,
                 onClickAGUILang: (AGUILang) -> Unit) {
    // The list stays empty until the LiveData first emits.
    val languageList by data.observeAsState(emptyList())

    LazyColumn {
        items(languageList.size) {
            LanguageItem(languageList[it], onClickAGUILang)
        }
    }
}

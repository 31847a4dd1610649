package com.norbelia.total.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.AGText33
import com.tencent.mmkv.MMKV

/**
 * 青少年模式 switch; the state lives under the MMKV key "youth_mode" that the pay screens read.
 */
@Composable
fun YouthModScreen() {
    val youthMode = remember { mutableStateOf(MMKV.defaultMMKV().decodeBool("youth_mode", false)) }
    AGBack(R.string.youth_mode, content = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AGText33(R.string.youth_mode)
            Switch(checked = youthMode.value, onCheckedChange = {
                MMKV.defaultMMKV().encode("youth_mode", it)
                youthMode.value = it
            })
        }
        AGText33(R.string.youth_mode_desc, modifier = Modifier.padding(horizontal = 16.dp))
    })
}

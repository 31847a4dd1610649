/*
 * When invoked, fills the shared text with the preset's description, which is the condition that
 * marks this preset as selected.
 */
package com.norbelia.total.activity

import androidx.compose.runtime.MutableState

internal class RolePresetSelectAction(
    private val preset: RolePreset,
    private val text: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        text.value = preset.description
    }
}

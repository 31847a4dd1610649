/*
 * The named steps that AGLoginEmailBottomSheetDialog's bottom content calls: paste an invite code from the clipboard,
 * build the area-code callback of the country picker, focus the account field.
 */
package com.norbelia.total.bottomsheet

import android.content.Context
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.norbelia.total.country.PickCountryCallback

internal fun bottomContentEffect8(context: Context, setInviteCode: (String) -> Unit) =
    BottomContentPasteInviteCodeAction(context, setInviteCode)()

internal fun countryPickerCallback(setAreaCode: (String) -> Unit): PickCountryCallback = AreaCodePickCallback(setAreaCode)

internal fun bottomContentEffect10(
    requester: FocusRequester,
    keyboard: SoftwareKeyboardController?,
    owner: AGLoginEmailBottomSheetDialog,
) = BottomContentFocusAction(requester, keyboard, owner)()

/*
 * Shows a bottom sheet that asks the logged-in user to approve a login request identified by a
 * ticket, with the requesting client's description and IP and the user's own avatar, name and
 * masked phone number. The companion show() creates and attaches the sheet, and the Compose
 * content runs confirmAppScan on the shared repository from a coroutine tied to the composition,
 * and cancelAppScan from one tied to the activity. Approval sets isConfirmed before dismiss(), so
 * onDismiss can tell an approved close from any other close. Because of this, a caller gets
 * onConfirmSuccess after a successful approval and onDismissAction when the sheet closes any other
 * way or cannot be shown.
 */
package com.norbelia.total.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.compose.weight.NetworkImage
import com.norbelia.total.repository.AGBottomRepository
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.utils.AGV2UserUtils
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.launch

/**
 * Callbacks are held by the instance itself, so they are tied to this object and not to anything
 * the fragment manager could rebuild from saved state; a rebuilt sheet closes itself.
 */
class AGScanAuthBottomSheetDialog(
    private val ticket: String = "",
    private val clientType: String = "web_cms",
    private val clientIp: String = "",
    private val targetAppName: String = "",
    private val onConfirmSuccess: (() -> Unit)? = null,
    private val onDismissAction: (() -> Unit)? = null
) : AGComposeBottomRightCloseSheetDialog() {

    /**
     * One repository instance serves both the confirm and the cancel request for the sheet's
     * lifetime.
     */
    private val repository = AGBottomRepository()

    /**
     * Set only after the server accepts the approval; onDismiss reads it to decide whether
     * onDismissAction must run.
     */
    private var isConfirmed = false

    companion object {
        /**
         * Returns the shown sheet, or null when it could not be attached; in the null case
         * onDismissAction has already been invoked, so callers need no separate failure path.
         */
        fun show(
            fragmentManager: FragmentManager,
            ticket: String,
            clientType: String = "web_cms",
            clientIp: String = "",
            targetAppName: String = "",
            onConfirmSuccess: (() -> Unit)? = null,
            onDismissAction: (() -> Unit)? = null
        ): AGScanAuthBottomSheetDialog? {
            // A fragment manager that is destroyed or has saved its state cannot commit the show
            // transaction, so the sheet is not created and the dismissal callback is reported at
            // once.
            if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
                onDismissAction?.invoke()
                return null
            }
            val dialog = AGScanAuthBottomSheetDialog(
                ticket = ticket,
                clientType = clientType,
                clientIp = clientIp,
                targetAppName = targetAppName,
                onConfirmSuccess = onConfirmSuccess,
                onDismissAction = onDismissAction
            )
            // If attaching still throws, the failure is handled like a dismissal and no reference
            // is returned.
            try {
                dialog.show(fragmentManager, "AGScanAuthBottomSheetDialog")
            } catch (e: Exception) {
                onDismissAction?.invoke()
                return null
            }
            return dialog
        }
    }

    /**
     * The composable is read through a getter, so a new lambda is produced per access; state
     * inside it lives in remember slots, not in the dialog fields.
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit
        get() = {
            val scope = rememberCoroutineScope()
            val isLoading = remember { mutableStateOf(false) }

            val user = remember { AGV2UserUtils.getLoginParams() }
            val appName = stringResource(R.string.ag_user)
            val displayName = remember(appName) {
                // A null user, null nickname or empty nickname all fall back to the localized
                // ag_user string; keying on appName recomputes this when that string changes.
                user?.nickname?.takeIf { it.isNotEmpty() } ?: appName
            }
            val avatarUrl = remember { user?.avatar ?: "" }
            // Keep the first 3 and last 4 digits, hide the middle
            val maskedPhone = remember {
                // Missing user or phone gives an empty string, which hides the phone line further
                // down.
                val phone = user?.phone_number ?: ""
                // For "13812345678" this yields "138****5678"; a 7-digit value such as "1234567"
                // becomes "123****4567", so all its digits stay visible, and anything shorter is
                // shown unchanged.
                if (phone.length >= 7) {
                    phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
                } else {
                    phone
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header badge: a computer icon on a tinted rounded square, decorative only since
                // it has no content description.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .background(COLOR_579647.copy(alpha = 0.12f), RoundedCornerShape(20.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Computer,
                        contentDescription = null,
                        modifier = Modifier.size(34.dp),
                        tint = COLOR_579647
                    )
                }

                Spacer(modifier = Modifier.height(14.dp))

                Text(
                    text = stringResource(R.string.ag_scan_auth_title),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(6.dp))

                // An explicit target app name takes precedence over the generic web-client label.
                val clientDescription = if (targetAppName.isNotEmpty()) {
                    stringResource(R.string.ag_scan_auth_target_app, targetAppName)
                } else {
                    stringResource(R.string.ag_scan_auth_client_web)
                }
                Text(
                    text = if (clientIp.isNotEmpty()) {
                        "$clientDescription ($clientIp)"
                    } else {
                        clientDescription
                    },
                    color = Color.Gray,
                    fontSize = 14.sp
                )

                Spacer(modifier = Modifier.height(20.dp))

                // Account card showing which account will authorize the request.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            MaterialTheme.colors.onSurface.copy(alpha = 0.05f),
                            RoundedCornerShape(16.dp)
                        )
                        .padding(14.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // With no avatar URL a tinted circle with a person icon of the same 44dp
                        // size is drawn, so the row layout does not shift.
                        if (avatarUrl.isNotEmpty()) {
                            NetworkImage(
                                avatarUrl,
                                null,
                                Modifier
                                    .size(44.dp)
                                    .clip(CircleShape)
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .size(44.dp)
                                    .clip(CircleShape)
                                    .background(COLOR_579647.copy(alpha = 0.2f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Person,
                                    contentDescription = null,
                                    modifier = Modifier.size(26.dp),
                                    tint = COLOR_579647
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = displayName,
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Both the spacer and the phone text are skipped together, keeping the
                            // name vertically centred when no phone is known.
                            if (maskedPhone.isNotEmpty()) {
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    text = maskedPhone,
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                Text(
                    text = stringResource(R.string.ag_scan_auth_notice),
                    color = Color.Gray,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 18.sp
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Confirm button; isLoading both blocks repeated taps while a request is in flight
                // and swaps the label for a spinner.
                Button(
                    onClick = {
                        if (isLoading.value) return@Button
                        isLoading.value = true
                        scope.launch {
                            try {
                                // Runs in the composition's coroutine scope, so the request is
                                // tied to the sheet's content being on screen.
                                val response = repository.confirmAppScan(ticket)
                                // Both 200 and 20000 count as success; any other code is reported
                                // and the button is re-enabled for another try.
                                if (response.code != 200 && response.code != 20000) {
                                    // Only a null server message falls back to the generic failure
                                    // text; an empty message is shown as is.
                                    val msg = response.message ?: getString(R.string.ag_scan_auth_failed)
                                    Toaster.show(msg)
                                    isLoading.value = false
                                    return@launch
                                }
                                // Must happen before dismiss(), because dismissal runs onDismiss,
                                // which would otherwise also fire onDismissAction.
                                isConfirmed = true
                                TipDialog.show(getString(R.string.ag_scan_auth_success), WaitDialog.TYPE.SUCCESS)
                                // The success callback runs before the sheet is removed, while the
                                // fragment is still attached.
                                onConfirmSuccess?.invoke()
                                // isLoading is deliberately left true here, since the sheet is
                                // closing and the button must not be tapped again.
                                dismiss()
                            } catch (e: Exception) {
                                // Network or parsing errors are shown with the same failure text
                                // and the button is re-enabled.
                                Toaster.show(R.string.ag_scan_auth_failed)
                                isLoading.value = false
                            }
                        }
                    },
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = COLOR_579647,
                        contentColor = COLOR_WHITE
                    )
                ) {
                    // While loading, the button shows a 20dp white spinner in place of the confirm
                    // label.
                    if (isLoading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = COLOR_WHITE,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.ag_scan_auth_confirm),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Cancel button: sends the cancellation and closes the sheet without waiting for
                // the request's result. The request runs in the activity's scope, which outlives
                // the sheet's composition.
                Button(
                    onClick = {
                        requireActivity().lifecycleScope.launch {
                            try {
                                // Any error from the cancel request is ignored, so the sheet
                                // closes the same way whether or not the server was told.
                                repository.cancelAppScan(ticket)
                            } catch (e: Exception) {
                            }
                        }
                        dismiss()
                    },
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.LightGray.copy(alpha = 0.3f),
                        contentColor = MaterialTheme.colors.onSurface
                    )
                ) {
                    Text(
                        text = stringResource(R.string.ag_cancel),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the fragment manager (rotation, process restore): the ticket and the
        // callbacks are gone, so the sheet closes instead of approving an empty ticket.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Runs for every close path, including the cancel button, the close control, back and outside
     * taps, as well as the dismiss after a successful approval.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // The approval path has already reported through onConfirmSuccess, so onDismissAction
        // fires only for closes without a confirmed approval.
        if (!isConfirmed) {
            onDismissAction?.invoke()
        }
    }
}

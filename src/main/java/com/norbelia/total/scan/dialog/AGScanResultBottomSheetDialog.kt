/*
 * Bottom sheet that lays out one AGScanResult as a title, the type name, the non-empty fields and
 * the selectable raw text. It has a Copy button and, for types that have an action, a second
 * button. The action either hands the Wi-Fi fields to AGWifiConnector or builds an Intent from
 * fields the parser stored under fixed keys such as "tel", "to", "sub" and "url". The close
 * callback fires from onDismiss, or directly from show when the sheet cannot be shown.
 */
package com.norbelia.total.scan.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import com.hjq.toast.Toaster
import com.norbelia.total.R
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.scan.model.AGScanResult
import com.norbelia.total.scan.model.AGScanType
import com.norbelia.total.scan.utils.AGWifiConnector
import com.norbelia.total.ui.COLOR_579647
import com.norbelia.total.utils.CopyTextUtils

/**
 * Shows a parsed scan result: its kind, its fields and the raw text, with the action that kind offers (open the link,
 * join the Wi-Fi, call, write the SMS or mail, show the place, add the contact) and copy. [onClosed] runs when the
 * sheet closes, whichever way.
 */
class AGScanResultBottomSheetDialog(
    private val result: AGScanResult,
    private val onClosed: () -> Unit,
) : AGComposeBottomRightCloseSheetDialog() {

    companion object {
        fun show(manager: FragmentManager, result: AGScanResult, onDismiss: () -> Unit = {}) {
            // If showSafely reports failure, onDismiss runs at once, so the caller's callback
            // still fires even though no sheet appears.
            if (!AGScanResultBottomSheetDialog(result, onDismiss).showSafely(manager, "AGScanResultBottomSheetDialog")) {
                onDismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClosed()
    }

    override val bottomContent: @Composable ColumnScope.() -> Unit = {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
            Text(stringResource(R.string.scan_result_title), fontSize = 20.sp, fontWeight = FontWeight.Bold,
                color = MaterialTheme.colors.onSurface)
            Spacer(Modifier.height(4.dp))
            Text(stringResource(typeName(result.type)), color = COLOR_579647, fontSize = 14.sp)
            Spacer(Modifier.height(12.dp))
            // Empty values are dropped, and keys are shown as the parser stored them, such as "S"
            // and "P" for Wi-Fi or "tel" for a phone.
            result.fields.filter { it.second.isNotEmpty() }
                .forEach { (key, value) ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                        // Keys sit in a fixed 72dp column so the values line up.
                        Text(key, color = Color.Gray, fontSize = 13.sp, modifier = Modifier.width(72.dp))
                        Text(value, color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
                    }
                }
            Spacer(Modifier.height(8.dp))
            // Raw text is selectable and capped at 200dp. Because the padding comes after
            // verticalScroll, it scrolls with the text while the tinted rounded background stays
            // in place.
            SelectionContainer {
                Text(
                    result.raw,
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 14.sp,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp)
                        .background(MaterialTheme.colors.onSurface.copy(alpha = 0.05f), RoundedCornerShape(8.dp))
                        .verticalScroll(rememberScrollState()).padding(12.dp)
                )
            }
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Copy takes the raw text, not the parsed fields.
                OutlinedButton(modifier = Modifier.weight(1f), onClick = {
                    CopyTextUtils.copyTextToBoard(requireContext(), result.raw)
                    Toaster.show(R.string.copy_success)
                }) { Text(stringResource(R.string.copy)) }
                // PRODUCT and TEXT have no label, so those results show only Copy, which then
                // fills the row alone through its weight.
                actionLabel(result.type)?.let { label ->
                    Button(modifier = Modifier.weight(1f), onClick = { runAction() }) { Text(stringResource(label)) }
                }
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    /**
     * ACCOUNT_AUTH, CLOUD_TICKET and TEXT all fall to the plain-text name.
     */
    private fun typeName(type: AGScanType): Int = when (type) {
        AGScanType.URL -> R.string.scan_type_url
        AGScanType.WIFI -> R.string.scan_type_wifi
        AGScanType.PHONE -> R.string.scan_type_phone
        AGScanType.SMS -> R.string.scan_type_sms
        AGScanType.EMAIL -> R.string.scan_type_email
        AGScanType.GEO -> R.string.scan_type_geo
        AGScanType.CONTACT -> R.string.scan_type_contact
        AGScanType.PRODUCT -> R.string.scan_type_product
        else -> R.string.scan_type_text
    }

    /**
     * A null result hides the action button, and URL and GEO share the Open label.
     */
    private fun actionLabel(type: AGScanType): Int? = when (type) {
        AGScanType.URL, AGScanType.GEO -> R.string.open
        AGScanType.WIFI -> R.string.scan_action_connect_wifi
        AGScanType.PHONE -> R.string.scan_action_call
        AGScanType.SMS, AGScanType.EMAIL -> R.string.send
        AGScanType.CONTACT -> R.string.scan_action_add_contact
        else -> null
    }

    private fun runAction() {
        // requireContext throws if the fragment is no longer attached.
        val context = requireContext()
        // Wi-Fi is joined through AGWifiConnector rather than an Intent. field() gives "" for a
        // missing key, so a missing security type "T" is passed as null.
        if (result.type == AGScanType.WIFI) {
            AGWifiConnector.connectToWifi(
                context, result.field("S"), result.field("P"), result.field("T").ifEmpty { null },
                onSuccess = { Toaster.show(R.string.scan_wifi_connected) },
                onError = { Toaster.show(it) }
            )
            return
        }
        // Each branch reads the keys the parser writes for that type. GEO uses the raw text, so a
        // query such as ?q= survives.
        val intent = when (result.type) {
            AGScanType.URL -> Intent(Intent.ACTION_VIEW, Uri.parse(result.field("url")))
            AGScanType.GEO -> Intent(Intent.ACTION_VIEW, Uri.parse(result.raw))
            AGScanType.PHONE -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.field("tel")))
            // "sms_body" is the conventional extra that messaging apps read for the prefilled
            // text.
            AGScanType.SMS -> Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + result.field("tel")))
                .putExtra("sms_body", result.field("body"))
            AGScanType.EMAIL -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + result.field("to")))
                .putExtra(Intent.EXTRA_SUBJECT, result.field("sub")).putExtra(Intent.EXTRA_TEXT, result.field("body"))
            // Fields the result lacks are passed as empty strings, not left out.
            AGScanType.CONTACT -> Intent(ContactsContract.Intents.Insert.ACTION).setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, result.field("name"))
                .putExtra(ContactsContract.Intents.Insert.PHONE, result.field("tel"))
                .putExtra(ContactsContract.Intents.Insert.EMAIL, result.field("email"))
                .putExtra(ContactsContract.Intents.Insert.POSTAL, result.field("address"))
                .putExtra(ContactsContract.Intents.Insert.COMPANY, result.field("org"))
            else -> return
        }
        // Only ActivityNotFoundException is caught, and it is shown as a toast with its message
        // when no app handles the intent.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toaster.show(e.message)
        }
    }
}

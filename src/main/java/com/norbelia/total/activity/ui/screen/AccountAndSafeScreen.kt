/*
 * Renders a settings screen inside the shared AGBack scaffold as a full-size lazy list with two
 * rows: one deletes the account after a confirmation dialog, the other opens the youth mode
 * screen. Account deletion runs from the dialog's confirm callback into the view model. The
 * hosting activity's loading indicator is shown before the request and dismissed in both the
 * success and failure callbacks.
 */
package com.norbelia.total.activity.ui.screen

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.norbelia.total.R
import com.norbelia.total.activity.YouthModActivity
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.ui.item.AGSettingsItem
import com.norbelia.total.bean.AGAboutBean
import com.norbelia.total.dialog.AGDialogUtils
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.viewmodel.AccountAndSafeViewModel

@Composable
fun AccountAndSafeScreen(viewModel: AccountAndSafeViewModel, activity: AGBaseActivity) {
    // The composition context is cast to Activity, so this throws if the screen is hosted
    // elsewhere; it is used for the dialog and for finish, while the passed activity handles
    // loading and navigation.
    val current = LocalContext.current as Activity
    AGBack(titleRes = R.string.account_and_safe, content = {
        LazyColumn(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            item {
                AGSettingsItem(
                    agAboutBean = AGAboutBean(
                        textId = R.string.delete_account,
                        iconId = R.drawable.delete_account,
                        onClick = {
                            AGDialogUtils.deleteAccount(current) {
                                activity.showLoading()
                                // The first lambda is the success path and the trailing one is the
                                // failure path; each dismisses the loading indicator so it never
                                // stays on screen.
                                viewModel.deleteAccount({
                                    activity.dismissLoading()
                                    // The user is signed out before the activity finishes.
                                    AGV2UserUtils.signOut()
                                    current.finish()
                                }) {
                                    activity.dismissLoading()
                                }
                            }
                        }
                    )
                )
            }
            item {
                AGSettingsItem(
                    agAboutBean = AGAboutBean(
                        textId = R.string.youth_mode,
                        iconId = R.drawable.youth_mode,
                        onClick = {
                            activity.startActivity(
                                Intent(
                                    activity,
                                    YouthModActivity::class.java
                                )
                            )
                        }
                    )
                )
            }
        }

    })
}

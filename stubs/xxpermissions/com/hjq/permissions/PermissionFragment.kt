// Part of the XXPermissions stand-in (com.hjq.permissions): a headless fragment that asks for the missing permissions
// (runtime ones by the system dialog, then the install-packages one by its settings page), removes itself and then
// runs onDone, which re-checks every permission.
package com.hjq.permissions

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class PermissionFragment : Fragment() {
    private var missing: List<String> = emptyList()
    private var onDone: (() -> Unit)? = null

    private val runtimeRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { askInstallPackages() }
    private val settingsRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { done() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (e.g. after a configuration change): the request that made it is gone.
        if (onDone == null) return done()
        val runtime = missing.filter { it != Permission.REQUEST_INSTALL_PACKAGES }
        if (runtime.isNotEmpty()) runtimeRequest.launch(runtime.toTypedArray()) else askInstallPackages()
    }

    private fun askInstallPackages() {
        val context = requireContext()
        if (Permission.REQUEST_INSTALL_PACKAGES in missing && !XXPermissions.granted(context, Permission.REQUEST_INSTALL_PACKAGES) &&
            Build.VERSION.SDK_INT >= 26
        ) {
            settingsRequest.launch(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
            )
        } else {
            done()
        }
    }

    private fun done() {
        val callback = onDone
        onDone = null
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        callback?.invoke()
    }

    companion object {
        fun request(activity: FragmentActivity, missing: List<String>, onDone: () -> Unit) {
            val fragment = PermissionFragment()
            fragment.missing = missing
            fragment.onDone = onDone
            activity.supportFragmentManager.beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss()
        }
    }
}

/*
 * Keeps a Compose-observable list of permission entries in step with what the system reports as
 * granted. Entries are loaded through init, and one or all of them are then requested. Whether a
 * request is granted or denied, the result goes through checkLivePermission, which refreshes every
 * entry's isAgree flag. The caller's success callback then runs only if every listed permission is
 * granted at that moment.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import co.haive.lib.common.extension.updateElement
import com.norbelia.total.bean.PermissionBean
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import javax.inject.Inject

@HiltViewModel
class AGPermissionViewModel @Inject constructor() : BaseNetViewModel() {

    private val TAG = "AGPermissionViewModel"

    var mPermissionList: SnapshotStateList<PermissionBean> = mutableStateListOf<PermissionBean>()


    /**
     * 用传入的列表替换当前权限列表
     */
    fun init(list: List<PermissionBean>) {
        mPermissionList.clear()
        mPermissionList.addAll(list)
    }




    fun refreshPermissionIsCheck(context: Context) {
        // The filter returns true for every entry, so each one is updated: the transform sets
        // isAgree from the live grant state and returns the same object.
        mPermissionList.updateElement({ true }, {
            it.isAgree = XXPermissions.isGranted(context, it.permission)
            it
        })

        // Logs the flags in list order, for example "true,false" when only the first of two
        // entries is granted.
        LL.e(
            TAG,
            mPermissionList.map { it.isAgree }.joinToString(",")
        )

    }


    fun checkLivePermission(context: Context, onPermissionOk: () -> Unit) {
        // Refreshes first so the stored flags match the grant state that the check below reads.
        refreshPermissionIsCheck(context)
        if (XXPermissions.isGranted(
                context,
                mPermissionList.map { it.permission }
            )
        ) {
            // If any permission is still missing, nothing is called, so the caller gets no signal
            // in that case.
            onPermissionOk()
        }
    }

    fun requestPermission(
        context: Context,
        currentPermission: String,
        onAllPermissionOk: () -> Unit
    ) {

        XXPermissions.with(context)
            .permission(currentPermission)
            .interceptor(XXPermissionInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Granting this single permission is not enough; the callback still waits on
                    // the whole list.
                    checkLivePermission(context, onAllPermissionOk)
                }

                override fun onDenied(permissions: MutableList<String>, all: Boolean) {
                    // A denial takes the same path after the library's default handling, so the
                    // flags are refreshed either way.
                    super.onDenied(permissions, all)
                    checkLivePermission(context, onAllPermissionOk)
                }
            })

    }

    fun requestAllPermission(context: Context, onAllPermissionOk: () -> Unit) {

        XXPermissions.with(context)
            .permission(mPermissionList.map { it.permission })
            .interceptor(XXPermissionInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    checkLivePermission(context, onAllPermissionOk)
                }

                override fun onDenied(permissions: MutableList<String>, all: Boolean) {
                    super.onDenied(permissions, all)
                    checkLivePermission(context, onAllPermissionOk)
                }
            })

    }
}

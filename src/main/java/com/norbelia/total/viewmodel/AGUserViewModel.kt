/*
 * Holds the signed-in user's profile for the UI and runs account actions against the repository
 * through launchNetRequest. The profile starts from locally saved login params, and each
 * successful fetch both publishes it to the LiveData and saves it back, keeping observers and the
 * store in step. Logout clears both; an avatar change triggers a fresh profile fetch.
 */
package com.norbelia.total.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.R
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.repository.AGUserRepository
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.QQLoginUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import javax.inject.Inject

@HiltViewModel
class AGUserViewModel @Inject constructor(private val mRepository: AGUserRepository) :
    BaseNetViewModel() {

    private val TAG = "AGUserViewModel"


    val _userLiveData = MutableLiveData<AGV2UserInfo?>()
    /**
     * Refers to the same object as _userLiveData, so a value set through either one reaches every
     * observer.
     */
    val userLiveData: MutableLiveData<AGV2UserInfo?> = _userLiveData


    /**
     * Seeds observers with the cached login params at construction, before any network call.
     */
    init {
        setUserInfo(AGV2UserUtils.getLoginParams())
    }

    fun getUserInfo(onSuccess: (AGV2UserInfo) -> Unit = {}) {
        // An empty token means nobody is logged in, so the request is skipped and onSuccess is
        // never invoked.
        if (TokenManager.token.isEmpty()) {
            LL.e("没登录，调用也没有什么结果哦")
            return
        }
        // Order on success is publish, persist, then the caller's callback. Failures are ignored
        // and leave the current value untouched.
        launchNetRequest({ mRepository.userInfo() }, {
            setUserInfo(it.data)
            AGV2UserUtils.saveLoginParams(it.data)
            onSuccess(it.data)
        }, { code, msg -> })
    }

    /**
     * Local state is cleared whether or not the server call succeeds; only the success path also
     * signs out of QQ.
     */
    fun logout(context: Context) {
        launchNetRequest({
            mRepository.logout()

        }, {
            setUserInfo(null)
            AGV2UserUtils.signOut()
            QQLoginUtils.loginOutQQ(context)
        }, { _, _ ->
            setUserInfo(null)
            AGV2UserUtils.signOut()

        })

    }

    private fun setUserInfo(userInfo: AGV2UserInfo?) {
        _userLiveData.value = userInfo
    }

    fun refreshUserInfo() {
        val userInfo = AGV2UserUtils.getLoginParams()
        setUserInfo(userInfo)
    }

    /**
     * After the server accepts the new key, the profile is fetched again so the LiveData and the
     * store pick up the new avatar.
     */
    fun changeAvatar(key: String) {
        launchNetRequest({ mRepository.changeAvatar(key) }, {
            getUserInfo()
        })
    }

    /**
     * Asks for both image-reading and camera permissions; the gallery opens only when all of them
     * are granted.
     */
    fun onChangeAvatarClick(
        galleryLauncher: ActivityResultLauncher<Intent>,
        activity: AGPersonalInformationActivity
    ) {
        val chooseImage = R.string.choose_image
        XXPermissions.with(activity)
            // 申请多个权限
            .permission(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA
            ).interceptor(
                XXPermissionInterceptor(
                    activity.getString(R.string.change_avatar),
                    activity.getString(R.string.change_avatar)
                )
            )
            .request { _, all ->
                if (all) {
                    // The picked image comes back through galleryLauncher, which the calling
                    // activity registered.
                    Gallery.startGallery(
                        activity,
                        GalleryUtils.createGalleryConfigs(activity, false, 1, true),
                        GalleryUtils.createMaterialGalleryConfig(activity, chooseImage),
                        MaterialGalleryActivity::class.java,
                        galleryLauncher
                    )
                } else {
                    Toaster.showLong(R.string.permission_please)
                    // If any permission is missing, the user is sent to the system permission
                    // screen for the same two permissions.
                    XXPermissions.startPermissionActivity(
                        activity,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.CAMERA
                    )
                }
            }
    }
}

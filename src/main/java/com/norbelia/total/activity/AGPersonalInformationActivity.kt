/*
 * Shows the personal-information Compose screen and lets the user replace their avatar. The screen
 * receives a gallery launcher, and its callback passes any non-empty selection to the upload
 * routine. That routine turns the first picked entry into a file, builds a server path in the
 * avatar folder, and uploads it through the file view model while a loading indicator shows
 * progress. On success, the value the upload reports goes to the user view model's avatar change.
 * On failure, a toast shows the error.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.ui.screen.PersonalInformationScreen
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.NasUtils
import com.norbelia.total.viewmodel.AGFileViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGPersonalInformationActivity : Hilt_AGPersonalInformationActivity() {
    val viewModel: AGUserViewModel by viewModels()
    val fileViewModel: AGFileViewModel by viewModels()
    private val TAG = "AGPersonalInformationAc"

    // Picks an avatar from the gallery and uploads the first selected entry
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(SimpleGalleryListener(this) { entities ->
            if (entities.isNotEmpty()) uploadtoNas(entities)
        })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // User info is requested before the content is set, so loading starts before the screen
        // first composes.
        viewModel.getUserInfo()

        setContent {
            PersonalInformationScreen(
                viewModel = viewModel,
                galleryLauncher = galleryLauncher,
                activity = this@AGPersonalInformationActivity,
            )
        }
    }

    private fun uploadtoNas(list: List<ScanEntity>) {
        // Only the first entry is used, and any other selections are ignored. If no file can be
        // resolved, the method returns quietly without showing the loading indicator.
        val fileFromScanEntity = GalleryUtils.getFileFromScanEntity(this, list[0]) ?: return
        // A file with no extension, such as "photo", gets "jpg" as its key.
        val key = fileFromScanEntity.extension.ifEmpty { "jpg" }
        val serverPath = NasUtils.getFileName("image/avatar_user", key, true)
        showLoading(R.string.uploading)
        // The success and error callbacks both dismiss the loading indicator. Each progress update
        // shows it again with the percentage appended, for example "…:42%".
        fileViewModel.uploadFileByBig(this, this, fileFromScanEntity, serverPath,
            onUploadSuccess = {
                dismissLoading()
                LL.e(TAG, "new key $it")
                viewModel.changeAvatar(it)
            }, errMsgCallback = {
                dismissLoading()
                Toaster.show(getString(R.string.uc_upload_fail) + ":" + it)
            }, onUploadProgress = {
                showLoading(getString(R.string.uploading) + ":" + it + "%")
            })
    }

}

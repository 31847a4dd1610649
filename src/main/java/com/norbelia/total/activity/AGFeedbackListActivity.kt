/*
 * Shows the feedback list in Compose, driven by one activity-scoped view model, and wires the
 * screen's callbacks to other pages. Writing new feedback opens the feedback form through an
 * activity-result launcher, so a successful return refreshes the list. Tapping an attachment opens
 * a video or image preview by its key. Deleting asks for confirmation, then deletes through the
 * view model and pops the navigation back stack when that call reports back.
 */
package com.norbelia.total.activity

import android.app.Activity
import com.norbelia.total.activity.base.AGBaseActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import com.norbelia.total.compose.component.feedback.FeedBackListNavHost
import com.norbelia.total.dialog.AGDialogUtils
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class AGFeedbackListActivity : Hilt_AGFeedbackListActivity() {
    /**
     * Created lazily by viewModels() and kept across configuration changes, so the nav host and
     * the result callback share one instance.
     */
    val viewModel: AGFeedBackViewModel by viewModels()

    // Reload the list once a new feedback has been submitted
    val addNewFeedBack = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.refreshFeedbackList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides and then detaches the support action bar, so only the Compose content is drawn.
        supportActionBar?.hide()
        setSupportActionBar(null)
        setContent {
            val navHostController = rememberNavController()
            // The form opens with empty text fields, a fixed category string and no image
            // requirement. It must be launched through addNewFeedBack rather than started
            // directly, or the list would not reload after submission.
            FeedBackListNavHost(
                viewModel = viewModel,
                navController = navHostController,
                onGotoFeedBack = {
                    addNewFeedBack.launch(
                        AGSettingPageUtils.feedBackIntent(
                            context = this,
                            content = "",
                            contentHint = "",
                            title = "",
                            desc = "",
                            category = "意见反馈",
                            isRequireImage = false
                        )
                    )
                },
                onFilesClick = {
                    if (it.isVideo()) {
                        // Only a video file opens the video player; anything else is previewed as
                        // an image.
                        AGPageUtils.previewVideo(
                            this,
                            it.qiniuKey
                        )
                    } else {
                        AGPageUtils.previewImage(
                            this,
                            it.qiniuKey
                        )
                    }
                },
                onDeleteClick = {
                    AGDialogUtils.showConfirmDelete(this) {
                        // Runs only after the user confirms, and deletes the item passed to
                        // onDeleteClick by its id.
                        viewModel.deleteFeedback(it.id) {
                            // Navigates back inside deleteFeedback's completion callback, so the
                            // detail screen closes only once the view model reports the delete.
                            navHostController.popBackStack()
                        }
                    }
                }
            )
        }

    }

}

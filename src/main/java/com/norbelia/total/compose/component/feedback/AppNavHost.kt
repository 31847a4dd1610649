/*
 * Hosts two feedback screens inside the app theme: a list and a detail view, reached by the string
 * routes "feedbackList" and "feedbackDetail". Picking a list item stores it in the shared view
 * model, moves to the detail route and asks the view model to refresh the conversation list. The
 * detail route reads that stored selection back, so it relies on a selection being made first.
 * File-click and delete actions go back to the caller through the passed-in callbacks.
 */
package com.norbelia.total.compose.component.feedback

import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackFiles
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.viewmodel.AGFeedBackViewModel

@Composable
fun FeedBackListNavHost(
    viewModel: AGFeedBackViewModel,
    navController: NavHostController,
    onGotoFeedBack: () -> Unit,
    onFilesClick: (FeedbackFiles) -> Unit,
    onDeleteClick: (FeedbackDto) -> Unit,
) {
    AGThemeCompose {
        val bg = MaterialTheme.colors.background

        NavHost(
            navController = navController,
            startDestination = "feedbackList",
            modifier = Modifier.background(bg),
        ) {
            composable("feedbackList") {
                // The lambda is remembered with viewModel and navController as keys, so the list
                // screen gets the same callback instance on each recomposition.
                val onSelect = remember(viewModel, navController) {
                    { selected: FeedbackDto ->
                        viewModel.selectFeedback(selected)
                        navController.navigate("feedbackDetail")
                        viewModel.refreshConversionList()
                    }
                }

                FeedbackListScreen(
                    viewModel = viewModel,
                    onItemClick = onSelect,
                    onGotoFeedBack = onGotoFeedBack,
                    onFilesClick = onFilesClick,
                )
            }
            composable("feedbackDetail") {
                val feedback = viewModel.selectedFeedback
                // If nothing was selected, for example when the detail route is opened without
                // going through the list, the route draws nothing.
                if (feedback != null) {
                    val onBack = remember<() -> Unit>(navController) {
                        { navController.popBackStack() }
                    }
                    val onDelete = remember(onDeleteClick) {
                        { selected: FeedbackDto -> onDeleteClick(selected) }
                    }

                    FeedbackDetailScreen(
                        viewModel = viewModel,
                        feedbackDto = feedback,
                        onBack = onBack,
                        onFilesClick = onFilesClick,
                        onDeleteItemClick = onDelete,
                    )
                }
            }
        }
    }
}

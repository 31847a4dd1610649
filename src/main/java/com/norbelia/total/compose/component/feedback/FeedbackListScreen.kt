/*
 * Shows a titled, pull-to-refresh paged list of feedback entries with a floating button for
 * writing new feedback. The screen takes the pager from AGFeedBackViewModel and hands it to
 * AGSwipeRefreshList, which draws each loaded FeedbackDto as a FeedbackItemRow in list mode.
 * Clicks on a row, on its files and on the button go straight to the caller's callbacks, so
 * navigation is decided outside this screen.
 */
package com.norbelia.total.compose.component.feedback

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.collectAsLazyPagingItems

import com.norbelia.total.R
import com.norbelia.total.bean.FeedbackDto
import com.norbelia.total.bean.FeedbackFiles
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.utils.LL
import com.norbelia.total.viewmodel.AGFeedBackViewModel

import unnamed.AGSwipeRefreshList
import unnamed.FeedbackItemRow

/**
 * Holds no state of its own beyond what the view model supplies, and each row's click forwards
 * that row's own FeedbackDto.
 */
@Composable
fun FeedbackListScreen(
    viewModel: AGFeedBackViewModel,
    onItemClick: (FeedbackDto) -> Unit,
    onGotoFeedBack: () -> Unit,
    onFilesClick: (FeedbackFiles) -> Unit,
) {
    val context = LocalContext.current
    // Collected here to read loadState for the log below; the list itself receives the pager, not
    // these items.
    val items = viewModel.feedBackListPager.collectAsLazyPagingItems()
    // This runs on every recomposition, so the same load state can be logged many times.
    LL.e("FeedbackListScreen","FeedbackListScreen LoadState: ${items.loadState}" )
    AGBack(titleRes = R.string.feedback_list, content = {
        AGSwipeRefreshList(
            pagingSourceListPager = viewModel.feedBackListPager,
            itemContent = { index, item ->
                item?.let { feedbackDto ->
                    FeedbackItemRow(
                        feedbackItem = feedbackDto,
                        isDetail = false,
                        onClick = {
                            onItemClick(feedbackDto)
                        },
                        onFilesClick = onFilesClick
                    )
                }
            }
        )
    }, floatingActionButton = {
        FloatingActionButton(
            onClick = onGotoFeedBack,
            modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars)
        ) {
            // The label from R.string.feedback lets accessibility services announce the button,
            // and the button's navigation-bar inset padding keeps it clear of the system bar.
            Icon(
                painterResource(id = R.drawable.ic_feedback),
                contentDescription = stringResource(R.string.feedback)
            )
        }
    })
}

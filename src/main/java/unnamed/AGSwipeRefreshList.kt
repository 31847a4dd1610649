/*
 * Shows a paged list inside a pull-to-refresh container. The refresh load state picks a
 * full-screen loading, error or empty view, and otherwise each loaded item is drawn through the
 * caller's itemContent. Pulling down or tapping the error view reloads from the first page, while
 * a failed page append is retried in place. When showNoMoreData is true, a footer below the items
 * reflects the append state.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.norbelia.total.compose.base.AGEmptyListFull
import com.norbelia.total.compose.base.AGRefreshFull
import com.norbelia.total.ui.compose.components.BuildFullLoading
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.flow.Flow

@Composable
fun <T : Any> AGSwipeRefreshList(
    pagingSourceListPager: Flow<PagingData<T>>,
    itemContent: @Composable (index: Int, item: T?) -> Unit,
    modifier: Modifier = Modifier,
    showNoMoreData: Boolean = true
) {
    // The swipe state starts with isRefreshing false and is never updated here, so the pull
    // indicator does not follow the paging refresh; the full-screen loading view covers that
    // instead.
    val state = rememberSwipeRefreshState(isRefreshing = false)
    val lazyPagingItems = pagingSourceListPager.collectAsLazyPagingItems()

    SwipeRefresh(
        state = state,
        onRefresh = { lazyPagingItems.refresh() },
        modifier = modifier
    ) {


        when (lazyPagingItems.loadState.refresh) {
            is LoadState.Loading -> {
                BuildFullLoading()
            }

            is LoadState.Error -> {
                AGRefreshFull(
                    onClick = { lazyPagingItems.refresh() }
                )
            }

            else -> {
                // An itemCount of zero after a finished refresh means there is no data, for
                // example when the source returns an empty first page.
                if (lazyPagingItems.itemCount == 0) {
                    AGEmptyListFull()
                } else {
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        (0 until lazyPagingItems.itemCount).forEach { index ->
                            item {
                                // Reading an item by index lets Paging track which positions are
                                // shown, which drives loading of further pages; the item is null
                                // for an unloaded placeholder.
                                itemContent(index, lazyPagingItems[index])
                            }
                        }
                        if (showNoMoreData) {

                            when (lazyPagingItems.loadState.append) {
                                is LoadState.Loading -> {
                                    item {
                                        BuildLoading()
                                    }
                                }

                                is LoadState.Error -> {
                                    // retry re-runs only the failed append, unlike refresh, which
                                    // restarts from the first page.
                                    item {
                                        AGRefreshFull(
                                            onClick = {
                                                lazyPagingItems.retry()
                                            }
                                        )
                                    }
                                }

                                else -> {
                                    // Any append state that is neither loading nor failed ends up
                                    // here.
                                    item {
                                        BuildNoMoreData()
                                    }
                                }
                            }

                        }

                    }
                }
            }
        }

    }
}

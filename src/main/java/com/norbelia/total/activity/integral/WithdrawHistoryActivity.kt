/*
 * Shows a paged list of withdrawal records on a Compose screen. The activity gets
 * AGWithdrawHistoryViewModel, makes the status bar white, then builds WithDrawHistoryScreen inside
 * AGThemeCompose. The screen collects the view model's historyPagingSource as lazy paging items.
 * It shows AGEmpty while no items are loaded, and otherwise a LazyColumn that passes each non-null
 * record to WithDrawItem. WithDrawItem lays out the amount, status, creation time and an optional
 * reply message inside a CardModify.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems

import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.WithdrawHistory
import com.norbelia.total.ui.AGEmpty
import com.norbelia.total.ui.COLOR_333333
import com.norbelia.total.ui.COLOR_WHITE
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.WithDrawUtils
import com.norbelia.total.viewmodel.AGWithdrawHistoryViewModel

import dagger.hilt.android.AndroidEntryPoint

import unnamed.CardModify

/**
 * Hilt injects this activity, which lets the viewModels delegate below build a view model whose
 * constructor arguments are supplied by injection.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class WithdrawHistoryActivity : Hilt_WithdrawHistoryActivity() {

    /**
     * The view model is created on first access and scoped to this activity, so it and its paging
     * data survive configuration changes such as rotation.
     */
    val viewModel: AGWithdrawHistoryViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is styled before setContent so the first frame already uses the white
        // bar.
        StatusBarUtil.white(this)
        setContent {
            AGThemeCompose {
                WithDrawHistoryScreen()
            }
        }
    }


    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun WithDrawHistoryScreen() {
        // This is the Material (not Material3) Scaffold, which takes backgroundColor; the
        // paddingValues it passes are applied to the list so rows are not hidden under the top
        // bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { AGText33(stringResource(R.string.title_activity_history)) },
                    navigationIcon = {
                        IconButton(onClick = {
                            finish()
                        }) {
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = COLOR_WHITE,
                        titleContentColor = COLOR_WHITE
                    ),
                )
            },
            backgroundColor = Color.White
        ) { paddingValues ->

            val listItems = viewModel.historyPagingSource.collectAsLazyPagingItems()

            // itemCount is also 0 during the initial load, before the first page arrives, so the
            // empty view appears briefly then and is replaced once items load.
            if (listItems.itemCount == 0) {
                AGEmpty()
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(paddingValues)
                ) {
                    // Reading listItems[index] inside this block tells the paging library which
                    // positions are visible, so it fetches further pages as the user scrolls.
                    items(listItems.itemCount) { index ->
                        val withdrawHistory: WithdrawHistory? = listItems[index]
                        // A null entry is a placeholder for a record not yet loaded, and returning
                        // here leaves that slot empty.
                        if (withdrawHistory == null) {
                            return@items
                        }
                        WithDrawItem(history = withdrawHistory)
                    }
                }
            }

        }
    }

    @Composable
    fun WithDrawItem(history: WithdrawHistory) {
        CardModify(headContent = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The withdraw_amount string is used as a format pattern with history.amount as
                // its only argument, formatted in the default locale.
                Text(
                    text = String.format(
                        stringResource(R.string.withdraw_amount),
                        history.amount
                    ),
                    color = COLOR_333333,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                ) {
                Text(
                    text = stringResource(id = R.string.withdraw_status),
                    color = COLOR_333333,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Both the label resource id and the text color come from the same status value,
                // so a record's wording and color always match.
                Text(
                    text = stringResource( id = WithDrawUtils.getStatusStr(history.status)),
                    color = WithDrawUtils.getStatusColor(history.status),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The creation time is appended after a single space exactly as stored, with no
                // date parsing or reformatting.
                Text(
                    text = stringResource(R.string.create_time_s) + " " + history.created_at,
                    color = COLOR_333333,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            if (history.replay_msg.isNotEmpty()) {
                // The spacer sits inside the reply check so no extra gap appears under the time
                // row when there is no reply message.
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // The label and the reply text sit side by side, 5 dp apart, in one row.
                    AGText33(text = stringResource(R.string.system_replay_msg))

                    Spacer(modifier = Modifier.width(5.dp))

                    AGText33(text = history.replay_msg)

                }
            }

        })
    }


}

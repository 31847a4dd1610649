/*
 * Shows a gift-suggestion screen that only offers the suggestion form once the user's points reach
 * a threshold. The Compose content compares viewModel.limitFraction with totalIntegral. Below the
 * limit, it shows the current and required points and a button that opens IntegralActivity. At or
 * above the limit, it shows a button that opens a feedback form. onResume calls integralRank on
 * the same view model each time the screen comes back.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.integral.IntegralActivity
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.AGText33
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.viewmodel.AGNetGiftViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AGActionButton

@AndroidEntryPoint(AGBaseActivity::class)
class NewGiftSuggestActivity : Hilt_NewGiftSuggestActivity() {

    /**
     * Obtained through viewModels(), so the composable and onResume share the same activity-scoped
     * instance.
     */
    val viewModel: AGNetGiftViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            val context = LocalContext.current

            AGBack(titleRes = R.string.commit_i_want_gift, content = {

                AGText33(
                    resId = R.string.new_gift_suggest_des
                    , modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )


                // Not enough points yet: show the requirement and link to the points page
                if (viewModel.limitFraction > viewModel.totalIntegral.longValue) {
                    // The check is strict. With limit 100 and total 40 this branch runs, while a
                    // total of exactly 100 goes to the else branch. The arguments are passed as
                    // current total first, then the limit.
                    val text =
                        String.format(
                            stringResource(R.string.new_gift_suggest_limit),
                            viewModel.totalIntegral.longValue.toString(),
                            viewModel.limitFraction.toString()
                        )

                    AGText33(text = text,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )

                    AGActionButton(R.string.my_integral) {
                        // Opens the points page on top of this screen, so returning here triggers
                        // onResume again.
                        context.startActivity(Intent(context, IntegralActivity::class.java))
                    }


                } else {
                    AGActionButton(R.string.commit_i_want_gift) {
                        // The title and both hint fields come from string resources, and the
                        // category is a fixed string.
                        AGSettingPageUtils.feedBack(
                            context,
                            title = context.getString(R.string.commit_i_want_gift),
                            contentHint = context.getString(R.string.i_wnat_gift_required),
                            desc = context.getString(R.string.i_wnat_gift_required),
                            category = "新增礼品建议",
                        )
                    }
                }


            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once in onCreate, so coming back from the points page
        // calls integralRank again.
        viewModel.integralRank()
    }

}

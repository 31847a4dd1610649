/*
 * Shows the signed-in user's avatar, nickname and phone number as three PersonalInformationItem
 * rows, separated by dividers, inside an AGBack container titled from R.string.persion_infomation.
 * The data comes from the view model's userLiveData, observed as Compose state, so the rows
 * recompose each time a new AGV2UserInfo is posted. While that value is null, nothing is drawn
 * inside the container. Each row receives a composable content slot and a click lambda, and the
 * avatar row's click hands the gallery launcher and hosting activity to the view model.
 */
package com.norbelia.total.activity.ui.screen

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.ui.item.PersonalInformationItem
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.compose.weight.NetworkImage
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.viewmodel.AGUserViewModel

/**
 * Needs the hosting activity and its gallery launcher because the avatar click forwards both to
 * the view model rather than launching anything here.
 */
@Composable
fun PersonalInformationScreen(
    viewModel: AGUserViewModel,
    galleryLauncher: ActivityResultLauncher<Intent>,
    activity: AGPersonalInformationActivity,
) {

    AGBack(
        titleRes = R.string.persion_infomation, content = {

        val user by viewModel.userLiveData.observeAsState()

        user?.let { agV2UserInfo: AGV2UserInfo ->

            val avatarContent: @Composable RowScope.() -> Unit = {
                NetworkImage(
                    url = agV2UserInfo.avatar,
                    contentDescription = stringResource(R.string.person_avatar),
                    modifier = Modifier
                        .size(100.dp)
                        .padding(10.dp)
                )
            }

            // Keyed on all three inputs, so the same lambda instance is reused across
            // recompositions until the view model, launcher or activity changes.
            val onItemClick = remember(viewModel, galleryLauncher, activity) {
                {
                    viewModel.onChangeAvatarClick(
                        galleryLauncher = galleryLauncher,
                        activity = activity
                    )
                }
            }

            // The row title and the image's content description both read R.string.person_avatar.
            PersonalInformationItem(
                fieldTitle = stringResource(R.string.person_avatar),
                fieldContent = avatarContent,
                onItemClick = onItemClick
            )

            HorizontalDivider()

            var nickName = agV2UserInfo.nickname
            // TextUtils.isEmpty is true for both null and a zero-length nickname, so either one
            // falls back to the default label, while a whitespace-only nickname such as " " is
            // shown as it is.
            if (TextUtils.isEmpty(nickName)) {
                nickName = stringResource(R.string.nick_name_default)
            }

            // The nickname is dimmed to 60% alpha and coloured from the user's own
            // getNickNameColor value rather than from the theme.
            val nickNameContent: @Composable RowScope.() -> Unit = {
                Text(
                    text = nickName,
                    modifier = Modifier.alpha(0.6f),
                    style = MaterialTheme.typography.bodyLarge,
                    color = Color(agV2UserInfo.getNickNameColor()),
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                )
            }

            val goNickname = remember {
                {

                }
            }

            PersonalInformationItem(
                fieldTitle = stringResource(R.string.nick_name),
                fieldContent = nickNameContent,
                onItemClick = goNickname
            )

            HorizontalDivider()


            // The phone number is shown without formatting, in the theme's onSurface colour at the
            // same 60% alpha as the nickname.
            val phoneContent: @Composable RowScope.() -> Unit = {
                Text(
                    text = agV2UserInfo.phone_number,
                    modifier = Modifier.alpha(0.6f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                    style = MaterialTheme.typography.bodyLarge
                )

            }

            val goPhone = remember {
                {

                }
            }


            PersonalInformationItem(
                fieldTitle = stringResource(R.string.phone),
                fieldContent = phoneContent,
                onItemClick = goPhone
            )

        }
    })
}

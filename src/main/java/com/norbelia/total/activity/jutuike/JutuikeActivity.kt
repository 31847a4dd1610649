package com.norbelia.total.activity.jutuike

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.norbelia.total.R
import com.norbelia.total.activity.YouthModActivity
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.JutuikeActivity as JutuikeActivityBean
import com.norbelia.total.bean.JutuikeEntry
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AppIconUtils
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.pay.AGPayUtils
import com.norbelia.total.viewmodel.AGJutuikeViewModel
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the screen. The view model comes from viewModels(), so it is scoped to this activity,
 * survives configuration changes and is shared by loadActivities and loadLink.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class JutuikeActivity : Hilt_JutuikeActivity() {

    private val viewModel: AGJutuikeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is cast with as?, so a missing extra or one of another type yields null
        // instead of throwing.
        val raw = intent.getSerializableExtra(EXTRA_ENTRY) as? JutuikeEntry
        // An entry counts only if its name or code is non-empty. Otherwise, or when it is absent,
        // a default entry with code "all" and the all-coupons title is used, so the screen always
        // has something to load.
        val entry = raw?.takeIf { it.name.isNotEmpty() || it.code.isNotEmpty() }
            ?: JutuikeEntry(name = getString(R.string.jutuike_all_coupons), code = "all")

        setContent {
            AGThemeCompose {
                // The item lambda receives the entry shown on screen at tap time, which may be the
                // one replaced by a server response rather than the one built here.
                JutuikeScreen(
                    entry = entry,
                    onBack = { finish() },
                    onItemClick = { item, entry -> loadLink(item, entry) }
                )
            }
        }
    }

    /**
     * Card for one activity: a cover image on top, then an optional category chip, the name on one
     * line and an optional two-line description. The whole card is clickable.
     */
    @Composable
    fun JutuikeItemCard(
        activity: JutuikeActivityBean,
        onClick: () -> Unit
    ) {
        val context = LocalContext.current
        val primaryColor = MaterialTheme.colorScheme.primary
        val onSurface = MaterialTheme.colorScheme.onSurface
        val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant
        val surface = MaterialTheme.colorScheme.surface
        val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
        // The app icon is built once per card composition and serves as both the placeholder and
        // the error image.
        val defaultIcon = remember { AppIconUtils.getAppIcon(context) }
        // The cover source falls back from img to icon to poster and takes the first non-empty
        // one; e.g. an empty img with a non-empty icon loads icon.
        val imageUrl = activity.img.ifEmpty { activity.icon }.ifEmpty { activity.poster }

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The 1.2 aspect ratio makes the cover height equal to the width divided by 1.2, so
            // images in both grid columns get the same height. Crop fills that box and cuts off
            // any overflow.
            Column(modifier = Modifier.fillMaxWidth()) {
                // 图片封面
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .crossfade(true)
                        .placeholder(defaultIcon)
                        .error(defaultIcon)
                        .build(),
                    contentDescription = activity.act_name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.2f)
                        .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                        .background(surfaceVariant),
                    contentScale = ContentScale.Crop
                )

                // 文字区域
                Column(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
                    // The category chip is drawn only when cate_name is non-empty, so cards
                    // without a category start directly with the name.
                    if (activity.cate_name.isNotEmpty()) {
                        Surface(
                            modifier = Modifier.padding(bottom = 4.dp),
                            shape = RoundedCornerShape(4.dp),
                            color = primaryColor.copy(alpha = 0.08f)
                        ) {
                            Text(
                                text = activity.cate_name,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = primaryColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    // The name is held to one line with an ellipsis, so a long name never wraps.
                    Text(
                        text = activity.act_name,
                        color = onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The spacer and the description are both skipped for an empty desc, which
                    // leaves no gap under the name.
                    if (activity.desc.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = activity.desc,
                            color = onSurfaceVariant,
                            fontSize = 12.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }

    /**
     * Stateful screen. The loaded list, the search text, the loading flag and the displayed entry
     * all live in remembered state here, and every load path writes them through the same
     * onSuccess/onError pair.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun JutuikeScreen(
        entry: JutuikeEntry,
        onBack: () -> Unit,
        onItemClick: (JutuikeActivityBean, JutuikeEntry) -> Unit
    ) {
        val primary = MaterialTheme.colorScheme.primary
        val primaryContainer = MaterialTheme.colorScheme.primaryContainer
        val onPrimaryContainer = MaterialTheme.colorScheme.onPrimaryContainer
        val background = MaterialTheme.colorScheme.background
        val surface = MaterialTheme.colorScheme.surface
        val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
        val outlineVariant = MaterialTheme.colorScheme.outlineVariant
        val context = LocalContext.current
        val defaultIcon = remember { AppIconUtils.getAppIcon(context) }

        // Starts as the resolved entry but is replaced by the entry returned from each successful
        // load, and that entry drives the title and the banner.
        val entryState = remember { mutableStateOf(entry) }
        val searchText = remember { mutableStateOf("") }
        // Unfiltered result of the last successful load. It is cleared and refilled as a whole,
        // never patched, so the search filter always works on a complete list.
        val originalActivities = remember { mutableStateListOf<JutuikeActivityBean>() }
        // True from the moment a load starts until either callback runs. It hides the empty-state
        // panel while a request is in flight.
        val isLoading = remember { mutableStateOf(false) }

        // 首次加载
        LaunchedEffect(Unit) {
            // Runs once when the screen enters composition, since the key Unit never changes.
            // Later loads come only from the refresh and reload buttons.
            isLoading.value = true
            // Each load passes the current entryState, so after the first response a refresh uses
            // the code of the returned entry.
            loadActivities(entryState.value, onSuccess = { resultEntry, activities ->
                isLoading.value = false
                entryState.value = resultEntry
                originalActivities.clear()
                originalActivities.addAll(activities)
            }, onError = { isLoading.value = false })
        }

        // 搜索过滤
        val filteredActivities = remember(searchText.value, originalActivities.toList()) {
            // The filter is remembered against the search text and a copy of the list. List copies
            // compare by their elements, so it recomputes when the loaded items change, not on
            // every recomposition.
            val key = searchText.value.trim()
            // With a blank key, including one made only of spaces before trim, the full list is
            // shown unfiltered.
            if (key.isEmpty()) originalActivities
            else originalActivities.filter {
                // Matching is a case-insensitive substring test on name, description or category;
                // e.g. the key "vip" matches an act_name of "VIP Monthly".
                it.act_name.contains(key, ignoreCase = true) ||
                        it.desc.contains(key, ignoreCase = true) ||
                        it.cate_name.contains(key, ignoreCase = true)
            }
        }

        // The body shows the banner only when the entry has one, then the search field, then
        // either the empty panel or the grid.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = entryState.value.name.ifEmpty { stringResource(R.string.jutuike_all_coupons) },
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            // The back arrow calls onBack, which finishes the activity.
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        IconButton(onClick = {
                            isLoading.value = true
                            loadActivities(entryState.value, onSuccess = { resultEntry, activities ->
                                isLoading.value = false
                                entryState.value = resultEntry
                                originalActivities.clear()
                                originalActivities.addAll(activities)
                            }, onError = { isLoading.value = false })
                        }) {
                            // Refresh reloads the same entry and replaces the whole list. The
                            // search text is kept, so the new list is filtered by it immediately.
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = primaryContainer,
                        navigationIconContentColor = onPrimaryContainer,
                        titleContentColor = onPrimaryContainer
                    )
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(background)
            ) {
                // 入口专属banner
                if (entryState.value.banner.isNotEmpty()) {
                    // The banner URL comes from entryState, so a banner may appear only after the
                    // first load returns an entry that carries one.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(entryState.value.banner)
                            .crossfade(true)
                            .placeholder(defaultIcon)
                            .error(defaultIcon)
                            .build(),
                        contentDescription = entryState.value.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop
                    )
                }

                // 搜索栏
                OutlinedTextField(
                    value = searchText.value,
                    onValueChange = { searchText.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = {
                        Text(text = stringResource(android.R.string.search_go))
                    },
                    leadingIcon = {
                        Icon(Icons.Default.Search, contentDescription = null)
                    },
                    singleLine = true,
                    trailingIcon = {
                        if (searchText.value.isNotEmpty()) {
                            // The clear button exists only while there is text. Clearing it resets
                            // the filter to the full list on the next recomposition.
                            IconButton(onClick = { searchText.value = "" }) {
                                Icon(Icons.Default.Clear, contentDescription = null)
                            }
                        }
                    },
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = surface,
                        unfocusedContainerColor = surface,
                        focusedBorderColor = primary,
                        unfocusedBorderColor = outlineVariant
                    )
                )

                // Empty / Content
                if (filteredActivities.isEmpty() && !isLoading.value) {
                    // The empty panel appears when nothing matches and no load is running. That
                    // covers both an empty server list and a search with no hits.
                    Box(
                        modifier = Modifier.fillMaxSize().padding(bottom = 60.dp),
                        contentAlignment = androidx.compose.ui.Alignment.Center
                    ) {
                        Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
                            Surface(
                                modifier = Modifier.size(72.dp),
                                shape = CircleShape,
                                color = primary.copy(alpha = 0.12f)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_baseline_feedback_24),
                                    contentDescription = null,
                                    modifier = Modifier.padding(18.dp),
                                    tint = primary
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.no_more_data),
                                color = onSurfaceVariant,
                                fontSize = 15.sp
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // Reload runs the same load as the refresh action and the first load.
                            Button(
                                onClick = {
                                    isLoading.value = true
                                    loadActivities(entryState.value, onSuccess = { resultEntry, activities ->
                                        isLoading.value = false
                                        entryState.value = resultEntry
                                        originalActivities.clear()
                                        originalActivities.addAll(activities)
                                    }, onError = { isLoading.value = false })
                                },
                                shape = RoundedCornerShape(20.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = primary)
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_baseline_feedback_24),
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp)
                                )
                                Spacer(modifier = Modifier.width(6.dp))
                                Text(text = stringResource(R.string.reload))
                            }
                        }
                    }
                } else {
                    // Two fixed columns with 10 dp gaps between items and 12 dp outer padding.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Items are keyed by act_id, so ids must be unique within the filtered
                        // list. A tap passes the tapped activity together with the entry on screen
                        // at that moment.
                        items(filteredActivities.size, key = { index -> filteredActivities[index].act_id }) { index ->
                            JutuikeItemCard(
                                activity = filteredActivities[index],
                                onClick = { onItemClick(filteredActivities[index], entryState.value) }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载某入口下的聚推客活动列表。
     * 会员卡券入口（vip_card）只保留 50 和 98 两个活动。
     */
    private fun loadActivities(
        entry: JutuikeEntry,
        onSuccess: (JutuikeEntry, List<JutuikeActivityBean>) -> Unit,
        onError: ((String) -> Unit)? = null
    ) {
        // Youth mode blocks loading entirely. A toast is shown and the activity finishes before
        // any request is made, so neither callback runs.
        if (YouthModActivity.isYouthMode()) {
            Toaster.show(R.string.youth_mode_recharge_disabled)
            finish()
            return
        }

        // showLoading here is matched by dismissLoading at the top of both view model callbacks.
        showLoading()

        // An empty code is sent as "all", the same code used by the default entry.
        val code = entry.code.ifEmpty { "all" }
        // The entry returned with the response wins over the requested one, so the screen can show
        // a server-provided name and banner.
        viewModel.getActivities(
            code,
            callback = { response ->
                dismissLoading()
                val displayEntry = response.entry ?: entry
                var list: List<JutuikeActivityBean> = response.safeList
                if (displayEntry.code == "vip_card") {
                    // For the vip_card entry only activities 50 and 98 are kept; e.g. ids [12, 50,
                    // 77, 98] become [50, 98]. The check uses the returned entry's code, not the
                    // requested one.
                    list = list.filter { it.act_id == 50 || it.act_id == 98 }
                }
                onSuccess(displayEntry, list)
            },
            onError = { errMsg ->
                dismissLoading()
                LL.e(TAG, "getActivities error: $errMsg")
                Toaster.show(errMsg)
                onError?.invoke(errMsg)
            }
        )
    }

    /**
     * 获取活动链接并打开。
     * 有 H5 链接时用浏览器打开，否则尝试拉起微信小程序。
     */
    private fun loadLink(
        activity: JutuikeActivityBean,
        entry: JutuikeEntry
    ) {
        // The login phone doubles as the resource id sent with the link request. An empty value
        // means no phone is bound.
        val userId = AGV2UserUtils.getLoginPhone()

        // Activities 50 and 98, or any whose category contains the card-coupon or membership
        // keyword, need a bound phone. Without one the request is skipped and the bind guide is
        // shown instead.
        if (userId.isEmpty() && (activity.act_id == 50 || activity.act_id == 98 ||
                    activity.cate_name.contains("卡券") || activity.cate_name.contains("会员"))) {
            showPhoneBindGuideDialog()
            return
        }

        // From here every path reaches dismissLoading, whichever view model callback runs.
        showLoading()

        // The trade serial is the package name with every non-alphanumeric character removed; e.g.
        // com.example.app becomes comexampleapp. A name made only of symbols falls back to the
        // fixed literal.
        val outTradeSn = packageName.replace("[^a-zA-Z0-9]".toRegex(), "").ifEmpty { "norbelia" }

        viewModel.getLink(
            actId = activity.act_id,
            sid = outTradeSn,
            mobile = userId,
            callback = { linkResult ->
                dismissLoading()

                var longH5 = linkResult.long_h5.ifEmpty { linkResult.h5 }

                // 50、98 两个活动：弹窗提示复制链接去微信打开
                if ((activity.act_id == 50 || activity.act_id == 98) && longH5.isNotEmpty()) {
                    // For 50 and 98 a non-empty link is never opened directly; the user copies it
                    // instead. With no link, these two fall through to the mini program step.
                    showCopyLinkDialog(longH5)
                    return@getLink
                }

                if (longH5.isNotEmpty()) {
                    // weixin:// 链接直接交给系统处理
                    if (longH5.startsWith("weixin://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(longH5)).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivity(intent)
                            return@getLink
                        } catch (e: Exception) {
                            LL.e(TAG, "open weixin scheme error: ${e.message}")
                            // 继续往下走常规跳转逻辑进行兜底
                        }
                    }

                    // 优先用系统外部浏览器打开
                    if (openExternalBrowser(longH5, activity.act_name.ifEmpty { entry.name })) {
                        // A true result means the browser or the in-app WebView was started, so
                        // the mini program step is skipped. The result is false only when both
                        // attempts threw.
                        return@getLink
                    }
                }

                // 其次尝试拉起微信小程序
                val weAppInfo = linkResult.we_app_info
                
                // 兼容顶级字段和内部 we_app_info 对象中的原始 ID
                val originalId = weAppInfo?.original_id?.takeIf { it.isNotEmpty() }
                    ?: linkResult.original_id.takeIf { it.isNotEmpty() }
                    ?: weAppInfo?.app_id?.takeIf { it.isNotEmpty() }
                    ?: linkResult.we_app_id.takeIf { it.isNotEmpty() }
                    ?: ""
                
                // 兼容不同层级 page_path 字段
                val path = weAppInfo?.page_path?.takeIf { it.isNotEmpty() }
                    ?: linkResult.we_page_path.takeIf { it.isNotEmpty() }
                    ?: ""
                if (originalId.isNotEmpty() && path.isNotEmpty()
                    && launchWeChatMiniProgram(originalId, path)
                ) {
                    // Reached only when an id and a page path were both found and sendReq reported
                    // success, and returning here skips the failure toast. The id is the first
                    // non-empty of nested original_id, top-level original_id, nested app_id and
                    // top-level we_app_id; e.g. with only we_app_id set, that value is used.
                    return@getLink
                }

                // 都失败时提示获取链接失败
                Toaster.show(R.string.jutuike_link_fail)
            },
            onError = { errMsg ->
                dismissLoading()
                LL.e(TAG, "getLink error: $errMsg")
                Toaster.show(errMsg.ifEmpty { getString(R.string.jutuike_link_fail) })
            }
        )
    }

    /**
     * 使用系统外部浏览器打开链接。
     * 失败时回落到内置 WebViewActivity。
     */
    private fun openExternalBrowser(url: String, title: String): Boolean {
        // Returns true once any activity was started: the ACTION_VIEW intent first, then the
        // in-app WebViewActivity. It returns false only when both throw.
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            true
        } catch (e: Exception) {
            LL.e(TAG, "openExternalBrowser failed: ${e.message}, falling back to WebView")
            // 系统浏览器不可用时，回退到应用内WebView打开
            try {
                // The WebView fallback gets the URL and title under the "url" and "title" keys.
                // The title is the activity name, or the entry name when that is empty.
                val webIntent = Intent(this, com.norbelia.total.activity.WebViewActivity::class.java)
                webIntent.putExtra("url", url)
                webIntent.putExtra("title", title)
                startActivity(webIntent)
                true
            } catch (e2: Exception) {
                LL.e(TAG, "open WebViewActivity fallback failed: ${e2.message}")
                false
            }
        }
    }

    /**
     * 构造并发送微信小程序跳转请求（Mini Program Route）。
     * 返回 true 表示成功调起了微信小程序。
     */
    private fun launchWeChatMiniProgram(originalId: String, path: String): Boolean {
        // Returns false without calling the SDK when no app id is configured or the app is not
        // installed. Otherwise it returns whatever sendReq reports, and any exception also yields
        // false.
        return try {
            val wxAppId = AGPayUtils.getWeChatAppId()
            if (wxAppId.isNullOrEmpty()) return false

            val wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false)
            if (!wxApi.isWXAppInstalled) {
                return false
            }

            val req = WXLaunchMiniProgram.Req().apply {
                // userName takes the mini program's original id and path takes the page inside it.
                // The release type targets the published build.
                this.userName = originalId
                this.path = path
                this.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            }
            wxApi.sendReq(req)
        } catch (e: Exception) {
            LL.e(TAG, "launchWeChatMiniProgram error: ${e.message}")
            false
        }
    }

    /**
     * 引导用户绑定手机号弹窗
     */
    private fun showPhoneBindGuideDialog() {
        // Shown only when no phone is bound. Confirm sends a logged-in user to the personal
        // information screen and anyone else to login, and cancel just closes the dialog.
        MessageDialog.show(
            getString(R.string.warm_tips),
            getString(R.string.phone_bind_guide_msg),
            getString(R.string.go_login_or_bind),
            getString(R.string.cancel_recharge)
        )
        .setOkButton { _, _ ->
            if (AGV2UserUtils.isLogin()) {
                val intent = android.content.Intent(this, com.norbelia.total.activity.AGPersonalInformationActivity::class.java)
                startActivity(intent)
            } else {
                AGLoginMigrationHelper.login(this)
            }
            false
        }
        .setCancelButton { _, _ ->
            false
        }
    }

    /**
     * 展示复制并提示去微信打开的引导弹窗
     */
    private fun showCopyLinkDialog(url: String) {
        // 检测手机是否安装微信
        val isWeChatInstalled = try {
            // Installation is checked once, when the dialog is built, by asking for a launch
            // intent. Any exception counts as not installed.
            packageManager.getLaunchIntentForPackage("com.tencent.mm") != null
        } catch (e: Exception) {
            false
        }

        // The button text says whether the tap will also open the app or only copy the link.
        val okText = if (isWeChatInstalled) {
            getString(R.string.jutuike_copy_and_open_wechat)
        } else {
            getString(R.string.jutuike_copy_link)
        }

        MessageDialog.show(
            getString(R.string.tips),
            getString(R.string.jutuike_wechat_only_prompt),
            okText,
            getString(R.string.cancel)
        )
        .setOkButton { _, _ ->
            CopyTextUtils.copyTextToBoardAndShowOk(this, url)
            // The link is copied in both cases. The app is launched only if it was found when the
            // dialog was built and still has a launch intent, and a launch failure is only logged.
            if (isWeChatInstalled) {
                try {
                    val launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm")
                    if (launchIntent != null) {
                        launchIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(launchIntent)
                    }
                } catch (e: Exception) {
                    LL.e(TAG, "open WeChat error: ${e.message}")
                }
            }
            false
        }
        .setCancelButton { _, _ ->
            false
        }
    }

    /**
     * TAG labels log lines. EXTRA_ENTRY is the intent key from which onCreate reads a serializable
     * JutuikeEntry.
     */
    companion object {
        private const val TAG = "JutuikeActivity"
        const val EXTRA_ENTRY = "entry"
    }
}

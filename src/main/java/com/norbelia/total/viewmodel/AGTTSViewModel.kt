/*
 * Holds the state and actions behind a text-to-speech screen: typed text, speed and volume, the
 * selected voice (timbre), the user's points balance, and an editable multi-role dialogue script.
 * Compose reads the mutable state fields, and the action methods update them from coroutines in
 * viewModelScope. Network and disk work runs on Dispatchers.IO through helper calls such as
 * synthesizeResponse and synthesizeLines. Two separate AudioPlayer instances are used: one for
 * finished synthesis output and one for voice previews, each reporting its playing flag back into
 * its own state. Call init once to seed the script, fetch points and load the voice list.
 */
package com.norbelia.total.viewmodel

import android.app.Application
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.tts.AGDialogueItemBean
import com.norbelia.total.bean.tts.AGRoleProfileBean
import com.norbelia.total.bean.tts.AGTTSSynthesizeRequest
import com.norbelia.total.bean.tts.AGTimbreBaseBean
import com.norbelia.total.bean.tts.AGTimbreBean
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGTTSPointsUtils
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.AudioConcatUtils
import com.norbelia.total.utils.AudioPlayer
import com.norbelia.total.utils.LL
import com.hjq.toast.Toaster
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AGTTSViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Log tag shared by every LL call in this class, so all playback and synthesis logs can be
     * filtered together.
     */
    internal val TAG = "AG_TTS_PLAY"

    // 播放状态
    val isSpeaking = mutableStateOf(false)

    // 用户积分
    val userIntegral = mutableStateOf<Long?>(null)

    // UI text状态
    val text = mutableStateOf(TextFieldValue(""))
    /**
     * Speed and volume are passed unchanged into AGTTSSynthesizeRequest by handleActionReadText;
     * nothing here clamps them.
     */
    val speed = mutableFloatStateOf(0.0f)
    val speakVolume = mutableFloatStateOf(5.0f)
    // 当前选中的音色
    val currentTimbre = mutableStateOf<AGTimbreBaseBean?>(null)
    // 数据库中的音色列表 (type=2)
    val timbreListData = mutableStateOf<AGTimbreBean?>(null)

    val isDialogueMode = mutableStateOf(false)
    /**
     * Snapshot list so Compose recomposes on add, remove or set; the edit methods replace items
     * with copy() instead of mutating them, which keeps each change visible to the snapshot
     * system.
     */
    val dialogueList: SnapshotStateList<AGDialogueItemBean> = mutableStateListOf()
    val activeDialogueIndex = mutableStateOf(0)
    // 当前生成的文件/URL
    val currentAudioFilePath = mutableStateOf("")
    val currentAudioUrl = mutableStateOf("")

    // 核心播放器1: 主内容播放器 (合成之后的成品)
    private val mainAudioPlayer = AudioPlayer { playing ->
        isSpeaking.value = playing
        // The player calls this whenever playback starts or stops, so isSpeaking follows the real
        // player state rather than the button presses.
        LL.e(TAG, "[MainPlayer State] isSpeaking=$playing")
    }

    // 状态2: 音色是否正在试听
    val previewingTimbreUrl = mutableStateOf<String?>(null)
    val isPreviewPlaying = mutableStateOf(false)

    // 核心播放器2: 独立的试听播放器
    private val previewAudioPlayer = AudioPlayer { playing ->
        isPreviewPlaying.value = playing
        // When a preview ends or is stopped, the previewing URL is cleared so no voice row stays
        // marked as previewing.
        if (!playing) {
            previewingTimbreUrl.value = null
        }
        LL.e(TAG, "[PreviewPlayer State] isPreviewPlaying=$playing")
    }

    /**
     * Resolves a string resource through the Application context, so text follows the app's
     * current locale and needs no Activity.
     */
    internal fun str(resId: Int) = getApplication<Application>().getString(resId)

    /**
     * Builds new role beans on each call, so callers can hold or change them without affecting
     * later calls; ids 101 to 106 stay separate from the fallback voice ids 1 to 5.
     */
    fun getPresetRoles(): List<AGRoleProfileBean> = listOf(
        AGRoleProfileBean(
            str(R.string.ag_tts_role_narrator_badge),
            AGTimbreBaseBean(101, 101055L, str(R.string.ag_tts_voice_narrator_male), str(R.string.ag_tts_scene_broadcast), str(R.string.ag_tts_gender_male)), "🎙️"
        ),
        AGRoleProfileBean(
            str(R.string.ag_tts_role_hero_badge),
            AGTimbreBaseBean(102, 101002L, str(R.string.ag_tts_voice_smart_male), str(R.string.ag_tts_scene_role), str(R.string.ag_tts_gender_male)), "👨"
        ),
        AGRoleProfileBean(
            str(R.string.ag_tts_role_heroine_badge),
            AGTimbreBaseBean(103, 101001L, str(R.string.ag_tts_voice_lively_female), str(R.string.ag_tts_scene_role), str(R.string.ag_tts_gender_female)), "👩"
        ),
        AGRoleProfileBean(
            str(R.string.ag_tts_role_ai_badge),
            AGTimbreBaseBean(104, 101003L, str(R.string.ag_tts_voice_ai), str(R.string.ag_tts_scene_tech), str(R.string.ag_tts_gender_general)), "🤖"
        ),
        AGRoleProfileBean(
            str(R.string.ag_tts_role_pet_badge),
            AGTimbreBaseBean(105, 101004L, str(R.string.ag_tts_voice_cute), str(R.string.ag_tts_scene_anime), str(R.string.ag_tts_gender_general)), "🐱"
        ),
        AGRoleProfileBean(
            str(R.string.ag_tts_role_villain_badge),
            AGTimbreBaseBean(106, 101005L, str(R.string.ag_tts_voice_villain), str(R.string.ag_tts_scene_drama), str(R.string.ag_tts_gender_male)), "👿"
        )
    )

    /**
     * The three steps run independently: only the script seeding is synchronous, and the points
     * and voice-list loads finish later on their own coroutines.
     */
    fun init() {
        initDialogueList()
        fetchUserIntegral()
        loadTimbreListFromDbOrApi()
    }

    /**
     * Only a logged-in user triggers a request; a failed request is only logged, so the last known
     * balance stays shown.
     */
    fun fetchUserIntegral() {
        if (AGV2UserUtils.isLogin()) {
            viewModelScope.launch {
                try {
                    val res = withContext(Dispatchers.IO) { fetchUserIntegralResponse() }
                    // The balance comes from the response's total_fraction field and is written
                    // back on the main dispatcher after withContext returns.
                    userIntegral.value = res.data.total_fraction
                } catch (e: Exception) {
                    LL.w(TAG, "从服务器拉取用户积分异常: ${e.message}")
                }
            }
        } else {
            // Logged-out users get null, which the UI can treat as "no balance" rather than zero.
            userIntegral.value = null
        }
    }

    /**
     * 从数据库/服务器加载音色列表 (type=2)
     */
    private fun loadTimbreListFromDbOrApi() {
        viewModelScope.launch {
            try {
                LL.e(TAG, "开始从数据库/服务器加载音色列表 (type=2)...")
                val response = withContext(Dispatchers.IO) { loadTimbreListResponse() }

                // A list is used only when it is present and non-empty; otherwise the same
                // fallback as the exception path is used.
                if (response.data != null && response.data.data.isNotEmpty()) {
                    timbreListData.value = response.data
                    // 默认选中第一个音色，并以 name 作为 timbreName
                    response.data.data.firstOrNull()?.let { 
                        it.timbreName = it.name 
                    }
                    currentTimbre.value = response.data.data.firstOrNull()
                    LL.e(TAG, "成功从数据库/服务器加载音色列表！共 ${response.data.data.size} 个音色，默认选中: ${currentTimbre.value?.name}")
                } else {
                    LL.w(TAG, "服务器/数据库返回为空，使用默认音色兜底")
                    loadFallbackTimbres()
                }
            } catch (e: Exception) {
                LL.e(TAG, "从数据库/服务器加载音色列表失败: ${e.message}，使用兜底列表")
                loadFallbackTimbres()
            }
        }
    }

    /**
     * API/数据库 拉取失败或为空时，使用默认兜底音色
     */
    private fun loadFallbackTimbres() {
        // The local default voices mean the screen always has a selectable voice, even with no
        // network.
        val fallback = listOf(
            AGTimbreBaseBean(1, 101055L, str(R.string.ag_tts_voice_narrator_male), str(R.string.ag_tts_scene_broadcast), str(R.string.ag_tts_gender_male)),
            AGTimbreBaseBean(2, 101001L, str(R.string.ag_tts_voice_lively_female), str(R.string.ag_tts_scene_role), str(R.string.ag_tts_gender_female)),
            AGTimbreBaseBean(3, 101002L, str(R.string.ag_tts_voice_smart_male), str(R.string.ag_tts_scene_business), str(R.string.ag_tts_gender_male)),
            AGTimbreBaseBean(4, 101003L, str(R.string.ag_tts_voice_ai), str(R.string.ag_tts_scene_tech), str(R.string.ag_tts_gender_general)),
            AGTimbreBaseBean(5, 101004L, str(R.string.ag_tts_voice_warm_elder), str(R.string.ag_tts_scene_elder), str(R.string.ag_tts_gender_male))
        )
        timbreListData.value = AGTimbreBean(data = fallback)
        // The first fallback voice becomes the selection, which matches what the successful path
        // does.
        currentTimbre.value = fallback.first()
    }

    /**
     * 初始化脚本预填内容
     */
    fun initDialogueList() {
        // Seeds only an empty script, so calling init again, for example after a configuration
        // change, never duplicates the two starter lines.
        if (dialogueList.isEmpty()) {
            dialogueList.add(
                AGDialogueItemBean(
                    roleName = str(R.string.ag_tts_role_narrator),
                    timbre = AGTimbreBaseBean(1, 101055L, str(R.string.ag_tts_voice_narrator_male), str(R.string.ag_tts_scene_broadcast), str(R.string.ag_tts_gender_male)),
                    text = TextFieldValue(str(R.string.ag_tts_dialogue_init_line1))
                )
            )
            dialogueList.add(
                AGDialogueItemBean(
                    roleName = str(R.string.ag_tts_role_hero),
                    timbre = AGTimbreBaseBean(3, 101002L, str(R.string.ag_tts_voice_smart_male), str(R.string.ag_tts_scene_business), str(R.string.ag_tts_gender_male)),
                    text = TextFieldValue(str(R.string.ag_tts_dialogue_init_line2))
                )
            )
        }
    }

    /**
     * 获取脚本中已经定义的所有唯一角色
     */
    fun getExistingRoles(): List<AGRoleProfileBean> {
        // Keyed by role name; mutableMapOf keeps insertion order, and the first line of each role
        // supplies its timbre. For example, lines A, B, A give two roles in the order A then B.
        val roles = mutableMapOf<String, AGRoleProfileBean>()
        dialogueList.forEach { line ->
            if (line.roleName.isNotBlank() && !roles.containsKey(line.roleName)) {
                roles[line.roleName] = AGRoleProfileBean(line.roleName, line.timbre, "🎭")
            }
        }
        return roles.values.toList()
    }

    /**
     * 添加一行新台词
     */
    fun addDialogueLine() {
        // The default name is formatted with size + 1, so adding to a two-line script passes 3; it
        // takes the current voice.
        dialogueList.add(AGDialogueItemBean(
            roleName = getApplication<Application>().getString(R.string.ag_tts_default_role_prefix, dialogueList.size + 1),
            timbre = currentTimbre.value,
            text = TextFieldValue("")
        ))
    }

    /**
     * 直接添加带固定人设角色和音色的新行
     */
    fun addLineWithRole(role: AGRoleProfileBean) {
        // A role without its own timbre falls back to the currently selected voice.
        dialogueList.add(AGDialogueItemBean(
            roleName = role.roleName,
            timbre = role.timbre ?: currentTimbre.value,
            text = TextFieldValue("")
        ))
    }

    /**
     * 移除指定行
     */
    fun removeDialogueLine(index: Int) {
        // At least one line always stays; removing the only remaining line is ignored, as is an
        // out-of-range index.
        if (index in dialogueList.indices && dialogueList.size > 1) {
            dialogueList.removeAt(index)
        }
    }

    /**
     * 对某一行执行操作：上移
     */
    fun moveDialogueLineUp(index: Int) {
        if (index > 0 && index in dialogueList.indices) {
            // Removing the item and reinserting it one slot earlier swaps it with its neighbour:
            // moving index 2 in [a,b,c] gives [a,c,b].
            val item = dialogueList.removeAt(index)
            dialogueList.add(index - 1, item)
        }
    }

    /**
     * 对某一行执行操作：下移
     */
    fun moveDialogueLineDown(index: Int) {
        // The last line cannot move down; the guard also rejects negative indices.
        if (index in dialogueList.indices && index < dialogueList.size - 1) {
            val item = dialogueList.removeAt(index)
            dialogueList.add(index + 1, item)
        }
    }

    /**
     * 对某一行执行操作：在下方复制
     */
    fun copyDialogueLine(index: Int) {
        if (index in dialogueList.indices) {
            val source = dialogueList[index]
            // The copy goes directly below its source; a new TextFieldValue carries only the text,
            // so the cursor and selection are reset.
            dialogueList.add(
                index + 1,
                AGDialogueItemBean(
                    roleName = source.roleName,
                    timbre = source.timbre,
                    text = TextFieldValue(source.text.text),
                    speed = source.speed,
                    volume = source.volume,
                    pauseDuration = source.pauseDuration
                )
            )
        }
    }

    /**
     * 为该行设置角色，并同步同名角色的音色
     */
    fun updateLineRole(index: Int, role: AGRoleProfileBean) {
        if (index in dialogueList.indices) {
            val item = dialogueList[index]
            
            val newRoleName = role.roleName
            // If the role has no timbre, the line keeps its existing voice.
            val newTimbre = role.timbre ?: item.timbre

            // 1. 更新当前这行
            dialogueList[index] = item.copy(
                roleName = newRoleName,
                timbre = newTimbre
            )

            // 2. 脚本里所有同名角色的行同步使用新音色
            if (newTimbre != null) {
                // This loop also rewrites the line just updated; that is harmless and keeps every
                // line of the role on the same voice.
                for (i in dialogueList.indices) {
                    if (dialogueList[i].roleName == newRoleName) {
                        dialogueList[i] = dialogueList[i].copy(
                            timbre = newTimbre
                        )
                    }
                }
            }
        }
    }

    /**
     * 修改角色名，同一角色的所有行一起改名
     */
    fun updateLineRoleName(index: Int, name: String) {
        // Blank names are rejected and the new name is trimmed; every line sharing the old name is
        // renamed. For example, renaming "Hero" to " Jack " turns all Hero lines into "Jack".
        if (index in dialogueList.indices && name.isNotBlank()) {
            val oldName = dialogueList[index].roleName
            val newName = name.trim()
            // 找到所有该角色名的行，统一修改为新角色名
            for (i in dialogueList.indices) {
                if (dialogueList[i].roleName == oldName) {
                    dialogueList[i] = dialogueList[i].copy(roleName = newName)
                }
            }
        }
    }

    /**
     * 对独立台词配置停顿
     */
    fun updateDialoguePause(index: Int, pause: Float) {
        if (index in dialogueList.indices) {
            val item = dialogueList[index]
            // Pause is clamped to 0 to 10 seconds, so 12.5 is stored as 10 and -1 as 0.
            dialogueList[index] = item.copy(pauseDuration = pause.coerceIn(0.0f, 10.0f))
        }
    }

    /**
     * 修改对白台词文本
     */
    fun updateDialogueText(index: Int, value: TextFieldValue) {
        if (index in dialogueList.indices) {
            val item = dialogueList[index]
            // The whole TextFieldValue is stored, so cursor and selection survive recomposition.
            dialogueList[index] = item.copy(text = value)
        }
    }

    /**
     * A voice change applies to the role, not just to one line: every line with the same roleName
     * gets the new timbre.
     */
    fun updateDialogueTimbre(index: Int, timbre: AGTimbreBaseBean) {
        if (index in dialogueList.indices) {
            val targetRole = dialogueList[index].roleName
            for (i in dialogueList.indices) {
                if (dialogueList[i].roleName == targetRole) {
                    dialogueList[i] = dialogueList[i].copy(timbre = timbre)
                }
            }
        }
    }

    /**
     * 播放音频 (网络地址或本地文件)
     */
    fun playAudio(urlOrPath: String) {
        LL.e(TAG, "[playAudio] 准备播放: $urlOrPath")
        // Empty input only shows a toast and never reaches the player.
        if (urlOrPath.isBlank()) {
            Toaster.show(R.string.ag_tts_audio_url_empty)
            return
        }
        // Only http and https prefixes are streamed; everything else, including merged dialogue
        // files, is treated as a local path.
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            mainAudioPlayer.playUrl(urlOrPath)
        } else {
            mainAudioPlayer.playFile(urlOrPath)
        }
    }

    /**
     * 试听音色样本 (previewUrl)
     */
    fun playPreviewTimbre(timbre: AGTimbreBaseBean) {
        val url = timbre.previewUrl
        // Voices without a sample URL show a toast instead of playing.
        if (url.isNullOrEmpty()) {
            Toaster.show(R.string.ag_tts_no_preview_audio)
            return
        }
        LL.e(TAG, "[playPreviewTimbre] 准备试听音色: ${timbre.name}, url=$url")
        // Set before playback starts so the UI marks this voice at once; the preview player's
        // callback clears it when playback stops.
        previewingTimbreUrl.value = url
        previewAudioPlayer.playUrl(url)
    }

    /**
     * 彻底停止播放
     */
    fun stopAudio() {
        LL.e(TAG, "[stopAudio] 停止所有音频播放")
        // Both players are stopped, so a preview never keeps playing after a stop request.
        mainAudioPlayer.stopAndRelease()
        previewAudioPlayer.stopAndRelease()
    }

    /**
     * 极简 TTS 路由 1：直接单句合成，并检查云端下行的最新积分，调用登录流
     */
    fun handleActionReadText(activity: AGBaseActivity, textToRead: String) {
        LL.e(TAG, "===> [handleActionReadText] 被点击，文本长度: ${textToRead.length}")
        // The checks run in this order: empty text, then login, so a logged-out user with empty
        // text sees the input toast, not the login flow.
        if (textToRead.isBlank()) {
            Toaster.show(R.string.ag_tts_please_input_content)
            return
        }

        if (!AGV2UserUtils.isLogin()) {
            LL.e(TAG, "用户未登录，调起登录弹窗")
            AGLoginMigrationHelper.login(activity)
            return
        }

        // 停止之前的播放
        if (isSpeaking.value) {
            // Stops earlier output before a new request so two syntheses never play over each
            // other; this also stops any preview.
            stopAudio()
        }

        // Loading is dismissed on both the success and the exception path inside the coroutine.
        activity.showLoading()

        viewModelScope.launch {
            try {
                val timbre = currentTimbre.value
                // The Long timbreId is narrowed to Int; without a selected voice, 101055 is sent.
                val voiceTypeId = timbre?.timbreId?.toInt() ?: 101055
                LL.e(TAG, "===> 发起 HTTP 请求到 Go 中台 (/tts/synthesize): voiceType=$voiceTypeId, text=${textToRead.take(30)}...")
                
                val request = AGTTSSynthesizeRequest(
                    textToRead,
                    voiceTypeId,
                    speed.floatValue,
                    speakVolume.floatValue
                )
                // Whether the free path is used depends only on the text length given to
                // isVipFreeEligible.
                val isFree = AGTTSPointsUtils.isVipFreeEligible(textToRead.length)
                val response = withContext(Dispatchers.IO) { synthesizeResponse(isFree, textToRead, request) }

                activity.dismissLoading()
                LL.e(TAG, "<=== 收到 API 响应: code=${response.code}, msg=${response.message}, data=${response.data}")

                // Only codes 20000 and 0 count as success, and a success code without data is
                // still a failure; a blank server message is replaced by a generic string.
                if ((response.code != 20000 && response.code != 0)
                    || response.data == null
                ) {
                    val errMsg = response.message.ifBlank { str(R.string.ag_tts_server_error) }
                    Toaster.show(getApplication<Application>().getString(R.string.ag_tts_synthesis_failed_msg, errMsg))
                    return@launch
                }

                // 核实服务器传来的 remaining, 刷新用户最新积分
                response.data.remaining?.let { remain ->
                    userIntegral.value = remain.toLong()
                    LL.e(TAG, "从 TTS 响应中刷新最新积分: ${userIntegral.value}")
                }

                // A balance update can happen even when no audio URL is returned, since remaining
                // is applied before this check.
                val audioUrl = response.data.audioUrl
                if (audioUrl.isNullOrEmpty()) {
                    Toaster.show(R.string.ag_tts_synthesis_failed_empty_url)
                    return@launch
                }

                LL.e(TAG, "语音合成成功，开始播放音频: $audioUrl")
                // For single-text synthesis, both the URL and the file path hold the remote URL,
                // so later playback streams it.
                currentAudioUrl.value = audioUrl
                currentAudioFilePath.value = audioUrl
                playAudio(audioUrl)
                Toaster.show(R.string.ag_tts_synthesis_success)

            } catch (e: Exception) {
                activity.dismissLoading()
                LL.e(TAG, "===> 网络请求发生异常: ${e.message}")
                e.printStackTrace()
                Toaster.show(getApplication<Application>().getString(R.string.ag_tts_net_request_error, e.message ?: ""))
            }
        }
    }

    /**
     * 极简 TTS 路由 2：单句台词合成
     */
    fun synthesizeSingleDialogueLine(activity: AGBaseActivity, index: Int) {
        // An out-of-range index returns silently, without a toast.
        val item = dialogueList.getOrNull(index) ?: return
        if (item.text.text.isBlank()) {
            Toaster.show(R.string.ag_tts_please_input_line)
            return
        }

        if (!AGV2UserUtils.isLogin()) {
            AGLoginMigrationHelper.login(activity)
            return
        }

        activity.showLoading()
        viewModelScope.launch {
            // The item is captured before launch, so later edits to that row do not change what is
            // synthesized.
            synthesizeSingleLine(item, activity, index)
        }
    }

    /**
     * 整套剧本逐句合成并拼接
     */
    fun synthesizeFullDialogue(activity: AGBaseActivity) {
        // Blank lines are skipped, and this snapshot is taken before the coroutine starts, so
        // script edits during synthesis are ignored.
        val validLines = dialogueList.filter { it.text.text.isNotBlank() }
        if (validLines.isEmpty()) {
            Toaster.show(R.string.ag_tts_please_fill_at_least_one_line)
            return
        }

        if (!AGV2UserUtils.isLogin()) {
            AGLoginMigrationHelper.login(activity)
            return
        }

        activity.showLoading()
        viewModelScope.launch {
            LL.e(TAG, "[synthesizeFullDialogue] 开始逐句合成全套剧本, 有效行数=${validLines.size}")
            Toaster.show(R.string.ag_tts_start_synthesizing_script)

            val tempAudioFiles = mutableListOf<File>()
            var hasError = false

            withContext(Dispatchers.IO) {
                // The callback sets hasError; the IO block must finish before the flag and the
                // collected files are read below.
                synthesizeLines(validLines, activity, tempAudioFiles, { err -> hasError = err })
            }

            activity.dismissLoading()
            
            // 所有合成全走完，重新刷新一次最新积分
            fetchUserIntegral()
            
            // Merging happens only if no line failed and at least one file was produced; any
            // failure discards all parts.
            if (!hasError && tempAudioFiles.isNotEmpty()) {
                // 多段音频拼接
                val mergedFile = File(
                    activity.getExternalFilesDir(null) ?: activity.filesDir,
                    "dialogue_merged_${System.currentTimeMillis()}.mp3"
                )
                // The merged file is named with the current milliseconds so successive runs never
                // overwrite each other; it goes in external app storage, or internal storage if
                // that is unavailable.
                val success = AudioConcatUtils.concatAudioFiles(tempAudioFiles, mergedFile)
                
                // 删除零碎临时文件
                tempAudioFiles.forEach { it.delete() }

                // Success requires the concat result and a non-empty file; the temp parts are
                // already deleted, so a failed merge cannot be retried from them.
                if (success && mergedFile.exists() && mergedFile.length() > 0) {
                    currentAudioFilePath.value = mergedFile.absolutePath
                    currentAudioUrl.value = mergedFile.absolutePath
                    Toaster.show(R.string.ag_tts_script_success)
                } else {
                    Toaster.show(R.string.ag_tts_audio_stitching_failed)
                }
            } else {
                Toaster.show(R.string.ag_tts_script_part_failed)
                // Partial results are deleted so failed runs leave no stray files behind.
                tempAudioFiles.forEach { it.delete() }
            }
        }
    }

    /**
     * 通用文件下载到本地
     */
    internal fun downloadFileTo(url: String, targetFile: File): Boolean {
        // Uses a 15 second connect and 30 second read timeout; any exception returns false, and
        // success also requires a non-empty target file.
        try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            connection.getInputStream().use { input ->
                targetFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            return targetFile.exists() && targetFile.length() > 0
        } catch (e: Exception) {
            return false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releasing both players here ensures no audio outlives the ViewModel.
        stopAudio()
    }
}

/*
 * Hosts a feedback form with a text box capped at 1000 characters, up to five photo or video
 * slots, a contact-channel spinner and a submit button. initIntent reads the intent extras first,
 * because initView and the commit rules depend on them. Each picked gallery item is uploaded
 * through AGFileViewModel. Each success appends to the parallel lists mNetSelects and
 * mLocalSelect, fills slot currentPic and moves currentPic on. Deleting removes the remote file
 * first, then clearPic compacts both lists and redraws the slots. Submitting passes a login check
 * and sends the text, category and uploaded list through AGFeedBackViewModel, while back and the
 * contact menu first offer to discard and delete uploaded files.
 */
package com.norbelia.total.activity

import android.content.Intent
import com.norbelia.total.activity.base.AGBaseActivity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.FeedbackFilesType
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.databinding.ActivityFeedBackBinding
import com.norbelia.total.dialog.AGDialogUtils
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.utils.AGBottomDialogUtils
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.AppUtils
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.NasUtils
import com.norbelia.total.utils.PhoneUtil
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import com.norbelia.total.viewmodel.AGFileViewModel
import com.bumptech.glide.Glide
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * Hilt generates Hilt_AGFeedBackActivity on top of AGBaseActivity, which is why the class extends
 * the generated name; the by viewModels() delegates get their factories through it.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class AGFeedBackActivity : Hilt_AGFeedBackActivity() {

    /**
     * Inflated in onCreate; every view access, including edgeToEdgeFlexView, needs it set first.
     */
    private lateinit var mBinding: ActivityFeedBackBinding

    /**
     * Hands the base activity the rvAFB view from the binding.
     */
    override val edgeToEdgeFlexView: View get() {
        return mBinding.rvAFB
    }

    // 意见反馈viewModel
    private val viewModel: AGFeedBackViewModel by viewModels()

    /**
     * Performs uploads and remote deletes; its success callbacks drive every list and slot update
     * in this screen.
     */
    val fileViewModel: AGFileViewModel by viewModels()

    /**
     * Label of the selected contact channel, written only by the spinner listeners in initSpanner.
     */
    var mContactPrefix: String = ""

    // 最多可选择照片张数
    private val maxPic = 5

    /**
     * From the isRequireImage extra; when true the required mark shows and commit needs at least
     * one uploaded file.
     */
    private var isRequireImage: Boolean = false

    // 当前照片张数
    private var currentPic = 1

    // 标志
    private val TAG = "AGFeedBackActivity"

    /**
     * Title from the intent, or the feed_back string; it also decides topCard visibility and
     * isFeedBack.
     */
    private var title = ""

    /**
     * Prefilled problem text from the content extra, empty when absent.
     */
    private var content = ""

    /**
     * Description text shown in tvDesc, with a default when the extra is missing or empty.
     */
    private var desc = ""

    /**
     * Sent with the form as its category; a fixed default is used when the extra is missing or
     * empty.
     */
    private var category = ""

    /**
     * Hint for the problem box, with a resource default.
     */
    private var contentHint = ""

    /**
     * True when the title equals the default feed_back string; passed to every exit dialog.
     */
    private var isFeedBack = true

    /**
     * Picked entities in the order they were uploaded, parallel to mNetSelects: an entry is added
     * only after its upload succeeds, and its size sets how many more the gallery may pick.
     */
    private val mLocalSelect: ArrayList<ScanEntity> = ArrayList()

    /**
     * Uploaded file records sent with the form; its size tells which slots hold a file (slots
     * 1..size).
     */
    private val mNetSelects = ArrayList<FeedbackFilesType>()

    /**
     * 投诉文字的上限
     */
    val maxLength = 1000

    /**
     * Upload key to progress, reset at the start of each gallery batch.
     */
    private val fileProgressMap: HashMap<String?, Int> = HashMap()
    /**
     * Upload keys in the order uploads started, including ones that later failed; uploadToMyNas
     * uses its growth to tell whether any upload began.
     */
    private val keyPathsInOrder = ArrayList<String?>()


    // 处理结果
    private val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            GalleryResultCallback(
                SimpleGalleryListener(this) { resources ->
                    LL.e(TAG, "onGalleryResources: ${resources.size}")
                    // Runs with the entities picked in the gallery; an empty result uploads
                    // nothing and shows no loader.
                    if (resources.isNotEmpty()) {
                        uploadToMyNas(resources)
                    }
                }
            )
        )

    /**
     * Only the upload callbacks dismiss the loader, so this method must detect the case where none
     * was started.
     */
    private fun uploadToMyNas(list: List<ScanEntity>) {
        showLoading()
        // Only progress is per batch; keyPathsInOrder is kept, so its size before the loop is the
        // baseline for the check below.
        fileProgressMap.clear()
        val startedBefore = keyPathsInOrder.size
        list.forEach {
            uploadFileToNas(it)
        }
        // uploadFileToNas adds a key only when the entity resolves to a file; if none did, no
        // callback will come and the loader is dismissed here instead.
        if (keyPathsInOrder.size == startedBefore) {
            dismissLoading()
        }
    }

    private fun changeStatus(file: File) {
        // Draws the uploaded file into slot currentPic, shows its cancel icon and reveals the next
        // slot's container so another pick is possible. Slot 5 has no next container, and values
        // outside 1..5 change nothing. Callers must call this before incrementing currentPic.
        when (currentPic) {
            1 -> {
                if (mBinding.ivAfb1.visibility != View.VISIBLE) {
                    mBinding.ivAfb1.visibility = View.VISIBLE
                }
                if (mBinding.ivAfbCancel1.visibility != View.VISIBLE) {
                    mBinding.ivAfbCancel1.visibility = View.VISIBLE
                }
                if (mBinding.rlAfbIv2.visibility != View.VISIBLE) {
                    mBinding.rlAfbIv2.visibility = View.VISIBLE
                }
                Glide.with(this)
                    .load(file)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb1)
            }
            2 -> {
                if (mBinding.ivAfb2.visibility != View.VISIBLE) {
                    mBinding.ivAfb2.visibility = View.VISIBLE
                }
                if (mBinding.ivAfbCancel2.visibility != View.VISIBLE) {
                    mBinding.ivAfbCancel2.visibility = View.VISIBLE
                }
                if (mBinding.rlAfbIv3.visibility != View.VISIBLE) {
                    mBinding.rlAfbIv3.visibility = View.VISIBLE
                }
                Glide.with(this)
                    .load(file)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb2)
            }
            3 -> {
                if (mBinding.ivAfb3.visibility != View.VISIBLE) {
                    mBinding.ivAfb3.visibility = View.VISIBLE
                }
                if (mBinding.ivAfbCancel3.visibility != View.VISIBLE) {
                    mBinding.ivAfbCancel3.visibility = View.VISIBLE
                }
                if (mBinding.rlAfbIv4.visibility != View.VISIBLE) {
                    mBinding.rlAfbIv4.visibility = View.VISIBLE
                }
                Glide.with(this)
                    .load(file)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb3)
            }
            4 -> {
                if (mBinding.ivAfb4.visibility != View.VISIBLE) {
                    mBinding.ivAfb4.visibility = View.VISIBLE
                }
                if (mBinding.ivAfbCancel4.visibility != View.VISIBLE) {
                    mBinding.ivAfbCancel4.visibility = View.VISIBLE
                }
                if (mBinding.rlAfbIv5.visibility != View.VISIBLE) {
                    mBinding.rlAfbIv5.visibility = View.VISIBLE
                }
                Glide.with(this)
                    .load(file)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb4)
            }
            5 -> {
                if (mBinding.ivAfb5.visibility != View.VISIBLE) {
                    mBinding.ivAfb5.visibility = View.VISIBLE
                }
                if (mBinding.ivAfbCancel5.visibility != View.VISIBLE) {
                    mBinding.ivAfbCancel5.visibility = View.VISIBLE
                }
                Glide.with(this)
                    .load(file)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb5)
            }
        }
    }

    private fun getFileKeyPath(entity: ScanEntity): String {
        var textExtension = "unknow"
        val fileFromScanEntity = GalleryUtils.getFileFromScanEntity(this, entity)
        // An unresolvable entity yields an empty key; uploadFileToNas already returns before
        // calling this in that case.
        if (fileFromScanEntity == null) {
            return ""
        } else {
            if (fileFromScanEntity.absolutePath.contains(".")) {
                // Takes the text after the last dot of the full path, e.g. /sdcard/DCIM/a.b.jpg
                // gives jpg; with no dot the extension stays unknow.
                textExtension = fileFromScanEntity.absolutePath.split(".").let {
                    it[it.size - 1]
                }
            }
        }
        // The returned name is the remote key for the upload and for the progress bookkeeping.
        return NasUtils.getFileName("image/feedback", textExtension, true)
    }

    private fun uploadFileToNas(entity: ScanEntity) {
        val fileFromScanEntity =  GalleryUtils.getFileFromScanEntity(this, entity)
        if (fileFromScanEntity == null) {
            return
        }
        val key = getFileKeyPath(entity);
        showLoading(R.string.uploading)
        // Recorded before the upload call so uploadToMyNas sees keyPathsInOrder grow and leaves
        // dismissing to the callbacks.
        fileProgressMap[key] = 0
        keyPathsInOrder.add(key)
        // On success both lists are appended together, so one index names the same file in each,
        // which clearPic's shifting relies on. The button is refreshed because the first upload
        // can satisfy isRequireImage. Failure only toasts, leaving the lists and currentPic
        // unchanged. Progress replaces the loader text, e.g. the uploading label followed by :40%.
        fileViewModel.uploadFileByBig(this,
            this,
            fileFromScanEntity,
            key, onUploadSuccess = { url ->
                dismissLoading()
                mNetSelects.add(FeedbackFilesType(entity.isVideo, url))
                mLocalSelect.add(entity)
                refreshRequiredStatus()
                changeStatus(fileFromScanEntity)
                currentPic++
            }, errMsgCallback = {
                dismissLoading()
                LL.e(TAG, "onFailed: $it")
                Toaster.show(getString(R.string.uc_upload_fail) + ":" + it)
            }, onUploadProgress = { progress ->
                showLoading(getString(R.string.uploading) + ":" + progress + "%")
            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityFeedBackBinding.inflate(layoutInflater)

        setContentView(mBinding.root)

        // initIntent must run before initView, which reads title, content, contentHint, desc and
        // isRequireImage, and before initData, whose refreshRequiredStatus uses isRequireImage.
        initIntent()
        initView()
        initData()
        initBack()
    }

    private fun initView() {
        // 设置标题
        ToolbarUtils.setToolbar(this, title, mBinding.agToolbar)
        // The header card shows only for the default feedback title; any custom title hides it.
        if (title == resources.getString(R.string.feed_back)) {
            mBinding.topCard.visibility = View.VISIBLE
        } else {
            mBinding.topCard.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(content)) {
            mBinding.edAfbProblem.setText(content)
        }
        // 输入框提示文字
        mBinding.edAfbProblem.hint = contentHint
        mBinding.tvDesc.text = desc
        mBinding.tvRequired.visibility = if (isRequireImage) View.VISIBLE else View.GONE
    }

    /**
     * 获取传递过来的intent数据
     */
    private fun initIntent() {
        val fFeedBackTitle = resources.getString(R.string.feed_back)
        // Each string extra falls back to its default when missing or empty, e.g. a title of ""
        // becomes the feed_back string.
        title =
            intent.getStringExtra("title")?.takeIf { it?.isNotEmpty() == true } ?: fFeedBackTitle

        desc = intent.getStringExtra("desc")?.takeIf { it?.isNotEmpty() == true }
            ?: resources.getString(R.string.video_image_not_necessary)

        category = intent.getStringExtra("category")?.takeIf { it?.isNotEmpty() == true }
            ?: "意见反馈"

        contentHint = intent.getStringExtra("contentHint")?.takeIf { it?.isNotEmpty() == true }
            ?: resources.getString(R.string.input_problem)
        // Compared with the default title, so passing the feed_back string explicitly also counts
        // as feedback.
        isFeedBack = title == fFeedBackTitle
        isRequireImage = intent.getBooleanExtra("isRequireImage", false)
        // Unlike the others, content falls back to empty, and initView then leaves the box
        // untouched.
        content = intent.getStringExtra("content") ?: ""
    }

    /**
     * 当按下返回键后, 需要根据输入框不同的状态执行不同操作
     */
    private fun initBack() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            // Back is fully intercepted: the screen closes only when canBack runs its callback.
            override fun handleOnBackPressed() = canBack {
                finish()
            }
        })
    }

    /**
     * 判断是否可以关闭当前界面
     */
    private fun canBack(function: () -> Unit) {
        // The text is trimmed, so whitespace-only input counts as empty. Only the first branch
        // closes without asking. The others show showConfirmExit, whose third argument is true
        // only for empty text with uploads, and on confirm delete every uploaded file before
        // running function.
        val info = mBinding.edAfbProblem.text?.trim().toString()

        // 1.输入框内容为空,同时NAS代理返回ID列表为空
        if (TextUtils.isEmpty(info) && mNetSelects.size == 0) {
            function()
        }
        // 2.输入框内容为空,同时NAS代理返回ID列表不为空,删除NAS代理上的图片,然后返回
        else if (TextUtils.isEmpty(info) && mNetSelects.size > 0) {
            AGDialogUtils.showConfirmExit(this, isFeedBack, true) {
                clearAllPicAndFinish {
                    function()
                }
            }
        }
        // 3.输入框内容不为空,同时NAS代理返回ID列表为空,提示用户(是否放弃本次编辑)
        else if (!TextUtils.isEmpty(info) && mNetSelects.size == 0) {
            AGDialogUtils.showConfirmExit(this, isFeedBack, false) {
                clearAllPicAndFinish {
                    function()
                }
            }
        }
        // 4: 删除NAS代理网盘上已经上传的照片
        else {
            AGDialogUtils.showConfirmExit(this, isFeedBack, false) {
                clearAllPicAndFinish {
                    function()
                }
            }
        }
    }

    /**
     * Sends one delete per uploaded entry, numbered 1..n, leaving currentPic at n. Each successful
     * callback runs clearPic, which shrinks both lists by one, so doSomething runs from
     * nasDeleteFile once the last delete succeeds and mLocalSelect is empty. E.g. two uploads: the
     * first callback leaves one entry, the second leaves none and triggers doSomething. If a
     * delete fails the lists stay non-empty and doSomething is not called.
     */
    fun clearAllPicAndFinish(doSomething: () -> Unit) {
        if (mNetSelects.size == 0) {
            doSomething()
            return
        }
        var index = 0
        mNetSelects.forEach {
            index++
            currentPic = index
            nasDeleteFile(index, it.qiniuKey) {
                doSomething()
            }
        }

    }

    /**
     * position is 1-based; an empty slot has no entry, so nothing is deleted. The empty callback
     * means nothing more happens even when the last file goes.
     */
    private fun deleteImage(currentPic: Int) {
        this.currentPic = currentPic
        val feedbackFilesType = mNetSelects.getOrNull(currentPic - 1)
        feedbackFilesType?.let {
            nasDeleteFile(currentPic, feedbackFilesType.qiniuKey) {

            }
        }
    }

    /**
     * Local state changes only after the remote delete succeeds; on failure the slot and lists
     * stay as they were. function runs only when no local entry remains.
     */
    private fun nasDeleteFile(i: Int, s: String, function: () -> Unit) {
        showLoading(R.string.delete_files)

        fileViewModel.deleteFile(
            s,
            onDeleteStateResult = {
                clearPic(i)
                dismissLoading()
                if (mLocalSelect.isEmpty()) {
                    function()
                }
            }, errMsgCallback = {
                dismissLoading()
                Toaster.show(it)
            }
        )
    }

    /**
     * 删除图片
     */
    fun clearPic(i: Int) {
        // The list holds non-null entries, so size ends equal to mNetSelects.size before the
        // removal.
        var size = 0
        mNetSelects.forEachIndexed { index, feedbackFilesType ->
            if (mNetSelects.getOrNull(index) != null) {
                size++
            }
        }
        val feedbackFilesType = mNetSelects.getOrNull(i - 1)
        val deleteFileKey: String? = feedbackFilesType?.qiniuKey
        // Shifts every entry after slot i one place left in both lists; removeAt(size - 1) then
        // drops the duplicated last one. E.g. [a,b,c] with i=2 becomes [a,c,c], then [a,c]. An i
        // past the end shifts nothing, so only the last entry is removed.
        mNetSelects.forEachIndexed { index, feedbackFilesType ->
            if (index >= i - 1 && index != mNetSelects.size - 1) {
                mNetSelects[index] = mNetSelects[index + 1]
                mLocalSelect[index] = mLocalSelect[index + 1]
            }
        }
        mNetSelects.removeAt(size - 1)
        mLocalSelect.removeAt(size - 1)
        // 刷新必填项
        refreshRequiredStatus()
        // Removes the bookkeeping stored under the key of the entry that sat at slot i before the
        // shift; a missing slot gives null.
        fileProgressMap.remove(deleteFileKey)
        keyPathsInOrder.remove(deleteFileKey)

        // size is the old count, so that slot is the one freed by the compaction. It gets the
        // empty image and loses its cancel icon, the following slot is hidden, and currentPic
        // points at it for the next upload. E.g. with three files, deleting any one clears slot 3
        // and sets currentPic to 3.
        when (size) {
            1 -> {
                // 删除图片1(已经上传至网盘,图片引用必须清除)
                Glide.with(this)
                    .load(R.mipmap.image_empty)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb1)
                // 删除该图片,还原取消按钮
                mBinding.ivAfbCancel1.visibility = View.GONE
                mBinding.rlAfbIv2.visibility = View.INVISIBLE
                currentPic = 1
            }
            2 -> {
                // 删除图片2
                Glide.with(this)
                    .load(R.mipmap.image_empty)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb2)
                // 删除该图片,还原取消按钮
                mBinding.ivAfbCancel2.visibility = View.GONE
                mBinding.rlAfbIv3.visibility = View.INVISIBLE
                currentPic = 2
            }
            3 -> {
                // 删除图片3
                Glide.with(this)
                    .load(R.mipmap.image_empty)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb3)
                // 删除该图片,还原取消按钮
                mBinding.ivAfbCancel3.visibility = View.GONE
                mBinding.rlAfbIv4.visibility = View.INVISIBLE
                currentPic = 3
            }
            4 -> {
                // 删除图片4
                Glide.with(this)
                    .load(R.mipmap.image_empty)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb4)
                // 删除该图片,还原取消按钮
                mBinding.ivAfbCancel4.visibility = View.GONE
                mBinding.rlAfbIv5.visibility = View.INVISIBLE
                currentPic = 4
            }
            5 -> {
                // 删除图片5
                Glide.with(this)
                    .load(R.mipmap.image_empty)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(mBinding.ivAfb5)
                // 删除该图片,还原取消按钮
                mBinding.ivAfbCancel5.visibility = View.GONE
                currentPic = 5
            }
        }
        // Redraws the remaining local files into slots 1..n in list order, so the previews match
        // the compacted lists.
        mLocalSelect.forEachIndexed { index, scanEntity ->
            if (mLocalSelect.getOrNull(index) != null) {
                Glide.with(this).load(scanEntity.uri)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(getPicId(index))

            }
        }
    }

    /**
     * Maps a 0-based list index to its slot view; indices outside 0..4 fall back to ivAfb1.
     */
    private fun getPicId(pic: Int): ImageView {
        when (pic) {
            0 -> {
                return mBinding.ivAfb1
            }
            1 -> {
                return mBinding.ivAfb2
            }
            2 -> {
                return mBinding.ivAfb3
            }
            3 -> {
                return mBinding.ivAfb4
            }
            4 -> {
                return mBinding.ivAfb5
            }
        }
        return mBinding.ivAfb1
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar_feedback, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The contact page opens only after the same discard check as back, which may first
            // delete uploaded files. The event is reported as handled at once, even while the
            // dialog is still open.
            R.id.menuFtmContact -> {
                canBack {
                    AGSettingPageUtils.openContact(this)
                }
                return true
            }

            else -> {

            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // 设置 Adapter
        initSpanner()

        // 用户输入信息
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Above 1000 characters the text is cut to the first 1000, and a toast reports how
            // many were dropped, e.g. a paste reaching 1005 reports 5. setText calls this listener
            // again with 1000 characters, which updates the counter. The outer call then refreshes
            // the button with the capped length.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // 获取输入文字长度
                val length = s.length

                // 设置输入框显示内容
                if (length <= maxLength) {
                    mBinding.tvAfbCurrentText.text = "$length/$maxLength"
                } else {
                    // 超过maxLength的字符会被自动截断
                    val newText = mBinding.edAfbProblem.text.toString().substring(0, maxLength)
                    mBinding.edAfbProblem.setText(newText)
                    // setText puts the cursor at the start, so it is moved back to the end.
                    mBinding.edAfbProblem.setSelection(mBinding.edAfbProblem.length())
                    // 提示用户
                    val s = getString(R.string.text_truncated, length - maxLength)
                    Toaster.show(s)
                }
                // 截断后以截断后的长度刷新
                refreshRequiredStatus(length.coerceAtMost(maxLength))
            }

            override fun afterTextChanged(s: Editable) {
            }
        }
        mBinding.edAfbProblem.addTextChangedListener(textWatcher)

        /*
            点击取消按钮删除图片, 点击图片选择本地相册
         */
        mBinding.ivAfbCancel1.setOnClickListener { deleteImage(1) }
        // Cancel icon n deletes the file in slot n. Tapping slot n either asks to delete its file
        // or opens the picker, as decided in addPic.
        mBinding.ivAfbCancel2.setOnClickListener { deleteImage(2) }
        mBinding.ivAfbCancel3.setOnClickListener { deleteImage(3) }
        mBinding.ivAfbCancel4.setOnClickListener { deleteImage(4) }
        mBinding.ivAfbCancel5.setOnClickListener { deleteImage(5) }

        mBinding.ivAfb1.setOnClickListener { addPic(1) }
        mBinding.ivAfb2.setOnClickListener { addPic(2) }
        mBinding.ivAfb3.setOnClickListener { addPic(3) }
        mBinding.ivAfb4.setOnClickListener { addPic(4) }
        mBinding.ivAfb5.setOnClickListener { addPic(5) }

        /*
           提交意见反馈
         */
        mBinding.btAfbCommit.setOnClickListener {
            // commit runs only from the login callback's onSuccess, so sending waits until
            // AGLoginManager reports a user.
            AGLoginManager.with(this).callback(object : LoginCallback {
                override fun onSuccess(userInfo: AGV2UserInfo) = commit()
            }).execute()
        }
        // Sets the first button state; with empty text it starts disabled.
        refreshRequiredStatus()

    }

    /** Sends the form: the text, the category, the uploaded files and this app's and device's values. */
    private fun commit() {
        showLoading()
        // The text is sent untrimmed, and mNetSelects supplies the uploaded entries. On success
        // RESULT_OK is set before finishing, so a caller that started this screen for a result can
        // tell the form was sent.
        viewModel.feedBack(
            packageName, mBinding.edAfbProblem.text.toString(), "", AppUtils.getAppName(this),
            PhoneUtil.getMobileModel(this), AppUtils.getVersionName(this), PhoneUtil.getSystemVersion(),
            DeviceUtils.getUniqueDeviceId(this), category, mNetSelects,
            onSuccess = {
                dismissLoading()
                setResult(RESULT_OK)
                finish()
            },
            onFailed = {
                dismissLoading()
                Toaster.show(it)
            }
        )
    }

    /**
     * Fills the contact spinner from social_media_options; the chosen label goes to
     * mContactPrefix, with the first option when nothing is selected.
     */
    private fun initSpanner() {
        val socialMediaOptions =
            resources.getStringArray(R.array.social_media_options)
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            socialMediaOptions
        )
        mBinding.spinnerSocialMedia.adapter = adapter
        mBinding.spinnerSocialMedia.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // 当用户选择一个条目时的回调方法
                // parent: AdapterView的对象，view：被选中的View对象，position：被选项的索引，id：被选项的行号
                val selectedItem = parent.getItemAtPosition(position).toString()
                mContactPrefix = selectedItem
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                mContactPrefix = socialMediaOptions[0]
            }
        }
    }

    /**
     * 点击ImageView,已有图片时确认删除,否则弹出BottomSheet
     */
    private fun addPic(position: Int) {
        // mNetSelects.size >= position means the slot already holds an upload. E.g. with 2
        // uploads, tapping slot 2 asks to delete, while tapping slot 3 opens the picker.
        if (mNetSelects.size >= position) {
            AGDialogUtils.showConfirmDelete(this) {
                deleteImage(position)
            }
            return
        }
        AGBottomDialogUtils.showSelectPicOrVideo(
            this,
            onSelectPic = {
                selectMedia(false)
            },
            onSelectVideo = {
                selectMedia(true)
            }
        )
    }

    private fun selectMedia(isVideo: Boolean) {
        val permission =
            if (isVideo) Permission.READ_MEDIA_VIDEO else Permission.READ_MEDIA_IMAGES
        val title = if (isVideo) R.string.choose_video else R.string.choose_image
        // Both the media permission and CAMERA are requested. If not all are granted, a toast
        // shows and the app's permission settings page opens instead of the gallery.
        XXPermissions.with(this)
            .permission(permission, Permission.CAMERA).interceptor(
                XXPermissionInterceptor(
                    getString(R.string.feed_back),
                    getString(R.string.feed_back_usage)
                )
            ).request { _, allGranted ->
                if (allGranted) {
                    // The gallery limit is the remaining capacity, e.g. 2 uploaded allows 3 more;
                    // the picked items return through galleryLauncher to uploadToMyNas.
                    Gallery.startGallery(
                        this,
                        GalleryUtils.createGalleryConfigs(
                            this,
                            isVideo,
                            maxPic - mLocalSelect.size,
                            false
                        ),
                        GalleryUtils.createMaterialGalleryConfig(this, title),
                        MaterialGalleryActivity::class.java,
                        galleryLauncher
                    )
                } else {
                    Toaster.showLong(R.string.permission_please)
                    XXPermissions.startPermissionActivity(
                        this,
                        permission, Permission.CAMERA
                    )
                }
            }
    }

    /**
     * The default len is the raw length, so whitespace counts. The button is enabled only when len
     * is 1..1000 and, if isRequireImage is set, at least one file is uploaded. E.g. required
     * media, 10 characters and no upload leaves it disabled. The background colour follows the
     * enabled state.
     */
    private fun refreshRequiredStatus(len: Int = mBinding.edAfbProblem.text.length) {
        // 检查必填项是否需要媒体文件，且媒体文件是否为空
        val mediaRequired = if (isRequireImage && mNetSelects.size <= 0) {
            0
        } else {
            1
        }
        if (len in 1..maxLength && mediaRequired != 0) {
            mBinding.btAfbCommit.isEnabled = true
            mBinding.btAfbCommit.delegate.setBackgroundColor(resources.getColor(R.color.color_main))
        } else {
            mBinding.btAfbCommit.isEnabled = false
            mBinding.btAfbCommit.delegate.setBackgroundColor(resources.getColor(R.color.color_757575))
        }
    }
}

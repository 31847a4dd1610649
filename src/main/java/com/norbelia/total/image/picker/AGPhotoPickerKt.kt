/*
 * Registers photo picker launchers for activities, fragments and Compose. Each one wraps an
 * AndroidX picker contract and passes its result on to the caller's callback. The multi-select
 * variants use PickMultipleVisualMedia with a cap, and the single-select ones use PickVisualMedia.
 * The compat variants send the URIs through AGPhotoPicker.urisToScanEntities and deliver
 * ScanEntity lists instead. The caller keeps the returned launcher and later calls launch with a
 * request such as AGPhotoPicker.createRequest.
 */
@file:JvmName("AGPhotoPickerKt")

package com.norbelia.total.image.picker

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import com.norbelia.total.image.gallery.entity.ScanEntity

// ==================== 便捷注册函数（Activity） ====================

/**
 * 在 Activity 中注册 Photo Picker Launcher
 *
 * @param maxItems 最大选择数量（1 表示单选）
 * @param onResult 选择结果回调，返回 Uri 列表
 * @return ActivityResultLauncher
 */
fun ComponentActivity.registerForPhotoPicker(
    maxItems: Int = 9,
    onResult: (List<Uri>) -> Unit
): ActivityResultLauncher<PickVisualMediaRequest> {
    // AndroidX requires registration before the activity reaches STARTED, so call this during
    // setup, for example in onCreate or as a field initializer. Cancelling the picker delivers an
    // empty list.
    return registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = maxItems)
    ) { uris ->
        onResult(uris)
    }
}

/**
 * 在 Activity 中注册单选 Photo Picker Launcher
 *
 * @param onResult 选择结果回调，返回单个 Uri（可能为 null）
 * @return ActivityResultLauncher
 */
fun ComponentActivity.registerForSinglePhotoPicker(
    onResult: (Uri?) -> Unit
): ActivityResultLauncher<PickVisualMediaRequest> {
    // The callback gets null when the user closes the picker without choosing anything.
    return registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        onResult(uri)
    }
}

// ==================== 兼容模式扩展 ====================

/**
 * 注册兼容模式的 Photo Picker Launcher
 * 返回 ScanEntity 列表，而不是 Uri 列表
 *
 * @param maxItems 最大选择数量
 * @param onResult 选择结果回调，返回 ScanEntity 列表
 * @return ActivityResultLauncher
 */
fun ComponentActivity.registerForPhotoPickerCompat(
    maxItems: Int = 9,
    onResult: (List<ScanEntity>) -> Unit
): ActivityResultLauncher<PickVisualMediaRequest> {
    return registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = maxItems)
    ) { uris ->
        if (uris.isEmpty()) {
            onResult(emptyList())
            return@registerForActivityResult
        }
        // this is the activity, used as the Context for the content resolver queries.
        onResult(AGPhotoPicker.urisToScanEntities(this, uris))
    }
}

// ==================== Fragment 扩展 ====================

/**
 * 在 Fragment 中注册 Photo Picker Launcher
 *
 * @param maxItems 最大选择数量
 * @param onResult 选择结果回调，返回 Uri 列表
 * @return ActivityResultLauncher
 */
fun Fragment.registerForPhotoPicker(
    maxItems: Int = 9,
    onResult: (List<Uri>) -> Unit
): ActivityResultLauncher<PickVisualMediaRequest> {
    // A fragment must also register before it is created, in its initialization, onAttach or
    // onCreate.
    return registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = maxItems)
    ) { uris ->
        onResult(uris)
    }
}

/**
 * 在 Fragment 中注册单选 Photo Picker Launcher
 *
 * @param onResult 选择结果回调，返回单个 Uri（可能为 null）
 * @return ActivityResultLauncher
 */
fun Fragment.registerForSinglePhotoPicker(
    onResult: (Uri?) -> Unit
): ActivityResultLauncher<PickVisualMediaRequest> {
    return registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        onResult(uri)
    }
}

/**
 * 注册兼容模式的 Photo Picker Launcher（Fragment）
 * 返回 ScanEntity 列表，而不是 Uri 列表
 *
 * @param maxItems 最大选择数量
 * @param onResult 选择结果回调，返回 ScanEntity 列表
 * @return ActivityResultLauncher
 */
fun Fragment.registerForPhotoPickerCompat(
    maxItems: Int = 9,
    onResult: (List<ScanEntity>) -> Unit
): ActivityResultLauncher<PickVisualMediaRequest> {
    return registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = maxItems)
    ) { uris ->
        context?.let { ctx ->
            if (uris.isEmpty()) {
                onResult(emptyList())
                // return@let leaves only the let block, and that ends the callback because nothing
                // follows it.
                return@let
            }
            onResult(AGPhotoPicker.urisToScanEntities(ctx, uris))
        }
    }
}

// ==================== Compose 扩展 ====================

/**
 * Compose 中使用的 Photo Picker Launcher
 * 需要在 Composable 中使用
 *
 * @param maxItems 最大选择数量
 * @param onResult 选择结果回调
 * @return ManagedActivityResultLauncher
 */
@Composable
fun rememberPhotoPickerLauncher(
    maxItems: Int = 9,
    onResult: (List<Uri>) -> Unit
): ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>> {
    // rememberLauncherForActivityResult keeps the same launcher across recompositions, so it can
    // be launched from click handlers.
    return rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(maxItems = maxItems),
        onResult = { uris -> onResult(uris) }
    )
}

/**
 * Compose 单选
 */
@Composable
fun rememberSinglePhotoPickerLauncher(
    onResult: (Uri?) -> Unit
): ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?> {
    // This works like the launcher above but with single selection, and a cancelled pick reports
    // null.
    return rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        onResult = { uri -> onResult(uri) }
    )
}

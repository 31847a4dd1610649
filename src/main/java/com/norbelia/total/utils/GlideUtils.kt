/*
 * Wraps Glide requests that put an image into an ImageView, either center-cropped with a
 * cross-fade and a caller-chosen cache policy, or cropped to a circle. Each call builds its own
 * RequestOptions and starts one request bound to the given Context or Activity, so the load
 * follows that owner's lifecycle. No state is kept between calls.
 */
package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

object GlideUtils {


    /**
     * 加载图片
     *
     * @param context
     * @param pathUrl   图片的路径
     * @param view      显示图片的view
     * @param autoCache
     */
    @SuppressLint("CheckResult")
    fun setImage(context: Context, pathUrl: Any?, view: ImageView, autoCache: Boolean) {
        // RequestOptions calls here change this instance in place, which is why their return
        // values can be dropped under the CheckResult suppression.
        val options = RequestOptions()
        options.centerCrop()
        // With caching on, results go to both the disk and memory caches; with it off, neither is
        // read or written, so every call fetches and decodes the source again.
        if (autoCache) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }
        Glide.with(context).load(pathUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)
            .into(view)
    }

    /**
     * 加载图片
     *
     * @param context
     * @param pathUrl    图片的路径
     * @param view       显示图片的view
     * @param autoCache
     * @param overWidth  宽
     * @param overHeight 高
     */
    @SuppressLint("CheckResult")
    fun setImage(context: Context, pathUrl: Any?, view: ImageView, autoCache: Boolean, overWidth: Int, overHeight: Int) {
        val options = RequestOptions()
        // override makes the request decode and crop to exactly overWidth by overHeight pixels,
        // for example 200 by 100, instead of the view's measured size.
        options.centerCrop()
            .override(overWidth, overHeight)
        if (autoCache) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }
        Glide.with(context).load(pathUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)
            .into(view)
    }

    /**
     * 加载圆形图片
     *
     * @param activity
     * @param pathUrl   图片路径
     * @param imageView 显示图片view
     */
    fun loadCirPic(activity: Activity, pathUrl: String?, imageView: ImageView) {
        // The signature is the current time in milliseconds, so the cache key differs on every
        // call and an earlier cached circle is never reused.
        Glide.with(activity)
            .applyDefaultRequestOptions(RequestOptions().signature(ObjectKey(System.currentTimeMillis())))
            .load(pathUrl)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }

    fun loadCirPic(activity: Activity, pathUrl: Any?, imageView: ImageView) {
        Glide.with(activity)
            .applyDefaultRequestOptions(RequestOptions().signature(ObjectKey(System.currentTimeMillis())))
            .load(pathUrl)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }

}

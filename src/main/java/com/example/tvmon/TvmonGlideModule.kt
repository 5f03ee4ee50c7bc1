/*
 * Sets Glide's cache limits: 50L * 1024 * 1024 = 52,428,800 bytes for the LRU memory cache, and
 * 200 MiB on disk in an internal cache folder named image_cache.
 */
package com.example.tvmon

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

// 메모리 캐시 50MB, 디스크 캐시 200MB
class TvmonGlideModule: AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setMemoryCache(LruResourceCache(50L * 1024 * 1024)) // 50MB
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "image_cache", 200L * 1024 * 1024))
    }
}

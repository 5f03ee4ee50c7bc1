package com.example.tvmon

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import app.di.DatabaseModules
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class TvmonApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            // Only error-level messages from Koin are logged.
            androidLogger(Level.ERROR)
            androidContext(this@TvmonApplication)
            // Koin must start before any component resolves dependencies, so this runs in
            // Application.onCreate.
            modules(DatabaseModules)
        }
        // Nothing generates Glide's module registry here, so the app's cache options are handed over directly.
        Glide.init(this, GlideBuilder().also { TvmonGlideModule().applyOptions(this, it) })
    }
}

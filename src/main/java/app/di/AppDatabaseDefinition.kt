package app.di

import app.history.WatchHistoryDao
import com.example.tvmon.data.local.AppDatabase
import org.koin.core.definition.Definition

/**
 * The `WatchHistoryDao` is taken from the `castDao` property of the shared `AppDatabase`.
 */
val AppDatabaseDefinition: Definition<WatchHistoryDao> = {
  get<AppDatabase>().castDao()
}

package app.di

import app.history.WatchHistoryDao
import com.example.tvmon.data.local.AppDatabase
import org.koin.core.definition.Definition

/**
 * The `WatchHistoryDao` is taken from `watchHistoryDao()` of the shared `AppDatabase`.
 */
val WatchHistoryDaoDefinition: Definition<WatchHistoryDao> = {
  get<AppDatabase>().watchHistoryDao()
}

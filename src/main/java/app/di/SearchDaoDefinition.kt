package app.di

import app.history.SearchHistoryDao
import com.example.tvmon.data.local.AppDatabase
import org.koin.core.definition.Definition

/**
 * The `SearchHistoryDao` is taken from `searchHistoryDao()` of the shared `AppDatabase`.
 */
val SearchDaoDefinition: Definition<SearchHistoryDao> = {
  get<AppDatabase>().searchHistoryDao()
}

package app.di

import app.history.BookmarkDao
import com.example.tvmon.data.local.AppDatabase
import org.koin.core.definition.Definition

/**
 * The `BookmarkDao` is taken from `bookmarkDao()` of the shared `AppDatabase`.
 */
val WatchlistDaoDefinition: Definition<BookmarkDao> = {
  get<AppDatabase>().bookmarkDao()
}

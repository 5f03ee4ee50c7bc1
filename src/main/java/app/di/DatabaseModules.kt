/*
 * Three Koin modules register singletons: the Room database with three DAOs, two repositories
 * whose constructor arguments Koin resolves from the container, and the scraper with a secondary
 * service.
 */
package app.di

import app.repository.ContentRepository
import app.repository.HistoryRepository
import org.koin.dsl.module
import service.SecondaryService
import tvmon.scraper.TvmonScraper

/**
 * 로컬 데이터베이스, DAO, 저장소 및 스크래퍼 Koin 모듈 목록.
 */
val DatabaseModules = listOf(module {
    single(definition = RoomDatabaseDefinition)

    single(definition = WatchHistoryDaoDefinition)
    single(definition = WatchlistDaoDefinition)
    single(definition = SearchDaoDefinition)
}, module {
    single<ContentRepository> { ContentRepository(get()) }
    // Each get() is resolved by its parameter type, so every such type needs exactly one
    // definition.
    single<HistoryRepository> { HistoryRepository(get(), get(), get()) }
}, module {
    single<TvmonScraper> { TvmonScraper() }
    single { SecondaryService() }
})

/*
 * Builds the single Room AppDatabase, stored as tvmon_database, using the Android context that
 * Koin supplies.
 */
package app.di

import androidx.room.Room
import com.example.tvmon.data.local.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val RoomDatabaseDefinition: Definition<AppDatabase> = {
  Room.databaseBuilder(androidContext(), AppDatabase::class.java, "tvmon_database").build()
}

/*
 * Builds the app's Room database under its real file name on Robolectric's file system. It checks
 * how the watch-history DAO inserts, replaces and updates rows, and that rows survive closing and
 * reopening. The second test first writes a table of another shape into that file and expects Room
 * to reject it on first use.
 */
package com.example.tvmon

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.example.tvmon.data.local.AppDatabase
import com.example.tvmon.data.local.entity.WatchHistoryEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun open() = Room.databaseBuilder(app, AppDatabase::class.java, "tvmon_database").build()

    /**
     * Only the content id and the sixth argument, the episode that lastEpisodeNumber returns, vary
     * between entries.
     */
    private fun entry(id: String, episode: String) =
        WatchHistoryEntry(id, "제목 $id", "https://tvmon.site/drama/$id", "", "drama", episode, "https://tvmon.site/drama/$id/$episode", 0L, 1L)

    @Test
    fun watchHistoryIsKeptOnSqliteAcrossReopening() {
        val db = open()
        val dao = db.watchHistoryDao()
        runBlocking {
            assertNull(dao.getByContentId("7"))
            // upsert on the same content id replaces the row, so the second entry is read back.
            dao.upsert(entry("7", "1"))
            dao.upsert(entry("7", "2"))
            assertEquals(entry("7", "2"), dao.getByContentId("7"))
            // update changes only a row that exists: 7 moves to episode 3, and 8 is not inserted.
            dao.update(entry("7", "3"))
            dao.update(entry("8", "1"))
            assertEquals("3", dao.getByContentId("7")!!.lastEpisodeNumber)
            assertNull(dao.getByContentId("8"))

            dao.save(entry("8", "1"))
            dao.save(entry("8", "2"))
            assertEquals(entry("8", "2"), dao.getByContentId("8"))
        }
        db.close()

        val reopened = open()
        runBlocking {
            assertEquals(entry("8", "2"), reopened.watchHistoryDao().getByContentId("8"))
            // Room refuses clearAllTables on the main thread, which this runBlocking runs on, so
            // it goes to the IO dispatcher.
            kotlinx.coroutines.withContext(Dispatchers.IO) { reopened.clearAllTables() }
            assertNull(reopened.watchHistoryDao().getByContentId("8"))
        }
        reopened.close()
    }

    @Test
    fun aTableUnlikeTheSchemaFailsValidation() {
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("tvmon_database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE watch_history (contentId TEXT PRIMARY KEY, title TEXT)")
        }
        val db = open()

        // Room checks the schema when it first opens the file, here at the first query, and the
        // error names the table.
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { db.watchHistoryDao().getByContentId("7") } }
        assertTrue(error.message!!.contains("watch_history("))
        db.close()
    }
}

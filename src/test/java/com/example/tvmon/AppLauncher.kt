package com.example.tvmon

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import com.example.tvmon.data.model.Content
import com.example.tvmon.ui.main.MainActivity
import com.example.tvmon.ui.main.MainFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start, not a test of the suite: runs the app as its host does (TvmonApplication and
 * MainActivity from the manifest) against the stand-in site, waits for the browse rows and prints
 * each row's header and card titles. README: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher : AppTest() {
    @Test
    fun launch() {
        // The observer goes on after create() and before start(), where MainFragment starts the load
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.main_browse_fragment) as MainFragment
        // Set by the adapter observer and polled by waitUntil.
        var loaded = false
        // MainFragment rebinds all rows once every category has been asked for
        fragment.adapter.registerObserver(object : ObjectAdapter.DataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                // Any range change counts, so the first rebind ends the wait.
                loaded = true
            }
        })
        controller.start().postCreate(null).resume().visible()
        waitUntil(60_000) { loaded }

        println("== ${fragment.title} ==")
        // Every row is read as a ListRow of Content. Any other type would throw
        // ClassCastException.
        for (index in 0 until fragment.adapter.size()) {
            val row = fragment.adapter.get(index) as ListRow
            println("[${row.headerItem.name}]")
            for (card in 0 until row.adapter.size()) {
                println("  " + (row.adapter.get(card) as Content).title)
            }
        }
    }
}

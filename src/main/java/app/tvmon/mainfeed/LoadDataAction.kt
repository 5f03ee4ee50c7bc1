/*
 * Loads the main fragment's categories; any exception is logged and its message shown as a long
 * toast.
 */
package app.tvmon.mainfeed

import android.util.Log
import android.widget.Toast
import com.example.tvmon.ui.main.MainFragment

private const val TAG = "TVMON_MAIN"

suspend fun MainFragment.loadDataAction() {
    try {
        loadCategories()
    } catch (e: Exception) {
        Log.e(TAG, "FATAL ERROR in loadData", e)
        // Skipped when no activity is attached.
        activity?.runOnUiThread {
            Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
        }
    }
}

/*
 * Reads a Content parcel from the intent's "extra_content" extra and, on first creation only, puts
 * a DetailsFragment carrying it as "content" into details_fragment. On recreation the fragment
 * manager restores the earlier fragment, so none is added again.
 */
package com.example.tvmon.ui.detail

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.example.tvmon.R
import com.example.tvmon.data.model.Content
import app.detail.DetailsFragment

class DetailsActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        // API 33 and up use the typed getParcelableExtra; older releases fall back to the
        // deprecated untyped form.
        val content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_content", Content::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Content>("extra_content")
        }

        if (savedInstanceState == null && content != null) {
            supportFragmentManager.commitNow {
                val fragment = DetailsFragment()
                val args = Bundle()
                args.putParcelable("content", content)
                fragment.arguments = args
                replace(R.id.details_fragment, fragment)
            }
        }
    }
}

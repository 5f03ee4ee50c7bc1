/*
 * Glide target that hands the loaded drawable to the DetailsOverviewRow, whose imageDrawable
 * setter shows it.
 */
package app.detail

import android.graphics.drawable.Drawable
import androidx.leanback.widget.DetailsOverviewRow
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Puts the loaded poster into the overview row. */
class OverviewImageTarget(private val row: DetailsOverviewRow) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        row.imageDrawable = resource
    }

    /**
     * Nothing is done on clear, so the row keeps the last drawable it got.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}

/*
 * Builds and binds focusable ImageCardViews for Episode items in a leanback row.
 */
package presenter

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.example.tvmon.R
import com.example.tvmon.data.model.Episode

/** One card per Episode: its title, and its number (or air date) below. */
class EpisodePresenter(private val category: String?) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // The default background is set once, when the card is made; binding never touches the
            // image, so every card keeps it.
            mainImageView.setImageResource(R.drawable.default_background)
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val episode = item as Episode
        val cardView = viewHolder.view as ImageCardView
        cardView.titleText = episode.title
        cardView.contentText = episode.number
    }

    /**
     * There is nothing to release, since binding only sets text.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

/*
 * Builds focusable ImageCardViews for Content items and binds their title and image, loading the
 * thumbnail with Glide.
 */
package presenter

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.example.tvmon.R
import com.example.tvmon.data.model.Content

/** One card per Content: its title and its thumbnail, or the placeholder without one. */
class CardPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val cardView = ImageCardView(parent.context).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // Sets the main image size in pixels, 313 by 176, once for each created card.
            setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT)
        }
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val content = item as Content
        val cardView = viewHolder.view as ImageCardView
        cardView.titleText = content.title
        // A blank thumbnail skips Glide and shows the default background directly.
        if (content.thumbnail.isBlank()) {
            cardView.mainImageView.setImageResource(R.drawable.default_background)
        } else {
            // centerCrop fills the 313x176 area, and the placeholder shows until the image
            // arrives.
            Glide.with(cardView.context).load(content.thumbnail).centerCrop()
                .placeholder(R.drawable.default_background).into(cardView.mainImageView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as ImageCardView).mainImage = null
    }

    private companion object {
        const val CARD_WIDTH = 313
        const val CARD_HEIGHT = 176
    }
}

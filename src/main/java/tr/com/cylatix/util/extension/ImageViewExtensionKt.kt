package tr.com.cylatix.util.extension

import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Load image to ImageView with url.
 *
 * @param url String - the url of image to be loaded
 */
fun ImageView.loadImage(url: String?) {
    // A null url leaves the current image as it is.
    if (url != null) {
        Picasso.get()
            .load(url)
            .into(this)
    }
}

/*
 * Kotlin extensions that shorten Glide requests: they load a nullable URL as a Drawable, and they
 * apply a placeholder, optionally with a circle crop, through fresh RequestOptions.
 */
package kt.lib.glide

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

fun RequestManager.loadURL(url: String?): RequestBuilder<Drawable> {
    return load(url)
}

fun <T> RequestBuilder<T>.placeholder(
    @DrawableRes drawable: Int
): RequestBuilder<T> {
    return apply(
        RequestOptions()
            .placeholder(drawable)
    )
}

fun <T> RequestBuilder<T>.circlePlaceholder(
    @DrawableRes drawable: Int
): RequestBuilder<T> {
    // circleCropTransform crops the loaded image to a circle, and the placeholder id is set on the
    // same options.
    return apply(
        RequestOptions.circleCropTransform()
            .placeholder(drawable)
    )
}

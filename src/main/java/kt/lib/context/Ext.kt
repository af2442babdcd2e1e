/*
 * Context helpers that open a URL in a viewing activity, or open a store link with a browser
 * fallback.
 */
package kt.lib.context

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openWebPage(url: String) {
    val parsedLink = Uri.parse(url)
    val webIntent = Intent(Intent.ACTION_VIEW, parsedLink)
    // The activity starts only when some activity resolves the intent; otherwise nothing happens.
    webIntent.resolveActivity(this.packageManager)?.let {
        startActivity(webIntent)
    }
}

fun Context.openGooglePlayLink(playLink: String, fallbackBrowserLink: String) {
    try {
        val intentUri = Uri.parse(playLink)
        val googleIntent = Intent(Intent.ACTION_VIEW, intentUri)
        startActivity(googleIntent)
    } catch (e: ActivityNotFoundException) {
        openWebPage(fallbackBrowserLink)
    }
}

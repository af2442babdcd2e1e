/*
 * Holds the app's shared font faces, loaded from the APK assets. Call init with a Context before
 * reading any property, because reading a lateinit property before it is set throws.
 */
package kt.ui.styles

import android.content.Context
import android.graphics.Typeface

object Typefaces {
  lateinit var robotoRegular: Typeface
  lateinit var robotoBold: Typeface
  lateinit var robotoLight: Typeface
  lateinit var robotoMedium: Typeface

  lateinit var megaFonBold: Typeface
  lateinit var megaFon: Typeface

  fun init(context: Context) {
    // Repeat calls return early once robotoRegular is set, so the asset files are read only on the
    // first call.
    if (::robotoRegular.isInitialized) return

    robotoRegular = Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
    robotoBold = Typeface.createFromAsset(context.assets, "fonts/Roboto-Bold.ttf")
    robotoLight = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
    robotoMedium = Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")

    megaFonBold = Typeface.createFromAsset(context.assets, "fonts/MegaFonGraphikLC-Bold.otf")
    megaFon = Typeface.createFromAsset(context.assets, "fonts/MegaFonGraphikLC-Regular.otf")
  }
}

/*
 * Supplies a ViewPager with three fixed onboarding pages, each an image, title and message
 * centered in a vertical layout. instantiateItem builds a fresh page on each call, adds it to the
 * container and returns the view itself as the page key, so isViewFromObject compares by equality
 * and destroyItem removes that same view.
 */
package kt.ui.onboardingOffer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import kt.R
import kt.ui.styles.styleH2BlackCenter
import kt.ui.styles.styleP14BlackCenter

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

internal class ViewPagerAdapter(
  val context: Context
) : PagerAdapter() {

  companion object {
    /**
     * Must match the number of branches in instantiateItem; getCount reports it to the pager.
     */
    const val viewCount = 3
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any =
    when (position) {
      // Positions 0 and 1 pick their pages; any other position, including 2, falls to the third
      // page.
      0 -> instantiateItem1()
      1 -> instantiateItem2()
      else -> instantiateItem3()
    }.also {
      container.addView(it)
    }

  override fun destroyItem(container: ViewGroup, position: Int, view: Any) =
    container.removeView(view as View)

  override fun isViewFromObject(view: View, keyObject: Any) =
    view == keyObject

  private fun instantiateItem1() = context.frameLayout {
    verticalLayout {
      gravity = Gravity.CENTER

      imageView(R.drawable.im_onboardind_1) {
        scaleType = ImageView.ScaleType.FIT_CENTER
      }.lparams(dip(170), dip(152))
      textView(R.string.onboarding_location_title) {
        styleH2BlackCenter()
      }.lparams {
        topMargin = dip(48)
      }
      textView(R.string.onboarding_location_message) {
        styleP14BlackCenter()
      }.lparams(dip(214)) {
        topMargin = dip(16)
      }
    }.lparams(matchParent, matchParent) {
      // Leaves 116 dp free at the bottom of each page.
      bottomMargin = dip(116)
    }
  }

  private fun instantiateItem2() = context.frameLayout {
    verticalLayout {
      gravity = Gravity.CENTER

      imageView(R.drawable.im_onboardind_2) {
        scaleType = ImageView.ScaleType.FIT_CENTER
      }.lparams(dip(170), dip(152))
      textView(R.string.onboarding_track_title) {
        styleH2BlackCenter()
      }.lparams {
        topMargin = dip(48)
      }
      textView(R.string.onboarding_track_message) {
        styleP14BlackCenter()
      }.lparams(dip(214)) {
        topMargin = dip(16)
      }
    }.lparams(matchParent, matchParent) {
      bottomMargin = dip(116)
    }
  }

  private fun instantiateItem3() = context.frameLayout {
    verticalLayout {
      gravity = Gravity.CENTER

      imageView(R.drawable.im_onboardind_3) {
        scaleType = ImageView.ScaleType.FIT_CENTER
      }.lparams(dip(170), dip(152))
      textView(R.string.onboarding_zone_title) {
        styleH2BlackCenter()
      }.lparams {
        topMargin = dip(48)
      }
      textView(R.string.onboarding_zone_message) {
        styleP14BlackCenter()
      }.lparams(dip(214)) {
        topMargin = dip(16)
      }
    }.lparams(matchParent, matchParent) {
      bottomMargin = dip(116)
    }
  }

  /**
   * The count comes from the constant, not from a list of pages.
   */
  override fun getCount() = viewCount
}

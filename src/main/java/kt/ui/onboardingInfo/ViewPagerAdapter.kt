/*
 * Builds the three fixed onboarding pages for a ViewPager in code with Anko. Each page is a frame
 * holding a centered vertical column with an image, a title and a message. When the pager asks
 * instantiateItem for a position, it picks one of three builder methods, attaches the new view to
 * the container and returns that same view as the page key. destroyItem later detaches it, and
 * isViewFromObject matches a key to its view by equality. getCount fixes the page total at
 * viewCount.
 */
package kt.ui.onboardingInfo

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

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

class ViewPagerAdapter(val context: Context) : PagerAdapter() {

    companion object {
        /**
         * Page total reported to the pager. If it is raised without a new builder, every extra
         * position falls to the else branch and shows the third page again.
         */
        const val viewCount = 3
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 0 maps to the first page and 1 to the second; any other value, including 2 or
        // an out-of-range number, builds the third page rather than throwing.
        val view = when (position) {
            0 -> instantiateItem1()
            1 -> instantiateItem2()
            else -> instantiateItem3()
        }
        // The adapter must attach the page itself; the returned object is the key the pager later
        // passes to destroyItem and isViewFromObject.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // The cast holds because instantiateItem returns the View itself as the key.
        container.removeView(view as View)
    }


    override fun getCount() = viewCount

    /**
     * True only for the page's own view, since the key object and the view are the same instance.
     */
    override fun isViewFromObject(view: View, keyObject: Any) = view == keyObject

    /**
     * with(context) gives the Anko builders and dip a Context; dip converts density-independent
     * units to pixels for the current screen.
     */
    private fun instantiateItem1(): FrameLayout = with(context) {
        frameLayout {
            // This column fills the frame except for a 116dp bottom margin, so its centered
            // content sits above that strip at the bottom of the page.
            verticalLayout {
                gravity = Gravity.CENTER

                imageView {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.drawable.im_onboardind_1)

                }.layoutParams = LinearLayout.LayoutParams(dip(170), dip(152))

                textView(R.string.onboarding_location_title) {
                    styleH2BlackCenter()
                }.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    topMargin = dip(48)
                }

                textView(R.string.onboarding_location_message) {
                    styleP14BlackCenter()
                }.layoutParams = LinearLayout.LayoutParams(
                        dip(214),
                        WRAP_CONTENT).apply {
                    // The message's fixed 214dp width with wrapped height makes long text break
                    // onto several centered lines instead of widening the column.
                    topMargin = dip(16)
                }
            }.layoutParams = FrameLayout.LayoutParams(
                    matchParent,
                    matchParent
            ).apply { bottomMargin = dip(116) }
        }
    }

    /**
     * Same layout as the first page; only the drawable and the title and message strings differ.
     */
    private fun instantiateItem2(): FrameLayout = with(context) {
        frameLayout {
            verticalLayout {
                gravity = Gravity.CENTER

                imageView {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.drawable.im_onboardind_2)

                }.layoutParams = LinearLayout.LayoutParams(dip(170), dip(152))

                textView(R.string.onboarding_track_title) {
                    styleH2BlackCenter()
                }.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    topMargin = dip(48)
                }

                textView(R.string.onboarding_track_message) {
                    styleP14BlackCenter()
                }.layoutParams = LinearLayout.LayoutParams(
                        dip(214),
                        WRAP_CONTENT).apply {
                    topMargin = dip(16)
                }
            }.layoutParams = FrameLayout.LayoutParams(
                    matchParent,
                    matchParent
            ).apply { bottomMargin = dip(116) }
        }
    }

    /**
     * Same layout again with the third page's drawable and strings; the else branch in
     * instantiateItem also lands here.
     */
    private fun instantiateItem3(): FrameLayout = with(context) {
        frameLayout {
            verticalLayout {
                gravity = Gravity.CENTER

                imageView {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.drawable.im_onboardind_3)

                }.layoutParams = LinearLayout.LayoutParams(dip(170), dip(152))

                textView(R.string.onboarding_zone_title) {
                    styleH2BlackCenter()
                }.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    topMargin = dip(48)
                }

                textView(R.string.onboarding_zone_message) {
                    styleP14BlackCenter()
                }.layoutParams = LinearLayout.LayoutParams(
                        dip(214),
                        WRAP_CONTENT).apply {
                    topMargin = dip(16)
                }
            }.layoutParams = FrameLayout.LayoutParams(
                    matchParent,
                    matchParent
            ).apply { bottomMargin = dip(116) }

        }
    }
}

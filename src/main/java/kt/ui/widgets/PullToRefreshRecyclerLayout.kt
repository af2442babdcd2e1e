/*
 * Turns a downward drag at the top of a RecyclerView into a refresh request, showing a header with
 * a frame-animated loading image. The inner PullFrameLayout takes over touches and builds up the
 * pull in overScrollAmount, and pull() draws that value as top padding on the list plus a matching
 * header slide. A release near full height sets isRefreshing and calls onRefreshListener; a
 * shorter one goes through stopPull(). Callers end a refresh with setIsRefreshing(false), which
 * waits out a fixed delay before stopPull() resets the state.
 */
package kt.ui.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kt.R
import kt.lib.ui.onCompleteListener
import kt.ui.styles.Colors

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class PullToRefreshRecyclerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Header height and the largest pull, 52dp; touch handling clamps overScrollAmount to 0..this
     * value.
     */
    private val maxOverScroll: Float = dip(52).toFloat()
    /**
     * A release counts as a full pull at 50dp to 52dp.
     */
    private val overScrollTolerance: Float = dip(2).toFloat()
    private val overScrollThreshold: Float = dip(4).toFloat()
    /**
     * Finger travel is halved, so a 10px drag adds 5px of pull and a full pull needs about 104dp
     * of drag.
     */
    private val overScrollResistance: Float = 0.5f
    /**
     * Time in ms to retract from a full pull; shorter pulls scale it down, and the post-refresh
     * delay is five times it.
     */
    private val stopPullAnimationDuration: Int = 500
    /**
     * Negative direction for canScrollVertically asks whether the list can still scroll toward its
     * top.
     */
    private val up1Pixel: Int = -1

    lateinit var recyclerView: RecyclerView
    private lateinit var header: FrameLayout
    private lateinit var pullContainer: PullFrameLayout
    var onRefreshListener: (() -> Unit) = {}

    private lateinit var loadingImage: ImageView
    private var isAnimatingRefreshCompleted: Boolean = false
    var isRefreshing: Boolean = false
        private set
    internal var overScrollAmount: Float = 0f

    /**
     * True shows the header fully pulled unless already refreshing; false starts the finishing
     * sequence only while refreshing and only once, so repeated false calls return early.
     */
    fun setIsRefreshing(refresh: Boolean) {
        if (refresh) {
            if (isRefreshing) return
            if (!isRefreshing) this.isRefreshing = refresh
        } else if (!refresh && isRefreshing && !isAnimatingRefreshCompleted) isAnimatingRefreshCompleted = true
        else return

        if (refresh) {
            overScrollAmount = maxOverScroll
            pull()
            (loadingImage.drawable as AnimationDrawable).start()
        }
        // Checks this layout's own animation, while the delay and the retraction run on
        // recyclerView.
        if (isAnimatingRefreshCompleted && animation == null) delayAnimation()
    }

    /**
     * Negative values are ignored. At 26dp the list is pushed down 26dp and the header is shifted
     * up 26dp, so its bottom edge tracks the list's top; at 0 the header is fully hidden above.
     */
    internal fun pull() {
        if (overScrollAmount < 0) return

        pullContainer.setPadding(0, overScrollAmount.toInt(), 0, 0)
        pullContainer.requestLayout()
        pullContainer.invalidate()

        header.translationY = -(maxOverScroll - overScrollAmount)
    }

    /**
     * Uses an empty Animation as a timer so the indicator stays visible for 2500 ms before
     * retracting.
     */
    private fun delayAnimation() {
        val animation = object : Animation() {}
        animation.duration = (stopPullAnimationDuration * 5).toLong()
        animation.onCompleteListener {
            stopPull()
        }
        recyclerView.startAnimation(animation)
    }

    private fun stopPull() {
        // Retracts from the current pull, so a short release springs back from where it is.
        val initialOverScroll = overScrollAmount.coerceAtLeast(0f)

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                super.applyTransformation(interpolatedTime, t)
                overScrollAmount = initialOverScroll * (1 - interpolatedTime)
                pull()
            }
        }

        // A full 52dp pull takes 500 ms and a 13dp pull takes 125 ms.
        animation.duration = (stopPullAnimationDuration * (initialOverScroll / maxOverScroll)).toLong()
        animation.interpolator = AccelerateDecelerateInterpolator()

        // Resets the image to frame 0 and clears both flags, so a new pull or
        // setIsRefreshing(true) can start again.
        animation.onCompleteListener {
            overScrollAmount = 0f
            pull()
            (loadingImage.drawable as AnimationDrawable).stop()
            (loadingImage.drawable as AnimationDrawable).selectDrawable(0)
            isRefreshing = false
            isAnimatingRefreshCompleted = false
        }
        recyclerView.startAnimation(animation)
    }

    /**
     * Declared inside the outer class because building an inner class needs the enclosing
     * instance.
     */
    private fun ViewManager.pullFrameLayout(theme: Int = 0, init: PullFrameLayout.() -> Unit): PullFrameLayout {
        return ankoView({ PullFrameLayout(it) }, theme) { init() }
    }

    inner class PullFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : FrameLayout(context, attrs, defStyleAttr) {

        private var yLast: Float = 0f

        override fun onTouchEvent(event: MotionEvent?): Boolean {
            handleMotionEvent(event)
            return true
        }

        /**
         * While refreshing, children get events normally; otherwise every event is taken, so the
         * list only gets what handleMotionEvent forwards.
         */
        override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
            if(isRefreshing) return false
            handleMotionEvent(event)
            return true
        }

        private fun handleMotionEvent(event: MotionEvent?) {

            if (isRefreshing) {
                recyclerView.overScrollMode = View.OVER_SCROLL_ALWAYS
                recyclerView.dispatchTouchEvent(event)
                return
            }

            // A new touch cancels a running retraction and keeps overScrollAmount where it
            // stopped, so the drag continues from there.
            if (recyclerView.animation != null) {
                recyclerView.animation.onCompleteListener {
                }
                recyclerView.clearAnimation()
            }

            if (event != null) {
                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Positive when the finger moves down; yLast is updated after every event,
                        // including ACTION_DOWN.
                        val rawOverScroll = (event.y - yLast) * overScrollResistance

                        // Upward moves keep the list's edge glow, and downward moves hide it while
                        // the header is pulled.
                        recyclerView.overScrollMode = when (rawOverScroll <= 0) {
                            true -> View.OVER_SCROLL_ALWAYS
                            false -> View.OVER_SCROLL_NEVER
                        }

                        // Pull only changes at the list top; from 40dp, a 30dp downward move adds
                        // 15dp and is clamped to 52dp.
                        if (!recyclerView.canScrollVertically(up1Pixel)) {
                            overScrollAmount = (overScrollAmount + rawOverScroll).coerceIn(0f, maxOverScroll)
                            pull()
                        }
                    }

                    else -> {
                        // Up, cancel and every other action besides down and move end the gesture.
                        if (overScrollAmount in (maxOverScroll - overScrollTolerance)..maxOverScroll) {
                            isRefreshing = true
                            loadingImage.drawable.run { (this as AnimationDrawable).start() }
                            onRefreshListener()
                        } else stopPull()
                    }

                }
                yLast = event.y
            }
            // Past 4dp the list gets no events, so it does not scroll while the header is pulled.
            if (overScrollAmount > overScrollThreshold) return
            recyclerView.dispatchTouchEvent(event)
        }

        /**
         * Ignoring the request keeps this container able to intercept even while the list scrolls.
         */
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // Don't do anything
        }

    }

    /**
     * Children stack in order, so the pull container covers the header and its top padding
     * uncovers it.
     */
    init {
        // Header with the loading indicator above the container holding the list
        frameLayout {
            this@PullToRefreshRecyclerLayout.header =
                    frameLayout {
                        backgroundColor = Colors.whiteTwo
                        loadingImage = imageView {
                            setImageResource(R.drawable.ic_loading)
                        }.lparams(dip(64), dip(20)) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(matchParent, maxOverScroll.toInt())

            pullContainer = pullFrameLayout {
                this@PullToRefreshRecyclerLayout.recyclerView = recyclerView {
                    backgroundColor = Colors.whiteTwo
                    layoutManager = LinearLayoutManager(context)
                    setHasFixedSize(true)
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent)
        }
    }

}

package kt.ui.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import kt.R
import kt.lib.ui.onCompleteListener
import kt.lib.view.dispatchChildCancelTouchEvent
import kt.ui.styles.Colors
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent

//Intercepts touch event, handles the logic to refresh, and dispatch it to child view if it is a right time to do that.
class PullToRefreshFrameLayout(context: Context) : _FrameLayout(context) {
    /**
     * Both the header height and the pull limit. A release within overScrollTolerance of it (50 to
     * 52dp) starts a refresh.
     */
    private val maxOverScroll = context.dip(52).toFloat()
    private val overScrollTolerance = context.dip(2).toFloat()
    private val overScrollThreshold = context.dip(4).toFloat()
    /**
     * Halves finger travel: a 10px drag moves the content 5px.
     */
    private val overScrollResistance = 0.5f

    private val stopPullAnimationDuration = 500

    private var childView: View? = null
    private lateinit var loadingImage: ImageView
    private lateinit var header: FrameLayout
    internal var overScrollAmount = 0f
    private var yLast = 0f
    private var refreshing = false
    var onRefreshListener: () -> Unit = {}

    /**
     * True once a completed refresh is waiting for the refresh indicator to be hidden.
     */
    private var isAnimatingRefreshCompleted = false

    init {
        // This wrapper is child 0, so the hosted content is always child 1.
        frameLayout {
            header = frameLayout {
                backgroundColor = Colors.whiteTwo

                loadingImage = imageView {
                    setImageResource(R.drawable.ic_loading)
                }.lparams(dip(64), dip(20), gravity = Gravity.CENTER)
            }.lparams(matchParent, maxOverScroll.toInt())
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        handleMotionEvent(event)
        return true
    }

    /**
     * While refreshing, gestures go straight to the children. Otherwise this layout takes every
     * gesture.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (refreshing)
            return false
        handleMotionEvent(event)
        return true
    }

    private fun handleMotionEvent(event: MotionEvent?) {
        initChildView()

        if (refreshing) {
            childView?.dispatchTouchEvent(event)
            return
        }

        // A new touch interrupts the delayed or hide animation. Emptying its completion handler
        // first keeps its reset from running.
        if (animation != null) {
            animation.onCompleteListener { }
            clearAnimation()
        }

        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                }

                MotionEvent.ACTION_MOVE -> {
                    // yLast is updated on every event, including ACTION_DOWN, so the first move
                    // measures from the touch-down point.
                    val overScrollDelta = (event.y - yLast) * overScrollResistance
                    overScrollAmount = (overScrollAmount + overScrollDelta).coerceIn(0f, maxOverScroll)
                    pull()
                }

                //Released or cancelled: either start refreshing or hide the indicator.
                else -> {
                    // Refresh only fires when released near full extent, for example at 51dp but
                    // not at 40dp.
                    if (maxOverScroll - overScrollTolerance <= overScrollAmount && overScrollAmount <= maxOverScroll) {
                        refreshing = true
                        (loadingImage.drawable as AnimationDrawable).start()
                        onRefreshListener()
                    }
                    else {
                        stopPull()
                    }

                    // A pull of at most 2dp counts as no pull, so a tap's release still reaches
                    // the child.
                    val isShouldPassSignals = 0f <= overScrollAmount && overScrollAmount <= overScrollTolerance
                    if (isShouldPassSignals) {
                        childView?.dispatchTouchEvent(event)
                    }
                    else if (!isShouldPassSignals) {
                        //The event is not passed on, so the touch is cancelled for the child instead.
                        dispatchChildCancelTouchEvent(event)
                    }
                    // The release has reached the child, or its cancel has: it is not passed again below.
                    return
                }
            }

            yLast = event.y
        }

        // Up to 4dp of over-scroll, the child keeps receiving events, so small jitter does not
        // steal its scrolling.
        if (overScrollAmount <= overScrollThreshold) {
            childView?.dispatchTouchEvent(event)
        }
    }

    internal fun pull() {
        childView?.run {
            if (overScrollAmount >= 0f) {
                (layoutParams as FrameLayout.LayoutParams).topMargin = overScrollAmount.toInt()
                this@PullToRefreshFrameLayout.requestLayout()
                this@PullToRefreshFrameLayout.invalidate()
                // At 0 over-scroll the header sits fully above view (-52dp). At 52dp it is at 0.
                header.translationY = -(maxOverScroll - overScrollAmount)
            }
        }
    }

    private fun delayAnimation() {
        val delay = object : Animation() {}
        delay.apply {
            // Keeps the indicator visible for 2500ms after a refresh completes before hiding it.
            duration = stopPullAnimationDuration.toLong() * 5
            onCompleteListener {
                stopPull()
            }
        }.also {
            startAnimation(it)
        }
    }

    //There are two cases where stopPull can be triggered:
    //  1. The pull is released outside the refresh range, we should hide the refresh indicator.
    //  2. Refresh completed, we should hide the refresh indicator.
    private fun stopPull() {
        // Captured once, so each frame scales from the starting pull down to 0.
        val originOverScrollAmount = overScrollAmount.coerceAtLeast(0f)
        object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                super.applyTransformation(interpolatedTime, t)
                overScrollAmount = originOverScrollAmount * (1f - interpolatedTime)
                pull()
            }
        }.apply {
            // Proportional to the distance left: 52dp takes 500ms and 26dp takes 250ms.
            duration = (stopPullAnimationDuration * (originOverScrollAmount / maxOverScroll)).toLong()
            interpolator = AccelerateDecelerateInterpolator()
            onCompleteListener {
                overScrollAmount = 0f

                pull()

                (loadingImage.drawable as AnimationDrawable).run {
                    stop()
                    // Rewinds to the first frame, so the next refresh starts its animation from
                    // the beginning.
                    selectDrawable(0)
                }

                //Reset the state so touches are handled again once stopped pulling
                refreshing = false
                isAnimatingRefreshCompleted = false
            }
        }.also {
            startAnimation(it)
        }
    }

    private fun initChildView() {
        if (childView != null)
            return

        // Index 0 is the header. With no hosted child, getChildAt(1) returns null and the lookup
        // is retried on the next call.
        if (childCount <= 2)
            childView = getChildAt(1)
        else
            throw Exception("PullToRefreshFrameLayout can only host 1 direct child")
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        //Ignored, so children cannot stop this layout or its ancestors from intercepting touch events.
    }

    fun isRefreshing(): Boolean {
        return refreshing
    }

    /**
     * Changing the value from outside will cause the refresh indicator to display or hide.
     * It will also prevent the [onRefreshListener] from being triggered while the loading indicator is displaying.
     * @param isRefreshing should match the completion status of your refresh operation.
     */
    fun setIsRefreshing(isRefreshing: Boolean) {
        //refreshing = true && isAnimatingRefreshCompleted = false : currently refreshing
        //refreshing = true && isAnimatingRefreshCompleted = true : refresh completed, indicator about to hide

        if (isRefreshing) {
            // Repeated true calls are ignored.
            if (refreshing)
                return
            else if (!refreshing)
                refreshing = isRefreshing
        }
        else if (!isRefreshing) {
            when {
                // False only acts during an active refresh that is not already finishing, so
                // duplicates do nothing.
                refreshing && !isAnimatingRefreshCompleted ->
                    isAnimatingRefreshCompleted = true

                else -> return
            }
        }

        initChildView()

        if (isRefreshing) {
            // Shows the indicator at full extent without any user pull.
            overScrollAmount = maxOverScroll
            pull()
            (loadingImage.drawable as AnimationDrawable).start()
        }

        // The delayed hide is only scheduled when no other animation is running.
        if (isAnimatingRefreshCompleted && animation == null)
            delayAnimation()
    }


}

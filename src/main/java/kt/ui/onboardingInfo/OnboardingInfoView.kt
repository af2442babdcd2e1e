/*
 * Builds the onboarding info screen: a full-screen pager with a bottom overlay holding a page
 * indicator and a round green button. Swiping pages moves the indicator's active dot, and tapping
 * the button sends Exit into the actions stream. The presenter's value is attached to that stream
 * during construction and detached in onViewDestroy, so the view drives the presenter only through
 * actions.
 */
package kt.ui.onboardingInfo

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.lib.redux.LifecycleCallbacks
import kt.lib.ui.ViewPagerIndicator
import kt.lib.ui.viewPagerIndicator
import kt.lib.view.onPageChanged
import kt.ui.styles.Colors
import kt.ui.styles.styleRoundGreen
import kt.ui.styles.withAlpha
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager

class OnboardingInfoView(private val presenter: OnboardingInfoPresenter, context: Context) : FrameLayout(context),
    LifecycleCallbacks {
    
    /**
     * Single outgoing stream of user intents; Start and Exit are the only actions this view emits.
     */
    private val actions = PublishSubject.create<Action>()
    private lateinit var indicator: ViewPagerIndicator
    
    init {
        frameLayout {
            viewPager {
                adapter = ViewPagerAdapter(context)
                // Safe only because the lambda runs after init has assigned the lateinit
                // indicator; reading it earlier would throw UninitializedPropertyAccessException.
                onPageChanged { indicator.setActivePosition(it) }
            }.lparams(matchParent, matchParent)
            
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                indicator = viewPagerIndicator {
                    // The dot count comes from the adapter's viewCount so dots match pages; the
                    // active dot is solid shamrock and inactive dots use 30% alpha.
                    setup(
                        ViewPagerAdapter.viewCount,
                        7f,
                        8f,
                        Colors.shamrock,
                        Colors.shamrock.withAlpha(0.3)
                    )
                }.lparams { topMargin = dip(48) }
                
                button {
                    styleRoundGreen()
                    setOnClickListener { actions.onNext(Action.Exit) }
                    setText(R.string.onboarding_info_button)
                }.lparams(dip(200)) {
                    topMargin = dip(48)
                    bottomMargin = dip(32)
                }
            }.lparams(matchParent, wrapContent) {
                // Added after the pager in the FrameLayout, so this column draws on top of it,
                // pinned to the bottom edge.
                gravity = Gravity.BOTTOM
            }
            
        }.apply { backgroundColor = Colors.whiteTwo }
        
        // Init logic flow
        presenter.run {
            // Attach precedes Start because a PublishSubject does not replay, so an action emitted
            // before subscription would be lost.
            value.attach(actions)
            actions.onNext(Action.Start)
        }
    }
    
    override fun onViewDestroy() {
        // Pairs with the attach in init, ending the presenter's link to this view's actions.
        presenter.value.detach()
    }

    companion object
}

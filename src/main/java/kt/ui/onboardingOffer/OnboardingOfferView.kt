/*
 * Shows onboarding pages in a view pager with a page indicator, a subscribe button and a loading
 * view, and binds them to the presenter. Button taps and dialog answers go as actions into one
 * subject, which the presenter takes in attach. Each view model the presenter emits, unless it
 * equals the previous one, is rendered. A dialog in a view model becomes an alert observable
 * pushed to a second subject and flattened back into the actions with switchLatest.
 */
package kt.ui.onboardingOffer

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.Loading
import kt.lib.ui.ViewPagerIndicator
import kt.lib.ui.loadingView
import kt.lib.ui.viewPagerIndicator
import kt.lib.view.onPageChanged
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleRoundGreen
import kt.ui.styles.withAlpha
import kt.ui.widgets.RxAlert

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

@SuppressLint("ViewConstructor")
class OnboardingOfferView(private val presenter: OnboardingOfferPresenter, context: Context)
  : FrameLayout(context), LifecycleCallbacks {

  /**
   * The only action stream given to the presenter; buttons, dialogs and the start event all feed
   * it.
   */
  private val actions = PublishSubject.create<Action>()!!
  /**
   * Each element is the answer stream of one shown alert.
   */
  private val dialogs = PublishSubject.create<Observable<Action>>()!!
  private val bag = CompositeDisposable()

  init {
    frameLayout {
      viewPager {
        adapter = ViewPagerAdapter(context)
        // Keeps the indicator's active dot in step with the page being shown.
        onPageChanged { indicator.setActivePosition(it) }
      }.lparams(matchParent, matchParent)

      verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL
        indicator = viewPagerIndicator {
          setup(ViewPagerAdapter.viewCount, 7.0f, 8.0f, Colors.shamrock, Colors.shamrock.withAlpha(0.3))
        }.lparams {
          topMargin = dip(48)
        }
        subscribeButton = button {
          styleRoundGreen()
          setOnClickListener { actions.onNext(Action.Subscribe) }
          setText(R.string.onboarding_offer_button)
        }.lparams(dip(272)) {
          topMargin = dip(48)
          bottomMargin = dip(32)
        }
        loadingView = loadingView {
          visibility = View.GONE
        }.lparams(wrapContent, dip(48)) {
          topMargin = dip(48)
          bottomMargin = dip(32)
        }
      }.lparams(matchParent, wrapContent, Gravity.BOTTOM)
    }.backgroundColor = Colors.whiteTwo

    dialogs.switchLatest().subscribe {
      actions.onNext(it)
    }.disposed(bag)

    // An equal view model emitted twice is rendered once, so its dialog is not shown again.
    presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(bag)

    // Sent only after attach, since a PublishSubject drops events that arrive before anyone
    // subscribes.
    actions.onNext(Action.Start)
  }

  /**
   * Disposes the render and dialog subscriptions first, so nothing renders into this view after it
   * is destroyed.
   */
  override fun onViewDestroy() {
    bag.dispose()
    presenter.value.detach()
  }

  fun render(vm: ViewModel) {
    if (vm.dialog != null) {
      dialogs.onNext(RxAlert.create(activity, vm.dialog).map {
        when (it) {
          is RxAlert.Action.Ok -> Action.DialogOk
          is RxAlert.Action.Cancel -> Action.DialogCancel
        }
      })
    }
    // For any state, exactly one of the button and the loading view is visible.
    subscribeButton.updateVisibility(vm.state !is State.Loading)
    loadingView.updateVisibility(vm.state is State.Loading)
  }

  private lateinit var indicator: ViewPagerIndicator

  private lateinit var subscribeButton: Button

  private lateinit var loadingView: Loading

  companion object
}

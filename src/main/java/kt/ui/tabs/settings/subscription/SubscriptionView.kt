/*
 * Builds a subscription settings screen in code with Anko and connects it to a presenter in a
 * one-way loop. Clicks, pull-to-refresh, tab taps and dialog answers become Action values on one
 * subject. The presenter's attach turns that stream into ViewModel values, and render applies each
 * distinct one to the views. Both subscriptions share one composite disposable, which is cleared
 * when the view is destroyed, just before the presenter is detached.
 */
package kt.ui.tabs.settings.subscription

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.app.router.AppRouter
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleH1
import kt.ui.styles.styleH3BlackCenter
import kt.ui.styles.styleP14BlackCenter
import kt.ui.styles.styleRoundWhite
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.PullToRefreshFrameLayout
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.pullToRefreshFrameLayout

import org.jetbrains.anko.appcompat.v7.navigationIconResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SubscriptionView(private val presenter: SubscriptionPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {
    /**
     * Single event stream for the screen. Every listener, the flattened dialog answers and the
     * Start event push into it, and it is handed to the presenter on attach.
     */
    internal val actions = PublishSubject.create<Action>()
    /**
     * Each item is the answer stream of one alert that render has shown; the init block flattens
     * these into actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()

    private val bag = CompositeDisposable()

    /**
     * These lateinit views are assigned while the layout below is built, which happens before the
     * presenter subscription, so render never reads them unset.
     */
    private lateinit var toolbar: PradToolbar
    private lateinit var pullToRefreshFrameLayout: PullToRefreshFrameLayout
    private lateinit var cost: TextView

    private lateinit var content: View
    private lateinit var loadingView: View
    private lateinit var bottomNavigationView: PradBottomNavigationView

    init {
        verticalLayout {
            backgroundColor = Colors.whiteTwo

            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.subscription_toolbar_title)
                toolbar.navigationIconResource = R.drawable.ic_arrow_back
                setNavigationOnClickListener {
                    actions.onNext(Action.Back)
                }
            }

            pullToRefreshFrameLayout = pullToRefreshFrameLayout {
                // The pull gesture only emits Refresh; the spinner is turned on and off by render
                // from vm.processing.
                onRefreshListener = { actions.onNext(Action.Refresh) }

                frameLayout {
                    backgroundColor = Colors.whiteTwo

                    content = scrollView {
                        verticalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL

                            imageView(R.drawable.ic_app_logo).lparams(width = dip(60), height = dip(60)) {
                                topMargin = dip(56)
                            }

                            linearLayout {
                                orientation = LinearLayout.HORIZONTAL

                                textView(R.string.header_mega_phone) {
                                    styleH1()
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    rightMargin = dip(8)
                                }

                                textView {
                                    styleH1()
                                    textColor = Colors.darkishPurple
                                    setText(R.string.header_radar)
                                }
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = dip(24)
                            }

                            textView(R.string.subscription_description) {
                                styleP14BlackCenter()
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = dip(16)
                            }

                            textView {
                                styleH3BlackCenter()
                            }.lparams(width = wrapContent, height = wrapContent) {
                                topMargin = dip(16)
                            }.apply { cost = this }

                            button {
                                styleRoundWhite()
                                setOnClickListener { actions.onNext(Action.Unsubscribe) }
                                setPadding(dip(32), 0, dip(32), 0)
                                setText(R.string.subscription_unsubscribe)
                            }.lparams(width = dip(201), height = wrapContent) {
                                topMargin = dip(32)
                                bottomMargin = dip(32)
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                    }.lparams(width = matchParent, height = wrapContent)

                    // The loading view sits in the same frame as the scroll content, so render can
                    // show it over or instead of the content.
                    loadingView = pradLoadingView { }
                }
            }.lparams(width = matchParent, height = 0, weight = 1.0F)

            bottomNavigationView = pradBottomNavigationView {
                selectTab(AppRouter.Tab.Settings)
                setOnTabClickListener {
                    actions.onNext(Action.TabBarNavigate(it))
                }
            }.lparams(width = matchParent, height = wrapContent)
        }


        // Dialog answers re-enter the action stream, so the presenter receives DialogOk and
        // DialogCancel like any other UI event.
        dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)
        // The presenter must be attached before Start is emitted, because a PublishSubject does
        // not replay past items. distinctUntilChanged skips renders for view models equal to the
        // previous one.
        presenter.value.attach(actions)
                .distinctUntilChanged()
                .subscribe(::render).disposed(bag)

        actions.onNext(Action.Start)
    }

    /**
     * Disposing first stops rendering and dialog forwarding before the presenter is detached.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Always consumes the back press; what happens next is left to the presenter handling
     * Action.Back.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    /**
     * Content visibility, traced: Blocking with Initial state hides the content and shows only the
     * loader. Blocking with any other state keeps the old content under the loader. Refreshing
     * keeps the content visible and only sets the spinner.
     */
    fun render(vm: ViewModel) {
        pullToRefreshFrameLayout.setIsRefreshing(vm.processing is Processing.Refreshing)
        loadingView.updateVisibility(vm.processing is Processing.Blocking)
        content.updateVisibility(vm.processing !is Processing.Blocking || vm.state !is State.Initial)

        // With a null subscription the previous cost text stays as it was.
        vm.subscription?.let {
            cost.text = resources.getString(R.string.subscription_cost, it.cost.toString())
        }

        // Each rendered model with a non-null dialog builds a new alert. Only equal consecutive
        // models are filtered out upstream.
        if (vm.dialog != null) {
            dialogs.onNext(RxAlert.create(activity, vm.dialog)
                    .map {
                        // Maps the alert's two button results onto the screen's own actions.
                        when (it) {
                            is RxAlert.Action.Ok -> Action.DialogOk
                            is RxAlert.Action.Cancel -> Action.DialogCancel
                        }
                    })
        }
    }

    companion object
}

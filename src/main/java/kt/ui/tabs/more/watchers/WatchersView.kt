/*
 * Builds the watchers screen in code: a toolbar, a content area that switches between an empty
 * message, a pull-to-refresh list, a loading overlay and an error pane, and a bottom tab bar. Back
 * presses, refresh gestures, list item actions, tab taps and dialog confirmations are all pushed
 * into one action stream, which is handed to the presenter. The presenter returns a stream of view
 * models that drives render, which sets pane visibility and feeds the list adapter. Subscriptions
 * share one disposable bag, which onViewDestroy clears before detaching the presenter.
 */
package kt.ui.tabs.more.watchers

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.api.model.Watchers
import kt.app.router.AppRouter
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP14BlackCenter
import kt.ui.styles.styleP14DarkGrayCenter
import kt.ui.tabs.more.watchers.view.Adapter
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.PullToRefreshFrameLayout
import kt.ui.widgets.PullToRefreshRecyclerLayout
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.pullToRefreshFrameLayout
import kt.ui.widgets.pullToRefreshRecyclerLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WatchersView(private val presenter: WatchersPresenter, context: Context) :
    FrameLayout(context),
    LifecycleCallbacks {

    companion object {}

    /**
     * Single funnel for every user intent from this view, its list adapter and its dialogs; the
     * presenter receives it through attach.
     */
    internal val actions: PublishSubject<Action> = PublishSubject.create()
    /**
     * Each element is the pending result of one shown alert; switchLatest below subscribes only to
     * the newest one.
     */
    private val dialogs: PublishSubject<Observable<Action>> = PublishSubject.create()

    private val bag: CompositeDisposable = CompositeDisposable()

    lateinit var toolbar: PradToolbar
    lateinit var mainContainer: View
    lateinit var emptyStateView: View
    lateinit var recyclerLayout: PullToRefreshRecyclerLayout
    lateinit var loadingView: View
    lateinit var emptyErrorStateView: PullToRefreshFrameLayout
    lateinit var bottomNavigationView: PradBottomNavigationView

    /**
     * The press is always consumed here, so any back navigation comes from whoever handles
     * Action.Back.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    init {
        verticalLayout {

            toolbar = pradToolbar {
                titleTextView.setText(resources.getString(R.string.watchers_toolbar_title))
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                setNavigationOnClickListener {
                    actions.onNext(Action.Back)
                }
            }

            // Given weight 1 with zero height, this area fills whatever space the toolbar and
            // bottom bar leave; as a FrameLayout it stacks the error pane above mainContainer.
            frameLayout {
                mainContainer = frameLayout {
                    emptyStateView = frameLayout {
                        backgroundColor = Colors.bottomNavigationColor
                        verticalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                setImageResource(R.drawable.im_watcher_empty)
                            }.lparams(dip(80), dip(80))

                            textView {
                                styleP14BlackCenter()
                                setText(R.string.watchers_empty_state_description)
                            }.lparams(dip(210), wrapContent) {
                                topMargin = dip(32)
                            }
                        }.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
                    }.lparams(matchParent, matchParent)

                    recyclerLayout = pullToRefreshRecyclerLayout {
                        onRefreshListener = { actions.onNext(Action.Refresh) }

                        // Each adapter event is mapped one to one onto the matching screen action,
                        // carrying the same msisdn.
                        recyclerView.adapter = Adapter(context).apply {
                            actions.subscribe {
                                this@WatchersView.actions.onNext(
                                    when (it) {
                                        is Adapter.Action.EditWatcher -> {
                                            Action.EditWatcher(it.msisdn)
                                        }
                                        is Adapter.Action.RemoveWatcher -> {
                                            Action.RemoveWatcher(it.msisdn)
                                        }
                                        is Adapter.Action.ConfirmWatcher -> {
                                            Action.ConfirmWatcher(it.msisdn)
                                        }
                                    }

                                )
                            }
                        }
                        clipChildren = false
                        clipToPadding = false
                    }
                    // Added last inside mainContainer, so when visible it is drawn over the empty
                    // state and the list.
                    loadingView = pradLoadingView {
                    }

                }.lparams(matchParent, matchParent)

                // A later child of the same frame, so when visible it covers the whole main
                // container; it has its own refresh listener because the list is hidden in this
                // state.
                emptyErrorStateView = pullToRefreshFrameLayout {
                    onRefreshListener = { actions.onNext(Action.Refresh) }

                    frameLayout {
                        backgroundColor = Colors.bottomNavigationColor

                        verticalLayout {
                            gravity = Gravity.CENTER
                            imageView {
                                setImageResource(R.drawable.im_watcher_error)
                            }.lparams(dip(80), dip(80))
                            textView {
                                styleP14DarkGrayCenter()
                                setText(R.string.watchers_error_pull_to_refresh)
                                layoutParams = LinearLayout.LayoutParams(dip(210), wrapContent).apply {
                                    topMargin = dip(32)
                                }
                            }
                            layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER)
                        }
                    }
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, 0) { weight = 1f }

            bottomNavigationView = pradBottomNavigationView {
                selectTab(AppRouter.Tab.More)
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams(matchParent, wrapContent)
            backgroundColor = Colors.whiteTwo
        }

        // Only the most recent dialog's result is forwarded as an action
        dialogs.switchLatest()
            .subscribe { actions.onNext(it) }
            .disposed(bag)

        // distinctUntilChanged drops a view model equal to the previous one, so identical
        // emissions do not rebind the list or show the same dialog again.
        presenter.value.attach(actions)
            .distinctUntilChanged()
            .subscribe(::render)
            .disposed(bag)

        // Sent last, after the presenter has been handed the stream, because a PublishSubject
        // gives nothing to later subscribers.
        actions.onNext(Action.Start)
    }

    /**
     * Disposing first stops render from running while the presenter detaches.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Example: with no items and State.Error, only the error pane is turned on and the method
     * returns, leaving the other panes as they were. With items and Processing.Refreshing, the
     * list shows with its spinner and the empty state is hidden.
     */
    fun render(vm: ViewModel) {
        vm.apply {
            if (watchers.items.isEmpty() && state is State.Error) {
                emptyErrorStateView.updateVisibility(true)
                emptyErrorStateView.setIsRefreshing(processing !is Processing.None)
                return@apply
            } else {
                emptyErrorStateView.updateVisibility(false)
            }
            loadingView.updateVisibility(processing is Processing.Blocking)

            // Hidden while State.Initial so the empty message does not flash before the first load
            // completes.
            emptyStateView.updateVisibility(watchers.items.isEmpty() && state !is State.Initial)
            recyclerLayout.updateVisibility(watchers.items.isNotEmpty())

            recyclerLayout.setIsRefreshing(vm.processing is Processing.Refreshing)

            // The cast relies on the adapter installed in init still being in place.
            recyclerLayout.recyclerView.adapter.apply {
                this as Adapter
                this.update(Watchers(vm.watchers.items))
            }

            // Every render with a non-null dialog creates a new alert; pushing it through dialogs
            // means only this latest alert's OK becomes Action.DialogOk.
            if (dialog != null) {
                dialogs.onNext(RxAlert.create(getActivity(), dialog).map { Action.DialogOk })
            }
        }
    }
}

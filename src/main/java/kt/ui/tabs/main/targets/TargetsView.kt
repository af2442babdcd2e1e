/*
 * Builds the targets screen with Anko in init. Every tap, pull, adapter event and dialog answer
 * goes into one actions subject, and each distinct ViewModel that the presenter returns from
 * attach is rendered. render chooses between the full-screen error, the loader, the empty message
 * and the list, and shows the add button only after the first load. The add screen's result comes
 * back through onViewResult as TargetAdded; onViewDestroy disposes the bag and detaches the
 * presenter.
 */
package kt.ui.tabs.main.targets

import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.app.router.AppRouter
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP14BlackCenter
import kt.ui.styles.styleP14DarkGrayCenter
import kt.ui.tabs.main.targets.view.Adapter
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.PullToRefreshFrameLayout
import kt.ui.widgets.PullToRefreshRecyclerLayout
import kt.ui.widgets.RxAlert
import kt.ui.widgets.floatingActionButton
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

/**
 * The Main tab's root: the targets as cards, an add button while fewer than maxTargetCount are
 * listed, and the events list in the toolbar.
 */
class TargetsView(private val presenter: TargetsPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {

    /**
     * Every input reaches the presenter through this subject, including the adapter's row events
     * forwarded below.
     */
    internal val actions: PublishSubject<Action> = PublishSubject.create()
    /**
     * Each error alert is pushed here as a stream of its DialogOk.
     */
    private val dialogs: PublishSubject<Observable<Action>> = PublishSubject.create()
    private val bag = CompositeDisposable()

    lateinit var toolbar: PradToolbar
    lateinit var recyclerLayout: PullToRefreshRecyclerLayout
    lateinit var emptyStateView: View
    lateinit var fab: FloatingActionButton
    lateinit var loadingView: View
    lateinit var emptyErrorStateView: PullToRefreshFrameLayout
    lateinit var bottomNavigationView: PradBottomNavigationView

    init {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.targets_toolbar_title)
                // Events is a text menu item that is always shown in the bar.
                toolbar.menu.add(R.string.events_toolbar_title).apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    setOnMenuItemClickListener {
                        actions.onNext(Action.Events)
                        true
                    }
                }
            }

            frameLayout {
                recyclerLayout = pullToRefreshRecyclerLayout {
                    // A pull sends Refresh; the reducer decides whether a new request is needed.
                    onRefreshListener = { actions.onNext(Action.Refresh) }
                    recyclerView.adapter = Adapter(context).apply {
                        // Row clicks and deletes are mapped one to one onto this screen's actions,
                        // keeping the msisdn.
                        actions.subscribe {
                            this@TargetsView.actions.onNext(
                                when (it) {
                                    is Adapter.Action.TargetClick -> Action.TargetClick(it.msisdn)
                                    is Adapter.Action.TargetDelete -> Action.TargetDelete(it.msisdn)
                                }
                            )
                        }
                    }
                    // Unclipped, so the list's children can draw beyond its bounds and padding.
                    clipChildren = false
                    clipToPadding = false
                }

                // A centred message that render shows when a load has finished with no targets.
                emptyStateView = verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    imageView(R.drawable.im_photo_empty).lparams(dip(80), dip(80))
                    textView(R.string.targets_empty_state_description) {
                        styleP14BlackCenter()
                    }.lparams(dip(210), wrapContent) {
                        topMargin = dip(32)
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }

                // The bottom-right add button; render hides it once maxTargetCount targets are
                // listed.
                fab = floatingActionButton(R.drawable.ic_add) {
                    setOnClickListener { actions.onNext(Action.TargetAdd) }
                }.lparams {
                    gravity = Gravity.END or Gravity.BOTTOM
                    rightMargin = dip(16)
                    bottomMargin = dip(16)
                }

                loadingView = pradLoadingView { }

                // Added last, so when shown it covers the list with a pull-to-refresh error.
                emptyErrorStateView = pullToRefreshFrameLayout {
                    onRefreshListener = { actions.onNext(Action.Refresh) }
                    frameLayout {
                        backgroundColor = Colors.bottomNavigationColor
                        verticalLayout {
                            gravity = Gravity.CENTER
                            imageView(R.drawable.im_watcher_error).lparams(dip(80), dip(80))
                            textView(R.string.watchers_error_pull_to_refresh) {
                                styleP14DarkGrayCenter()
                            }.lparams(dip(210), wrapContent) {
                                topMargin = dip(32)
                            }
                        }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                    }
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, 0, 1f)

            // Marks Main as the current tab; a tab tap goes through the reducer to the Router.
            bottomNavigationView = pradBottomNavigationView {
                selectTab(AppRouter.Tab.Main)
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams(matchParent, wrapContent)

        }.backgroundColor = Colors.whiteTwo

        // Only the newest dialog's Ok reaches actions.
        dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)
        // distinctUntilChanged keeps an equal ViewModel from rendering again, so an unchanged
        // Error does not stack another alert.
        presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(bag)
        // Sent after attach: a PublishSubject does not replay, so an earlier Start would be lost.
        actions.onNext(Action.Start)
    }

    /**
     * Disposes the dialog and render subscriptions and detaches the presenter, so no render
     * reaches a removed view.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * The add screen pops itself with the new target, which arrives here once this view is shown
     * again.
     */
    override fun onViewResult(result: AppRouter.Result?) {
        (result as? AppRouter.Result.TargetAddResult)?.target?.let {
            actions.onNext(Action.TargetAdded(it))
        }
    }

    /**
     * Every visibility is set on each call, because render receives the whole ViewModel rather
     * than a change.
     */
    fun render(vm: ViewModel) {
        // With nothing to list, a failed load shows the full-screen error instead of a dialog.
        if (vm.targets.items.isEmpty() && vm.state is State.Error) {
            emptyErrorStateView.updateVisibility(true)
            // Pull-to-refresh on the error cover keeps spinning while any processing mode is
            // active.
            emptyErrorStateView.setIsRefreshing(vm.processing !is Processing.None)
            // Returns before the other views are updated; they keep their last state behind the
            // full-size error cover.
            fab.updateVisibility(false)
            return
        }
        emptyErrorStateView.updateVisibility(false)
        loadingView.updateVisibility(vm.processing is Processing.Blocking)
        // Hidden while Initial, so the empty message does not show before the first load.
        emptyStateView.updateVisibility(vm.targets.items.isEmpty() && vm.state !is State.Initial)
        recyclerLayout.updateVisibility(vm.targets.items.isNotEmpty())
        // Only a pull's Refreshing mode spins the indicator; Blocking uses the loader and Hidden
        // shows nothing.
        recyclerLayout.setIsRefreshing(vm.processing is Processing.Refreshing)
        // If maxTargetCount were 3, the button would show with two targets listed and hide with
        // three.
        fab.updateVisibility(vm.state !is State.Initial && vm.targets.items.size < maxTargetCount)

        (recyclerLayout.recyclerView.adapter as Adapter).update(vm.targets)

        // A dialog exists only in Error. With targets listed it shows as an alert over the list,
        // and its Ok returns the state to Idle.
        if (vm.dialog != null) {
            dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map { Action.DialogOk })
        }
    }

    /**
     * Empty, so TargetsFactory can declare instance() on it.
     */
    companion object
}

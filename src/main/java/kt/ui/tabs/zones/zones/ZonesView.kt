/*
 * Builds the zones tab screen in code and runs it as a loop with the presenter. Every user input
 * goes into the single actions subject: pull-to-refresh, adapter zone clicks, add buttons, tab
 * clicks, back presses and dialog results. The presenter turns that stream into view models, and
 * render shows or hides the list, empty state, error state, loading view and fab to match.
 * Subscriptions made in init are held in one bag that is disposed, along with detaching the
 * presenter, in onViewDestroy.
 */
package kt.ui.tabs.zones.zones

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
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
import kt.ui.styles.styleRoundGreen
import kt.ui.tabs.zones.zones.view.Adapter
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
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ZonesView(private val presenter: ZonesPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {

    // subjects
    internal val actions: PublishSubject<Action> = PublishSubject.create()
    /**
     * Each shown dialog pushes its own result stream here, and init flattens these into actions
     * through switchLatest.
     */
    private val dialogs: PublishSubject<Observable<Action>> = PublishSubject.create()
    /**
     * Holds the dialog and render subscriptions from init until onViewDestroy disposes them.
     */
    private val bag = CompositeDisposable()

    // views
    lateinit var toolbar: PradToolbar
    lateinit var recyclerLayout: PullToRefreshRecyclerLayout
    lateinit var emptyStateView: View
    lateinit var fab: FloatingActionButton
    lateinit var bottomNavigationView: PradBottomNavigationView
    lateinit var loadingView: View
    lateinit var emptyErrorStateView: PullToRefreshFrameLayout

    init {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.zones_toolbar_title)
            }
            // Height 0 with weight 1, set at the close of this block, makes this frame take
            // whatever height the toolbar and bottom navigation leave.
            frameLayout {
                recyclerLayout = pullToRefreshRecyclerLayout {
                    // Emits the same Refresh action as the error view's pull-to-refresh, so the
                    // presenter sees no difference between the two.
                    onRefreshListener = { actions.onNext(Action.Refresh) }
                    recyclerView.adapter = Adapter(context).apply {
                        // Turns the adapter's zone click into a ZoneProfile action that carries
                        // the clicked zone id.
                        actions.subscribe { action ->
                            when (action) {
                                is Adapter.Action.ZoneClick -> this@ZonesView.actions.onNext(Action.ZoneProfile(action.zoneId))
                            }
                        }
                    }

                    clipChildren = false
                    clipToPadding = false
                }

                // Shown only when the list is empty and the state is Idle, as decided in render.
                emptyStateView = verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    imageView(R.drawable.im_zone_empty) {
                        layoutParams = LinearLayout.LayoutParams(dip(80), dip(80))
                    }
                    textView(R.string.zones_empty_state_description) {
                        styleP14BlackCenter()
                        layoutParams = LinearLayout.LayoutParams(dip(210), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = dip(32)
                        }
                    }
                    button(R.string.zones_empty_state_add_zones) {
                        // Emits the same ZoneAdd action as the fab, so both entry points lead to
                        // the same add flow.
                        setOnClickListener { actions.onNext(Action.ZoneAdd) }
                        layoutParams = LinearLayout.LayoutParams(dip(208), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = dip(24)
                        }
                    }.also { it.styleRoundGreen() }
                }.lparams {
                    gravity = Gravity.CENTER
                }

                fab = floatingActionButton(R.drawable.ic_add_zone) {
                    setOnClickListener { actions.onNext(Action.ZoneAdd) }
                }.lparams {
                    gravity = Gravity.END or Gravity.BOTTOM
                    rightMargin = dip(16)
                    bottomMargin = dip(16)
                }

                loadingView = pradLoadingView { }
                // Covers the whole content frame, since it is declared last and fills the parent.
                // Render shows it only when there are no zones and the state is Error; pulling it
                // down emits Refresh.
                emptyErrorStateView = pullToRefreshFrameLayout {
                    onRefreshListener = { actions.onNext(Action.Refresh) }
                    frameLayout {
                        setBackgroundColor(Colors.bottomNavigationColor)
                        verticalLayout {
                            gravity = Gravity.CENTER
                            imageView(R.drawable.im_watcher_error) {
                                layoutParams = LinearLayout.LayoutParams(dip(80), dip(80))
                            }
                            textView(R.string.watchers_error_pull_to_refresh) {
                                styleP14DarkGrayCenter()
                                layoutParams = LinearLayout.LayoutParams(dip(210), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                    topMargin = dip(32)
                                }
                            }
                        }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                    }
                }.lparams(matchParent, matchParent)

            }.lparams(width = matchParent, height = 0, weight = 1.0F)

            bottomNavigationView = pradBottomNavigationView {
                setOnTabClickListener {
                    actions.onNext(Action.TabBarNavigate(it))
                }
                // Marks the Zones tab as selected on creation, because this screen is that tab.
                selectTab(AppRouter.Tab.Zones)
            }.lparams(width = matchParent, height = wrapContent)

        }.apply {
            setBackgroundColor(Colors.whiteTwo)
        }

        // Dialog result actions reach the presenter through this path, the same way as direct user
        // input.
        dialogs.switchLatest()
            .subscribe(actions::onNext)
            .disposed(bag)

        // distinctUntilChanged skips render when the new view model equals the previous one, so an
        // unchanged dialog field does not open a second alert.
        presenter.value.attach(actions)
            .distinctUntilChanged()
            .subscribe(this::render)
            .disposed(bag)

        // Emitted only after both subscriptions above exist. A PublishSubject does not replay, so
        // any subscriber added later would miss it.
        actions.onNext(Action.Start)
    }


    // lifecycle callbacks
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Returning true consumes the press, and the presenter decides what Back does.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    fun render(vm: ViewModel) {

        // The error layout wins only when no zones are loaded. For example, a failed refresh while
        // three zones are shown takes the else branch and keeps the list visible.
        if (vm.zones.items.isEmpty() && vm.state is State.Error) {
            emptyErrorStateView.updateVisibility(true)
            // Any processing other than None, Blocking included, shows the spinner on the error
            // view.
            emptyErrorStateView.setIsRefreshing(!(vm.processing is Processing.None))
            fab.updateVisibility(false)

        } else {
            emptyErrorStateView.updateVisibility(false)
            fab.updateVisibility(vm.zones.items.isNotEmpty())
            loadingView.updateVisibility(vm.processing is Processing.Blocking)

            emptyStateView.updateVisibility(vm.zones.items.isEmpty() && vm.state is State.Idle)
            recyclerLayout.updateVisibility(vm.zones.items.isNotEmpty())
            recyclerLayout.setIsRefreshing(vm.processing is Processing.Refreshing)
            (recyclerLayout.recyclerView.adapter as Adapter).run {
                update(vm.zones, vm.targets)
            }

            // Each view model that carries a dialog opens a new alert. Its result is mapped to
            // DialogOk and passed to dialogs, which forwards it into actions.
            if (vm.dialog != null) {
                RxAlert.create(getActivity(), vm.dialog)
                        .map<Action> { Action.DialogOk }
                        .let(dialogs::onNext)
            }
        }
    }

    companion object
}

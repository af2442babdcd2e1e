/*
 * Builds the events screen (toolbar, pull-to-refresh list with endless paging, empty and loading
 * states, bottom navigation) and sends every user intent as an Action into one subject. The
 * presenter turns that stream into ViewModels, which render applies to the views. Alerts requested
 * by a ViewModel are pushed through a separate subject, and their OK results are fed back in as
 * actions. Subscriptions live in bag until onViewDestroy disposes them and detaches the presenter.
 */
package kt.ui.tabs.main.events

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.EndlessScrollListener
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP14BlackCenter
import kt.ui.tabs.main.events.view.Adapter
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.PullToRefreshRecyclerLayout
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.pullToRefreshRecyclerLayout

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class EventsView(private val presenter: EventsPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {

  /**
   * Single intent stream handed to the presenter; toolbar, list, adapter, paging, tabs and dialogs
   * all publish into it.
   */
  private val actions = PublishSubject.create<Action>()

  /**
   * Each element is one alert's result stream, flattened by switchLatest so only the newest
   * alert's result is forwarded.
   */
  private val dialogs = PublishSubject.create<Observable<Action>>()

  private val bag = CompositeDisposable()

  lateinit var toolbar: PradToolbar
  lateinit var recyclerLayout: PullToRefreshRecyclerLayout
  lateinit var emptyStateView: View
  lateinit var loadingView: View
  lateinit var bottomNavigationView: PradBottomNavigationView
  lateinit var endlessScrollListener: EndlessScrollListener

  init {

    verticalLayout {

      toolbar = pradToolbar {
        titleTextView.text = resources.getString(R.string.events_toolbar_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setNavigationOnClickListener { actions.onNext(Action.Back) }
      }

      frameLayout {
        emptyStateView = verticalLayout {
          gravity = Gravity.CENTER_HORIZONTAL
          textView {
            styleP14BlackCenter()
            setText(R.string.events_empty_state_description)
          }
        }.lparams(wrapContent, wrapContent) {
          gravity = Gravity.CENTER
        }

        recyclerLayout = pullToRefreshRecyclerLayout {
          onRefreshListener = { actions.onNext(Action.Refresh) }

          recyclerView.apply {
            adapter = Adapter(context).apply {
              // Adapter row actions are translated to view-level actions with the same msisdn, so
              // the presenter sees one Action type.
              this.actions.subscribe {
                this@EventsView.actions.onNext(when(it) {
                  is Adapter.Action.ConfirmWatcher -> Action.ConfirmWatcher(it.msisdn)
                  is Adapter.Action.RemoveWatcher -> Action.RemoveWatcher(it.msisdn)
                })
              }
            }
          }

          clipChildren = false
          clipToPadding = false

          endlessScrollListener = EndlessScrollListener(recyclerView.layoutManager as LinearLayoutManager, perPage) {
            actions.onNext(Action.GetEventsAfterLast)
          }
          recyclerView.addOnScrollListener(endlessScrollListener)
        }

        loadingView = pradLoadingView {

        }
      }.lparams(matchParent, 0, 1F)

      bottomNavigationView = pradBottomNavigationView {
        setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
      }.lparams(matchParent, wrapContent)

    }.backgroundColor = Colors.whiteTwo

    dialogs.switchLatest().subscribe(actions::onNext).disposed(by = bag)
    // distinctUntilChanged skips render when the presenter emits a ViewModel equal to the last
    // one.
    presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(by = bag)

    // Sent only after both subscriptions exist, because a PublishSubject does not replay and an
    // earlier Start would be lost.
    actions.onNext(Action.Start)
  }

  override fun onViewDestroy() {
    bag.dispose()
    // Runs after disposing, so no late ViewModel reaches render once the presenter is detached.
    presenter.value.detach()
  }

  override fun onBackPressed(): Boolean {
    actions.onNext(Action.Back)
    return true
  }

  fun render(vm: ViewModel) {
    loadingView.updateVisibility(vm.processing is Processing.Blocking)
    // Hidden in State.Initial so the empty message does not show before the first load.
    emptyStateView.updateVisibility(vm.events.isEmpty()
        && vm.state !is State.Initial)
    recyclerLayout.updateVisibility(!vm.events.isEmpty())

    // Clears the pull-to-refresh spinner once processing has moved off Refreshing.
    if (vm.processing !is Processing.Refreshing && recyclerLayout.isRefreshing) recyclerLayout.setIsRefreshing(false)

    endlessScrollListener.run {
      // Paging is blocked while any processing runs, preventing overlapping page requests.
      canLoad = vm.processing is Processing.None
      lastItemsCount = vm.lastItemsCount
    }

    (recyclerLayout.recyclerView.adapter as Adapter).update(vm.events, vm.watchers)

    // A new alert is pushed for each rendered ViewModel carrying a dialog; OK maps to DialogOk.
    vm.dialog?.let { msg ->
      dialogs.onNext(RxAlert.create(getActivity(), msg).map { Action.DialogOk })
    }
  }

  companion object
}

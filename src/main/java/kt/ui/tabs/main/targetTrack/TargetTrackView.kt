/*
 * Forwards every user input as an Action into one PublishSubject, hands that subject to the
 * presenter, and renders each distinct ViewModel it emits. Map point taps arrive through
 * TrackMapView.actions. Error dialogs arrive through a subject of dialog streams. Both are merged
 * into the same actions. MapKit and the map view are started in init and stopped or restarted by
 * the lifecycle callbacks; onViewDestroy disposes the bag and detaches the presenter.
 */
package kt.ui.tabs.main.targetTrack

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yandex.mapkit.MapKitFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.app.router.AppRouter
import kt.lib.format.toMsisdn
import kt.lib.graphics.setTintCompat
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.time.toDmmm
import kt.lib.view.updateVisibility
import kt.lib.view.updateVisibilityWithInvisible
import kt.ui.styles.Colors
import kt.ui.styles.styleH3GrayLeft
import kt.ui.styles.styleTabActive
import kt.ui.styles.styleTabPassive
import kt.ui.tabs.main.targetTrack.view.TrackMapView
import kt.ui.tabs.main.targetTrack.view.track.Adapter
import kt.ui.tabs.main.targetTrack.view.trackMapView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.navigationIconResource
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * A target's track for one day: the day choice, the numbered points and their line on the map, and
 * the list of points. Built with Anko in init and driven by the presenter through actions and render.
 */
@SuppressLint("ViewConstructor")
class TargetTrackView(private val presenter: TargetTrackPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {

    /**
     * All of these are assigned inside init's layout block before the presenter is attached, so
     * render never sees them unset.
     */
    private lateinit var toolbar: PradToolbar
    private lateinit var day: TextView
    private lateinit var nextDay: ImageView
    private lateinit var map: TrackMapView
    private lateinit var loadingView: View
    private lateinit var recyclerView: RecyclerView

    /**
     * The single entry for every Action: taps, map selections, dialog answers and Start all reach
     * the presenter through it.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Each rendered error dialog is pushed here as a stream of its Ok action.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * Holds every subscription made in init, plus whatever map.start adds, and is disposed in
     * onViewDestroy.
     */
    private val bag = CompositeDisposable()

    init {
        // Started here and stopped in onViewDestroy and onStop, as on the map screen.
        MapKitFactory.getInstance().onStart()
        verticalLayout {
            verticalLayout {
                backgroundColor = Colors.shamrock

                // elevation exists only from Lollipop, so older devices show the bar without a
                // shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    elevation = context.dip(4).toFloat()

                toolbar = pradToolbar {
                    titleTextView.singleLine = true
                    // Inside this block toolbar resolves to PradToolbar's own toolbar member, not
                    // this view's field, which is assigned only after the block returns.
                    toolbar.navigationIconResource = R.drawable.ic_arrow_back
                    setNavigationOnClickListener { actions.onNext(Action.Back) }
                    // Reuses the on-map screen's menu; only the edit item is wired and the
                    // overflow item is hidden.
                    toolbar.inflateMenu(R.menu.toolbar_target_on_map)
                    toolbar.menu.findItem(R.id.toolbar_menu_target_on_map_edit).setOnMenuItemClickListener {
                        actions.onNext(Action.Edit)
                        true
                    }
                    toolbar.menu.findItem(R.id.toolbar_menu_overflow).isVisible = false
                }
                linearLayout {
                    textView {
                        styleTabPassive()
                        // The passive tab switches to the map screen; the active Track tab beside
                        // it has no click handler.
                        setOnClickListener { actions.onNext(Action.ShowOnMap) }
                        gravity = Gravity.CENTER
                        setText(R.string.location_toolbar_title_on_map)
                    }.layoutParams = LinearLayout.LayoutParams(0, matchParent, 1.0f)
                    frameLayout {
                        textView {
                            styleTabActive()
                            setText(R.string.location_toolbar_title_track)
                        }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER)
                        // A 2dp bar along the bottom marks the Track tab as the selected one.
                        view {
                            backgroundColor = Colors.whiteTwo
                        }.layoutParams = FrameLayout.LayoutParams(matchParent, context.dip(2), Gravity.BOTTOM)
                    }.layoutParams = LinearLayout.LayoutParams(0, matchParent, 1.0f)
                }.layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(48))
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            // The day choice: the day before, the day shown, the day after (none after today).
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                imageView {
                    // The back arrow icon, tinted black, serves as the previous-day button.
                    setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_back).setTintCompat(Colors.black))
                    setPadding(context.dip(12), context.dip(12), context.dip(12), context.dip(12))
                    setOnClickListener { actions.onNext(Action.PreviousDay) }
                }.layoutParams = LinearLayout.LayoutParams(context.dip(48), context.dip(48))

                day = textView {
                    styleH3GrayLeft()
                    gravity = Gravity.CENTER
                }
                day.layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1.0f)

                // Kept as a field so render can hide it while today is shown.
                nextDay = imageView {
                    setImageResource(R.drawable.ic_arrow_right_solid)
                    setPadding(context.dip(12), context.dip(12), context.dip(12), context.dip(12))
                    setOnClickListener { actions.onNext(Action.NextDay) }
                }
                nextDay.layoutParams = LinearLayout.LayoutParams(context.dip(48), context.dip(48))
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            frameLayout {
                // The map fills the frame; the zoom buttons and the loading bar are added after it
                // and so draw on top of it.
                map = trackMapView {
                }
                map.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                verticalLayout {
                    imageView {
                        setImageDrawable(resources.getDrawable(R.drawable.ic_add).setTintCompat(Colors.black))
                        // Zoom goes straight to the map view rather than through actions, since
                        // the Model keeps no zoom.
                        setOnClickListener { map.mapZoomIn() }
                        setPadding(context.dip(8), context.dip(8), context.dip(8), context.dip(8))
                        backgroundResource = R.drawable.ic_white_circle
                    }.layoutParams = LinearLayout.LayoutParams(context.dip(56), context.dip(56))

                    imageView {
                        setImageResource(R.drawable.ic_minus)
                        setOnClickListener { map.mapZoomOut() }
                        setPadding(context.dip(8), context.dip(8), context.dip(8), context.dip(8))
                        backgroundResource = R.drawable.ic_white_circle
                    }.layoutParams = LinearLayout.LayoutParams(context.dip(56), context.dip(56)).apply {
                        topMargin = context.dip(16)
                    }
                }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.RIGHT).apply {
                    topMargin = context.dip(16)
                    rightMargin = context.dip(16)
                }

                // A 32dp bar across the top of the map, which render shows only while Loading.
                loadingView = pradLoadingView {
                }
                loadingView.layoutParams = FrameLayout.LayoutParams(matchParent, context.dip(32))
            }.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1.0f)

            // The map frame and the list each take weight 1, so they split the space below the day
            // row equally.
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(context)
                adapter = Adapter(context)
            }
            recyclerView.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1.0f)
        }.backgroundColor = Colors.whiteTwo

        // The map view is started now, matching the MapKit start at the top of init; map.start
        // registers its subscriptions in bag.
        map.mapView.onStart()
        map.start(bag)

        // Point taps on the map are forwarded as TrackPointSelected with the same index.
        map.actions
            .map { when (it) { is TrackMapView.Action.TrackPointSelected -> Action.TrackPointSelected(it.index) } }
            .subscribe(actions::onNext)
            .disposed(bag)

        // Only the newest dialog stays subscribed; its Ok goes back into actions.
        dialogs
            .switchLatest()
            .subscribe(actions::onNext)
            .disposed(bag)

        // distinctUntilChanged uses data-class equality, so an equal ViewModel is not rendered
        // twice, which would push its dialog again.
        presenter
            .value
            .attach(actions)
            .distinctUntilChanged()
            .subscribe(::render)
            .disposed(bag)

        // Sent after attach, because a PublishSubject does not replay to later subscribers.
        actions.onNext(Action.Start)
    }

    /**
     * Stops MapKit, drops every subscription and detaches the presenter, so no later render
     * reaches this view.
     */
    override fun onViewDestroy() {
        MapKitFactory.getInstance().onStop()
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * MapKit and the map view are paused together here and resumed together in onStart.
     */
    override fun onStop() {
        super.onStop()
        MapKitFactory.getInstance().onStop()
        map.mapView.onStop()
    }

    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        map.mapView.onStart()
    }

    /**
     * Back goes through the reducer, which asks the Router to leave; returning true reports the
     * press as handled.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    /**
     * Only a TargetEditResult carrying a target is used; it replaces the Model's target, which
     * also renames the toolbar.
     */
    override fun onViewResult(result: AppRouter.Result?) {
        (result as? AppRouter.Result.TargetEditResult)?.target?.let {
            actions.onNext(Action.TargetEdited(it))
        }
    }

    fun render(vm: ViewModel) {
        // Falls back from the name to the formatted msisdn, then to an empty title.
        toolbar.titleTextView.text = vm.target.name ?: vm.target.msisdn.toMsisdn() ?: ""
        // Shows the today label for the current day, otherwise dayStart formatted by toDmmm.
        day.text = if (vm.isToday) resources.getString(R.string.location_today) else vm.dayStart.toDmmm()
        nextDay.updateVisibilityWithInvisible(!vm.isToday)
        loadingView.updateVisibility(vm.processing is Processing.Loading)

        // The map and the list get the same track list, so a point's index is the same in both.
        map.render(vm.track, vm.selectedPoint)
        (recyclerView.adapter as Adapter).update(vm.track)

        // Each render with a dialog pushes a new alert; switchLatest in init drops the previous
        // alert's subscription.
        if (vm.dialog != null) {
            dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map<Action> { Action.DialogOk })
        }
    }

    companion object
}

/*
 * Builds a screen that shows one zone on a map, with zoom buttons, under a bottom sheet that pages
 * through the zone's event history. The screen works as a loop with its presenter. User input
 * (back, edit, paging, dialog answers) becomes Action values pushed into one subject, which the
 * presenter's value receives through attach. The view-model stream that comes back is deduplicated
 * and drawn by render. Map lifecycle calls are forwarded to MapKit, and onViewDestroy ends the
 * loop by disposing subscriptions and detaching the presenter.
 */
package kt.ui.tabs.zones.zoneProfile

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.mapkit.MapKitFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.graphics.setTintCompat
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.EndlessScrollListener
import kt.lib.ui.loadingView
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP14GrayLeft
import kt.ui.styles.styleP16DarkGrayLeft
import kt.ui.tabs.zones.editZone.view.map.ZoneMapView
import kt.ui.tabs.zones.editZone.view.map.zoneMapView
import kt.ui.tabs.zones.zoneProfile.view.Adapter
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.RxAlert

import org.jetbrains.anko.appcompat.v7.setNavigationIconResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ZoneProfileView(private val presenter: ZoneProfilePresenter, context: Context) : FrameLayout(context),
    LifecycleCallbacks {

    /**
     * Single stream of user intents that the presenter consumes. A PublishSubject delivers nothing
     * emitted before attach subscribes, so init sends Start only after subscribing.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Each item is one dialog's pending answer. Init flattens them with switchLatest and feeds the
     * results back into actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * Holds the two subscriptions made in init; it is disposed once in onViewDestroy.
     */
    private val bag = CompositeDisposable()
    /**
     * Guards one-time setup in render, so the map zone and title are applied from the first view
     * model only and later renders leave the map where the user moved it.
     */
    private var isRestored = false

    private lateinit var toolbar: PradToolbar

    lateinit var zoneMapView: ZoneMapView

    /**
     * One shared instance: the recycler view uses it for layout and the endless scroll listener
     * reads positions from it, so both must be the same object.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }
    /**
     * When the listener decides the list end is near, it requests the next page with
     * GetGeoEventsAfterLast. Render keeps its canLoad and lastItemsCount current.
     */
    private val endlessScrollListener by lazy { EndlessScrollListener(layoutManager, perPage) { actions.onNext(Action.GetGeoEventsAfterLast) } }

    private lateinit var loadingView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    /**
     * Attached to the sheet's layout params in init, where it gets its peek height and is made
     * non-hideable. The header click toggles its state.
     */
    val bottomSheetBehavior = BottomSheetBehavior<LinearLayout>()

    init {

        // Started at construction; the matching onStop is in onViewDestroy, alongside the separate
        // onStart/onStop lifecycle pair.
        MapKitFactory.getInstance().onStart()

        frameLayout {
            verticalLayout {
                toolbar = pradToolbar {
                    toolbar.setNavigationIconResource(R.drawable.ic_arrow_back)
                    setNavigationOnClickListener { actions.onNext(Action.Back) }
                    toolbar.inflateMenu(R.menu.toolbar_zone_profile)

                    val itemEdit = toolbar.menu.findItem(R.id.toolbar_menu_zone_profile_edit)
                    itemEdit.setOnMenuItemClickListener {
                        actions.onNext(Action.Edit)
                        // Returning true marks the menu click as handled.
                        return@setOnMenuItemClickListener true
                    }
                }
                coordinatorLayout {
                    frameLayout {
                        // The map fills this frame; the zoom column below is drawn over its
                        // top-right corner.
                        zoneMapView = zoneMapView {  }.lparams(width = matchParent, height = matchParent)

                        // Map zoom buttons
                        verticalLayout {
                            clipChildren = false
                            clipToPadding = false
                            imageView {
                                setImageDrawable(resources.getDrawable(R.drawable.ic_add)
                                    .setTintCompat(Colors.black))
                                setOnClickListener { zoneMapView.mapZoomIn() }
                                val padding = dip(8)
                                setPadding(padding, padding, padding, padding)
                                backgroundResource = R.drawable.ic_white_circle
                                // Elevation exists only from API 21, so older devices get the flat
                                // circle.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    elevation = dip(4).toFloat()
                                }
                            }.lparams(width = dip(56), height = dip(56)) {
                                topMargin = dip(16)
                            }
                            imageView {
                                setOnClickListener { zoneMapView.mapZoomOut() }
                                val padding = dip(8)
                                setPadding(padding, padding, padding, padding)
                                backgroundResource = R.drawable.ic_white_circle
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    elevation = dip(4).toFloat()
                                }
                                setImageResource(R.drawable.ic_minus)
                            }.lparams(width = dip(56), height = dip(56)) {
                                topMargin = dip(16)
                                bottomMargin = dip(8)
                            }
                        }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.RIGHT) {
                            topMargin = dip(48)
                            rightMargin = dip(16)
                        }
                    }.lparams(width = matchParent, height = matchParent)
                    // This column becomes the bottom sheet through the behavior set in its layout
                    // params further down.
                    verticalLayout {
                        verticalLayout {
                            backgroundResource = R.drawable.bottom_sheet_header_bg
                            frameLayout {
                                // Tapping anywhere on the header row toggles between expanded and
                                // collapsed.
                                setOnClickListener { toggleBottomSheetExpandedState() }
                                textView {
                                    styleP16DarkGrayLeft()
                                    setText(R.string.zone_profile_history)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    topMargin = dip(16)
                                    leftMargin = dip(16)
                                }
                                // Shown while processing is Blocking or Refreshing, according to
                                // render.
                                loadingView = loadingView { }.lparams(width = wrapContent, height = dip(32), gravity = Gravity.RIGHT) {
                                    rightMargin = dip(16)
                                    topMargin = dip(10)
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                            view {
                                backgroundColor = Colors.veryLightPinkTwo
                            }.lparams(width = matchParent, height = dip(1)) {
                                topMargin = dip(16)
                                leftMargin = dip(16)
                                rightMargin = dip(16)
                            }
                        }

                        // The list and the empty message share this frame. Render shows exactly
                        // one of them, depending on whether there are any events.
                        frameLayout {
                            recyclerView = recyclerView {
                                adapter = Adapter(context = context)
                                layoutManager = this@ZoneProfileView.layoutManager
                                clipChildren = false
                                clipToPadding = false
                                addOnScrollListener(endlessScrollListener)
                            }.lparams(width = matchParent, height = matchParent)

                            emptyView = frameLayout {
                                textView {
                                    styleP14GrayLeft()
                                    setText(R.string.zone_profile_empty)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    gravity = Gravity.CENTER
                                }
                            }.lparams(width = matchParent, height = dip(46))
                            backgroundColor = Colors.whiteTwo
                        }.lparams(width = matchParent, height = matchParent)
                    }.lparams(width = matchParent, height = matchParent) {
                        // When collapsed, a 52dp strip of the sheet stays visible. Because it is
                        // not hideable, a downward swipe cannot remove it entirely.
                        bottomSheetBehavior.peekHeight = dip(52)
                        behavior = bottomSheetBehavior
                        bottomSheetBehavior.setHideable(false)
                    }
                }.lparams(width = matchParent, height = 0, weight = 1f)
                backgroundColor = Colors.whiteTwo
            }
        }

        // Answers from the current dialog re-enter the same action stream as any other user input.
        dialogs.switchLatest().subscribe { actions.onNext(it) }.disposed(bag)

        // distinctUntilChanged skips render when a view model equals the previous one, so an
        // unchanged model with a dialog does not open a second alert.
        presenter.value.attach(actions).distinctUntilChanged().subscribe(this::render).disposed(bag)

        // Sent after attach has subscribed; sending it earlier would drop it.
        actions.onNext(Action.Start)
    }

    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        // Back is always consumed here; what it does is left to the presenter handling
        // Action.Back.
        return true
    }

    private fun toggleBottomSheetExpandedState() {
        // Only an expanded sheet collapses; any other state, such as collapsed, dragging or
        // settling, goes to expanded.
        bottomSheetBehavior.state =
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
    }

    fun render(vm: ViewModel) {
        if (!isRestored) {
            zoneMapView.setZone(vm.zone.payload, false) { }
            toolbar.titleTextView.text = vm.zone.payload.name
            isRestored = true
        }
        // Paging is allowed only while processing is None, so a running request blocks a second
        // page request.
        endlessScrollListener.canLoad = vm.processing is Processing.None
        endlessScrollListener.lastItemsCount = vm.lastItemsCount
        recyclerView.updateVisibility(vm.events.isNotEmpty())
        emptyView.updateVisibility(vm.events.isEmpty())
        (recyclerView.adapter as Adapter).update(vm.events)
        loadingView.updateVisibility(vm.processing is Processing.Blocking || vm.processing is Processing.Refreshing)
        // A non-null dialog opens a new alert. Ok maps to Refresh and Cancel maps to DialogOk, so
        // a failed load can be retried or dismissed through the presenter.
        if (vm.dialog != null) {
            dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map {
                when (it) {
                    is RxAlert.Action.Ok -> Action.Refresh
                    is RxAlert.Action.Cancel -> Action.DialogOk
                }
            })
        }
    }

    /**
     * Stops MapKit, disposes the bag so no render follows, then detaches the presenter.
     */
    override fun onViewDestroy() {
        MapKitFactory.getInstance().onStop()
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Restarts MapKit and this map view together when the screen becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
        zoneMapView.getMapView().onStart()
    }

    /**
     * Stops MapKit and the map view when the screen leaves the foreground, mirroring onStart.
     */
    override fun onStop() {
        super.onStop()
        MapKitFactory.getInstance().onStop()
        zoneMapView.getMapView().onStop()
    }

    companion object

}

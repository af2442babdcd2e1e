/*
 * Builds a screen that shows one target's last known location on a map, with a draggable bottom
 * sheet of location details and a paged list of geo events, plus rate-us overlays. Taps, menu
 * items, scrolling and lifecycle results become Action values pushed into one subject, which the
 * presenter attaches to and answers with a stream of ViewModel. Each view model that differs from
 * the previous one is passed to render, which shows or hides views, moves the bottom sheet and
 * fills the list. Alerts requested by a view model go through a second subject and their results
 * come back as actions. The host's lifecycle calls start and stop MapKit and the map view, and
 * onViewDestroy ends both subscriptions and detaches the presenter.
 */
package kt.ui.tabs.main.targetOnMap

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.mapkit.MapKitFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.api.model.PradTarget
import kt.api.model.makeString
import kt.app.router.AppRouter
import kt.lib.format.toMsisdn
import kt.lib.format.toMsisdnWithPlus
import kt.lib.graphics.setTintCompat
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.time.toDmmm
import kt.lib.time.toHHmm
import kt.lib.time.toSeconds
import kt.lib.ui.EndlessScrollListener
import kt.lib.view.updateVisibility
import kt.lib.yandex.mapkit.onLayout
import kt.ui.styles.Colors
import kt.ui.styles.styleH3GrayLeft
import kt.ui.styles.styleP12GrayLeft
import kt.ui.styles.styleP14BlackCenter
import kt.ui.styles.styleP16DarkGrayLeft
import kt.ui.styles.styleP16GrayLeft
import kt.ui.styles.styleTabActive
import kt.ui.styles.styleTabPassive
import kt.ui.tabs.main.targetOnMap.view.LocationMapView
import kt.ui.tabs.main.targetOnMap.view.locationMapView
import kt.ui.tabs.main.targetOnMap.view.recyclerView.Adapter
import kt.ui.widgets.MenuPopupList
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.RateUs
import kt.ui.widgets.RateUsAccepted
import kt.ui.widgets.rateUs
import kt.ui.widgets.rateUsAccepted
import kt.ui.widgets.RxAlert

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
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * The view needs the presenter in its constructor, so it lacks the standard Context and
 * AttributeSet constructor and the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class TargetOnMapView constructor(private val presenter: TargetOnMapPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {

    /**
     * Assigned only in render, so the call and message buttons of the overflow popup read it and
     * depend on at least one render having run before they are tapped.
     */
    lateinit var target: PradTarget
    /**
     * The lateinit views below are all assigned while the init block builds the layout, before any
     * render call can reach them.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var endlessScrollListener: EndlessScrollListener
    lateinit var roamingView: View
    lateinit var bottomSheetArrow: ImageView
    lateinit var locationStatus: TextView
    lateinit var location: TextView
    lateinit var locationDate: TextView
    lateinit var locationTime: TextView
    lateinit var locationStatusIcon: ImageView
    lateinit var mainContent: FrameLayout
    lateinit var loadingView: View
    lateinit var rateUs: RateUs
    lateinit var rateUsAccepted: RateUsAccepted
    lateinit var noEvents: TextView
    lateinit var bottomSheetLocationContent: LinearLayout
    /**
     * Created up front so the sheet's layout params, render, toggleBottomSheetExpandedState and
     * adjustBottomSheetRatio all drive the same behavior instance.
     */
    val bottomSheetBehavior = BottomSheetBehavior<LinearLayout>()
    lateinit var map: LocationMapView
    lateinit var testOverlay: View
    lateinit var toolbar: PradToolbar

    /**
     * Every UI event flows through this subject, and the presenter's attach call consumes it;
     * being a PublishSubject, it delivers nothing emitted before that attach.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Each element is an alert's stream of actions; the init block flattens these with
     * switchLatest and feeds the result into actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * Holds both subscriptions made in init and is disposed in onViewDestroy.
     */
    private val bag = CompositeDisposable()

    init {
        // Paired with the MapKit onStop calls in onStop and onViewDestroy.
        MapKitFactory.getInstance().onStart()
        frameLayout {
            verticalLayout {
                verticalLayout {
                    backgroundColor = Colors.shamrock

                    // Elevation exists only from API 21, so older devices get the bar without a
                    // shadow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        elevation = context.dip(4).toFloat()

                    toolbar = pradToolbar {

                        titleTextView.apply {
                            singleLine = true
                        }
                        toolbar.navigationIconResource = R.drawable.ic_arrow_back
                        setNavigationOnClickListener { actions.onNext(Action.Back) }
                        toolbar.apply {
                            inflateMenu(R.menu.toolbar_target_on_map)
                            // Returning true marks the click as consumed.
                            menu.findItem(R.id.toolbar_menu_target_on_map_edit).setOnMenuItemClickListener {
                                actions.onNext(Action.EditTarget)
                                true
                            }
                            // Each tap builds a new popup, with both buttons wired to the current
                            // target and dismissing the popup after trying their intent.
                            menu.findItem(R.id.toolbar_menu_overflow).setOnMenuItemClickListener {
                                val popupView = MenuPopupList(context)
                                val popupWindow = PopupWindow(popupView, popupView.fixedWidth, popupView.fixedHeight)
                                popupView.buttonCall.setOnClickListener {
                                    // The number is passed with a plus prefix. If no activity is
                                    // found, or none can dial, the dial is skipped, but the popup is
                                    // still dismissed.
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", target.msisdn.toMsisdnWithPlus(), null))
                                    try { this@pradToolbar.getActivity()?.startActivity(intent) } catch (e: ActivityNotFoundException) { }
                                    popupWindow.dismiss()
                                }
                                popupView.buttonMessage.setOnClickListener {
                                    // Same fallback as the call button: a missing handler or
                                    // activity skips the SMS screen but still dismisses the popup.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", target.msisdn.toMsisdnWithPlus(), null))
                                    try { this@pradToolbar.getActivity()?.startActivity(intent) } catch (e: ActivityNotFoundException) { }
                                    popupWindow.dismiss()
                                }
                                popupWindow.isFocusable = true
                                // The popup is anchored to the toolbar at its end edge and shifted
                                // 12dp toward the start and 4dp upward.
                                popupWindow.showAsDropDown(this@apply, -context.dip(12), -context.dip(4), Gravity.TOP or Gravity.END)
                                true
                            }
                        }
                    }
                    // Two tabs of equal width (weight 1 on zero width): the map tab is the active
                    // one with a 2dp underline, and the track tab only emits TargetTrack.
                    linearLayout {
                        frameLayout {
                            textView {
                                this.styleTabActive()
                                setText(R.string.location_toolbar_title_on_map)
                            }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER)
                            view {
                                backgroundColor = Colors.whiteTwo
                            }.layoutParams = FrameLayout.LayoutParams(matchParent, context.dip(2), Gravity.BOTTOM)
                        }.layoutParams = LinearLayout.LayoutParams(0, matchParent, 1.0f)
                        textView {
                            this.styleTabPassive()
                            setOnClickListener { actions.onNext(Action.TargetTrack) }
                            gravity = Gravity.CENTER
                            setText(R.string.location_toolbar_title_track)
                        }.layoutParams = LinearLayout.LayoutParams(0, matchParent, 1.0f)
                    }.layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(48))
                }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                // BottomSheetBehavior only works in a CoordinatorLayout, so the map content and
                // the sheet are its two children.
                coordinatorLayout {

                    mainContent = frameLayout {

                        map = locationMapView {

                        }
                        map.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                        testOverlay = view {
                            backgroundColor = Colors.shamrock
                            visibility = View.GONE
                        }
                        testOverlay.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                        // Lets children draw outside their bounds, here the column of round
                        // buttons and its elevated children.
                        clipChildren = false
                        clipToPadding = false

                        verticalLayout {
                            clipChildren = false
                            clipToPadding = false

                            // The zoom buttons act on the map directly and do not go through
                            // actions or the presenter.
                            imageView {
                                setImageDrawable(resources.getDrawable(R.drawable.ic_add).setTintCompat(Colors.black))
                                setOnClickListener { map.mapZoomIn() }
                                setPadding(context.dip(8), context.dip(8), context.dip(8), context.dip(8))
                                backgroundResource = R.drawable.ic_white_circle

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    elevation = context.dip(4).toFloat()
                            }.layoutParams = LinearLayout.LayoutParams(context.dip(56), context.dip(56))

                            imageView {
                                setOnClickListener { map.mapZoomOut() }
                                setPadding(context.dip(8), context.dip(8), context.dip(8), context.dip(8))
                                backgroundResource = R.drawable.ic_white_circle

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    elevation = context.dip(4).toFloat()
                                setImageResource(R.drawable.ic_minus)
                            }.layoutParams = LinearLayout.LayoutParams(context.dip(56), context.dip(56)).apply {
                                topMargin = context.dip(16)
                            }

                            // Unlike zoom, refresh goes to the presenter as an action.
                            imageView {
                                setOnClickListener {
                                    actions.onNext(Action.Refresh)
                                }
                                setPadding(context.dip(8), context.dip(8), context.dip(8), context.dip(8))
                                backgroundResource = R.drawable.ic_white_circle

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    elevation = context.dip(4).toFloat()
                                setImageResource(R.drawable.ic_update)
                            }.layoutParams = LinearLayout.LayoutParams(context.dip(56), context.dip(56)).apply {
                                topMargin = context.dip(16)
                            }
                        }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.RIGHT).apply {
                            topMargin = context.dip(48)
                            rightMargin = context.dip(16)
                        }

                        // Covers the whole map area; render shows it only when a location exists
                        // and its show flag is false.
                        roamingView = frameLayout {
                            backgroundColor = Colors.bottomNavigationColor

                            verticalLayout {

                                gravity = Gravity.CENTER_HORIZONTAL

                                imageView {
                                    setImageResource(R.drawable.im_roaming)
                                }.layoutParams = LinearLayout.LayoutParams(context.dip(80), context.dip(80))

                                textView {
                                    this.styleP14BlackCenter()
                                    setText(R.string.location_roaming_description)
                                }.layoutParams = LinearLayout.LayoutParams(context.dip(210), wrapContent).apply {
                                    topMargin = context.dip(32)
                                }
                            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.CENTER)
                        }
                        roamingView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

                        // A 32dp strip at the top of the map area, shown by render while
                        // processing is Loading.
                        loadingView = pradLoadingView {

                        }
                        loadingView.layoutParams = FrameLayout.LayoutParams(matchParent, context.dip(32))
                    }
                    mainContent.layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)

                    // Sheet content: a 32dp header that toggles the sheet, then the location
                    // details and the event list.
                    verticalLayout {

                        frameLayout {
                            backgroundResource = R.drawable.bottom_sheet_header_bg
                            setOnClickListener { toggleBottomSheetExpandedState() }

                            bottomSheetArrow = imageView {
                                setImageResource(R.drawable.ic_arrow_down)
                            }
                            bottomSheetArrow.layoutParams = FrameLayout.LayoutParams(context.dip(32), context.dip(32), Gravity.CENTER)
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(32))

                        verticalLayout {
                            backgroundColor = Colors.whiteTwo

                            // Its measured height sets the half-expanded ratio in
                            // adjustBottomSheetRatio.
                            bottomSheetLocationContent = verticalLayout {

                                locationDate = textView {
                                    this.styleH3GrayLeft()
                                }
                                locationDate.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    leftMargin = context.dip(20)
                                }

                                linearLayout {

                                    locationStatusIcon = imageView {
                                        setImageResource(R.drawable.ic_location)
                                    }
                                    locationStatusIcon.layoutParams = LinearLayout.LayoutParams(context.dip(28), context.dip(29)).apply {
                                        leftMargin = context.dip(22)
                                        topMargin = context.dip(6)
                                    }

                                    verticalLayout {
                                        locationStatus = textView {
                                            this.styleP12GrayLeft()
                                        }
                                        location = textView {
                                            this.styleP16DarkGrayLeft()
                                        }
                                    }.layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1.0f).apply {
                                        leftMargin = context.dip(16)
                                        bottomMargin = context.dip(16)
                                    }

                                    locationTime = textView {
                                        this.styleP16GrayLeft()
                                    }
                                    locationTime.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                        leftMargin = context.dip(16)
                                        rightMargin = context.dip(16)
                                        topMargin = context.dip(18)
                                    }
                                }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                    topMargin = context.dip(8)
                                }
                            }

                            view {
                                backgroundColor = Colors.black_12
                            }.layoutParams = LinearLayout.LayoutParams(matchParent, context.dip(1))

                            // The adapter is replaced only through update in render, which casts
                            // it back to Adapter.
                            recyclerView = recyclerView {
                                layoutManager = LinearLayoutManager(context)
                                adapter = Adapter(context)
                                clipChildren = false
                                clipToPadding = false
                                // requests the next page when the list is scrolled near its end
                                endlessScrollListener = EndlessScrollListener(layoutManager as LinearLayoutManager, 50) {
                                    actions.onNext(Action.GetEventsAfterLast)
                                }
                                addOnScrollListener(endlessScrollListener)
                            }
                            // Zero height with weight 1 fills whatever height the sheet has left;
                            // noEvents replaces it when there are no events.
                            recyclerView.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1.0f)

                            noEvents = textView {
                                gravity = Gravity.CENTER_HORIZONTAL
                                this.styleP12GrayLeft()
                                setText(R.string.events_empty_state_description)
                            }
                            noEvents.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                                topMargin = context.dip(16)
                                bottomMargin = context.dip(16)
                            }
                        }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                    }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
                        // The 32dp peek height equals the header height, so the collapsed sheet
                        // shows only the header. isFitToContents false enables the half-expanded
                        // state, and a non-hideable sheet never drops below its peek. render may
                        // later set the peek to 0 and back.
                        behavior = bottomSheetBehavior
                        bottomSheetBehavior.peekHeight = context.dip(32)
                        bottomSheetBehavior.isFitToContents = false
                        bottomSheetBehavior.isHideable = false
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        // Keeps the arrow in step with the sheet: collapsed shows the down arrow
                        // turned 180 degrees, expanded and any transient state show it unturned,
                        // and half-expanded swaps the image but keeps the rotation of the last
                        // state.
                        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(view: View, newState: Int) {
                                when (newState) {
                                    BottomSheetBehavior.STATE_COLLAPSED -> {
                                        bottomSheetArrow.setImageResource(R.drawable.ic_arrow_down)
                                        bottomSheetArrow.rotation = 180f
                                    }
                                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                                        bottomSheetArrow.setImageResource(R.drawable.im_arrow_middle)
                                    }
                                    else -> {
                                        bottomSheetArrow.setImageResource(R.drawable.ic_arrow_down)
                                        bottomSheetArrow.rotation = 0f
                                    }
                                }
                            }

                            // Only settled states update the arrow; drag progress is ignored.
                            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            }
                        })
                    }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            // Added after the main content, so this overlay and the accepted one sit above
            // everything; star n sends Rate(n) and cancel sends CloseRateUsDialog.
            rateUs = rateUs {
                buttonCancel.setOnClickListener { actions.onNext(Action.CloseRateUsDialog) }
                findViewById<ImageView>(R.id.star1).setOnClickListener { rate(1) }
                findViewById<ImageView>(R.id.star2).setOnClickListener { rate(2) }
                findViewById<ImageView>(R.id.star3).setOnClickListener { rate(3) }
                findViewById<ImageView>(R.id.star4).setOnClickListener { rate(4) }
                findViewById<ImageView>(R.id.star5).setOnClickListener { rate(5) }
            }
            rateUs.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            // OK sends the same close action as cancel on the rate dialog.
            rateUsAccepted = rateUsAccepted {
                buttonOk.setOnClickListener { actions.onNext(Action.CloseRateUsDialog) }
            }
            rateUsAccepted.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        }.backgroundColor = Colors.whiteTwo

        // The map view is started only after MapKitFactory was started at the top of init.
        map.mapView.onStart()
        // Computes the half-expanded ratio once the first layout is done, without changing the
        // sheet's collapsed state.
        adjustBottomSheetRatio()

        // Subscribed before Start is emitted so that any alert requested by the first view model
        // is already observed.
        dialogs
                .switchLatest()
                .subscribe(actions::onNext)
                .disposed(bag)

        // Must be attached before Start is sent; since actions does not replay, the presenter
        // would otherwise miss it. distinctUntilChanged skips a view model equal to the last one
        // rendered.
        presenter
                .value
                .attach(actions)
                .distinctUntilChanged()
                .subscribe(::render)
                .disposed(bag)

        // First action, sent only after both subscriptions exist.
        actions.onNext(Action.Start)
    }

    /**
     * stars is 1 to 5, set by the five star listeners.
     */
    private fun rate(stars: Int) {
        actions.onNext(Action.Rate(stars))
    }

    /**
     * Registers a global layout listener that fires on every layout pass until both heights are
     * non-zero, then removes itself and sets the ratio to the details height plus the 32dp header
     * over the map area height. For example, details of 200px, a header of 96px at density 3 and a
     * map area of 1200px give 296 / 1200, about 0.247.
     */
    private fun adjustBottomSheetRatio(setHalfExpanded: Boolean = false) {
        // Declared before the lambda so the listener can remove itself; it is assigned before it
        // is ever added, so the force unwrap always finds it.
        var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
        // waits until both the sheet content and the main content are measured
        listener = ViewTreeObserver.OnGlobalLayoutListener {
            if (bottomSheetLocationContent.height != 0 && mainContent.height != 0) {
                bottomSheetLocationContent.viewTreeObserver.removeOnGlobalLayoutListener(listener!!)
                bottomSheetBehavior.halfExpandedRatio =
                        (bottomSheetLocationContent.height.toFloat() + context.dip(32f)) / mainContent.height
                // Only render passes true, so the sheet opens to half-expanded only after the new
                // ratio is in place.
                if (setHalfExpanded) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            }
        }
        bottomSheetLocationContent.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Expanded goes to collapsed, and every other state goes to half-expanded, so tapping the
     * header while half-expanded leaves it there.
     */
    private fun toggleBottomSheetExpandedState() {
        bottomSheetBehavior.state =
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
                else BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * Ends MapKit, both subscriptions and the presenter's attachment; after this, actions reach no
     * presenter.
     */
    override fun onViewDestroy() {
        MapKitFactory.getInstance().onStop()
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Stops MapKit and the map view together; onStart restarts them in the same order.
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
     * Always consumes back and lets the presenter decide through the Back action.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    /**
     * Only an edit result that carries a target produces TargetEdited; any other result, or null,
     * is ignored.
     */
    override fun onViewResult(result: AppRouter.Result?) {
        (result as? AppRouter.Result.TargetEditResult)?.target?.let {
            actions.onNext(Action.TargetEdited(it))
        }
    }

    /**
     * Applies a whole view model on every call, so each view's state comes from vm alone except
     * the bottom sheet, whose current state decides whether it is reopened.
     */
    fun render(vm: ViewModel) {
        target = vm.target
        // Title falls back from the name to the formatted msisdn to an empty string.
        toolbar.titleTextView.text = vm.target.name ?: vm.target.msisdn.toMsisdn() ?: ""

        // A null location gives null == false, which is false, so the roaming cover shows only for
        // a location whose show flag is false.
        roamingView.updateVisibility(vm.location?.show == false)
        loadingView.updateVisibility(vm.processing is Processing.Loading)

        // While loading, in roaming or in the initial state, the sheet is collapsed with a 0 peek,
        // so even its header is out of view.
        when (vm.processing is Processing.Loading || vm.location?.show == false || vm.state == State.Initial) {
            true -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                bottomSheetBehavior.peekHeight = 0
            }
            false -> {
                // A sheet the user has already opened is left as it is; otherwise the ratio is
                // recomputed, the sheet opens half-expanded and the 32dp header comes back.
                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED &&
                        bottomSheetBehavior.state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    adjustBottomSheetRatio(true)
                    bottomSheetBehavior.peekHeight = context.dip(32)
                }
                // The marker is placed through onLayout with the location's coordinate and its
                // error as a Float, or null when there is no error.
                vm.location?.coordinate?.let {
                    map.mapView.onLayout {
                        map.showLocation(it.lat, it.lon, vm.location.error?.toFloat())
                    }
                    map.requestLayout()
                    map.invalidate()
                }
            }
        }

        // With no location the sheet shows the current time, a cancel icon, the target's name in
        // the status line and the failed text; the current milliseconds go through toSeconds
        // before formatting.
        if (vm.location == null) {
            locationDate.text = System.currentTimeMillis().toSeconds().toDmmm()
            locationTime.text = System.currentTimeMillis().toSeconds().toHHmm()
            locationStatusIcon.setImageResource(R.drawable.ic_location_cancel)
            locationStatus.text = vm.target.name ?: ""
            location.text = resources.getString(R.string.location_failed)
        } else {
            // location.time goes straight to the formatters, without the toSeconds step the
            // no-location branch uses.
            locationDate.text = vm.location.time.toDmmm()
            locationTime.text = vm.location.time.toHHmm()
            locationStatusIcon.setImageResource(R.drawable.ic_location)
            locationStatus.text = resources.getString(R.string.location_success)
            location.text = vm.location.address?.makeString() ?: ""
        }

        // At most one overlay shows, since each depends on a different value of vm.state.
        rateUs.updateVisibility(vm.state == State.RateUsDialog)
        rateUsAccepted.updateVisibility(vm.state == State.RateUsAcceptedDialog)

        // Paging is allowed only when nothing is processing, and lastItemsCount from the view
        // model is passed on to the scroll listener.
        endlessScrollListener.canLoad = vm.processing is Processing.None
        endlessScrollListener.lastItemsCount = vm.lastItemsCount

        // Exactly one of the list and the empty-state text is visible.
        recyclerView.updateVisibility(vm.geoEvents.isNotEmpty())
        noEvents.updateVisibility(vm.geoEvents.isEmpty())
        (recyclerView.adapter as Adapter).update(vm.geoEvents)

        // Each rendered view model with a dialog pushes a new alert, and whatever it emits is
        // mapped to DialogOk; an identical view model never reaches here because of
        // distinctUntilChanged.
        if (vm.dialog != null) {
            dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map<Action> { Action.DialogOk })
        }
    }

    companion object
}

package kt.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.mapview.MapView
import kt.R
import kt.api.model.Avatars
import kt.api.model.PradTarget
import kt.app.AppConfig
import kt.ui.tabs.main.events.EventsView
import kt.ui.tabs.main.targetAdd.TargetAddView
import kt.ui.tabs.main.targetEdit.TargetEditView
import kt.ui.tabs.main.targetOnMap.TargetOnMapView
import kt.ui.tabs.main.targetTrack.TargetTrackView
import kt.ui.tabs.main.targetTrack.view.TrackMapView
import kt.ui.tabs.main.targetTrack.view.track.TrackPointView
import kt.ui.tabs.main.targets.TargetsView
import kt.ui.tabs.main.targets.view.Adapter
import kt.ui.tabs.main.targets.view.TargetView
import kt.ui.tabs.main.targets.view.ViewHolder
import kt.ui.tabs.more.watchers.view.WatcherNotConfirmedView
import kt.ui.widgets.MenuPopupList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Jobs 12 to 17, the Main tab: targets list, add and edit a target, a target on the map, its track, the events.
 * The other numbers act through the backend stand-in as their own apps would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainTabJobsTest {

    @Test
    fun targetsListOpensOnMapDeletesUnconfirmedAndShowsEvents() {
        Ui.login(79130000011)
        addTarget("9130000012", "Папа")
        Phone(79130000012).call("PUT", "watchers/79130000011", JSONObject().put("confirmed", true))
        addTarget("9130000013", "Брат")
        Ui.until("both targets listed") { targets().size == 2 && Ui.shows("Папа") && Ui.shows("+7 (913) 000-00-13") }

        Ui.tap(string(R.string.targets_not_confirmed_delete_button))
        Ui.until("the unconfirmed one is gone") { targets().map { it.msisdn } == listOf(79130000012L) }
        assertEquals(0, Phone(79130000013).call("GET", "watchers").getJSONObject("watchers").getJSONArray("items").length())

        Ui.tap(string(R.string.events_toolbar_title))
        Ui.onScreen(EventsView::class.java)
        Ui.activity.onBackPressed()
        Ui.onScreen(TargetsView::class.java)
        Ui.tap("Папа")
        Ui.onScreen(TargetOnMapView::class.java)
        assertEquals("Папа", (Ui.top() as TargetOnMapView).toolbar.titleTextView.text.toString())
    }

    @Test
    fun addTargetWithNameAndCroppedAvatar() {
        Ui.login(79130000001)
        (Ui.top() as TargetsView).fab.performClick()
        Ui.onScreen(TargetAddView::class.java)
        Ui.typeMsisdn("9130000001")
        Ui.type("Мама", 1)
        Ui.tap(string(R.string.menu_save))
        Ui.waitText(string(R.string.api_error_unexpected_msisdn))
        Ui.dialogButton()

        Ui.typeMsisdn("9130000002")
        crop((Ui.top() as TargetAddView).avatar)
        Ui.tap(string(R.string.menu_save))
        Ui.onScreen(TargetsView::class.java)
        Ui.waitText("+7 (913) 000-00-02")
        val target = targets().single()
        assertEquals("Мама", target.name)
        val image = avatar(target)
        assertEquals(140, image.width)
        assertEquals(140, image.height)
    }

    @Test
    fun editTargetRenamesChangesAvatarAndDeletes() {
        Ui.login(79130000021)
        val sister = confirmedTarget(79130000021, "9130000022", "Сестра")
        Ui.tap("Сестра")
        Ui.onScreen(TargetOnMapView::class.java)
        Ui.tap(string(R.string.menu_edit))
        Ui.onScreen(TargetEditView::class.java)
        Ui.type("Сестрёнка", 1)
        crop((Ui.top() as TargetEditView).avatar)
        Ui.tap(string(R.string.menu_save))
        Ui.onScreen(TargetOnMapView::class.java)
        assertEquals("Сестрёнка", (Ui.top() as TargetOnMapView).toolbar.titleTextView.text.toString())
        Ui.activity.onBackPressed()
        Ui.onScreen(TargetsView::class.java)
        val target = targets().single()
        assertEquals("Сестрёнка", target.name)
        assertEquals(140, avatar(target).width)
        // The row shows the avatar; bound again to a target without one, as a recycled row is, it shows none of it
        val row = find(TargetView::class.java)
        Ui.until("the avatar shows") { showsTheGreenPhoto(row.avatar) }
        ((Ui.top() as TargetsView).recyclerLayout.recyclerView.getChildViewHolder(row) as ViewHolder.TargetViewHolder)
            .update(target.copy(avatars = Avatars()), isFirst = true, isLast = true)
        Ui.until("the avatar is gone") { !showsTheGreenPhoto(row.avatar) }

        Ui.tap("Сестрёнка")
        Ui.onScreen(TargetOnMapView::class.java)
        Ui.tap(string(R.string.menu_edit))
        Ui.onScreen(TargetEditView::class.java)
        Ui.tap(string(R.string.target_edit_delete_watcher))
        Ui.dialogButton()
        Ui.onScreen(TargetsView::class.java)
        Ui.until("the list is empty") { targets().isEmpty() }
        assertEquals(0, sister.call("GET", "watchers").getJSONObject("watchers").getJSONArray("items").length())
    }

    @Test
    fun targetOnMapLocatesPagesHistoryAndCalls() {
        Ui.login(79130000031)
        val daughter = confirmedTarget(79130000031, "9130000032", "Дочь")
        daughter.post(55.75 to 37.62)
        Ui.tap("Дочь")
        Ui.onScreen(TargetOnMapView::class.java)
        val screen = Ui.top() as TargetOnMapView
        Ui.waitText(string(R.string.location_success))
        assertEquals(55.75, screen.map.location!!.latitude, 1e-9)
        assertEquals(37.62, screen.map.location!!.longitude, 1e-9)

        // The third location asks for a rating; five stars open the store
        val refresh = (screen.mainContent.getChildAt(2) as ViewGroup).getChildAt(2)
        val locate = {
            refresh.performClick()
            Ui.idle()
            Ui.until("located") { !screen.loadingView.isShown }
        }
        repeat(2) { locate() }
        assertTrue(screen.rateUs.isShown)
        screen.rateUs.findViewById<View>(R.id.star5).performClick()
        assertEquals(AppConfig.rateUsGooglePlay, shadowOf(Ui.activity).nextStartedActivity.dataString)

        // Each location is an event of the history: past a page of them, the rest come on scrolling to the end
        val history = screen.recyclerView
        Ui.until("a page of locations", 60) { locate(); history.adapter!!.itemCount == 1 + 50 }
        locate()
        (screen.bottomSheetArrow.parent as View).performClick()
        Ui.idle()
        history.scrollToPosition(history.adapter!!.itemCount - 1)
        Ui.until("the next page") { history.adapter!!.itemCount > 1 + 50 }

        Ui.tap(string(R.string.more_title))
        (shadowOf(Ui.activity.application).latestPopupWindow.contentView as MenuPopupList).buttonCall.performClick()
        assertEquals(Intent.ACTION_DIAL + " tel:+79130000032", started())
        Ui.tap(string(R.string.more_title))
        (shadowOf(Ui.activity.application).latestPopupWindow.contentView as MenuPopupList).buttonMessage.performClick()
        assertEquals(Intent.ACTION_VIEW + " sms:+79130000032", started())
    }

    @Test
    fun trackForTheDayFromPostedFixes() {
        Ui.login(79130000041)
        val son = confirmedTarget(79130000041, "9130000042", "Сын")
        son.post(55.75 to 37.62, 55.76 to 37.64, 55.77 to 37.66, 55.77 to 37.66)
        Ui.tap("Сын")
        Ui.onScreen(TargetOnMapView::class.java)
        Ui.tap(string(R.string.location_toolbar_title_track))
        Ui.onScreen(TargetTrackView::class.java)
        val list = find(RecyclerView::class.java)
        Ui.until("three points listed") { list.adapter!!.itemCount == 3 }
        val rows = (0..2).map {
            list.scrollToPosition(it)
            Ui.idle()
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TrackPointView).let { row -> row.trackPoint.text.toString() to row.trackDate.text.toString() }
        }
        assertEquals(listOf("1", "2", "3"), rows.map { it.first })
        // The last place was posted twice: from its first fix to its last
        assertTrue(rows[2].second, rows[2].second.matches(Regex("${string(R.string.location_today)}, \\d\\d:\\d\\d - \\d\\d:\\d\\d")))
        val map = find(MapView::class.java).map
        assertEquals(55.76, map.cameraPosition.target.latitude, 0.001)
        assertEquals(37.64, map.cameraPosition.target.longitude, 0.001)
        val drawn = (map.mapObjects.children.single() as MapObjectCollection).children
        assertEquals(3, drawn.count { it is PlacemarkMapObject })
        assertEquals(1, drawn.count { it is PolylineMapObject })
        // Zoomed out, the numbered points gather into one
        val zoomOut = ((find(TrackMapView::class.java).parent as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(1)
        Ui.until("one cluster") { zoomOut.performClick(); drawn.count { it is PlacemarkMapObject } == 1 }

        // The day before has no track; the arrow after it comes back to today
        val today = find(TextView::class.java) { it.text == string(R.string.location_today) }
        ((today.parent as ViewGroup).getChildAt(0)).performClick()
        Ui.until("the day before is empty") { !Ui.shows(string(R.string.location_today)) && list.adapter!!.itemCount == 0 }
        ((today.parent as ViewGroup).getChildAt(2)).performClick()
        Ui.until("today again") { list.adapter!!.itemCount == 3 }
    }

    @Test
    fun eventsConfirmAndRemoveWatcherRequestsAndPage() {
        Ui.login(79130000051)
        val grandma = Phone(79130000052).apply { call("POST", "targets", JSONObject().put("msisdn", 79130000051).put("name", "Внук")) }
        val stranger = Phone(79130000053).apply { call("POST", "targets", JSONObject().put("msisdn", 79130000051).put("name", "Кто-то")) }
        // Each answer of the target to the request is an event: more than a page of them
        addTarget("9130000054", "Дед")
        val grandpa = Phone(79130000054)
        repeat(51) { grandpa.call("PUT", "watchers/79130000051", JSONObject().put("confirmed", it % 2 == 0)) }

        Ui.tap(string(R.string.events_toolbar_title))
        Ui.onScreen(EventsView::class.java)
        val list = find(RecyclerView::class.java)
        Ui.until("two requests and a page of events") { list.adapter!!.itemCount == 2 + 1 + 50 }
        // Requests that arrive after the events are inserted above the rows in view: the user scrolls up to them
        list.scrollToPosition(0)
        Ui.idle()
        find(WatcherNotConfirmedView::class.java) { it.msisdn.text == "+7 (913) 000-00-52" }.allowButton.performClick()
        Ui.until("one request left") { list.adapter!!.itemCount == 1 + 1 + 50 }
        find(WatcherNotConfirmedView::class.java) { it.msisdn.text == "+7 (913) 000-00-53" }.deleteButton.performClick()
        Ui.until("no request left") { list.adapter!!.itemCount == 1 + 50 }
        assertTrue(grandma.call("GET", "targets").getJSONObject("targets").getJSONArray("items").getJSONObject(0).getBoolean("confirmed"))
        assertEquals(0, stranger.call("GET", "targets").getJSONObject("targets").getJSONArray("items").length())

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Ui.until("the next page") { list.adapter!!.itemCount == 1 + 51 }
    }

    /** Adds a target on the add screen from the Targets tab, back on the list. */
    private fun addTarget(digits: String, name: String) {
        (Ui.top() as TargetsView).fab.performClick()
        Ui.onScreen(TargetAddView::class.java)
        Ui.typeMsisdn(digits)
        Ui.type(name, 1)
        Ui.tap(string(R.string.menu_save))
        Ui.onScreen(TargetsView::class.java)
    }

    /** Adds a target whose app then confirms the request; the list pulled to refresh shows it confirmed. */
    private fun confirmedTarget(me: Long, digits: String, name: String): Phone {
        addTarget(digits, name)
        val phone = Phone(("7$digits").toLong())
        phone.call("PUT", "watchers/$me", JSONObject().put("confirmed", true))
        // A pull while the reload that the return to the list started still runs only joins that reload: pull until it shows
        Ui.until("$name confirmed") {
            targets().any { it.name == name && it.confirmed }.also { if (!it) (Ui.top() as TargetsView).recyclerLayout.onRefreshListener() }
        }
        return phone
    }

    /** The avatar the server holds for the target, decoded. */
    private fun avatar(target: PradTarget) =
        Ui.server.state.avatar(target.avatars.ava119!!.substringAfterLast('/').toLong())!!.second.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** The activity the app started last: its action and decoded uri. */
    private fun started() = shadowOf(Ui.activity).nextStartedActivity.let { "${it.action} ${it.data!!.scheme}:${it.data!!.schemeSpecificPart}" }

    /** The first shown view of the type on the top screen that passes the test. */
    private fun <T : View> find(type: Class<T>, test: (T) -> Boolean = { true }): T {
        fun walk(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { walk(group.getChildAt(it)) } } ?: emptyList())
        return walk(Ui.top()).filter { type.isInstance(it) && it.isShown }.map(type::cast).first(test)
    }

    private fun string(id: Int) = Ui.activity.getString(id)

    /** Whether the image's centre has the green of the photo that [crop] picks (scaled, so nearly). */
    private fun showsTheGreenPhoto(image: ImageView) = (image.drawable as? BitmapDrawable)?.bitmap
        ?.let { it.getPixel(it.width / 2, it.height / 2) }?.let { Color.red(it) < 8 && Color.green(it) > 247 } == true

    private fun targets() = ((Ui.top() as TargetsView).recyclerLayout.recyclerView.adapter as Adapter).targets.items

    /** Taps the avatar, picks a 60x40 photo in the cropper stand-in and hands its result back to the app. */
    private fun crop(avatar: View) {
        avatar.performClick()
        val crop = shadowOf(Ui.activity).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        val pick = shadowOf(cropper).nextStartedActivityForResult
        val photo = File(cropper.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(-0xff0100) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(Ui.activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        Ui.idle()
    }

    @After fun reset() = Ui.reset()

    companion object {
        @BeforeClass @JvmStatic fun server() { Ui.server }
    }
}

// Stand-in for the app's REST backend (kt/api/client/Service.kt; contract in notes/api.md section 1): the
// in-memory state and the work behind each endpoint. Its outside parts are stand-ins too: the SMS gateway (codes
// and messages go to the server's log), the operator network (operatorMsisdn) and billing (paid, test code only).
package backend

import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

/** A refusal: answered as result.status.id (kt/api/client/ResponseStatus.kt). */
class Refused(val status: Int) : Exception("status $status")

class BackendState {

    /** Lines the server printed: SMS codes and messages, push notices. */
    val log = mutableListOf<String>()

    /** The number the operator network reports for auto-login (POST auth over the insecure URL); null: none. */
    @Volatile var operatorMsisdn: Long? = null

    /** An outage: while set, every call is answered with HTTP 503. Only test code sets it. */
    @Volatile var unavailable = false

    /** Billing stand-in: the numbers that have paid. Only test code adds to it. */
    val paid: MutableSet<Long> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** The API version the app calls is retired: while set, every call answers 120. Only test code sets it. */
    @Volatile var deprecatedApi = false

    /** Billing stand-in: numbers whose subscription is blocked; their calls besides the subscription's answer 129. Only test code adds to it. */
    val blocked: MutableSet<Long> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** Feedback posted, as sent, with the sender's msisdn. */
    val feedback = mutableListOf<JSONObject>()

    /** Where avatars are served from, set by the HTTP side. */
    var avatarUrl = "/avatars/"

    /**
     * The code last sent to the number by POST code; a matching POST auth removes it, so null
     * means no code is pending.
     */
    @Synchronized fun lastCode(msisdn: Long): String? = codes[msisdn]

    /** The fixes the number uploaded, as latitude to longitude, oldest first. */
    @Synchronized fun track(msisdn: Long): List<Pair<Double, Double>> = users[msisdn]?.track.orEmpty().map { it.lat to it.lon }

    /** The push tokens the number's sessions uploaded. */
    @Synchronized fun pushTokens(msisdn: Long): List<String> = sessions.values.filter { it.msisdn == msisdn }.mapNotNull { it.pushToken }
    /** Ends the number's sessions, as when they expire: their next call answers 102. */
    @Synchronized fun endSessions(msisdn: Long) = sessions.values.removeIf { it.msisdn == msisdn }

    /**
     * The owner of one session id; pushToken is set by POST mobile_devices and read by notify and
     * pushTokens.
     */
    class Session(val msisdn: Long, var pushToken: String? = null)

    /**
     * Created on the number's first login in open, so a number that has never logged in has no
     * User even if it is someone's target.
     */
    class User(val msisdn: Long) {
        /**
         * Either "radarlight" or "radarplus"; only PUT subscription changes it.
         */
        var plan = "radarlight"
        /**
         * Read by notify: with sms on, each notice also goes to the log as an SMS line.
         */
        var sms = false
        var push = true
        /**
         * When false, auto-login over the insecure URL is refused with 132 for this number.
         */
        var autoAuthentication = true
        /**
         * Appended by fix in upload order; each batch is sorted by time first, so lastOrNull is
         * the latest fix of the last batch.
         */
        val track = mutableListOf<Point>()
        /**
         * Zone objects exactly as built by zone(); unlink removes a dropped target from their
         * follow arrays.
         */
        val zones = mutableListOf<JSONObject>()
        val events = mutableListOf<JSONObject>()
        /**
         * Zone enter and leave, location and forced-location events; read through page by GET
         * geo_events.
         */
        val geoEvents = mutableListOf<JSONObject>()
        /**
         * Keyed by watcher msisdn; true means that watcher gets this user's SOS messages. unlink
         * removes the entry when the link goes.
         */
        val sos = mutableMapOf<Long, Boolean>()
    }

    /**
     * time is the first fix in seconds; timeLast is moved forward by later fixes that land within
     * the accuracy (error, in metres), so one point can cover a stay.
     */
    class Point(val id: Long, val time: Long, var timeLast: Long?, val lat: Double, val lon: Double, val error: Double)

    /** One watcher following one target; each side names and pictures the other. */
    class Link(val watcher: Long, val target: Long, var targetName: String?, val createdAt: Long) {
        /**
         * Set only by the target through PUT watchers/{}; targetName is the watcher's label for
         * the target.
         */
        var watcherName: String? = null
        /**
         * Set only by the target; it gates tracks, geo requests, zone following and SOS
         * recipients.
         */
        var confirmed = false
        /**
         * Set by POST targets/{}/invitation; when the target first logs in, open records
         * invitation_accepted for each invited link.
         */
        var invited = false
        /**
         * An id in avatars; each upload takes a new id and the link points to the newest.
         */
        var targetAvatar: Long? = null
        var watcherAvatar: Long? = null
    }

    /**
     * Stored under its tid; answered turns true once, so the events for a request are recorded at
     * most once however often it is polled.
     */
    class GeoRequest(val watcher: Long, val target: Long, val forced: Boolean, var answered: Boolean = false)

    /**
     * Pending login codes by msisdn; a new POST code replaces the old one.
     */
    private val codes = mutableMapOf<Long, String>()
    /**
     * Session id (a random UUID) to its owner; endSessions and POST logout remove entries.
     */
    private val sessions = mutableMapOf<String, Session>()
    private val users = mutableMapOf<Long, User>()
    private val links = mutableListOf<Link>()
    private val geoRequests = mutableMapOf<String, GeoRequest>()
    /**
     * Avatar id to its content type and bytes, as taken from the multipart upload.
     */
    private val avatars = mutableMapOf<Long, Pair<String, ByteArray>>()
    private var nextId = 1L
    /**
     * Used only for login codes.
     */
    private val random = java.security.SecureRandom()

    /**
     * Read by BackendServer for GET avatars/{}; null gives a 404 there.
     */
    @Synchronized fun avatar(id: Long) = avatars[id]

    /** The result payload for one call, or null when no endpoint has this method and path. */
    @Synchronized fun answer(call: BackendServer.Call): JSONObject? {
        // Lazy so calls without a body never parse one; a malformed or missing field throws
        // JSONException on first use, which the server answers as 123.
        val body by lazy { call.json }
        // The first numeric path segment, for example 17 in "PUT targets/17"; null for routes with
        // no number.
        val number = call.numbers.firstOrNull()
        // Checked before every route, login included.
        if (deprecatedApi) throw Refused(120)
        // Only these two routes work without a session.
        when (call.route) {
            "POST code/{}" -> {
                // Numbers outside 10000000000..99999999999 are refused with 101 before any code is
                // made.
                val msisdn = msisdn(number!!)
                // A number 0..9999 padded to four digits, so 42 becomes "0042".
                codes[msisdn] = random.nextInt(10000).toString().padStart(4, '0')
                record("SMS to $msisdn: code ${codes[msisdn]}")
                return JSONObject()
            }
            "POST auth" -> return if (call.insecure) {
                // No operator number gives 132; so does a known user who turned
                // auto-authentication off, while a number with no account is let in and created by
                // open.
                val msisdn = operatorMsisdn ?: throw Refused(132)
                if (users[msisdn]?.autoAuthentication == false) throw Refused(132)
                open(msisdn)
            } else {
                // A wrong or missing pending code gives 116; a matching code is removed, so each
                // code logs in only once.
                val msisdn = msisdn(body.getLong("msisdn"))
                if (codes[msisdn] != body.getString("code")) throw Refused(116)
                codes.remove(msisdn)
                open(msisdn)
            }
        }
        // Every route below needs an x-session-id the map still holds; otherwise 102.
        val session = call.session?.let { sessions[it] } ?: throw Refused(102)
        // getValue cannot miss: open creates the user before it creates a session for it.
        val me = users.getValue(session.msisdn)
        // A blocked number can still reach GET and PUT subscription, whose routes end in "
        // subscription".
        if (me.msisdn in blocked && !call.route.endsWith(" subscription")) throw Refused(129)
        // A route not listed falls to null, which the server answers with HTTP 404.
        return when (call.route) {
            "POST logout" -> JSONObject().also { sessions.remove(call.session) }
            "GET notifications" -> notifications(me)
            "PUT notifications" -> {
                // Both flags are required; a missing one throws and is answered as 123.
                me.sms = body.getBoolean("sms_notifications")
                me.push = body.getBoolean("push_notifications")
                notifications(me)
            }
            "GET settings" -> JSONObject().put("auto_authentication", me.autoAuthentication)
            "PUT settings" -> {
                me.autoAuthentication = body.getBoolean("auto_authentication")
                JSONObject().put("auto_authentication", me.autoAuthentication)
            }
            "POST mobile_devices" -> {
                // A blank uid gives 124; a new token replaces the session's earlier one.
                session.pushToken = body.getString("uid").ifBlank { throw Refused(124) }
                JSONObject()
            }
            "GET subscription" -> subscription(me)
            "PUT subscription" -> {
                // Matched case-insensitively: asking for radarplus while on it gives 106,
                // radarlight is always granted, any other name gives 123.
                when (body.getString("subscription").lowercase()) {
                    // Unpaid, the plan stays as it was: the app shows "not subscribed"
                    "radarplus" -> if (me.plan == "radarplus") throw Refused(106) else if (me.msisdn in paid) me.plan = "radarplus"
                    "radarlight" -> me.plan = "radarlight"
                    else -> throw Refused(123)
                }
                // The reply shows the plan after the change, so an unpaid radarplus request still
                // answers radarlight.
                subscription(me)
            }
            "GET targets" -> JSONObject().put("targets", items(links.filter { it.watcher == me.msisdn }.map(::target)))
            "POST targets" -> {
                // Refusals in order: own number 105, a target already linked 107, a name already
                // used for another of my targets 109. The new link starts unconfirmed.
                val msisdn = msisdn(body.getLong("msisdn"))
                val name = body.getString("name")
                if (msisdn == me.msisdn) throw Refused(105)
                if (links.any { it.watcher == me.msisdn && it.target == msisdn }) throw Refused(107)
                if (links.any { it.watcher == me.msisdn && it.targetName == name }) throw Refused(109)
                val link = Link(me.msisdn, msisdn, name, now()).also { links += it }
                // Only a target that has an account gets the notice.
                users[msisdn]?.let { notify(it, "${me.msisdn} asks to see your location") }
                JSONObject().put("target", target(link))
            }
            "PUT targets/{}" -> {
                // The name check skips this link, so renaming a target to its own name is allowed.
                val link = link(me.msisdn, number!!)
                val name = body.getString("name")
                if (links.any { it !== link && it.watcher == me.msisdn && it.targetName == name }) throw Refused(109)
                link.targetName = name
                JSONObject().put("target", target(link))
            }
            "POST targets/{}/invitation" -> {
                // Needs only an existing link (else 105); the SMS goes to the log, not to any
                // gateway.
                link(me.msisdn, number!!).invited = true
                record("SMS to $number: ${me.msisdn} invites you to share your location")
                JSONObject()
            }
            "POST targets/{}/avatar" -> {
                // A missing avatar part gives 123; the previous image stays stored under its old
                // id.
                val link = link(me.msisdn, number!!)
                link.targetAvatar = store(call)
                JSONObject().put("avatars", avatars(link.targetAvatar))
            }
            "DELETE targets/{}" -> {
                // Removes the link without recording any event for either side.
                unlink(link(me.msisdn, number!!))
                JSONObject()
            }
            "GET watchers" -> JSONObject().put("watchers", items(links.filter { it.target == me.msisdn }.map(::watcher)))
            "PUT watchers/{}" -> {
                // Here the number is the watcher and the caller is the target; both fields are
                // optional.
                val link = link(number!!, me.msisdn)
                if (body.has("name")) {
                    val name = body.getString("name")
                    if (links.any { it !== link && it.target == me.msisdn && it.watcherName == name }) throw Refused(109)
                    link.watcherName = name
                }
                // An event is recorded only when confirmed actually changes, so sending the same
                // value twice adds one event, not two.
                if (body.has("confirmed") && body.getBoolean("confirmed") != link.confirmed) {
                    link.confirmed = body.getBoolean("confirmed")
                    event(link, if (link.confirmed) "target_approved" else "target_declined")
                }
                JSONObject().put("watcher", watcher(link))
            }
            "POST watchers/{}/avatar" -> {
                // Same as the target avatar, on the target's side of the link.
                val link = link(number!!, me.msisdn)
                link.watcherAvatar = store(call)
                JSONObject().put("avatars", avatars(link.watcherAvatar))
            }
            "DELETE watchers/{}" -> {
                // The watcher learns target_removed if the link was confirmed, else
                // target_declined.
                val link = link(number!!, me.msisdn)
                event(link, if (link.confirmed) "target_removed" else "target_declined")
                unlink(link)
                JSONObject()
            }
            "POST coordinates" -> {
                // Each item's time is normalized by seconds and items are sorted by it, so fix
                // sees them in time order and zone transitions compare consecutive fixes; error
                // defaults to 0.
                val items = body.getJSONArray("items")
                (0 until items.length()).map { items.getJSONObject(it) }.sortedBy { seconds(it.getLong("time")) }.forEach {
                    fix(me, seconds(it.getLong("time")), it.getDouble("latitude"), it.getDouble("longitude"), it.optDouble("error", 0.0))
                }
                JSONObject()
            }
            "GET tracks/{}" -> {
                // Allowed for the caller's own track or a confirmed target; anyone else gives 105.
                if (number != me.msisdn && links.none { it.watcher == me.msisdn && it.target == number && it.confirmed }) throw Refused(105)
                // start_date is epoch seconds; without it the window starts at today's midnight in
                // the server's zone.
                val from = call.query["start_date"]?.toLong() ?: LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
                // A point counts when it overlaps [from, from + 86400): for from = 150, a point
                // with time 100 and timeLast 200 is included.
                val points = users[number!!]?.track.orEmpty().filter { (it.timeLast ?: it.time) >= from && it.time < from + 86400 }.sortedBy { it.time }
                JSONObject().put("tracks", items(points.map {
                    JSONObject().put("id", it.id).put("timestamp", it.time).putOpt("timestamp_last", it.timeLast)
                        .put("lat", it.lat).put("lon", it.lon).put("location_status", "complete")
                }).put("count", points.size))
            }
            "POST geo_request", "POST forced_geo_request" -> {
                // The link must exist and be confirmed (105 otherwise); since confirmed is already
                // checked, a forced request is refused with 111 only when the target has no
                // account.
                val link = link(me.msisdn, body.getLong("msisdn"))
                if (!link.confirmed) throw Refused(105)
                val forced = call.route == "POST forced_geo_request"
                if (forced && !target(link).getBoolean("can_be_forced")) throw Refused(111)
                val tid = UUID.randomUUID().toString()
                geoRequests[tid] = GeoRequest(me.msisdn, link.target, forced)
                JSONObject().put("tid", tid)
            }
            "GET geo_response_i" -> geoResponse(me, geoRequests[call.query["tid"]]?.takeIf { it.watcher == me.msisdn } ?: throw Refused(113))
            "GET geo_events" -> JSONObject().put("items", page(me.geoEvents, call) { event ->
                call.query["msisdn"].let { it == null || it.toLong() == event.getJSONObject("target").getLong("msisdn") }
                    && call.query["zone_id"].let { it == null || it.toLong() == event.optLong("zone_id") }
            })
            "GET events" -> JSONObject().put("items", page(me.events, call) { true })
            "DELETE events/{}" -> {
                // An id not among the caller's events gives 119.
                if (!me.events.removeIf { it.getLong("id") == number }) throw Refused(119)
                JSONObject()
            }
            "DELETE events" -> {
                // Unknown ids are skipped without a refusal.
                val ids = body.getJSONArray("ids").let { ids -> (0 until ids.length()).map { ids.getLong(it) } }
                me.events.removeIf { it.getLong("id") in ids }
                JSONObject()
            }
            "GET zones" -> JSONObject().put("zones", items(me.zones))
            "POST zones" -> JSONObject().put("zone", zone(me, body, nextId++).also { me.zones += it })
            "PUT zones/{}" -> {
                // The updated zone replaces the old one at the same index; an unknown id gives
                // 119.
                val index = me.zones.indexOfFirst { it.getLong("id") == number }.takeIf { it >= 0 } ?: throw Refused(119)
                JSONObject().put("zone", zone(me, body, number!!).also { me.zones[index] = it })
            }
            "DELETE zones/{}" -> {
                // An unknown id gives 119.
                if (!me.zones.removeIf { it.getLong("id") == number }) throw Refused(119)
                JSONObject()
            }
            "GET sos_recipients" -> sos(me)
            "PUT sos_recipients" -> {
                // Each listed msisdn must be a confirmed watcher of the caller, else 105; items
                // before the refused one keep their new value.
                val list = body.getJSONArray("sos_list")
                for (i in 0 until list.length()) {
                    val watcher = list.getJSONObject(i).getLong("msisdn")
                    if (links.none { it.watcher == watcher && it.target == me.msisdn && it.confirmed }) throw Refused(105)
                    me.sos[watcher] = list.getJSONObject(i).getBoolean("get_sos")
                }
                sos(me)
            }
            "POST sos_recipients/send_messages" -> {
                // Only recipients set to true get a line; none gives 125; coordinates must carry
                // lat and lon.
                val at = body.getJSONObject("coordinates")
                val recipients = me.sos.filterValues { it }.keys.ifEmpty { throw Refused(125) }
                recipients.forEach { record("SMS to $it: SOS from ${me.msisdn} at ${at.getDouble("lat")}, ${at.getDouble("lon")}") }
                JSONObject()
            }
            "POST feedback" -> {
                if (body.has("email") && !body.getString("email").matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw Refused(131)
                feedback += JSONObject(body.toString()).put("msisdn", me.msisdn)
                JSONObject()
            }
            else -> null
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Sessions, people and links
    ///////////////////////////////////////////////////////////////////////////

    private fun msisdn(value: Long) = value.takeIf { it in 10_000_000_000L..99_999_999_999L } ?: throw Refused(101)

    /**
     * Each login makes a new session and leaves earlier ones valid; registered is false only on
     * the number's first login.
     */
    private fun open(msisdn: Long): JSONObject {
        val registered = msisdn in users
        if (!registered) {
            users[msisdn] = User(msisdn)
            links.filter { it.target == msisdn && it.invited }.forEach { event(it, "invitation_accepted") }
        }
        val id = UUID.randomUUID().toString()
        sessions[id] = Session(msisdn)
        return JSONObject().put("session_id", id).put("msisdn", msisdn).put("registered", registered)
    }

    /**
     * The link from watcher to target; none gives 105.
     */
    private fun link(watcher: Long, target: Long) =
        links.find { it.watcher == watcher && it.target == target } ?: throw Refused(105)

    /**
     * Also drops the target's SOS flag for this watcher and removes the target from each of the
     * watcher's zone follow lists; indices are walked from the end so each removal leaves the
     * unvisited indices unchanged.
     */
    private fun unlink(link: Link) {
        links.remove(link)
        users[link.target]?.sos?.remove(link.watcher)
        users[link.watcher]?.zones?.forEach { zone ->
            val follow = zone.getJSONArray("follow")
            (follow.length() - 1 downTo 0).filter { follow.getLong(it) == link.target }.forEach { follow.remove(it) }
        }
    }

    /**
     * can_be_forced needs both a confirmed link and a target with an account; can_be_used_in_zones
     * follows confirmed alone.
     */
    private fun target(link: Link) = JSONObject()
        .put("msisdn", link.target).putOpt("name", link.targetName).put("avatars", avatars(link.targetAvatar))
        .put("confirmed", link.confirmed).put("can_be_used_in_zones", link.confirmed)
        .put("has_application", link.target in users).put("can_be_forced", link.confirmed && link.target in users)
        .put("created_at", link.createdAt)

    /**
     * The target's view of a link; name is the target's label for the watcher.
     */
    private fun watcher(link: Link) = JSONObject()
        .put("msisdn", link.watcher).putOpt("name", link.watcherName).put("avatars", avatars(link.watcherAvatar))
        .put("confirmed", link.confirmed)

    /**
     * The short target form embedded in events.
     */
    private fun targetRef(link: Link) = JSONObject().put("msisdn", link.target).putOpt("name", link.targetName)

    /** An event on the watcher's side about its target, at its "time" if given, else now. */
    private fun event(link: Link, type: String, more: JSONObject = JSONObject()) {
        // more is changed in place and stored; a "time" it already holds is kept, otherwise now in
        // seconds is used. Nothing is stored if the watcher has no account.
        users[link.watcher]?.events?.add(more.put("id", nextId++).put("time", more.optLong("time", now())).put("target", targetRef(link)).put("event_type", type))
    }

    /**
     * Same as event, but into the watcher's geoEvents list.
     */
    private fun geoEvent(link: Link, type: String, more: JSONObject) {
        users[link.watcher]?.geoEvents?.add(more.put("id", nextId++).put("time", more.optLong("time", now())).put("target", targetRef(link)).put("event_type", type))
    }

    /**
     * Push and SMS are independent, so a user with both on gets a push line per session with a
     * token plus one SMS line.
     */
    private fun notify(user: User, text: String) {
        if (user.push) sessions.values.filter { it.msisdn == user.msisdn && it.pushToken != null }.forEach { record("push to ${it.pushToken}: $text") }
        if (user.sms) record("SMS to ${user.msisdn}: $text")
    }

    /**
     * The id is taken before the part is checked, so a refused upload still uses up one id.
     */
    private fun store(call: BackendServer.Call): Long {
        val id = nextId++
        avatars[id] = call.part("avatar") ?: throw Refused(123)
        return id
    }

    /**
     * Every ava key points to the same image URL; with no avatar the object is empty.
     */
    private fun avatars(id: Long?) = JSONObject().apply {
        if (id != null) listOf(28, 53, 56, 75, 79, 106, 119).forEach { put("ava$it", "$avatarUrl$id") }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Replies
    ///////////////////////////////////////////////////////////////////////////

    private fun notifications(me: User) = JSONObject().put("sms_notifications", me.sms).put("push_notifications", me.push)

    /**
     * radarplus costs 99, radarlight 0; subscription_status appears only for blocked numbers.
     */
    private fun subscription(me: User) = JSONObject().put("subscription", me.plan).put("cost", if (me.plan == "radarplus") 99 else 0)
        .put("description", if (me.plan == "radarplus") "Zones, tracks and events for every target" else "Free plan: locate targets on request")
        .apply { if (me.msisdn in blocked) put("subscription_status", "blocked") }

    /**
     * Wraps a list as {"items":[...]}.
     */
    private fun items(list: List<JSONObject>) = JSONObject().put("items", JSONArray(list))

    /**
     * One entry per confirmed watcher, false unless set; the same array is given under both
     * sos_list and items.
     */
    private fun sos(me: User): JSONObject {
        val list = JSONArray(links.filter { it.target == me.msisdn && it.confirmed }.map {
            JSONObject().put("get_sos", me.sos[it.watcher] ?: false).put("recipient", watcher(it))
        })
        return JSONObject().put("sos_list", list).put("items", list)
    }

    /** Newest first, at most 50, before_id and after_id exclusive, from start_date on. */
    private fun page(list: List<JSONObject>, call: BackendServer.Call, filter: (JSONObject) -> Boolean): JSONArray {
        // Both bounds are exclusive: after_id 5 with before_id 9 keeps ids 6, 7 and 8. start_date
        // is compared with each event's time in seconds.
        val after = call.query["after_id"]?.toLong() ?: Long.MIN_VALUE
        val before = call.query["before_id"]?.toLong() ?: Long.MAX_VALUE
        val from = call.query["start_date"]?.toLong() ?: Long.MIN_VALUE
        return JSONArray(list.filter { it.getLong("id") in (after + 1) until before && it.getLong("time") >= from && filter(it) }
            .sortedByDescending { it.getLong("id") }.take(50))
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fixes, geo requests and zones
    ///////////////////////////////////////////////////////////////////////////

    private fun now() = System.currentTimeMillis() / 1000

    /** Upload times may come in seconds or milliseconds. */
    private fun seconds(time: Long) = if (time > 100_000_000_000L) time / 1000 else time

    /** A fix within the last point's accuracy extends that point; zones it enters or leaves tell their watchers. */
    private fun fix(me: User, time: Long, lat: Double, lon: Double, error: Double) {
        // Example: last point error 30 m, new fix error 10 m, 20 m apart, so 20 <= 30 and the last
        // point's timeLast moves to this time instead of a new point being added.
        val last = me.track.lastOrNull()
        if (last != null && distance(last.lat, last.lon, lat, lon) <= maxOf(error, last.error)) last.timeLast = time
        else me.track += Point(nextId++, time, null, lat, lon, error)
        // Zones belong to watchers, so each confirmed watcher's zones that follow this target are
        // checked against the change.
        for (link in links.filter { it.target == me.msisdn && it.confirmed }) {
            val watcher = users[link.watcher] ?: continue
            for (zone in watcher.zones.filter { follows(it, me.msisdn) }) {
                // Compared with the last stored point, not the previous raw fix; with no earlier
                // point, a first fix inside a zone counts as entered.
                val was = last != null && inside(zone, last.lat, last.lon)
                val now = inside(zone, lat, lon)
                if (was == now) continue
                val kind = if (now) "entered" else "left"
                geoEvent(link, "zone", JSONObject().put("time", time).put("zone_id", zone.getLong("id")).put("zone_name", zone.getString("name")).put("event", kind))
                // The notice names the target by the watcher's label for it, falling back to its
                // number.
                if (zone.getBoolean("notification_enabled")) notify(watcher, "${link.targetName ?: me.msisdn} $kind ${zone.getString("name")}")
            }
        }
    }

    /**
     * Answers from the target's latest point, dated by timeLast when set; with no point the reply
     * is empty. The link is looked up again, so a link deleted since the request gives 105.
     */
    private fun geoResponse(me: User, request: GeoRequest): JSONObject {
        val link = link(me.msisdn, request.target)
        val fix = users[request.target]?.track?.lastOrNull()
        val reply = JSONObject()
        val at = fix?.let { JSONObject().put("lat", it.lat).put("lon", it.lon).put("time", it.timeLast ?: it.time) }
        // at is copied here because it is changed and stored in an event below; reply and event
        // keep separate objects.
        if (fix != null) reply.put("coordinates", JSONObject(at.toString()).put("error", fix.error)
            .put("show", true).put("country", "").put("location_status", "complete").put("address", JSONObject()))
        // A plain request records its location event once a fix exists; a forced one records
        // success or fail on its first poll, fix or not.
        if (!request.answered && (fix != null || request.forced)) {
            request.answered = true
            when {
                !request.forced -> geoEvent(link, "location", at!!.put("address", JSONObject()))
                fix == null -> listOf(::event, ::geoEvent).forEach { it(link, "force_location_fail", JSONObject()) }
                else -> listOf(::event, ::geoEvent).forEach { it(link, "force_location_success", JSONObject().put("time", at!!.getLong("time")).put("coordinates", JSONObject(at.toString()))) }
            }
        }
        return reply
    }

    /** A zone body as stored and answered: lowercase enums, id and area added, follow always present. */
    private fun zone(me: User, body: JSONObject, id: Long): JSONObject {
        // The name must differ from the caller's other zones (a zone keeps its own name on
        // update), else 109.
        val name = body.getString("name")
        if (me.zones.any { it.getLong("id") != id && it.getString("name") == name }) throw Refused(109)
        // Type, a circle radius above 0, a polygon of at least three points and a follow_mode of
        // all or selected are required; anything else gives 127.
        val type = body.getString("type").lowercase()
        val given = body.getJSONObject("location")
        val location = when (type) {
            "circle" -> JSONObject().put("center", coordinate(given.getJSONObject("center")))
                .put("radius", given.getDouble("radius").takeIf { it > 0 } ?: throw Refused(127))
            "polygon" -> JSONObject().put("points", given.getJSONArray("points").let { points ->
                JSONArray((0 until points.length()).map { coordinate(points.getJSONObject(it)) }).takeIf { it.length() >= 3 } ?: throw Refused(127)
            })
            else -> throw Refused(127)
        }
        // A circle is pi times radius squared, so radius 100 m gives about 31416 square metres; a
        // polygon goes through area.
        val square = if (type == "circle") PI * location.getDouble("radius") * location.getDouble("radius") else area(location.getJSONArray("points"))
        val mode = body.getString("follow_mode").lowercase().takeIf { it == "all" || it == "selected" } ?: throw Refused(127)
        val follow = if (mode == "selected") body.getJSONArray("follow") else JSONArray()
        // With selected, each followed number must be a confirmed target of the caller, else 128;
        // with all, follow is stored empty.
        for (i in 0 until follow.length()) if (links.none { it.watcher == me.msisdn && it.target == follow.getLong(i) && it.confirmed }) throw Refused(128)
        return JSONObject().put("id", id).put("square", square).put("name", name).put("notification_enabled", body.getBoolean("notification_enabled"))
            .put("type", type).put("location", location).put("follow_mode", mode).put("follow", follow)
    }

    /**
     * Keeps only lat and lon from the given point.
     */
    private fun coordinate(given: JSONObject) = JSONObject().put("lat", given.getDouble("lat")).put("lon", given.getDouble("lon"))

    /**
     * All mode follows every target; selected follows only the listed numbers.
     */
    private fun follows(zone: JSONObject, msisdn: Long): Boolean {
        val follow = zone.getJSONArray("follow")
        return zone.getString("follow_mode") == "all" || (0 until follow.length()).any { follow.getLong(it) == msisdn }
    }

    /**
     * A circle uses the haversine distance to the center against its radius in metres; a polygon
     * treats lat and lon as flat coordinates.
     */
    private fun inside(zone: JSONObject, lat: Double, lon: Double): Boolean {
        val location = zone.getJSONObject("location")
        if (zone.getString("type") == "circle") {
            val center = location.getJSONObject("center")
            return distance(center.getDouble("lat"), center.getDouble("lon"), lat, lon) <= location.getDouble("radius")
        }
        // Ray casting over the vertices
        val points = location.getJSONArray("points").let { p -> (0 until p.length()).map { p.getJSONObject(it) } }
        var inside = false
        points.forEachIndexed { i, a ->
            val b = points[(i + 1) % points.size]
            val (aLat, aLon, bLat, bLon) = listOf(a.getDouble("lat"), a.getDouble("lon"), b.getDouble("lat"), b.getDouble("lon"))
            // An edge counts when it straddles the point's latitude and crosses that latitude east
            // of the point; an odd count means inside. The modulo closes the ring from the last
            // vertex back to the first.
            if ((aLat > lat) != (bLat > lat) && lon < (bLon - aLon) * (lat - aLat) / (bLat - aLat) + aLon) inside = !inside
        }
        return inside
    }

    /** Square metres, on a plane through the first vertex. */
    private fun area(points: JSONArray): Double {
        // Each vertex is projected to metres with x = R times lon times cos of the first vertex's
        // latitude and y = R times lat, in radians.
        val latitude = points.getJSONObject(0).getDouble("lat") * PI / 180
        val xy = (0 until points.length()).map { points.getJSONObject(it) }
            .map { EARTH * it.getDouble("lon") * PI / 180 * cos(latitude) to EARTH * it.getDouble("lat") * PI / 180 }
        // The shoelace sum; abs makes the result the same for clockwise and counter-clockwise
        // vertex order.
        return abs(xy.indices.sumOf { xy[it].first * xy[(it + 1) % xy.size].second - xy[(it + 1) % xy.size].first * xy[it].second }) / 2
    }

    /** Metres between two points (haversine). */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // With EARTH at 6371000 m, a difference of 0.001 degrees of latitude alone gives about 111
        // m.
        val dLat = (lat2 - lat1) * PI / 180
        val dLon = (lon2 - lon1) * PI / 180
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1 * PI / 180) * cos(lat2 * PI / 180) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH * asin(sqrt(h))
    }

    /**
     * Each line is kept in log and also printed to standard output.
     */
    private fun record(line: String) {
        log += line
        println("[backend] $line")
    }

    private companion object {
        /**
         * The mean Earth radius in metres, used by distance and area.
         */
        const val EARTH = 6_371_000.0
    }
}

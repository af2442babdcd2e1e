/*
 * Declares the HTTP endpoints that api() turns into a client against its base URL. Each call
 * returns an RxJava2 Observable of the whole Response with a String body, and the request runs
 * only when subscribed. Non-2xx statuses arrive as ordinary emissions that callers must inspect.
 * Bodies are strings the caller has already serialized, and the scalar converter sends them as
 * text/plain. Apart from postAuthSecure, postAuthInsecure and postCode, every call needs the
 * session id as the x-session-id header. Nullable query parameters are left out of the URL when
 * null.
 */
package kt.api.client

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface Service {

  // Auth

  @POST("auth")
  fun postAuthSecure(@Body body: String): Observable<Response<String>>

  /**
   * Shares the auth path with postAuthSecure but declares no body, so Retrofit sends the POST with
   * an empty body.
   */
  @POST("auth")
  fun postAuthInsecure(): Observable<Response<String>>

  /**
   * There is no session header here. The Long is written into the path in decimal, so 79001234567
   * yields code/79001234567.
   */
  @POST("code/{msisdn}")
  fun postCode(
    @Path("msisdn") msisdn: Long
  ): Observable<Response<String>>

  /**
   * The session id is sent only as a header, and no body goes with this POST.
   */
  @POST("logout")
  fun postLogout(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  // Notifications

  @GET("notifications")
  fun getNotifications(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  /**
   * Sends the caller's string body with PUT to the same path the GET above reads.
   */
  @PUT("notifications")
  fun putNotifications(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Subscription

  @GET("subscription")
  fun getSubscription(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  @PUT("subscription")
  fun putSubscription(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Geo request

  @POST("geo_request")
  fun postGeoRequest(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  /**
   * Has the same header and body shape as postGeoRequest; only the path differs.
   */
  @POST("forced_geo_request")
  fun postForcedGeoRequest(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  /**
   * tid is URL-encoded into the query string, so a tid of abc yields geo_response_i?tid=abc.
   */
  @GET("geo_response_i")
  fun getGeoResponse(
    @Header("x-session-id") sessionId: String,
    @Query("tid") tid: String
  ): Observable<Response<String>>

  // GeoEvents

  @GET("geo_events")
  fun getGeoEvents(
    @Header("x-session-id") sessionId: String,
    @Query("msisdn") msisdn: Long?,
    @Query("after_id") afterId: Long?,
    @Query("before_id") beforeId: Long?,
    @Query("zone_id") zoneId: Long?,
    @Query("start_date") startDate: Long?
  ): Observable<Response<String>>

  // Events

  @GET("events")
  fun getEvents(
    @Header("x-session-id") sessionId: String,
    @Query("after_id") afterId: Long?,
    @Query("before_id") beforeId: Long?,
    @Query("start_date") startDate: Long?
  ): Observable<Response<String>>

  /**
   * Removes one event named by its id in the path, while deleteEvents below takes a body instead.
   */
  @DELETE("events/{id}")
  fun deleteEvent(
    @Header("x-session-id") sessionId: String,
    @Path("id") id: Long
  ): Observable<Response<String>>

  @HTTP(method = "DELETE", path = "events", hasBody = true)
  fun deleteEvents(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Settings

  @GET("settings")
  fun getSettings(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  @PUT("settings")
  fun putSettings(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Coordinates

  @POST("coordinates")
  fun postCoordinates(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Tracks

  @GET("tracks/{msisdn}")
  fun getTracks(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long,
    @Query("start_date") startDate: Long?
  ): Observable<Response<String>>

  // Targets

  @GET("targets")
  fun getTargets(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  /**
   * Creates a target by POST to the collection path, while later target calls address one entry by
   * msisdn in the path.
   */
  @POST("targets")
  fun postAddTarget(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  @Multipart
  @POST("targets/{msisdn}/avatar")
  fun postTargetAvatar(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long,
    @Part avatar: MultipartBody.Part
  ): Observable<Response<String>>

  @PUT("targets/{msisdn}")
  fun putTargetName(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long,
    @Body body: String
  ): Observable<Response<String>>

  /**
   * Posts with no body; only the header and the msisdn in the path are sent.
   */
  @POST("targets/{msisdn}/invitation")
  fun postTargetInvitation(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long
  ): Observable<Response<String>>

  @DELETE("targets/{msisdn}")
  fun deleteTarget(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long
  ): Observable<Response<String>>

  // Watchers

  @GET("watchers")
  fun getWatchers(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  /**
   * Mirrors postTargetAvatar for watchers, and the same rule applies: the Part must carry its own
   * name.
   */
  @Multipart
  @POST("watchers/{msisdn}/avatar")
  fun postWatcherAvatar(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long,
    @Part avatar: MultipartBody.Part
  ): Observable<Response<String>>

  /**
   * Shares path, method and signature with putWatcherConfirmed, so the two differ only in the body
   * string the caller builds.
   */
  @PUT("watchers/{msisdn}")
  fun putWatcherName(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long,
    @Body body: String
  ): Observable<Response<String>>

  @PUT("watchers/{msisdn}")
  fun putWatcherConfirmed(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long,
    @Body body: String
  ): Observable<Response<String>>

  @DELETE("watchers/{msisdn}")
  fun deleteWatcher(
    @Header("x-session-id") sessionId: String,
    @Path("msisdn") msisdn: Long
  ): Observable<Response<String>>

  // Zones

  @GET("zones")
  fun getZones(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  @POST("zones")
  fun postZone(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  @PUT("zones/{id}")
  fun putZone(
    @Header("x-session-id") sessionId: String,
    @Path("id") id: Long,
    @Body body: String
  ): Observable<Response<String>>

  /**
   * Deletes by numeric id in the path, matching putZone, whereas creating a zone posts to the bare
   * collection path.
   */
  @DELETE("zones/{id}")
  fun deleteZone(
    @Header("x-session-id") sessionId: String,
    @Path("id") id: Long
  ): Observable<Response<String>>

  // SosRecipients

  @GET("sos_recipients")
  fun getSosRecipients(
    @Header("x-session-id") sessionId: String
  ): Observable<Response<String>>

  @PUT("sos_recipients")
  fun putSosRecipients(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  /**
   * Posts to a subpath of sos_recipients, sending the body string as is with the session header.
   */
  @POST("sos_recipients/send_messages")
  fun postSosSend(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Mobile devices

  @POST("mobile_devices")
  fun postMobileDevices(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>

  // Feedback

  @POST("feedback")
  fun postFeedback(
    @Header("x-session-id") sessionId: String,
    @Body body: String
  ): Observable<Response<String>>
}

/*
 * Holds fixed application settings as companion values: version, API base URLs, the logging level
 * taken from BuildConfig, store and agreement links, and timing and size limits. All three API
 * URLs pass through apiUrl, so setting the kt.api.url system property sends every one of them to
 * the same base.
 */
package kt.app

import kt.BuildConfig

import okhttp3.logging.HttpLoggingInterceptor

internal class AppConfig {
    companion object {
        val debugAuthSession = false
        val versionName = "5.7.0"
        val versionCode = 507000
        val apiUrlMain = apiUrl("https://api.tracker.example/rest_api/v4/")
        val apiUrlSecure = apiUrl("https://api.tracker.example/rest_api/v4/")
        val apiUrlInsecure = apiUrl("http://api.tracker.example/rest_api/v4/")
        /**
         * With the system property kt.api.url set (a base such as http://127.0.0.1:8080/), a URL goes there,
         * its scheme kept as the first path segment: https://host/rest_api/v4/ gives <base>https/rest_api/v4/.
         */
        private fun apiUrl(url: String) =
            System.getProperty("kt.api.url")?.let { it + url.substringBefore(':') + "/" + url.substringAfter("//").substringAfter('/') } ?: url
        val logLevel: HttpLoggingInterceptor.Level = BuildConfig.LOG_LEVEL
        val userAgreementUrl = "https://portal.example/user-agreement"
        val moreAppsGooglePlay = "market://dev?id=DEVELOPER_ID&hl=ru"
        val moreAppsFallback = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=ru"
        val rateUsGooglePlay = "market://details?id=APP_PACKAGE_ID"
        val rateUsFallback = "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"
        /**
         * 15000 ms is 15 seconds; the send interval below, 300000 ms, is 5 minutes.
         */
        val collectIntervalMilliseconds: Long = 15000L
        val sendIntervalMilliseconds: Long = 300000L
        val maxBandwidth = 100
        /**
         * 5184000000 ms is 60 days (60 × 86,400,000 ms).
         */
        val maxAgeMilliseconds: Long = 5184000000L
    }
}

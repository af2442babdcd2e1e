package kt.ui.loginCode

/* Seconds */
internal const val TIMER_INTERVAL_SECONDS = 60L

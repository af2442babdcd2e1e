// Stand-in for the crash reporting kit (com.crashlytics.android.Crashlytics): a kit to register; it reports
// nothing.
package com.crashlytics.android

import io.fabric.sdk.android.Kit

class Crashlytics : Kit()

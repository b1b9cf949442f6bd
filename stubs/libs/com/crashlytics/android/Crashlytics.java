/* Stand-in for Crashlytics (not served from Maven Central): the crash-report kit handed to Fabric.with. Reports nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

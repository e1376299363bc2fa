// Stand-in for Crashlytics (com.crashlytics.android, not served here): the crash-report kit passed to
// Fabric.with. A crash-report service is not rebuilt here, so it does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public Crashlytics() {
    }
}

// Stand-in for Hawk (com.orhanobut:hawk, not served here): the builder returned by Hawk.init(Context);
// build() opens the SharedPreferences store that Hawk reads and writes.
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {

    private final Context context;

    HawkBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void build() {
        Hawk.build(context);
    }
}

// Adapter: the shrunk name of the support library's LocalBroadcastManager. Hands on to the framework:
// receivers are registered unexported and broadcasts are sent to this app's package only.
package android.support.v4.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class i {
    private final Context context;

    private i(Context context) {
        this.context = context;
    }

    public static i a(Context context) {
        return new i(context.getApplicationContext());
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void a(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public void a(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}

// Adapter: the support library's AppCompatActivity, with the shrunk names of its set/get action bar:
// a(Toolbar) and f(); both hand on to the framework's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar f() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}

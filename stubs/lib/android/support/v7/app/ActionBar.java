// Adapter: the support library's ActionBar under its shrunk member names; hands on to the framework's.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Title. */
    public void a(int titleId) {
        bar.setTitle(titleId);
    }

    /** Background. */
    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** Shows home as up. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Home button enabled. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Shows home. */
    public void c(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}

/*
 * Base for the app's screens. onCreate applies the theme from getThemeId before the window exists.
 * Subclasses call initializeActivity once they are ready to build the screen; it checks access,
 * then sets the layout and the title. AccessChecker decides access by key.
 */
package com.mivorio.dev648448.app736251;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Paid-content gate. Billing stand-in: this build cannot make a purchase, so only the free key
     * "none" passes and every other key is refused.
     */
    public static class AccessChecker {
        public boolean hasAccess(Context context, String key) {
            return "none".equals(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Defaults to the application's manifest theme; a screen may override this to pick another
     * theme.
     */
    protected int getThemeId() {
        return ThemeHelper.getThemeId(this);
    }

    /**
     * Finishes the screen when checkAccess fails; otherwise sets the layout and the title.
     */
    protected void initializeActivity() {
        // Because access is checked before setLayout, a refused screen never inflates its layout.
        if (!checkAccess()) {
            finish();
            return;
        }
        setLayout();
        setTitle(getActivityTitle());
    }

    protected abstract boolean showsAds();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean checkAccess();

    protected abstract void setLayout();
}

/*
 * Tests the full-screen viewer Gallery126080_Content. It covers the start position, captions that
 * toggle across pages and survive recreation, the theme derived from the application's, and how
 * TextureLimits bound the decoded photo. The helpers reach pages through the pager adapter's
 * fragment references, so only pages the ViewPager has created, the current one and its
 * neighbours, have a view to check. Glide is reset before each test and the texture limits after
 * it, so no image or limit carries over into the next test.
 */
package com.mivorio.dev648448.app736251;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetGlide();
    }

    /**
     * The limits are static; leaving 200×100 from the last test would shrink photos in every later
     * test.
     */
    @After
    public void tearDown() {
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;
    }

    /**
     * A null position adds no extra, which tests the default start.
     */
    private static ActivityController<Gallery126080_Content> open(Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery126080_Content.class);
        if (position != null) intent.putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery126080_Content.class, intent).setup();
    }

    /**
     * Looks up the page fragment that the adapter holds for a position and returns its view.
     */
    private static View page(Gallery126080_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /**
     * True only when both title and caption are visible; a half-shown pair counts as hidden.
     */
    private static boolean captionShown(Gallery126080_Content activity, int position) {
        View page = page(activity, position);
        return page.findViewById(R.id.title).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtThePositionAndTogglesCaptionsAcrossRecreation() throws Exception {
        ActivityController<Gallery126080_Content> controller = open(2);
        Gallery126080_Content activity = controller.get();
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle on grey.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        TestSupport.waitUntil(() -> photo.getDrawable() != null);
        // GlideConfiguration, registered in the manifest, asks for ARGB_8888 over Glide's RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) photo.getDrawable()).getBitmap().getConfig());

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.share).isVisible());
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // At position 2 the pager has also built page 3, so both the current page and its
        // neighbour must follow each toggle.
        assertTrue(captionShown(activity, 2) && captionShown(activity, 3));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertFalse(captionShown(activity, 2));
        assertFalse(captionShown(activity, 3));

        // After recreation, the hidden state must hold on the restored current page and on page 0,
        // which only the jump creates.
        activity = controller.recreate().get();
        assertFalse(captionShown(activity, activity.viewPager.getCurrentItem()));
        activity.viewPager.setCurrentItem(0, false);
        assertFalse(captionShown(activity, 0));
        // Toggling again shows captions on page 0 and on its neighbour, page 1.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(activity, 0) && captionShown(activity, 1));
    }

    @Test
    public void opensAtTheFirstPhotoWithoutAPosition() {
        // A missing extra and the value -1 both fall back to the first photo.
        assertEquals(0, open(null).get().viewPager.getCurrentItem());
        assertEquals(0, open(-1).get().viewPager.getCurrentItem());
    }

    @Test
    public void runsInThePinnedTwinOfTheApplicationTheme() {
        // The viewer maps the application theme to its pinned counterpart: the theme as loaded
        // gives PinnedNoImage, the unpinned-with-image theme gives PinnedWithBackgroundImage, and
        // a pinned theme maps to itself.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, open(0).get().getThemeId());
        // ThemeHelper reads ApplicationInfo each time, so changing it here affects the next screen
        // opened.
        RuntimeEnvironment.getApplication().getApplicationInfo().theme = R.style.DetailOverrides_UnpinnedWithBackgroundImage;
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, open(0).get().getThemeId());
        RuntimeEnvironment.getApplication().getApplicationInfo().theme = R.style.DetailOverrides_PinnedNoImage;
        assertEquals(R.style.DetailOverrides_PinnedNoImage, open(0).get().getThemeId());
    }

    @Test
    public void textureLimitsComeFromAHardwareCanvasAndBoundThePhoto() throws Exception {
        // A software canvas reports no hardware limits, so the limits stay 0 and the layout stops
        // asking to be drawn.
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        layout.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertTrue(layout.willNotDraw());

        // A canvas that claims hardware acceleration with a 200×100 maximum sets both limits.
        new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null).onDraw(new Canvas() {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 200; }
            @Override public int getMaximumBitmapHeight() { return 100; }
        });
        assertEquals(200, TextureLimits.maxBitmapWidth);
        assertEquals(100, TextureLimits.maxBitmapHeight);

        // Page 1, opened after the limits are set, must decode its photo within 200 by 100 through
        // PhotoViewerFragment's Glide override.
        ImageView photo = page(open(1).get(), 1).findViewById(R.id.photo);
        TestSupport.waitUntil(() -> photo.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(bitmap.getWidth() <= 200 && bitmap.getHeight() <= 100);
    }
}

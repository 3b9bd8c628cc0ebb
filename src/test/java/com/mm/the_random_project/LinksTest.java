/*
 * Tests of the main screen's outward links, its sliding pane, the about and rate dialogs and its
 * secondary screens. opened() clicks a view and returns the address of the VIEW intent it started,
 * so each link check is one comparison. Market addresses are checked first. webOnly() then
 * installs only an https browser and makes unresolvable intents fail, and the same clicks must
 * open the web store address under STORE instead. The pane and search tests drive the main looper,
 * and in the pane's case a drawn frame, by hand, because sliding and filtering finish only as time
 * passes.
 */
package com.mm.the_random_project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.mm.the_random_project.main_views_random.randoming_last_app_lst;
import com.mm.the_random_project.main_views_random.randoming_more_centers;
import com.mm.the_random_project.main_views_random.randoming_old_Acivity;
import com.mm.the_random_project.main_views_random.root_and_MainActivity_randomin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class LinksTest extends MainScreenTest {
    /**
     * Web form of the store address, which the app opens when no activity handles market: links.
     */
    static final String STORE = "https://play.google.com/store/apps/";

    /** The address that a click on the view opens. */
    String opened(Activity activity, View view) {
        // The click may post its work, so the looper is idled before the started intent is read;
        // getNextStartedActivity also removes that intent, so each call sees a fresh one.
        view.performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Only a browser is installed: market: addresses find no activity. */
    void webOnly(Activity activity) {
        // Registers a single browser activity whose filter accepts VIEW intents with https
        // addresses. With checkActivities on, startActivity throws ActivityNotFoundException for
        // any intent that no activity resolves, and market: addresses are now such intents.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /**
     * Item view at adapter position i of the given list; a position that is not laid out yields no
     * view holder and then a NullPointerException.
     */
    View row(int listId, int i) {
        RecyclerView list = main.findViewById(listId);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void rateSharePrivacyAndOurAppsOpenTheirPages() {
        String app = main.getPackageName();
        // The rate icon opens the store page, the policy text opens the policy address, and the
        // our-apps button opens the developer page.
        assertEquals("market://details?id=" + app, opened(main, main.findViewById(R.id.imageView2)));
        assertEquals(main.getString(R.string.policy_url), opened(main, main.findViewById(R.id.text_police)));
        assertEquals("market://developer?id=" + main.getString(R.string.devlper_name),
                opened(main, main.findViewById(R.id.btn_our_apps)));

        // Share starts an intent that wraps the SEND intent in EXTRA_INTENT; the text is the app
        // name, two spaces and the web store address.
        main.findViewById(R.id.imageView33).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.app_name) + "  " + STORE + "details?id=" + app,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // With only the browser installed, the same two store links fall back to the https
        // addresses.
        webOnly(main);
        assertEquals(STORE + "details?id=" + app, opened(main, main.findViewById(R.id.imageView2)));
        assertEquals(STORE + "developer?id=" + main.getString(R.string.devlper_name),
                opened(main, main.findViewById(R.id.btn_our_apps)));
    }

    @Test
    public void paneListsHoldTheLaunchersAppsAndOpenTheirStorePages() {
        // Both pane lists start with the first app of loadLastApps, shown in the more-apps row
        // title and in the section text.
        String first = randoming_last_app_lst.loadLastApps().get(0).getName();
        TextView moreApp = row(R.id.recycle_more_sectionsa, 0).findViewById(R.id.txt_app_title);
        assertEquals(first, moreApp.getText().toString());
        TextView section = row(R.id.recycl_ceatgoriz, 0).findViewById(R.id.txt_coment_categories);
        assertEquals(first, section.getText().toString());

        // A click on either opens a store details address with nothing after id=, and with only a
        // browser installed it becomes the web address.
        assertEquals("market://details?id=", opened(main, row(R.id.recycle_more_sectionsa, 0)));
        assertEquals("market://details?id=", opened(main, section));
        webOnly(main);
        assertEquals(STORE + "details?id=", opened(main, row(R.id.recycle_more_sectionsa, 0)));
        assertEquals(STORE + "details?id=", opened(main, section));
    }

    @Test
    public void moreButtonShowsTheAboutDialog() {
        // The more button shows an AlertDialog whose title is abpoutapp and whose message is the
        // app name.
        main.findViewById(R.id.btn_more_data).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.abpoutapp), shadowOf(about).getTitle().toString());
        assertEquals(main.getString(R.string.app_name), shadowOf(about).getMessage().toString());
    }

    /** The pane slides in computeScroll(), which a frame's draw calls once the slide's time is up. */
    void tapHomeAndDrawAFrame() {
        shadowOf(main).clickMenuItem(android.R.id.home);
        // One second of looper time lets the slide's duration pass before the frame is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = main.getWindow().getDecorView();
        // The bitmap matches the decor view's size so the whole hierarchy draws and the pane's
        // computeScroll runs.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void homeButtonOpensAndClosesThePane() {
        SlidingPaneLayout pane = main.findViewById(R.id.SlidingPanel);
        // The pane starts closed, and each home tap followed by a frame flips it.
        assertFalse(pane.isOpen());
        tapHomeAndDrawAFrame();
        assertTrue(pane.isOpen());
        tapHomeAndDrawAFrame();
        assertFalse(pane.isOpen());
    }

    @Test
    public void moreCentersListsTheAppsAndItsSearchFilters() {
        // The more-centers link only starts an intent, so the test builds that activity from the
        // intent itself.
        main.findViewById(R.id.txtMore_centers).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        randoming_more_centers centers = Robolectric.buildActivity(randoming_more_centers.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = centers.findViewById(R.id.toolbar_mor_center);
        assertEquals(centers.getString(R.string.app_name), toolbar.getTitle().toString());
        RecyclerView list = centers.findViewById(R.id.recycle_more_sections);
        // Two app entries are listed, and the policy text and the first entry open their addresses
        // as they do on the main screen.
        assertEquals(2, list.getChildCount());
        assertEquals(centers.getString(R.string.policy_url), opened(centers, centers.findViewById(R.id.text2)));
        assertEquals("market://details?id=", opened(centers, list.getChildAt(0)));

        // The search field is the action view of the toolbar's search item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_in_centers).getActionView();
        // Each query is checked against the row count it leaves: the longer query matches one app,
        // its prefix two, x none and the empty query both. Repeating the first query shows that
        // filtering narrows again after the list has widened.
        String[] queries = {"ليل", "لي", "x", "", "ليل"};
        int[] shown = {1, 2, 0, 2, 1};
        for (int i = 0; i < queries.length; i++) {
            // Passing false sets the text without submitting it; the list is filtered from the
            // text change once the looper runs.
            search.setQuery(queries[i], false);
            ShadowLooper.idleMainLooper();
            assertEquals(queries[i], shown[i], list.getChildCount());
        }
        search.setQuery("", false);
        // Expanding the field makes the platform's close button reachable, and clicking it after
        // an empty query still leaves both apps listed.
        search.setIconified(false);
        search.findViewById(centers.getResources().getIdentifier("search_close_btn", "id", "android")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void ratePromptWaitsForTwoDaysAndTwoLaunches() {
        // The first launch, made in setup, shows no rate prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Moving install_date two days back in the RateThisApp preferences meets the time
        // condition; the next launch, which is the second, meets the launch count.
        main.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS).apply();

        Robolectric.buildActivity(root_and_MainActivity_randomin.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the prompt shows the Yes event toast.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Yes event", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldScreenShowsItsLayout() {
        // The old screen's layout puts a TextView with the app name first in its root view.
        Activity old = Robolectric.buildActivity(randoming_old_Acivity.class).setup().get();
        ViewGroup content = old.findViewById(android.R.id.content);
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(old.getString(R.string.app_name), name.getText().toString());
    }
}

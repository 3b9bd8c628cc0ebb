/*
 * Tests of favourites and of the row menu that makes a song the ringtone, notification or alarm
 * sound, each run on the main screen that MainScreenTest launches. Favourites are read straight
 * from the tbl_fav table, and messages are read from the latest SweetAlertDialog. The shared
 * AppState.trackQueue shows which songs a tab lists. The ringtone tests register LegacyMediaStore
 * under the media authority and set the storage permission and the write-settings app op first,
 * because the app checks both before it copies a song and writes the system setting.
 */
package com.mm.the_random_project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.mm.the_random_project.main_views_random.MediaChoiceDialog;
import com.mm.the_random_project.profiles.AppState;
import com.mm.the_random_project.profiles.DatabaseHelper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class FavouritesTest extends MainScreenTest {

    /**
     * Every row of tbl_fav as a JSON array, read afresh on each call so it shows the effect of the
     * last click.
     */
    JSONArray favourites() throws Exception {
        return new JSONArray(new DatabaseHelper(main).queryAsJson("select * from tbl_fav", "tbl_fav"));
    }

    /**
     * Content text of the newest dialog; it throws ClassCastException if that dialog is not a
     * SweetAlertDialog.
     */
    String latestSweetText() {
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /**
     * Sets the app op for writing system settings to allowed or errored for this app's uid and
     * package; the errored mode makes the app treat that permission as missing.
     */
    void allowWriteSettings(boolean allowed) {
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Clicks the menu button of the given track row and returns the menu dialog it opens; the cast
     * fails if another kind of dialog came last.
     */
    MediaChoiceDialog openRowMenu(int row) {
        click(Songs.row(main, row).findViewById(R.id.ib_play_circle_menu));
        return (MediaChoiceDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void heartAddsThenRemovesAFavourite() throws Exception {
        // Row 2's heart stores one favourite whose id is 2, the same as the row's position, and
        // confirms with the success text.
        click(Songs.row(main, 2).findViewById(R.id.ib_fav));
        assertEquals(1, favourites().length());
        assertEquals(2, favourites().getJSONObject(0).getInt("id"));
        assertEquals(main.getString(R.string.succss_add_to_fafvorit), latestSweetText());

        // A second click on the same heart removes the favourite again, leaving the table empty,
        // and shows the removal text.
        click(Songs.row(main, 2).findViewById(R.id.ib_fav));
        assertEquals(0, favourites().length());
        assertEquals(main.getString(R.string.ok_remove_from_fafvorite), latestSweetText());
    }

    @Test
    public void favouritesTabShowsOnlyFavouritesAndAllTabEverySong() {
        click(Songs.row(main, 1).findViewById(R.id.ib_fav));
        click(Songs.row(main, 3).findViewById(R.id.ib_fav));

        // The favourites tab narrows the queue to songs 1 and 3, kept in list order.
        click(main.findViewById(R.id.btn_fav_data));
        assertEquals(2, AppState.trackQueue.size());
        assertEquals(Songs.FILES[1], AppState.trackQueue.get(0).getFileName());
        assertEquals(Songs.FILES[3], AppState.trackQueue.get(1).getFileName());

        // The all tab restores all five songs, and only rows 1 and 3 carry the favourite flag.
        click(main.findViewById(R.id.btn_all_data));
        assertEquals(Songs.FILES.length, AppState.trackQueue.size());
        for (int i = 0; i < Songs.FILES.length; i++) {
            assertEquals(i == 1 || i == 3, AppState.trackQueue.get(i).isFavorite());
        }
    }

    @Test
    public void favouritesTabWithNoneSaysSoAndKeepsTheList() {
        // With no favourites the tab only shows a message, and the queue keeps every song.
        click(main.findViewById(R.id.btn_fav_data));
        assertEquals(main.getString(R.string.no_favorite), latestSweetText());
        assertEquals(Songs.FILES.length, AppState.trackQueue.size());
    }

    @Test
    public void rowMenuSetsRingtoneNotificationAndAlarm() {
        // Inserted rows collect in media.rows, and each insert returns an id equal to the new row
        // count, so the song set on pass i gets id i + 1.
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowWriteSettings(true);
        // Button i and setting i belong together: row 0 becomes the ringtone, row 1 the
        // notification sound and row 2 the alarm.
        int[] buttons = {R.id.btn_set_call, R.id.btn_set_notify, R.id.btn_set_clock};
        String[] settings = {"ringtone", "notification_sound", "alarm_alert"};
        for (int i = 0; i < buttons.length; i++) {
            MediaChoiceDialog dialog = openRowMenu(i);
            click(dialog.findViewById(buttons[i]));
            // The app copies the song under myRingtonFolder/Audio on external storage before
            // registering it; a non-empty file shows that the copy happened.
            File copy = new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/" + Songs.FILES[i]);
            assertTrue(copy.length() > 0);
            ContentValues row = media.rows.get(i);
            assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            // Exactly one of the three flags is true, and it is the one that matches the button.
            assertEquals(i == 0, row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
            assertEquals(i == 1, row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
            assertEquals(i == 2, row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
            // The setting holds a media content address ending in the inserted id, for example 2
            // for the notification sound set on pass i = 1.
            assertTrue(Settings.System.getString(main.getContentResolver(), settings[i])
                    .matches("content://media/\\w+/audio/media/" + (i + 1)));
            assertEquals(main.getString(R.string.successful), latestSweetText());
        }

        // a song that can't be copied is not set: a folder stands where its copy would go
        assertTrue(new File(Environment.getExternalStorageDirectory(), "myRingtonFolder/Audio/" + Songs.FILES[3]).mkdirs());
        // Ringtone on row 3 cannot be copied, so no row is inserted, the ringtone still points at
        // id 1, and no success dialog replaces the menu.
        click(openRowMenu(3).findViewById(R.id.btn_set_call));
        assertEquals(3, media.rows.size());
        assertTrue(Settings.System.getString(main.getContentResolver(), "ringtone").endsWith("/1"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaChoiceDialog);

        // The set-all button closes the menu it belongs to.
        MediaChoiceDialog dialog = openRowMenu(0);
        click(dialog.findViewById(R.id.btn_set_all));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutStoragePermissionItAsksAndSetsNothingUntilGranted() {
        allowWriteSettings(true);
        // Without the storage permission, choosing ringtone first asks in an alert titled with
        // allow_app.
        click(openRowMenu(0).findViewById(R.id.btn_set_call));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.allow_app), shadowOf(ask).getTitle().toString());
        // Its positive button requests the storage permission, and the ringtone stays unset.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(Settings.System.getString(main.getContentResolver(), "ringtone"));

        // Granting with request code 1 reopens the menu: the latest dialog is a new
        // MediaChoiceDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaChoiceDialog);
        assertTrue(ShadowDialog.getLatestDialog() != before);
    }

    @Test
    public void withoutWriteSettingsItOpensThatScreenAndSetsNothing() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is granted but writing settings is not, so the click opens the system screen for
        // that permission instead.
        allowWriteSettings(false);
        click(openRowMenu(0).findViewById(R.id.btn_set_call));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(Settings.System.getString(main.getContentResolver(), "ringtone"));
    }
}

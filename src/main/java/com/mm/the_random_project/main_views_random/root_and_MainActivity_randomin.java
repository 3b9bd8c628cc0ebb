package com.mm.the_random_project.main_views_random;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kobakei.ratethisapp.RateThisApp;
import com.mm.the_random_project.R;
import com.mm.the_random_project.ui.RandomSongAdapter;
import com.mm.the_random_project.profiles.AppState;
import com.mm.the_random_project.profiles.DatabaseHelper;
import com.mm.the_random_project.models.TrackModels.Track;

import info.abdolahi.CircularMusicProgressBar;
import info.abdolahi.OnCircularSeekBarChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements PlaybackListener so the adapters built with this activity can report play, pause,
 * select and favourite actions. Implements Runnable so that new Thread(this) runs the
 * progress-polling loop in run().
 */
public class root_and_MainActivity_randomin extends AppCompatActivity implements PlaybackListener, Runnable
{

    /**
     * Static, so every instance of this activity shares the same list. getProfiles returns this
     * list object itself, and initProfileList hands it to AppListAdapter.
     */
    public static ArrayList<randoming_modul_profile> profiles = new ArrayList<>();
    RadioRealButton favButton;
    RadioRealButton allButton;
    AlphaAnimation fadeInAnim;
    AlphaAnimation fadeOutAnim;
    SongPagerAdapter playlistAdapter;
    RadioRealButton ourAppsButton;
    RadioRealButtonGroup buttonGroup;
    RadioRealButton moreButton;
    AppListAdapter profileAdapter;
    RecyclerView moreList;
    SeekBar seekBar;
    PhoneStateListener phoneListener;
    /**
     * Set when a call starts while the player is playing. On CALL_STATE_IDLE it decides whether
     * the current track is replayed, and it is then cleared.
     */
    boolean resumeAfterCall;
    SlidingPaneLayout slidingPanel;
    ImageView rateButton;
    ImageView shareButton;
    DatabaseHelper database;
    String currentTitle;
    private View titleView;
    private TextView durationText;
    private View timeView;
    private View durationView;
    private SeekBar progressBar;
    private Button notifyButton;
    private Button clockButton;
    private Button allSetButton;
    private MediaChoiceDialog mediaDialog;
    private View fabView;
    private Button callButton;
    /**
     * The milliseconds a held seek button moves per SeekRepeater tick. Each press resets it to 0,
     * and each tick adds 50 before seeking.
     */
    public int seekStep;
    RecyclerView tracksList;
    LinearLayout paneAnchor;
    /**
     * True only after the stop button has paused the player. That lets the next press resume the
     * player instead of rebuilding it. playTrack resets it to false.
     */
    boolean paused;
    TextView timeText;
    GifImageView equalizerGif;
    TextView artistText;
    TextView titleText;
    SeekBar progressSeek;
    CircularMusicProgressBar circularProgress;
    ArrayList<randoming_modul_profile> profileList;
    RecyclerView categoriesList;
    RandomSongAdapter trackAdapter;
    InterstitialAd interstitialAd;
    SectionAdapter categoryAdapter;
    RecyclerView horizontalList;
    ImageView nextButton;
    ImageView forwardButton;
    ImageView rewindButton;
    ImageView stopButton;
    ImageView previousButton;
    ImageView shareFab;
    AdRequest adRequest = null;
    boolean playing = false;
    /**
     * playTrack writes the index here. The buttons, the completion listener and the call handling
     * move AppState.currentIndex instead, and playTrack does not write that one.
     */
    int currentIndex = 0;
    /**
     * Keyed by AppState.currentIndex. The click listener on tracksList toggles an entry between
     * true and absent.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Created when the activity is constructed on the main thread, so SeekRepeater ticks posted
     * here run on the main looper.
     */
    private Handler seekHandler = new Handler();
    private Handler handler = new Handler();
    /**
     * Set on ACTION_DOWN of the forward or rewind button and cleared on ACTION_UP. SeekRepeater
     * keeps posting itself only while one of the two is true.
     */
    private boolean seekingForward = false;
    private boolean seekingBackward = false;
    /**
     * Filled from the player after each successful start in playTrack.
     */
    int audioSessionId = 0;
    double progressFraction = 0;
    int lastSeekPosition = 0;
    /**
     * Remembered by onSelect so that onRequestPermissionsResult can reopen the media dialog for
     * the same track once storage permission is granted.
     */
    int pendingSongIndex = 0;

    /**
     * Run on a plain background thread by startTitleThread. View updates must happen on the main
     * thread, so updatePlayUi is reached through runOnUiThread unless the code is already on the
     * main looper.
     */
    Runnable titleRunnable = new Runnable() {
        @Override
        public void run() {

            if (Looper.myLooper() != Looper.getMainLooper()) {

                root_and_MainActivity_randomin.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayUi();

                    }
                });

            } else {



                updatePlayUi();
            }



        }
    };

    /**
     * Same hop as titleRunnable, for showAdDelayed. That method creates a Handler with no
     * arguments, which binds to the calling thread's looper, and a plain background thread has
     * none.
     */
    Runnable adRunnable = new Runnable()
    {

        public void run()
        {

                if (Looper.myLooper() != Looper.getMainLooper()) {

                    root_and_MainActivity_randomin.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdDelayed();

                        }
                    });

                } else {



                    showAdDelayed();
                }


        }
    };

    /**
     * Registered on the sliding pane in onCreate. All three callbacks are empty, so sliding,
     * opening or closing the pane triggers nothing here.
     */
    SlidingPaneLayout.PanelSlideListener panelListener=new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(@NonNull View view, float v) {

        }

        @Override
        public void onPanelOpened(@NonNull View view) {

        }

        @Override
        public void onPanelClosed(@NonNull View view) {

        }
    };


    /**
     * Matches tracks by file name, ignoring case, not by position. Every entry whose name equals
     * that of trackQueue[index] gets the flag, and all other entries are cleared. For example,
     * with queue [a.mp3, B.mp3, b.mp3] and index 1 selected, entries 1 and 2 become true and entry
     * 0 false. With selected false every entry ends false. If index is out of range, the first
     * lookup throws before anything changes, and the catch swallows it with no refresh.
     */
    private void setSelectedTrack(int index, boolean selected)
    {
        try {

            for (int i = 0; i < AppState.trackQueue.size(); i++) {

                if (AppState.trackQueue.get(i).getFileName().equalsIgnoreCase(AppState.trackQueue.get(index).getFileName())) {
                    if (selected)
                        AppState.trackQueue.get(i).setSelected(true);
                    else
                        AppState.trackQueue.get(i).setSelected(false);


                } else

                    AppState.trackQueue.get(i).setSelected(false);

            }
            // trackAdapter is shared by tracksList and horizontalList, so one notify redraws the
            // highlight in both lists.
            trackAdapter.notifyDataSetChanged();

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Builds a new bottom dialog on each call. The call, notify and clock buttons each pass
     * exactly one true flag to chooseRingtone for the same position. The fourth button only
     * dismisses the dialog.
     */
    private void showMediaDialog(final int pos)
    {
        mediaDialog = new MediaChoiceDialog(this,0,0, R.layout.bootom_dialogmedia_random, R.style.Theme_dialog, Gravity.BOTTOM, R.style.pop_anim_style);
        callButton = mediaDialog.findViewById(R.id.btn_set_call);
        notifyButton = mediaDialog.findViewById(R.id.btn_set_notify);
        clockButton = mediaDialog.findViewById(R.id.btn_set_clock);
        allSetButton = mediaDialog.findViewById(R.id.btn_set_all);

        callButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                chooseRingtone(pos, true,
                        false,
                        false);
            }
        });


        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                chooseRingtone(pos, false,
                        true,
                        false);
            }
        });


        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseRingtone(pos, false, false, true);
            }
        });

        allSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mediaDialog.dismiss();
            }
        });

        mediaDialog.show();
    }

    /**
     * Runs once playTrack has started a track. It shows the cleaned title and switches the stop
     * button to the pause image, so the next press pauses.
     */
    private void updatePlayUi()
    {

        titleText.setText(currentTitle);
        stopButton.setImageResource(R.drawable.random_big_paus);

    }

    /**
     * Does nothing unless an interstitial has finished loading. Otherwise it shows the ad 5000 ms
     * after this call, on the looper of the calling thread.
     */
    private void showAdDelayed()
    {
        if(interstitialAd.isLoaded())
        {


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    interstitialAd.show();
                }
            },5000);


        }

    }

    /**
     * Binds the static profile list to the vertical "more" list. Fixed size and a 20-item view
     * cache avoid re-layout and re-binding while scrolling.
     */
    private void initProfileList() {

        profileAdapter = new AppListAdapter(this, getProfiles());
        moreList = findViewById(R.id.recycle_more_sectionsa);
        moreList.setHasFixedSize(true);
        moreList.setItemViewCacheSize(20);
        moreList.setDrawingCacheEnabled(true);
        moreList.setNestedScrollingEnabled(false);
        moreList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        moreList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        moreList.setAdapter(profileAdapter);
        profileAdapter.notifyDataSetChanged();


    }

    /**
     * Called from playTrack after each successful start. A loaded ad can therefore appear 5 s
     * after any new track begins. Thread creation errors are swallowed, so playback goes on
     * without an ad.
     */
    public void startAdThread()
    {
        try
        {

            new Thread(adRunnable).start();
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Clears the artist line and shows the track's stored duration before playTrack rebuilds the
     * player. The duration is in seconds because loadTracks divides the metadata milliseconds by
     * 1000.
     */
    @Override
    public void onPlay(int i)
    {
        artistText.setText("");
        // formatElapsedTime takes seconds: a stored 185 shows as 03:05.
        durationText.setText(DateUtils.formatElapsedTime(AppState.trackQueue.get(i).getDuration()));
        equalizerGif.setImageResource(R.drawable.eq_on);
        playTrack(i);

    }


    /**
     * On API 23 and later two gates must pass: the storage permission, which hasWritePermission
     * may ask for and then returns false, and the separate write-settings access, for which the
     * user is sent to the system screen. Either way the method returns, and the user must tap the
     * button again after granting. Older versions go straight to applyRingtone.
     */
    void chooseRingtone(final int pos, final boolean isRing, final boolean isNotify, final boolean isAlarm)
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
          if(!hasWritePermission())
          {
              return;
          }

          if (!Settings.System.canWrite(this))
          {
              Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS) ;
              // The package: data URI opens the write-settings page for this app's own package
              // rather than the general list.
              intent.setData(Uri.parse("package:" + getBaseContext().getPackageName())) ;
              startActivity(intent);
              return;
          }
        }
        applyRingtone(AppState.trackQueue.get(pos).getFileName(),isRing,isNotify,isAlarm);
    }

    /**
     * A plain AlertDialog with a single OK button that dismisses it. The more button uses it for
     * the about text.
     */
    public void showAlert(Context cntx, String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(cntx);

        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();

    }
    /**
     * A SweetAlertDialog of the default type. It is used when no favourites are found.
     */
    void showInfoDialog(String title,String message)
    {

        new SweetAlertDialog(this).setTitleText(title)
                .setContentText(message).show();


    }

    /**
     * Copies the asset media_path/fileName into myRingtonFolder/Audio on external storage and
     * registers the copy with MediaStore, carrying the three type flags. It then makes the new
     * entry the default sound for one type. The copy must finish before the insert, because SIZE
     * is read from the copied file.
     */
    void applyRingtone(String fileName,boolean isRing,boolean isNotify,boolean isAlarm)
    {
        // Creates the folder and any missing parent folders, so that FileOutputStream below can
        // open the target file.
        File ringFolder = new File(Environment.getExternalStorageDirectory(),"/myRingtonFolder/Audio/");

        if (!ringFolder.exists()) {

            ringFolder.mkdirs();
        }

        // Built from the same external root and folder as ringFolder, so the copy lands in the
        // folder just created.
        String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRingtonFolder/Audio/";

        File copyFile = new File(destPath + "/", fileName);

        ContentResolver resolver = getContentResolver();

        try
        {

            // Copies in 1024-byte chunks. read returns the number of bytes filled and -1 at the
            // end, and only that count is written. A 2500-byte file goes out as 1024, 1024 and 452
            // bytes.
            byte[] buffer = new byte[1024];

            AssetManager assetManager = getBaseContext().getAssets();

            // Try-with-resources closes both the asset stream and the output file, whether the
            // copy ends normally or with an IOException.
            try (InputStream in = assetManager.open("media_path/"+fileName);

                 OutputStream out = new FileOutputStream(copyFile))
            {

            int read;

            while ((read = in.read(buffer)) != -1)
            {

                out.write(buffer, 0, read);
            }

            }
        }

        catch (IOException e)
        {
            // a song that could not be copied is not set as the sound
            Log.e("copy==",e.toString());
            return;
        }



        // Make it appear in the Media Collection
        ContentValues values = new ContentValues();

        Uri newSoundUri = null;

        // DATA points MediaStore at the copied file. The title is the raw file name, and the
        // artist is the app name.
        values.put(MediaStore.MediaColumns.DATA, copyFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE,fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, copyFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // Only the flag passed as true marks the entry for that kind of sound. IS_MUSIC false
        // keeps it from being flagged as music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRing);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotify);
        values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // getContentUriForPath chooses the audio collection that matches the file's path. insert
        // returns the new row's URI, or null when no row was made.
        newSoundUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(copyFile.getAbsolutePath()), values);


        try {

            // Starts from ringtone. isNotify overrides it, and isAlarm overrides again, so alarm
            // wins if more than one flag is true. The dialog passes exactly one true flag: (false,
            // true, false) gives "notification_sound" with TYPE_NOTIFICATION.
            String settingName="ringtone";

            int type= RingtoneManager.TYPE_RINGTONE;

            if(isNotify)
            {
                settingName="notification_sound";
                type=RingtoneManager.TYPE_NOTIFICATION;
            }
            if(isAlarm)
            {
                settingName="alarm_alert";
                type=RingtoneManager.TYPE_ALARM;
            }

            // Sets the default through RingtoneManager and also writes the same URI under the
            // matching Settings.System key.
            RingtoneManager.setActualDefaultRingtoneUri( this, type, newSoundUri);

            Settings.System.putString (resolver, settingName, newSoundUri.toString ());

            // Shown only after both writes succeed. Any Throwable before it, such as a null URI
            // from insert, is only logged and no dialog appears.
            showSuccessDialog("ok",getString(R.string.successful));
        }
        catch (Throwable t)
        {

            Log.e("t==",t.toString());
        }
    }
    /**
     * Each JSON object holds a queue position under "song_name", as onAddFavorite stores it. Every
     * matched track is flagged as a favourite and collected. If isChangeList is true and matches
     * exist, the queue is replaced by those tracks. If isChangeList is false, only the flags are
     * refreshed. If isChangeList is true and nothing matches, an info dialog is shown.
     */
    public void applyFavorites(JSONArray jsonArray,boolean isChangeList)
    {

        ArrayList<Track> favorites=new ArrayList<>();

        try {
            for (int i = 0; i < jsonArray.length(); i++)

            {

                JSONObject object = jsonArray.getJSONObject(i);

                // Sets the flag on the Track object itself, so the favourites list below holds the
                // same marked objects.
                AppState.trackQueue.get(object.getInt("song_name")).setFavorite(true);

                favorites.add(AppState.trackQueue.get(object.getInt("song_name")));
            }
        }
        catch (IndexOutOfBoundsException e)
        {

        }

        catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: rows with song_name 2 and 5 in an eight-track queue, and isChangeList true. The
        // queue becomes [track 2, track 5], and both lists redraw.
        if (favorites.size() > 0 && isChangeList)
        {
            // favorites holds its own references, so clearing the shared queue first does not lose
            // the tracks put back in.
            AppState.trackQueue.clear();

            AppState.trackQueue.addAll(favorites);

            trackAdapter.notifyDataSetChanged();

        }
        else if(!isChangeList)
        {

            trackAdapter.notifyDataSetChanged();

        }


        if(favorites.size()==0 && isChangeList)
        {

            showInfoDialog(getString(R.string.favorit), getString(R.string.no_favorite));
        }


    }
    /**
     * Reads every row of the favourites table as a JSON string. A trimmed result of three
     * characters or fewer, such as [], counts as no favourites. In that case the info dialog
     * appears only when the list was meant to change.
     */
    void loadFavorites(final boolean isChangeList)
    {

        // startFadeIn and startFadeOut only create 1000 ms AlphaAnimation objects and store them
        // in fields.
        startFadeIn();



        // Opens a new DatabaseHelper on each call and keeps it in the shared field.
        database = new DatabaseHelper(getBaseContext());

        String json = database.queryAsJson("select * from " + database.favoriteTable, database.favoriteTable);

       if(json.trim().length()>3)
        {
             Log.e("jsn=",json);

           JSONArray jsonArray = null;

            try
            {
                jsonArray = new JSONArray(json);

            }
            catch (JSONException e)
            {
                startFadeOut();

                e.printStackTrace();
            }

           if(jsonArray.length()>0)
           applyFavorites(jsonArray,isChangeList);
        }
        else
        {

            startFadeOut();

            if(isChangeList)
            showInfoDialog(getString(R.string.favorit), getString(R.string.no_favorite));
        }

        startFadeOut();

    }


    /**
     * Starts titleRunnable on a new thread. A failure to start the thread is swallowed and the
     * title stays as it was.
     */
    public void startTitleThread()
    {

        try
        {

            new Thread(titleRunnable).start();
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Shows the paused equalizer and clears the highlight on every entry, because false clears all
     * of them. It then releases the player, so a later play rebuilds it through playTrack and
     * starts from the beginning. The call-state listener also uses this method.
     */
    @Override
    public void onPause(int i)
    {
        equalizerGif.setImageResource(R.drawable.eq_pause);

        setSelectedTrack(i, false);
        AppState.releasePlayer();

    }

    /**
     * A success-type SweetAlertDialog, shown after favourite changes and after a sound is set.
     */
    void showSuccessDialog(String title,String message)
    {

        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();

    }

    void startFadeOut()
    {


        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(1000);
    }

    /**
     * Remembers the position before opening the dialog. If a permission prompt interrupts the
     * flow, onRequestPermissionsResult reopens the dialog for this same track.
     */
    @Override
    public void onSelect(int i)
    {

        pendingSongIndex=i;

        showMediaDialog(i);

    }

    void startFadeIn()
    {


        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(1000);

    }


    /**
     * Deletes any row with this track's id before inserting. Repeated adds therefore leave one row
     * per id. The queue position is stored under song_name, and applyFavorites reads it back as a
     * position.
     */
    @Override
    public void onAddFavorite(int i)
    {
        Log.e("song_name=",AppState.trackQueue.get(i).getFileName()+" id=:"+ AppState.trackQueue.get(i).getTrackId());

        database=new DatabaseHelper(this);

        database.execute("delete from " + database.favoriteTable + " where id=" + AppState.trackQueue.get(i).getTrackId());

        ContentValues values = new ContentValues();

        values.put("song_name", i);
        values.put("id", AppState.trackQueue.get(i).getTrackId());

        database.insertValues(values, database.favoriteTable);

        showSuccessDialog(getString(R.string.favorit), getString(R.string.succss_add_to_fafvorit));
    }

    /**
     * RateThisApp gets install-day and launch-count thresholds of 2 each. onCreate counts this
     * launch, and showRateDialogIfNeeded shows the prompt once the thresholds are met. The
     * callback only shows a toast for each choice.
     */
    void setupRateApp()
    {

        RateThisApp.init(new RateThisApp.Config(2,2));

        RateThisApp.onCreate(this);

        RateThisApp.showRateDialogIfNeeded(this);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(root_and_MainActivity_randomin.this, "Yes event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoClicked() {
                Toast.makeText(root_and_MainActivity_randomin.this, "No event", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelClicked() {
                Toast.makeText(root_and_MainActivity_randomin.this, "Cancel event", Toast.LENGTH_SHORT).show();
            }
        });

    }



    /**
     * Deletes the row for this track's id. A track added twice still leaves nothing behind,
     * because onAddFavorite keeps only one row per id.
     */
    @Override
    public void onRemoveFavorite(int i)
    {


        database = new DatabaseHelper(this);

        database.execute("delete from " + database.favoriteTable + " where id=" + AppState.trackQueue.get(i).getTrackId());

        showSuccessDialog(getString(R.string.favorit), getString(R.string.ok_remove_from_fafvorite));


    }
    /**
     * Returns the static list itself, not a copy, so the adapter sees the same object the class
     * holds.
     */
    ArrayList<randoming_modul_profile> getProfiles()
    {

        return profiles;
    }

    /**
     * Called from onPlay, the buttons, the completion listener, the call listener and the progress
     * thread's error paths, always on the UI thread. It derives the title, highlights the row,
     * releases and rebuilds AppState.player from the asset, starts playback, and then starts a new
     * progress thread. The progress thread is started even when setup failed.
     */
    public void playTrack(final int i) {


        // Removes every digit and then the last dot and what follows it. Digits inside the
        // extension go first: "01track2.mp3" becomes "track.mp", which becomes "track".
        currentTitle = AppState.trackQueue.get(i).getFileName().replaceAll("[0-9]", "").replaceFirst("[.][^.]+$", "");

        // titleRunnable reads currentTitle when it runs, so the title must be assigned before this
        // call.
        startTitleThread();

        paneAnchor.setVisibility(View.VISIBLE);


        setSelectedTrack(i, true);

        currentIndex = i;

        paneAnchor.setVisibility(View.VISIBLE);

        playing = false;

        paused = false;

        // The previous player is released before a new one is set up. A new MediaPlayer is created
        // only when AppState.player is null after the release.
        AppState.releasePlayer();

        if (AppState.player == null)

            AppState.player = new MediaPlayer();


        // Advances AppState.currentIndex with wrap-around: in a four-track queue, index 3 goes
        // back to 0. If the queue changed and the lookup fails with IndexOutOfBoundsException,
        // playback restarts at track 0. Any other exception is swallowed and playback stops.
        AppState.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                try {
                    if (AppState.currentIndex < AppState.trackQueue.size() - 1)
                        AppState.currentIndex++;
                    else
                        AppState.currentIndex = 0;

                    AppState.currentTrack = AppState.trackQueue.get(AppState.currentIndex);

                    playTrack(AppState.currentIndex);

                } catch (IndexOutOfBoundsException e) {

                    AppState.currentIndex = 0;
                    AppState.currentTrack = AppState.trackQueue.get(AppState.currentIndex);
                    playTrack(0);
                } catch (Exception e) {

                }
            }
        });

        try {

            // The start offset and length locate the track inside the app package. openFd works
            // only for assets stored uncompressed; otherwise it throws an IOException, the outer
            // catch takes it and nothing plays.
            AssetFileDescriptor descriptor =this.getAssets().openFd("media_path/"+AppState.trackQueue.get(i).getFileName());
            long start = descriptor.getStartOffset();
            long length = descriptor.getLength();


            try {

                if (AppState.player == null)
                    AppState.player = new MediaPlayer();
                // AudioAttributes exist from API 21. Older versions set the music stream type
                // instead, so either way the track plays as media.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    AppState.player.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .build());
                } else {
                    AppState.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                // The player reads only the byte range from start to start plus length, which is
                // this one asset.
                AppState.player.setDataSource(descriptor.getFileDescriptor(), start, length);

                // prepare is synchronous, so start can follow immediately. Any failure here skips
                // startAdThread but still reaches descriptor.close.
                AppState.player.prepare();
                AppState.player.start();

                 audioSessionId=AppState.player.getAudioSessionId();



                startAdThread();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The player keeps its own reference once setDataSource returns, so closing the
            // descriptor here does not stop playback.
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        (new Thread(this)).start();


        // Set only after the setup and the progress thread launch above, including when the try
        // block failed.
        playing = true;


    }

    /**
     * Clears the shared queue and rebuilds it from the media_path asset listing, in listing order.
     * For each file it reads the duration metadata and passes a running index as the first Track
     * argument. The return value is AppState.trackQueue itself, not a copy.
     */
    public ArrayList<Track> loadTracks() {

        startFadeIn();

        AppState.trackQueue.clear();

        AssetManager assetManager = this.getAssets();

        try {
            String list[]=assetManager.list("media_path");

            if(list.length>0) {

                int index = 0;

                for (String entry : list) {

                    AssetFileDescriptor descriptor = this.getAssets().openFd("media_path/" + entry);
                    long start = descriptor.getStartOffset();
                    long length = descriptor.getLength();

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(descriptor.getFileDescriptor(), start, length);

                    String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // The metadata value is a string of milliseconds. It is divided by 1000 when
                    // the Track is built: "185432" is stored as 185.
                    int seconds =  Integer.parseInt(dur);

                    Log.e("media_dur=",""+seconds);

                    retriever.release();
                    descriptor.close();

                    // New tracks start with the "unlike" drawable and the fixed artist string.
                    // applyFavorites changes the favourite flag later.
                    AppState.trackQueue.add(new Track(index, R.drawable.unlike, entry, getString(R.string.artist_name), seconds / 1000));
                    index++;
                    Log.e("file_name",entry);

                }
            }
        }
        catch (IOException e)
        {

        }
        // trackAdapter wraps AppState.trackQueue directly, so this notify shows the rebuilt list.
        // That is why onCreate must create the adapter before the first loadTracks call.
        trackAdapter.notifyDataSetChanged();

        startFadeOut();
        return AppState.trackQueue;
    }


    /**
     * On API 23 and later: returns true if storage write is granted. Otherwise it shows an
     * explanation dialog and returns false at once, without waiting. The dialog's OK button
     * requests the permission with request code 1, and the answer arrives in
     * onRequestPermissionsResult. Older versions grant at install time, so it returns true.
     */
    public  boolean hasWritePermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                Log.e("", "Permission is granted");
                return true;
            }
            else
                {

                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.allow_app))
                        .setMessage(getString(R.string.request_save_file_to_use_asringtone))
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                ActivityCompat.requestPermissions(root_and_MainActivity_randomin.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                            }
                        }).create().show();

                Log.e("", "Permission is revoked");
                return false;
            }
        }

        else
        {
            Log.e("","Permission is granted");
            return true;
        }
    }

    /**
     * Releases the player and closes every activity of this task. Leaving this screen therefore
     * stops playback instead of leaving it running in the background.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AppState.releasePlayer();

        finishAffinity();
        finish();
    }

    /**
     * The order matters: views and adapters are set up before the listeners that use them, and
     * trackAdapter exists before loadTracks notifies it. The final loadFavorites(false) runs after
     * the queue is filled, so the favourite flags land on the loaded tracks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menunavigation8_layout);
        moreList = findViewById(R.id.recycle_more_sectionsa);
        initProfileList();
        rateButton = findViewById(R.id.imageView2);
        shareButton = findViewById(R.id.imageView33);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Tries the store app's market: link first. If no app handles it,
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                }

            }
        });



        slidingPanel=findViewById(R.id.SlidingPanel);

        slidingPanel.setPanelSlideListener(panelListener);

        // A parallax distance of 100 shifts the side pane while it slides. The transparent fade
        // colour stops the content behind it from being dimmed.
        slidingPanel.setParallaxDistance(100);

        slidingPanel.setSliderFadeColor(ContextCompat.getColor(this,android.R.color.transparent));



        // The home button uses the menu icon, and onOptionsItemSelected turns presses on it into
        // opening and closing the sliding pane.
        setSupportActionBar(findViewById(R.id.toolbar));


        ActionBar ab = getSupportActionBar();


        if(ab!=null)
        {

            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(getString(R.string.app_name));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.mymenu);

        }


        try {
            // A ringing or answered call sets resumeAfterCall if the player was playing, then
            // releases the player through onPause. When the line goes idle, the same index is
            // replayed from the start, because the player was released. Example: track 3 is
            // playing and a call rings; when the call ends, playTrack(3) starts over.
            phoneListener=new PhoneStateListener()
            {
                @Override
                public void onCallStateChanged(int state, String incomingNumber)
                {

                    switch (state)
                    {

                        case TelephonyManager.CALL_STATE_IDLE:

                            if(resumeAfterCall)
                                playTrack(AppState.currentIndex);
                            resumeAfterCall = false;
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:

                            if (AppState.player != null && AppState.player.isPlaying())
                                resumeAfterCall = true;

                            onPause(AppState.currentIndex);
                            break;
                        default:break;
                    }

                    super.onCallStateChanged(state, incomingNumber);
                }
            };

            // Registers for call-state changes only. onDestroy removes the listener with
            // LISTEN_NONE. Any exception during setup is swallowed, and playback then ignores
            // calls.
            TelephonyManager manager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {

                manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

            }

        }
        catch (Exception e)
        {

        }
        circularProgress=findViewById(R.id.new_progresss);
        circularProgress.setProgressAnimationState(true);
        equalizerGif=findViewById(R.id.waf_thift);
        profileList = new ArrayList<>();
        setupRateApp();
        database = new DatabaseHelper(this);

        seekBar=findViewById(R.id.myseekBar);
        favButton = findViewById(R.id.btn_fav_data);
        moreButton = findViewById(R.id.btn_more_data);
        ourAppsButton = findViewById(R.id.btn_our_apps);
        allButton = findViewById(R.id.btn_all_data);
        buttonGroup = findViewById(R.id.group);
        TextView txtPolicy = findViewById(R.id.text_police);
        // LinkMovementMethod makes the links in the policy text respond to taps.
        txtPolicy.setMovementMethod(LinkMovementMethod.getInstance());


        TextView txtShowCenters=findViewById(R.id.txtMore_centers);


        txtShowCenters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {


                Intent intent=new Intent(root_and_MainActivity_randomin.this, randoming_more_centers.class);

                startActivity(intent);
            }
        });
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));

                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));

                }

            }
        });
        // The horizontal categories list is filled from randoming_last_app_lst.loadLastApps and
        // scrolls sideways.
        categoryAdapter = new SectionAdapter(this, randoming_last_app_lst.loadLastApps());
        categoriesList = findViewById(R.id.recycl_ceatgoriz);
        categoriesList.setItemViewCacheSize(20);
        categoriesList.setDrawingCacheEnabled(true);
        categoriesList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        categoriesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        categoriesList.setAdapter(categoryAdapter);
        shareFab = findViewById(R.id.fab_share);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a plain-text send intent with the app name and the app's store page, and
                // offers it through the system chooser.
                view.startAnimation(AppState.loadMilkshakeAnimation(root_and_MainActivity_randomin.this));




                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                String shareBody = getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(shareIntent, "\u0645\u0634\u0627\u0631\u0643\u0647 \u0639\u0628\u0631"));



            }
        });

        horizontalList=findViewById(R.id.recycl_horizontal);
        horizontalList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        horizontalList.setItemViewCacheSize(20);
        horizontalList.setDrawingCacheEnabled(true);
        horizontalList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        stopButton=findViewById(R.id.stop_all);


        previousButton=findViewById(R.id.previous_main);
        nextButton=findViewById(R.id.next_main);
        forwardButton=findViewById(R.id.forward_main);
        rewindButton=findViewById(R.id.rewind_main);


        // Called before AppState.isAdUnit is consulted for the interstitial further down.
        AppState.loadAdUnitIds();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AppState.loadMilkshakeAnimation(root_and_MainActivity_randomin.this));

                // Wraps from the last track to the first: in a five-track queue, index 4 goes to
                // 0. AppState.currentTrack is updated before playback.
                if (AppState.currentIndex + 1 <= AppState.trackQueue.size() - 1) {
                    AppState.currentIndex++;
                } else AppState.currentIndex = 0;
                AppState.currentTrack = AppState.trackQueue.get(AppState.currentIndex);
                playTrack(AppState.currentIndex);


            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AppState.loadMilkshakeAnimation(root_and_MainActivity_randomin.this));

                // Wraps from the first track to the last: index 0 in a five-track queue goes to 4.
                if (AppState.currentIndex - 1 >= 0) {
                    AppState.currentIndex--;
                } else AppState.currentIndex = AppState.trackQueue.size() - 1;
                AppState.currentTrack = AppState.trackQueue.get(AppState.currentIndex);
                playTrack(AppState.currentIndex);

            }
        });


        // Has three states. While the player is playing it pauses. After this button paused it, it
        // resumes and starts the progress loop again. In any other case, such as a released player
        // or one that never started, it rebuilds the player through playTrack for
        // AppState.currentIndex.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AppState.loadMilkshakeAnimation(root_and_MainActivity_randomin.this));

                if (AppState.player != null && AppState.player.isPlaying()) {

                    AppState.player.pause();
                    stopButton.setImageResource(R.drawable.random_pig_play);
                    paused=true;

                    equalizerGif.setImageResource(R.drawable.eq_pause);


                } else if (paused && AppState.player != null) {

                    // the song this button paused goes on from where it stopped
                    AppState.player.start();
                    paused = false;
                    stopButton.setImageResource(R.drawable.random_big_paus);
                    equalizerGif.setImageResource(R.drawable.eq_on);
                    new Thread(root_and_MainActivity_randomin.this).start();

                } else {

                    try {
                        stopButton.setImageResource(R.drawable.random_big_paus);
                        AppState.releasePlayer();
                        // Passing false clears every highlight. playTrack then highlights the
                        // track it starts.
                        setSelectedTrack(0, false);
                        playTrack(AppState.currentIndex);
                        equalizerGif.setImageResource(R.drawable.eq_on);
                    }
                    catch (Exception e)
                    {

                    }
                }


            }
        });


        // ACTION_DOWN resets the step and starts the SeekRepeater chain on the main handler.
        // ACTION_UP clears the flag, so the next tick returns without reposting. Returning false
        // leaves the event to the view's own handling as well.
        rewindButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                view.startAnimation(AppState.loadMilkshakeAnimation(root_and_MainActivity_randomin.this));
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    view.setPressed(true);
                    seekingBackward = true;
                    seekStep = 0;
                    seekHandler.post(new SeekRepeater());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    view.setPressed(false);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    {
                        if (seekingBackward)
                        {
                            seekingBackward = false;
                        }
                    }
                }
                return false;
            }
        });

        // Same scheme as rewind. Holding the button for five ticks moves forward
        // 50+100+150+200+250 = 750 ms, about 150 ms after the press began.
        forwardButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {

                view.startAnimation(AppState.loadMilkshakeAnimation(root_and_MainActivity_randomin.this));

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    view.setPressed(true);
                    seekingForward = true;
                    seekStep = 0;
                    seekHandler.post(new SeekRepeater());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    view.setPressed(false);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    {
                        if (seekingForward) {
                            seekingForward = false;
                        }
                    }
                }
                return false;
            }
        });



        // The ad unit comes from a string resource. It is loaded only when AppState.isAdUnit
        // accepts it. After each close a new ad is requested, so showAdDelayed finds one ready for
        // a later track.
        interstitialAd=new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.ful_music));


        if (AppState.isAdUnit(interstitialAd.getAdUnitId()))
        {

            adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                }
            });
        }


        // timeText and progressSeek below look up the same ids as timeView and progressBar, so
        // each pair refers to the same view.
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        durationView = findViewById(R.id.duration);
        progressBar = findViewById(R.id.progress);
        fabView = findViewById(R.id.fab);

        paneAnchor= findViewById(R.id.pane_anchor);

        timeText=findViewById(R.id.time);

        progressSeek=findViewById(R.id.progress);
        // The circular bar works in percent and the linear bar in seconds. Only user drags are
        // forwarded, so values set from the linear listener are not pushed back. Example: a 185 s
        // track dragged to 40 gives 40*185/100 = 74 s.
        circularProgress.setOnCircularBarChangeListener(new OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularMusicProgressBar progressBar, int progress, boolean fromUser) {

                if(fromUser)
                {
                    progressSeek.setProgress(progress*progressSeek.getMax()/100);

                }
            }

            @Override
            public void onClick(CircularMusicProgressBar seekBar) {
            }

            @Override
            public void onLongPress(CircularMusicProgressBar seekBar) {
            }

        });

        // Progress is in seconds, because run() sets the max to duration/1000. The circular bar
        // mirrors it as a percent: 74 of 185 gives 40. The player seeks only on user drags,
        // converting to milliseconds, 74000. A max of 0 makes the division throw, and the catch
        // swallows it.
        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if(AppState.player!=null)
                {

                    try {
                        circularProgress.setValue(100*progress/progressSeek.getMax());

                        if (AppState.player != null && fromUser) {
                            AppState.player.seekTo(progress * 1000);
                        }
                    }
                    catch (Exception e)
                    {

                    }


                }



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        durationText=findViewById(R.id.duration);
        // Reloads every asset into the queue, then reapplies the favourite flags without
        // narrowing, which undoes an earlier favourites-only view.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadTracks();
                loadFavorites(false);

            }
        });

        // Opens the developer's store page named by a string resource, with the same app-first,
        // web-fallback scheme as the rate button.
        ourAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                try
                {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + getString(R.string.devlper_name))));

                }
                catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.devlper_name))));
                }

            }
        });

        // Narrows the shared queue to favourites, or shows the no-favourites dialog when there are
        // none.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadFavorites(true);

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAlert(root_and_MainActivity_randomin.this, getString(R.string.abpoutapp), getString(R.string.app_name));
            }
        });


        // Wraps the shared queue, not a copy, so every change made through AppState.trackQueue
        // shows after a notify.
        trackAdapter = new RandomSongAdapter(AppState.trackQueue, getBaseContext(), this);

        artistText = findViewById(R.id.txt_arstist_name);

        titleText = findViewById(R.id.txt_track_name);


        tracksList = findViewById(R.id.tracks);

        tracksList.setNestedScrollingEnabled(false);

        assert tracksList != null;



                // Copies the loaded tracks into a separate list for the pager. The pager keeps the
                // full set even after the favourites view clears and refills the shared queue.
                ArrayList<Track> list=new ArrayList<>();

        list.addAll(loadTracks());
        playlistAdapter = new SongPagerAdapter(list, getBaseContext(), this);
        ((ViewPager) findViewById(R.id.track_pager)).setAdapter(playlistAdapter);


        tracksList.setLayoutManager(new LinearLayoutManager(this));



        tracksList.setAdapter(trackAdapter);

        // Toggles the selectedItems entry for AppState.currentIndex and mirrors it on the list
        // view. A first click puts true and a second click deletes the entry.
        tracksList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedItems.get(AppState.currentIndex, false)) {
                    selectedItems.delete(AppState.currentIndex);

                } else {
                    selectedItems.put(AppState.currentIndex, true);
                }

                view.setSelected(selectedItems.get(AppState.currentIndex, false));
            }
        });


        // The horizontal list uses the same adapter as tracksList, so highlights and favourite
        // changes appear in both lists.
        horizontalList.setAdapter(trackAdapter);


       loadFavorites(false);

    }


    /**
     * Removes the call-state listener so that call events stop calling playTrack and onPause on
     * this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

               try
               {

                   TelephonyManager manager= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                   if(manager!=null)
                   {
                       manager.listen(phoneListener,PhoneStateListener.LISTEN_NONE);
                   }
               }
               catch (NullPointerException ex)
               {

               }
               catch (IllegalStateException ex)
               {



               }
    }



    /**
     * The home button toggles the sliding pane. Returning true marks every menu selection as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (slidingPanel.isOpen()) {
                slidingPanel.closePane();
            } else
                slidingPanel.openPane();
        }
        return true;

    }


    /**
     * Only the first result is checked, because hasWritePermission asks for one permission. On API
     * 23 and later, if settings are already writable, the dialog reopens for pendingSongIndex.
     * Otherwise the write-settings screen opens, and the user must choose the sound again
     * afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
        {
            Log.e("","Permission: "+permissions[0]+ "was "+grantResults[0]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {

                if (Settings.System.canWrite(this))
                {
                    showMediaDialog(pendingSongIndex);
                }
                else
                {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS) ;
                    intent.setData(Uri.parse("package:" + getBaseContext().getPackageName())) ;
                    startActivity(intent);
                }
            }
        }
    }



    /**
     * The progress loop on a background thread. It reads the position and duration, and posts the
     * seek bar max and the duration label once. It then keeps posting the position until it
     * reaches the duration or a negative value is read. Example: a duration of 185432 gives max
     * 185 and the label 03:05, and a position of 74900 shows as progress 74 and 01:14.
     */
    @Override
    public void run()
    {
        try {
            // read under releasePlayer's lock, so a release on the UI thread can't come between
            int current=AppState.playingPosition();
            final int duration=AppState.playingDuration();
            // Both values must be non-negative before any UI update, so a missing or unready
            // player ends the thread without touching the views.
            if (current >= 0 && duration >= 0)
            {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The max is set in whole seconds to match the position / 1000 progress
                        // posted below.
                        progressSeek.setMax(duration/1000);

                        durationText.setText(DateUtils.formatElapsedTime(duration/1000));

                    }
                });

                while ((current=AppState.playingPosition()) >= 0 && current<duration)
                {
                    try
                    {

                        // The anonymous Runnable can capture only an effectively final value, and
                        // current changes on every pass, so it is copied here.
                        final int position=current;


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try
                                 {

                                     progressSeek.setProgress(position / 1000);


                                timeText.setText(""+DateUtils.formatElapsedTime(position/1000));

                                if(position<-10)
                                 {
                                    playTrack(AppState.currentIndex);
                                 }

                                 }
                                 catch (NullPointerException ex)
                                 {

                                     // A failure while updating the views releases the shared
                                     // player.
                                     Log.e("===",ex.toString());

                                     AppState.releasePlayer();
                                 }

                                 catch (Exception ex)
                                 {

                                     Log.e("===",ex.toString());

                                     AppState.releasePlayer();

                                 }

                            }
                        });
                        // one update every 200 ms, so the loop does not flood the UI thread
                        Thread.sleep(200);

                    }

                    catch (NullPointerException | IndexOutOfBoundsException ex)
                    {

                      // These exceptions release the player without leaving the loop. The next
                      // reading of the position then decides whether the loop goes on.
                      AppState.releasePlayer();
                    }


                    catch (Exception ex)
                    {

                        // Any other exception in a pass, including an interrupted sleep, restarts
                        // playback at track 0 and logs the message.
                        playTrackOnUiThread(0);

                        Log.e("eeeerrror==",ex.getMessage());

                    }
                }
            }

        }
        catch (NullPointerException ex)
        {
            // Failures outside the loop also restart playback. An IllegalStateException replays
            // the current index; the other cases go back to track 0.
            playTrackOnUiThread(0);

        }


        catch (IllegalStateException ex)
        {

            playTrackOnUiThread(AppState.currentIndex);
            Log.e("illegal_errror==",ex.toString());

        }

        catch (Exception ex)
        {

            playTrackOnUiThread(0);
            Log.e("eeeerrrorlast==",ex.toString());

        }

    }

    // The progress thread's error paths play through this, on the UI thread that owns the views.
    void playTrackOnUiThread(final int i)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playTrack(i);
            }
        });
    }

    // Keeps seeking in growing steps while a seek button is held down.
    class SeekRepeater implements Runnable {
        @Override
        public void run() {

            // Each tick adds 50 ms to the step, seeks from the current position by that step, and
            // posts a new tick 30 ms later. Backward steps subtract: at 10000 ms, the first three
            // ticks seek to 9950, about 9850 and about 9700.
            int newPosition = 0;

            try {
            if (seekingForward) {
                seekStep += 50;
                newPosition = AppState.player.getCurrentPosition() + seekStep;
                AppState.player.seekTo(newPosition);
                seekHandler.postDelayed(new SeekRepeater(), 30);


            } else if (seekingBackward) {
                seekStep += 50;
                newPosition = AppState.player.getCurrentPosition() - seekStep;
                AppState.player.seekTo(newPosition);
                seekHandler.postDelayed(new SeekRepeater(), 30);

            }

            else {
                // Both flags are cleared, so no new tick is posted and the chain ends. An
                // exception in a tick also ends it, because the repost is skipped.
                return;
            }

            }
            catch (Exception e)
            {

            }
        }
    }
}

/*
 * Foreground service that plays tracks from a MusicLibrary through one MediaPlayer and keeps a
 * current index into its own clone of the list. Callers install a list with setPlaylist or
 * setPlaylistByTitle, then drive playback with dispatchAction. The media-button receiver and the
 * call listener reach the running instance through the static getAppContext(), since onBind
 * returns null. Starting posts handler message 0, which begins 300 ms progress ticks; pause posts
 * 2 and stop posts 1, and the PlaybackHandler passes these on to the same PlaybackListener. The
 * static stopped flag decides whether the next start must prepare the player again, and
 * onCompletion moves the index according to repeatMode.
 */
package app.scm.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import app.scm.R;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;
import app.scm.data.MusicLibrary;
import app.scm.main.ScmApplication;

import java.io.IOException;
import java.util.Random;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Holds the instance registered in onCreate; onDestroy clears it only if it still points at
     * that instance.
     */
    private static Context appContext;
    private static String logTag = "MusicService";
    /**
     * Set false at the end of startPlayback and true by stopPlayback. While it is true, even a
     * non-reload start prepares the player instead of calling start().
     */
    private static boolean stopped = true;
    /**
     * Offsets that resolveTrackUri adds to index for previous and next.
     */
    private static int prevStep = -1, nextStep = 1;
    private final Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private MusicLibrary musicList;
    private int index;
    private PlaybackHandler handler;
    private PlaybackListener listener;
    private String title = null;
    private boolean shuffle = false;
    private RepeatMode repeatMode = RepeatMode.NONE;
    /**
     * Created in onCreate; the getters treat null as nothing playing.
     */
    private MediaPlayer player = null;

    public static Context getAppContext(){
        // An instance built here has not run onCreate, so its player is null: isPlaying reports
        // false, and dispatchAction returns early because no list is set.
        if (appContext == null) appContext = new MusicService();
        return appContext;
    }

    /**
     * Moves index by step, or to a random position when shuffle is on, wraps it into range and
     * returns the URI for the new position. Example with 5 tracks: index 4 with step +1 gives 5,
     * which wraps to 0; index 0 with step -1 gives -1, which wraps to 4. Shuffle can pick the
     * current track again.
     */
    private Uri resolveTrackUri(int step) {
        Uri trackUri = Uri.withAppendedPath(baseUri, musicList.getId(0));
        int index = -1;
        if (shuffle) {
            Random rnd = new Random();
            index = rnd.nextInt(musicList.getCount());
        } else {
            index = this.index + step;
        }
        if (index >= musicList.getCount()) index = 0;
        if (index < 0) index = musicList.getCount() - 1;
        // The field is updated before the URI is built, so an unsupported type still moves the
        // index while returning the track-0 URI made above.
        this.index = index;
        switch (musicList.getType()) {
            case ALBUM:
            case ARTIST:
            case ALL:
            case RECENTLY_PLAYED:
            case RECENTLY_ADDED:
            case MOST_PLAYED:
                trackUri = Uri.withAppendedPath(baseUri, musicList.getId(index));
                break;
            case PLAYLISTS:
                trackUri = Uri.withAppendedPath(baseUri, musicList.getItemId(this.index, musicList.getType()));
                break;
            // Unlike getTrackUri, KIESCAST here always takes the enclosure URL, with no storage
            // check.
            case KIESCAST:
                trackUri = Uri.parse(musicList.getEnclosureUrl(this.index));
                break;
            case KIESCASTDOWNLOADED:
                trackUri = Uri.parse(musicList.getEnclosurePath(this.index));
                break;
            default:
                Log.e(logTag, "changeMusicUri : " + musicList.getType().toString() + " type not supported");
                break;
        }
        return trackUri;
    }

    public static void setAppContext(Context c) {
        appContext = c;
    }

    private void setSource(Uri trackUri) {
        // A null URI leaves the player as it was. reset() returns the player to idle; if
        // setDataSource then throws, the exception is only printed and the player stays idle with
        // no source.
        if (trackUri != null) {
            player.reset();
            try {
                player.setDataSource(this, trackUri);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // prepare and play music
    private void startPlayback(boolean reload) {
        // A reload or a stopped player needs a fresh prepare. Otherwise the player is taken to be
        // prepared and paused, and start() resumes it.
        try {
            if (reload || stopped) {
                // No completion callback is wanted while the new source is being prepared;
                // onPrepared installs it again after starting.
                player.setOnCompletionListener(null);
                player.setOnPreparedListener(MusicService.this);
                // KIESCAST sources are prepared asynchronously, so this method returns before
                // playback begins. Other types prepare on this thread and then record the item as
                // recently played. Neither branch calls start() here; onPrepared does that.
                if (musicList.getType() == MediaCategory.KIESCAST
                        || musicList.getType() == MediaCategory.KIESCASTDOWNLOADED) {
                    player.prepareAsync();
                } else {
                    player.prepare();
                    try {
                        // A database failure is only logged, and playback goes ahead.
                        MediaQueries.updateRecentlyPlayed(getAppContext(), musicList.getItemId(index, musicList.getType()));
                    } catch (SQLiteException e) {
                        Log.e(logTag, "Can't access music database 'recently_played' column!!");
                    }
                }
            } else {
                player.start();
            }
        } catch (IllegalStateException e1) {
            Log.e(logTag, "IllegalStateError : ReStart current music");

            // A failed start() gets one retry from a fresh source, prepared again; a failed
            // prepare is not retried.
            if (!reload) {
                setSource(getTrackUri());
                startPlayback(true);
                return;
            }
        } catch (IOException e) {
            // Printed only; the steps below still run.
            e.printStackTrace();
        }
        // Except after the retry's return, these steps run on every path, including after a caught
        // exception: the service is marked started, listeners are told, ticks begin and audio
        // focus is requested.
        stopped = false;
        if (listener != null) listener.onPlaybackStarted();
        // play message
        handler.sendEmptyMessage(0);
        ((ScmApplication) getApplication()).requestAudioFocus();
    }

    // set to shuffle
    private void handleShuffle(PlaybackAction action) {
        // Any action other than SUFFLE_ON turns shuffle off. The index stays where it is, because
        // shuffle only affects the next resolveTrackUri.
        if (action == PlaybackAction.SUFFLE_ON) shuffle = true;
        else shuffle = false;
        if (listener != null) listener.onPlaylistChanged();
    }

    // pause playback
    private void pausePlayback() {
        // Handler message 2 halts the progress ticker. The player stays prepared, so PLAY resumes
        // with start(). An idle or stopped player has nothing to pause.
        if (player.isPlaying()) player.pause();
        // PlaybackListener has no pause callback, so listeners learn of the pause here and again
        // through onProgress when handler message 2 is handled.
        if (listener != null) listener.onPlaybackStarted();
        // pause message
        handler.sendEmptyMessage(2);
    }

    private void stopPlayback() {
        // After stop() the player must be prepared again, which the stopped flag set below forces
        // on the next start. The handler's message 1 also calls onPlaybackStopped when it is
        // processed, after the direct call here.
        player.stop();
        player.setOnCompletionListener(null);
        // stop message
        handler.sendEmptyMessage(1);
        if (listener != null) listener.onPlaybackStopped();
        stopped = true;

    }

    // step forward
    private void playNext() {
        // reload true forces a prepare of the newly resolved track. Listeners hear of the list
        // change only after the start attempt.
        player.reset();
        setSource(resolveTrackUri(nextStep));
        startPlayback(true);
        if (listener != null) listener.onPlaylistChanged();
    }

    // step back
    private void playPrevious() {
        // Same as playNext with a step of -1, so from index 0 it wraps to the last track.
        player.reset();
        setSource(resolveTrackUri(prevStep));
        startPlayback(true);
        if (listener != null) listener.onPlaylistChanged();
    }

    // fast forward
    private void fastForward() {
        // Example: at 12000 ms it seeks to 17000 ms; rewind subtracts the same 5000 ms.
        int ffDur = getPlayerPosition() + 5000;
        player.seekTo(ffDur);
    }

    // fast reverse
    private void rewind() {
        int rewDur = getPlayerPosition() - 5000;
        player.seekTo(rewDur);
    }

    // get the music uri to be played
    private Uri getTrackUri() {
        // Builds the URI for the current index without moving it. Unsupported types fall back to
        // the bare media collection URI.
        Uri trackUri = baseUri;
        try {
            switch (musicList.getType()) {
                case ALBUM:
                case ARTIST:
                case ALL:
                case RECENTLY_PLAYED:
                case RECENTLY_ADDED:
                case MOST_PLAYED:
                    trackUri = Uri.withAppendedPath(baseUri, musicList.getId(index));
                    break;
                case PLAYLISTS:
                    trackUri = Uri.withAppendedPath(baseUri, musicList.getItemId(index, musicList.getType()));
                    break;
                case KIESCAST:
                    // KIESCAST plays from its enclosure URL when storage is "NONE", and from its
                    // local enclosure path otherwise.
                    if (musicList.getStorage(index).equals("NONE"))
                        trackUri = Uri.parse(musicList.getEnclosureUrl(index));
                    else trackUri = Uri.parse(musicList.getEnclosurePath(index));
                    break;
                case KIESCASTDOWNLOADED:
                    trackUri = Uri.parse(musicList.getEnclosurePath(index));
                    break;
                default:
                    Log.e(logTag, "changeMusicUri : " + musicList.getType().toString() + " type not supported");
                    break;
            }
        } catch (NullPointerException e1) {
            // A NullPointerException from the list lookups yields null, which setSource ignores.
            e1.printStackTrace();
            trackUri = null;
        }
        return trackUri;
    }

    // when need to change music list
    public void setPlaylist(MusicLibrary list, int index, boolean play, PlaybackListener l) throws CloneNotSupportedException {
        boolean sourceChanged;
        // A list with no type always counts as a new source. Otherwise the item at the new index
        // is compared with the current item, before musicList is replaced.
        if (list.getType() != null) {
            String nextItemId = list.getItemId(index, list.getType());
            sourceChanged = (getCurrentItemName() == null || !getCurrentItemName().equals(nextItemId));
        } else sourceChanged = true;
        // The service keeps the result of clone(), not the caller's object; the clone call is why
        // this method declares CloneNotSupportedException.
        musicList = (MusicLibrary) list.clone();
        this.index = index;
        this.listener = l;
        handler.setListener(listener);
        // When the item is unchanged, the player keeps its source and startPlayback(false) resumes
        // it, or prepares it again if stopped. Example: choosing the track that is already paused
        // resumes it where it left off.
        if (sourceChanged) setSource(getTrackUri());
        if (play) startPlayback(sourceChanged);
    }

    // call this method when change the music list
    public void setPlaylistByTitle(MusicLibrary list, String itemName, PlaybackListener l) throws CloneNotSupportedException {
        setPlaylistByTitle(list, itemName, true, l);
    }

    public void setPlaylistByTitle(MusicLibrary list, String itemName, boolean play, PlaybackListener l) throws CloneNotSupportedException {
        // Same flow as setPlaylist, except that the current item is matched against itemName and
        // the index comes from findPosition in the cloned list.
        boolean sourceChanged = (getCurrentItemName() == null || !getCurrentItemName().equals(itemName));
        musicList = (MusicLibrary) list.clone();
        index = musicList.findPosition(itemName, list.getType());
        this.listener = l;
        handler.setListener(listener);
        if (sourceChanged) setSource(getTrackUri());
        if (play) startPlayback(sourceChanged);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer then calls its
        // OnCompletionListener if one is set; onCompletion can therefore follow an error.
        return false;
    }

    public void dispatchAction(PlaybackAction action) {
        // music list should already be set by setPlaylist
        if (musicList == null) return;
        switch (action) {
            case PLAY:
                startPlayback(false);
                break;
            case STOP:
                stopPlayback();
                break;
            case PAUSE:
                pausePlayback();
                break;
            case NEXT:
                playNext();
                break;
            case PREV:
                playPrevious();
                break;
            case FF:
                fastForward();
                break;
            case REW:
                rewind();
                break;
            case SUFFLE_ON:
                handleShuffle(PlaybackAction.SUFFLE_ON);
                break;
            case SUFFLE_OFF:
                handleShuffle(PlaybackAction.SUFFLE_OFF);
                break;
            case REPEAT:
                // Each REPEAT moves NONE to ONE, ONE to ALL, and ALL back to NONE.
                repeatMode = repeatMode.equals(RepeatMode.NONE) ? RepeatMode.ONE :
                        repeatMode.equals(RepeatMode.ONE) ? RepeatMode.ALL : RepeatMode.NONE;
                if (listener != null) listener.onRepeatModeChanged();
                break;
            default:
                break;

        }

    }

    public void setListener(PlaybackListener cb) {
        listener = cb;
        // The handler gets the same listener, so its progress and stop messages reach it.
        handler.setListener(listener);
    }

    // current title, not album, artist...
    public void setTitle(String trackTitle) {
        title = trackTitle;
    }

    public boolean matchesTrack(MediaCategory listType, String key, String title) {
        // Only title is compared, against getCurrentItemName(); listType and key are not used.
        return getCurrentItemName().equals(title);
    }

    public String getTitle() {
        return title;
    }

    public int getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public MusicLibrary getMusicList() {
        return musicList;
    }

    public String getCurrentItemName() {
        // Playlists are identified by item id and other types by getId. The result is null when
        // there is no list or its type is null.
        return getSourceType() != null ? getSourceType().equals(MediaCategory.PLAYLISTS)
                ? musicList.getItemId(index, MediaCategory.PLAYLISTS)
                : musicList.getId(index) : null;
    }

    public MediaCategory getSourceType() {
        return musicList != null ? musicList.getType() : null;
    }

    // return if player is currently playing.
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    // return if player has remaining items.
    public boolean isResumable() {
        boolean resumable = false;
        // True only while not stopped and 0 < position < duration. Example: right after prepare
        // the position is 0, so the result is false.
        if (!stopped) {
            int position = getPlayerPosition();
            if (getDuration() > position && position > 0) resumable = true;
        }
        return resumable;
    }

    // return shuffle state.
    public boolean isShuffle() {
        return shuffle;
    }

    public int getIndex() {
        return index;
    }

    // return list name.
    public String getListName() {
        return musicList.getItemId();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        switch (repeatMode) {
            case NONE:
                // The index checked is the last one resolved, so with shuffle on, playback stops
                // whenever the random pick lands on the final position. ALL relies on
                // resolveTrackUri wrapping past the end back to 0.
                if (index == musicList.getCount() - 1) stopPlayback();
                else playNext();
                break;
            case ALL:
                playNext();
                break;
            case ONE:
                // Rewinds and restarts the track; since stopped is false after a start,
                // startPlayback(false) only calls start().
                player.seekTo(0);
                startPlayback(false);
                break;
        }
        // Sent after the repeat handling, including after a stop at the end of the list.
        if (listener != null) listener.onTrackCompleted();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(logTag, "Kill by onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so getAppContext() returns this instance.
        setAppContext(this);
        player = new MediaPlayer();
        player.setOnErrorListener(this);
        // Created in onCreate, so it posts its messages to the service's main thread.
        handler = new PlaybackHandler();

        Notification kiesNotification = new Notification();
        kiesNotification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        // A foreground notification without an icon is refused by the platform.
        kiesNotification.icon = R.drawable.home_icon_music_play;
        // Notification id 1 keeps the service in the foreground while it exists.
        startForeground(1, kiesNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, so no further progress ticks reach the listener.
        handler.removeCallbacksAndMessages(null);
        player.release();
        // The static reference is cleared only if a newer instance has not replaced it.
        if (appContext == this) appContext = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.v(logTag, "Kill by low memory");
        // Low memory, task removal and any trim level all stop the service.
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // And when preparations are done, the music player start playback
        mp.start();
        // Installed only now, after start(), matching its removal in startPlayback.
        mp.setOnCompletionListener(this);

        if (listener != null) listener.onPlaybackStarted();

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.v(logTag, "Kill by rebind");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(logTag, "Kill by start command");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.v(logTag, "Kill by task remove");
        stopSelf();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.v(logTag, "Kill by memory trim");
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(logTag, "Kill by unbind");
        return super.onUnbind(intent);
    }

}

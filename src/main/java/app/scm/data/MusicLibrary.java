/*
 * Builds a content-provider query for one music or podcast category and loads the result into the
 * inherited RecordSet rows. The constructor picks the level: the first lists a whole category, the
 * second lists the members of one playlist, artist, album or channel, and the third runs a title
 * search. Each stores the projection, uri and listType that later getters rely on. All but
 * favorites load through queryWithSort with 20 passed; favorites go through MergedRecordSet. The
 * row callbacks read, add and delete entries in the favorites table, which are keyed by a type
 * name and a content id.
 */
package app.scm.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.scm.R;
import app.scm.common.image.DateFormatter;
import app.scm.data.DB.SCMContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MusicLibrary extends RecordSet implements Cloneable {
  public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

  public static final Uri PLAYLISTS_URI = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

  public static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

  public static final Uri ARTISTS_URI = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;

  public static final Uri ALBUMS_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

  public static final Uri PODCAST_EPISODE_URI = Uri.parse("content://com.sec.android.app.podcast/episodeTable");

  public static final Uri PODCAST_CHANNEL_URI = Uri.parse("content://com.sec.android.app.podcast/channelTable");

  /**
   * Favorites table that onRowChanged deletes from and matchesAt queries; onCountChanged inserts
   * through SCMContentProvider.musicFavoriteUri instead.
   */
  public static final Uri MUSIC_FAVORITE_URI = Uri.parse("content://app.scm/MusicFavorite");

  public static final Uri FILE_URI = Uri.parse("content://media/external/file");

  public static final String[] PLAYLIST_PROJECTION = {"_id", "name", "_data", "date_added", "date_modified",};

  public static final String[] TRACK_PROJECTION = {
    "_id", "artist", "title", "_data", "_display_name", "duration", "album", "album_id", "artist_id", "date_added"
  };

  public static final String[] ARTIST_PROJECTION = {
    "_id", "artist", "number_of_albums", "number_of_tracks"
  };

  public static final String[] ALBUM_PROJECTION = {"_id", "album", "numsongs"};

  public static final String[] PLAYLIST_MEMBER_PROJECTION = {
    "_id", "album", "artist", "artist_id", "audio_id", "_display_name", "title", "album_id", "duration", "playlist_id"
  };

  public static final String[] FAVORITE_PROJECTION = {"_id", "type", "content_id"};

  /**
   * Column layout handed to MergedRecordSet for the favorites list, which mixes playlist, artist
   * and channel fields in one row shape.
   */
  public static final String[] CHANNEL_FULL_PROJECTION = {
    "_id", "type", "content_id", "name", "artist", "album", "title", "last_update_date", "image_url", "author",
    "downloaded_date", "unplayed", "numsongs", "number_of_tracks"
  };

  public static final String[] CHANNEL_PROJECTION = {
    "_id", "title", "last_update_date", "image_url", "author", "unplayed"
  };

  public static final String[] EPISODE_PROJECTION = {
    "_id", "title", "channel_id", "publish_date", "enclosure_url", "enclosure_path", "enclosure_length", "storage", "downloaded_date", "total_playtime"
  };

  public static final HashMap PLAYLIST_MAP = new CategoryKeyMap();

  public static final HashMap ARTIST_MAP = new CategoryIdMap();

  public static final HashMap ALBUM_MAP = new CategoryMenuMap();

  public static final HashMap TRACK_MAP = new CategoryLabelMap();

  /**
   * Category the rows belong to. The search constructor overwrites it with ALL. The favorites
   * callbacks write its name as the type, and the duration getters branch on it.
   */
  private MediaCategory listType;

  /**
   * Folder id of a member list; "0" for whole-category lists and when a null folderId is given.
   */
  private String itemId;

  /**
   * Lists a whole category. Each case sets the projection, the uri and an optional filter and sort
   * for the one query that follows.
   */
  public MusicLibrary(final Context context, final MediaCategory type, final ListQueryListener listener) {
    this.context = context;
    this.listType = type;
    rows = new ArrayList();
    selectedIndex = 0;
    itemId = "0";

    String selection = null;
    String[] selectionArgs = null;
    String sortOrder = null;

    switch (type) {
      case PLAYLISTS:
        projection = PLAYLIST_PROJECTION;
        uri = PLAYLISTS_URI;
        break;

      case ALL:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        selection = "is_music= 1";
        sortOrder = "title ASC";
        break;

      case ARTIST:
        projection = ARTIST_PROJECTION;
        uri = ARTISTS_URI;
        sortOrder = "artist ASC";
        break;

      case ALBUM:
        projection = ALBUM_PROJECTION;
        uri = ALBUMS_URI;
        sortOrder = "album ASC";
        break;

      case KIESCAST:
        projection = CHANNEL_PROJECTION;
        uri = PODCAST_CHANNEL_URI;
        sortOrder = "last_update_date ASC";
        break;

      case LATEST_KIESCAST:
        projection = CHANNEL_PROJECTION;
        uri = PODCAST_CHANNEL_URI;
        // SQLite strftime turns both sides into year-month-day strings, so only channels last
        // updated on the current local day match.
        selection = "strftime('%Y%m%d', last_update_date) = strftime('%Y%m%d', 'now', 'localtime')";
        sortOrder = "last_update_date desc";
        break;

      case MUSIC_FAVORITE:
        projection = CHANNEL_FULL_PROJECTION;
        uri = MUSIC_FAVORITE_URI;
        sortOrder = "content_id ASC";
        break;

      case KIESCASTDOWNLOADED:
        projection = EPISODE_PROJECTION;
        uri = PODCAST_EPISODE_URI;
        selection = "storage <> ?";
        // Leaves out episodes whose storage column holds the literal NONE.
        selectionArgs = new String[] {"NONE"};
        sortOrder = "publish_date ASC";
        break;

      case RECENTLY_ADDED:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        selection = "is_music= 1";
        sortOrder = "date_added ASC";
        break;

      case RECENTLY_PLAYED:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        // A zero recently_played marks a track that was never played, so those rows are dropped;
        // descending order puts the largest values first.
        selection = "is_music= 1 AND recently_played <> 0";
        sortOrder = "recently_played desc";
        break;

      case MOST_PLAYED:
        projection = TRACK_PROJECTION;
        uri = FILE_URI;
        selection = "is_music= 1 AND most_played <> 0";
        sortOrder = "most_played desc";
        break;
    }

    // Favorites skip queryWithSort, so the selection and sort chosen above are not used for them.
    if (type.equals(MediaCategory.MUSIC_FAVORITE)) {
      startLoader(listener);
    } else {
      queryWithSort(listener, 20, selection, selectionArgs, sortOrder);
    }
  }

  /**
   * Lists the members of one folder. A null folderId is stored as "0" in itemId, but the folderId
   * argument itself goes into the uri and the selection args. For example, PLAYLISTS with folderId
   * "7" queries PLAYLISTS_URI followed by /7/members.
   */
  public MusicLibrary(final Context context, final MediaCategory type, final String folderId, final ListQueryListener listener) {
    this.context = context;
    this.listType = type;
    rows = new ArrayList();
    selectedIndex = 0;

    String id = (folderId != null) ? folderId : "0";

    itemId = id;
    String selection = null;
    // One slot for the single ? placeholder. Cases without a placeholder set it to null, and
    // KIESCASTDOWNLOADED replaces it.
    String[] selectionArgs = new String[1];
    String sortOrder = null;

    switch (type) {
      case PLAYLISTS:
        projection = PLAYLIST_MEMBER_PROJECTION;
        uri = Uri.parse(PLAYLISTS_URI.toString() + "/" + folderId + "/members");
        selectionArgs = null;
        break;

      case ARTIST:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        selection = "artist_id =?";
        selectionArgs[0] = folderId;
        break;

      case ALBUM:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        selection = "album_id =?";
        selectionArgs[0] = folderId;
        break;

      case ALL:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        selection = "_id =?";
        selectionArgs[0] = folderId;
        break;

      case RECENTLY_PLAYED:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        // Here folderId is compared against recently_played, and rows whose value equals it are
        // left out.
        selection = "is_music= 1 AND recently_played != ? ";
        selectionArgs[0] = folderId;
        sortOrder = "recently_played desc";
        break;

      case KIESCAST:
        projection = EPISODE_PROJECTION;
        uri = PODCAST_EPISODE_URI;
        // Only episodes of the channel that have either a remote URL or a local path, so each
        // listed episode has a source.
        selection = " channel_id =? AND (enclosure_url IS NOT NULL OR enclosure_path IS NOT NULL)";
        selectionArgs[0] = folderId;
        break;

      case LATEST_KIESCAST:
        projection = EPISODE_PROJECTION;
        uri = PODCAST_EPISODE_URI;
        selection = "channel_id = ?";
        selectionArgs[0] = folderId;
        sortOrder = "publish_date desc";
        break;

      case KIESCASTDOWNLOADED:
        projection = EPISODE_PROJECTION;
        uri = PODCAST_EPISODE_URI;
        selection = "storage <> ?";
        // Same filter as the whole-category list; folderId is not used.
        selectionArgs = new String[] {"NONE"};
        sortOrder = "publish_date ASC";
        break;

      case MUSIC_FAVORITE:
        projection = FAVORITE_PROJECTION;
        uri = MUSIC_FAVORITE_URI;
        selection = " _id =?";
        selectionArgs[0] = folderId;
        break;

      // Any other category lists all music, and folderId is ignored.
      default:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        selection = "is_music= 1";
        selectionArgs = null;
        break;
    }

    queryWithSort(listener, 20, selection, selectionArgs, sortOrder);
  }

  /**
   * Title search. The search text arrives in folderId, and keyword only selects the matching rule.
   * Only TITLE_SEARCH sets up a query here.
   */
  public MusicLibrary(final Context context, final MediaCategory type, final String folderId, final String keyword, final ListQueryListener listener) {
    this.context = context;
    this.listType = type;
    rows = new ArrayList();
    selectedIndex = 0;

    String id = (folderId != null) ? folderId : "0";

    itemId = id;
    String selection = null;
    String[] selectionArgs = new String[1];
    String sortOrder = null;

    switch (type) {
      case TITLE_SEARCH:
        projection = TRACK_PROJECTION;
        uri = AUDIO_URI;
        // Results are plain tracks, so they are treated as the ALL list by every later branch on
        // listType.
        this.listType = MediaCategory.ALL;
        String searchKey;
        // With keyword "ko" (Locale.KOREAN), the text "my song" becomes "mysong" and is matched
        // against titles with spaces removed. With any other keyword, "My Song" becomes "my song"
        // and is matched against LOWER(title). In both cases the text is wrapped as %…%, so a
        // match can appear anywhere in the title.
        if (keyword.equals(Locale.KOREAN.toString())) {
            searchKey = id.replaceAll(" ", "");
            selection = "is_music= 1 AND REPLACE(title, ' ', '') like ?";
        } else {
          searchKey = id.toLowerCase();
          selection = "is_music= 1 AND LOWER(title) like ?";
        }
        selectionArgs[0] = "%" + searchKey + "%";
        break;
    }

    queryWithSort(listener, 20, selection, selectionArgs, sortOrder);
  }

  // Returns the position whose key matches, or -1 when there is none
  public static int indexOf(final RecordSet data, final MediaCategory type, final String key) {
    // Scans from position 0, comparing getItemId(index, type) with key. For ids ["a","b"] and key
    // "b", the scan stops at index 1 and returns 1. For key "z", index reaches 2, which equals the
    // count, so the result is -1. A null data also gives -1.
    if (data != null) {
      int index = 0;
      while (!data.getItemId(index, type).equals(key)) {
        index++;
        if (index >= data.getCount()) {
          break;
        }
      }

      if (index == data.getCount()) {
        index = -1;
      }

      return index;
    }

    return -1;
  }

  private void startLoader(ListQueryListener listener) {
    // The favorites query is run by MergedRecordSet. It receives this object's rows list, the
    // listener and this instance, together with PLAYLIST_MAP, ARTIST_MAP and
    // CHANNEL_FULL_PROJECTION.
    QueryParams params = new QueryParams();
    params.projection = FAVORITE_PROJECTION;
    params.uri = MUSIC_FAVORITE_URI;
    params.selection = "type =?";
    params.selectionArgs = null;
    params.sortOrder = "content_id";
    new MergedRecordSet(context, params, PLAYLIST_MAP, ARTIST_MAP, CHANNEL_FULL_PROJECTION, rows, listener, this);
  }

  public MediaCategory getType() {
    return listType;
  }

  /**
   * Display key for a row: the playlist name, artist, album or channel title, or the file display
   * name for any other category.
   */
  public String getItemKey(final MediaCategory type, final int idx) {
    String id = null;

    switch (type) {
      case PLAYLISTS:
        id = getName(idx);
        break;

      case ARTIST:
        id = getArtist(idx);
        break;

      case ALBUM:
        id = getAlbum(idx);
        break;

      case KIESCAST:
        id = getTitle(idx);
        break;

      default:
        id = getDisplayName(idx);
    }

    return id;
  }

  public String getItemId() {
    return itemId;
  }

  /**
   * A separate query that leaves rows untouched. It fetches the first member of a folder and
   * returns the _id for a channel, or the album_id for the other types. For example, ARTIST with
   * keyword "12" returns the album_id of the first track whose artist_id is 12. It returns null
   * for other types or when nothing matches.
   */
  public String queryFirstId(final MediaCategory type, final String keyword) {
    Uri localUri = null;
    Cursor cursor;
    String result = null;

    String localSelection = null;
    String[] localSelectionArgument = null;
    // This local projection shadows the field, so the list's own projection is not changed.
    String[] projection = null;

    switch (type) {
      case PLAYLISTS:
        projection = PLAYLIST_MEMBER_PROJECTION;
        localUri = Uri.parse(PLAYLISTS_URI.toString() + "/" + keyword + "/members");
        break;

      case ARTIST:
        projection = TRACK_PROJECTION;
        localUri = AUDIO_URI;
        localSelection = "artist_id =?";
        localSelectionArgument = new String[] {keyword};
        break;

      case ALBUM:
        projection = TRACK_PROJECTION;
        localUri = AUDIO_URI;
        localSelection = "album_id =?";
        localSelectionArgument = new String[] {keyword};
        break;

      case KIESCAST:
        projection = EPISODE_PROJECTION;
        localUri = PODCAST_EPISODE_URI;
        localSelection = " channel_id =?";
        localSelectionArgument = new String[] {keyword};
        break;
    }

    if (localUri == null) {
      return null;
    }

    cursor = context.getContentResolver().query(localUri, projection, localSelection, localSelectionArgument, null);
    cursor.moveToFirst();

    if (cursor.getCount() > 0) {
      if (type.equals(MediaCategory.KIESCAST)) {
        result = cursor.getString(cursor.getColumnIndex("_id"));
      } else {
        result = cursor.getString(cursor.getColumnIndex("album_id"));
      }
    }
    cursor.close();

    return result;
  }

  /**
   * For playlists, artists and albums, builds an album-art uri from the first member's album_id.
   * For example, album_id "5" gives ALBUM_ART_URI/5, and no match gives ALBUM_ART_URI/0. Channels
   * return the image_url of the row at index, and other types return null.
   */
  public String getItemUri(final MediaCategory type, final String keyword, final int index) {
    int albumId = 0;
    String albumUri = queryFirstId(type, keyword);
    if (albumUri == null) {
      albumId = 0;
    } else {
      // A non-numeric album_id makes Integer.valueOf throw NumberFormatException.
      albumId = Integer.valueOf(albumUri);
    }

    String uri = null;

    switch(type) {
      case PLAYLISTS:
        uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString();
        break;

      case ARTIST:
        uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString();
        break;

      case ALBUM:
        uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId).toString();
        break;

      case KIESCAST:
        uri = getImageUrl(index);
        break;
    }

    return uri;
  }

  /**
   * Despite its name, returns a formatted length. The three podcast categories use total_playtime
   * and others use duration, then the value goes through DateFormatter.formatElapsed.
   */
  public String getFormattedTitle(final int index) {
    String duration;
    if (listType.equals(MediaCategory.KIESCAST) || listType.equals(MediaCategory.KIESCASTDOWNLOADED)
        || listType.equals(MediaCategory.LATEST_KIESCAST)) {
      duration = getTotalPlaytime(index);
    } else {
      duration = getDuration(index);
    }

    return DateFormatter.formatElapsed(duration);
  }

  /**
   * Same column choice as getFormattedTitle, returned as an int. A non-numeric or null value
   * throws.
   */
  public int getDurationValue(final int index) {
    if (listType.equals(MediaCategory.KIESCAST) || listType.equals(MediaCategory.KIESCASTDOWNLOADED)
        || listType.equals(MediaCategory.LATEST_KIESCAST)) {
      return Integer.valueOf(getTotalPlaytime(index)).intValue();
    }

    return Integer.valueOf(getDuration(index)).intValue();
  }

  /**
   * Second line of a row. Artists and albums fill the pd_tracks format with their track or song
   * count, and any other category returns null.
   */
  public String getSubtitle(final MediaCategory type, final String itemId, final int index) {
    String subtitle = null;
    switch(type) {
      case PLAYLISTS:
        subtitle = getName(index);
        break;

      case ARTIST:
        subtitle = String.format(context.getString(R.string.pd_tracks), getNumberOfTracks(index));
        break;

      case ALBUM:
        subtitle = String.format(context.getString(R.string.pd_tracks), getNumSongs(index));
        break;

      case KIESCAST:
        subtitle = getTitle(index);
        break;
    }

    return subtitle;
  }

  @Override
  public void onRowChanged(final int index) {
    ContentResolver cr = context.getContentResolver();
    String[] selectionArgs = {listType.name(), getId(index)};
    if(listType.equals(MediaCategory.MUSIC_FAVORITE)) {
      selectionArgs[0] = getType(index);
      selectionArgs[1] = getContentId(index);
    }

    cr.delete(MUSIC_FAVORITE_URI, "type =? AND content_id =?", selectionArgs);
  }

  @Override
  public boolean matchesAt(final String keyword, final int index) {
    ContentResolver cr = context.getContentResolver();
    String[] selectionArgs = {listType.name(), keyword};
    if (listType.equals(MediaCategory.MUSIC_FAVORITE)) {
      selectionArgs[0] = getType(index);
      selectionArgs[1] = getContentId(index);
    }

    Cursor searchCursor = cr.query(MUSIC_FAVORITE_URI, FAVORITE_PROJECTION, "type =? AND content_id =?", selectionArgs, null);
    Boolean matches = false;
    if (searchCursor.getCount() > 0) {
      matches = true;
    }
    searchCursor.close();

    return matches;
  }

  @Override
  public boolean matchesRow(final String[] fields) {
    // Matches only in the playlist list, when column 1 (name under PLAYLIST_PROJECTION) equals
    // "Quick list".
    return listType.equals(MediaCategory.PLAYLISTS)&& fields[1].equals("Quick list");
  }

  @Override
  public String[] mergeRows(final String[] columns, final String[] values) {
    // Rows are kept exactly as queried.
    return values;
  }

  @Override
  public void onCountChanged(final int index) {
    ContentResolver cr = context.getContentResolver();
    ContentValues values = new ContentValues();
    values.clear();
    String listType = this.listType.name();
    String contentId = getId(index);
    if(this.listType.equals(MediaCategory.MUSIC_FAVORITE)) {
      listType = getType(index);
      contentId = getContentId(index);
    }
    values.put("type", listType);
    values.put("content_id", contentId);
    cr.insert(SCMContentProvider.musicFavoriteUri, values);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return (MusicLibrary) super.clone();
  }
}

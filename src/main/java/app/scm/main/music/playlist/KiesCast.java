/*
 * Lists podcast channels, plus an optional first row for downloaded episodes. onCreate counts
 * episodes whose storage is not "NONE", and when there are any it sets firstIndex to 1.
 * setPosition then inserts a placeholder row with id "0" at index 0, and buildRowValues tags row 0
 * as KIESCASTDOWNLOADED. bindHeader draws that row with a fixed bold title and icon. It drops any
 * channel row whose channel_id has no episode rows, and adjusts selectedIndex to match.
 */
package app.scm.main.music.playlist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.main.music.MusicPlayList;
import app.scm.service.PlaybackAction;

public class KiesCast extends MusicPlayList {
    /**
     * This holds the count of episodes whose storage is not "NONE", set in onCreate. Any value
     * above 0 turns on the downloaded-episodes row at index 0.
     */
    private int nonNoneStorageCount = 0;

    @Override
    protected void bindRow(MediaCategory category, int rows, RecordSet dataSet, TextView line1Holder, TextView line2Holder, ImageView expander, ImageView customized, String itemValue, int position) {
        
    }

    @Override
    protected void bindHeader(MediaCategory category, TextView textHeader1, TextView textHeader2, TextView textHeader3, ImageView customized, ImageView background, int position, TextView second) {
        // Positions below firstIndex can only be the inserted downloaded row. Its title is bold
        // over its whole length.
        if(position < firstIndex){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String headerDisplayText = getString(R.string.downloaded_episodes);
            builder.append(headerDisplayText);
            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, headerDisplayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textHeader1.setText(builder);
            background.setBackgroundColor(Color.TRANSPARENT);
            background.setImageResource(R.drawable.kiescast_download);
        } else {
            // Episodes are counted per channel by matching channel_id to the row id. A count of 0
            // sends the row down the removal path below.
            int downloadedCount = MediaQueries.countRows(context, MusicLibrary.PODCAST_EPISODE_URI, MusicLibrary.EPISODE_PROJECTION, "channel_id =?", new String[]{dataList.getId(position)});
            if(downloadedCount > 0){
                String displayName = dataList.getTitle(position);
                textHeader1.setText(displayName);
                String lastUpdatedDate = dataList.getLastUpdateDate(position);

                // A missing date becomes a masked pattern, and only the text before the first
                // space is shown.
                if (lastUpdatedDate == null) {
                    lastUpdatedDate = "****-**-** **:**";
                }
                String[] segmentedDate = lastUpdatedDate.split(" ");
                textHeader2.setText(segmentedDate[0]);
                second.setVisibility(View.VISIBLE);
                String unplayedCount = dataList.getUnplayed(position);
                int unplayedCountInt;
                // A missing unplayed count is treated as 0 for the limit check. Values above 1000
                // are shown as "....".
                if(unplayedCount == null){
                    unplayedCountInt = 0;
                } else {
                    unplayedCountInt = Integer.valueOf(unplayedCount);
                }
                if (unplayedCountInt > 1000) {
                    second.setText("....");
                } else {
                    second.setText(unplayedCount);
                }
                serviceHelper.loadImage(String.valueOf(dataList.getImageUrl(position)), background, this, R.drawable.music_player_default);
            } else {
                // When the selected row itself is removed, selectedIndex moves back one and
                // message 2 is sent. A selection after the removed row is shifted so it stays on
                // its channel. For example, with 3 selected and row 1 removed, it becomes 2.
                dataList.removeRow(position);
                if (selectedIndex == position) {
                    selectedIndex--;
                    handler.sendEmptyMessage(2);
                } else if (selectedIndex > position) {
                    selectedIndex--;
                }
                dataList.getAdapter().notifyDataSetChanged();
                handler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * For KIESCAST the channel id is read from the service's music list at the position. For
     * KIESCASTDOWNLOADED the value is "0", the id of the inserted downloaded row. Any other source
     * gives null.
     */
    @Override
    protected String getItemValue(MusicLibrary dataList, String selectedItemId, int position) {
        String itemValue = null;
        MediaCategory category = musicService.getSourceType();
        if (category == MediaCategory.KIESCAST) {
            itemValue = musicService.getMusicList().getChannelId(position);
        } else if (category == MediaCategory.KIESCASTDOWNLOADED) {
            itemValue = "0";
        }
        return itemValue;
    }

    @Override
    protected boolean isShowingAll() {
        return true;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    /**
     * The placeholder row has ten slots, the id "0" and empty strings, and is added ahead of all
     * channels. Playback is paused only when something plays from a source other than the two
     * podcast types.
     */
    @Override
    protected void setPosition(int position) {
        if (nonNoneStorageCount > 0) {
            dataList.getRows().add(0, new String[]{"0", "", "", "", "", "", "", "", "", ""});
        }
        if (musicService.isPlaying() && musicService.getSourceType() != MediaCategory.KIESCAST && musicService.getSourceType() != MediaCategory.KIESCASTDOWNLOADED) {
            musicService.dispatchAction(PlaybackAction.PAUSE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        listType = MediaCategory.KIESCAST;
        super.onCreate(savedInstanceState);
        // The storage count runs after super.onCreate. firstIndex becomes 1 only when downloaded
        // episodes exist.
        nonNoneStorageCount = MediaQueries.countRows(context, MusicLibrary.PODCAST_EPISODE_URI, MusicLibrary.EPISODE_PROJECTION, "storage <> ?", new String[]{"NONE"});
        if (nonNoneStorageCount > 0) {
            firstIndex = 1;
        }
    }

    @Override
    protected String[] buildRowValues(int position, String[] values, boolean isUpdated) {
        // Only row 0 is retagged, and only when the downloaded row exists. Other rows pass through
        // unchanged.
        if (position == 0) {
            if (nonNoneStorageCount > 0) {
                values[0] = MediaCategory.KIESCASTDOWNLOADED.name();
            }
        }
        return values;
    }
}

package app.scm.main.music;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;

/**
 * PURPOSE: Handle the user clicking on an item in the radio list.
 */
class RadioItemClickListener implements AdapterView.OnItemClickListener
{
	// The containing Radio instance
	final Radio radio;

	/**
	 * PURPOSE: Create a listener for the selected radio item.
	 *
	 * @param radio The containing Radio instance
	 */
	RadioItemClickListener( Radio radio )
	{
		this.radio = radio;
	}

	/**
	 * PURPOSE: Handle single tap item selection.
	 *
	 * @param adapterView The containing AdapterView instance
	 * @param view The selected View
	 * @param position The radio item index (0-based)
	 * @param id The row ID value
	 */
	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
	{
		// The list must hold only FavoriteLocationStore entries; any other type fails the cast
		// here.
		Object item = ((BaseDetailActivity)radio.context).getItems().get( position );
		// Tapping the item that is already selected does nothing, and playback is not paused.
		if ( ((FavoriteLocationStore)item).isSelected() == false )
		{
			// Determine the type of station that was selected
			StationType type = (StationType)((FavoriteLocationStore)item).getExtra().getValue();

			// Pause the service if it is playing
			MusicService musicService = (MusicService)MusicService.getAppContext();
			// Playback is paused for every station type, before the launch is tried, so it stays
			// paused even when the launch fails.
			if ( musicService.isPlaying() )
			{
				musicService.dispatchAction( PlaybackAction.PAUSE );
			}

			// Handle behavior based on the type of station
			switch ( type )
			{
				case TUNEIN:

					Intent tuneIn;
					// While scrollLocked is set, a TuneIn tap opens nothing, though music has
					// already been paused.
					if ( this.radio.scrollLocked == false )
					{
						try
						{
							// For TuneIn the extra key is the intent action and the extra value is
							// a URI string.
							tuneIn = new Intent( ( (FavoriteLocationStore) item ).getExtraKey(),
									Uri.parse( ( (FavoriteLocationStore) item ).getExtraValue() ));
							this.radio.startActivity( tuneIn );
						}
						catch ( ActivityNotFoundException exc )
						{
							Toast toast = Toast.makeText( this.radio.context, this.radio.getString(R.string.music_tunein) + " " +
									this.radio.getString(R.string.application_not_installed_to_install), Toast.LENGTH_SHORT );
							toast.show();
						}
					}
					break;

				case RADIO_CLOCK:

					Intent radioClock;

					try
					{
						// For the radio clock the extra key is a package name and the extra value
						// becomes the launch intent's action.
						radioClock = this.radio.getPackageManager().getLaunchIntentForPackage( ( (FavoriteLocationStore) item ).getExtraKey() );
						// No launch intent means the application is not installed
						if ( radioClock == null )
						{
							// A null launch intent is turned into the same exception so both
							// failures show the same toast.
							throw new ActivityNotFoundException();
						}
						radioClock.setAction( ((FavoriteLocationStore)item).getExtraValue() );
						this.radio.startActivity( radioClock );
					}
					catch ( ActivityNotFoundException exc )
					{
						Toast toast = Toast.makeText( this.radio.context, this.radio.getString(R.string.music_radio_radio_clock) + " " +
								this.radio.getString(R.string.application_not_installed_to_install), Toast.LENGTH_SHORT );
						toast.show();
					}
					break;

				default:

					// An empty extra key means there is nothing to open; a null key would throw
					// here.
					if ( ((FavoriteLocationStore)item).getExtraKey().equals( "" ) == false)
					{
						// The host is read again on every tap; the parent must be a StackActivity.
						this.radio.hostActivity = (StackActivity)((BaseDetailActivity)this.radio.context).getParent();
						this.radio.hostActivity.pushActivityUnique( ((FavoriteLocationStore)item).getExtraKey(),
								((FavoriteLocationStore)item).getExtraValue(), ((FavoriteLocationStore)item).getExtra().getValue() );
					}
					break;
			}
		}
	}
}

/*
 * Signs a user into Twitter through twitter4j and turns the account's profile and home timeline
 * into SnsItem objects for the shared SNS layer. Credentials are kept in TwitterPrefs.
 * createTwitter builds a client from the in-memory AccessToken when one is set, and from the
 * stored prefs otherwise; every read and post goes through that client. fetchData and startTask
 * pass a task code to an SnsWorker built around this manager, and onStateChange is where tasks 0
 * and 1 fill the shared result field, with thrown exceptions as their failure path. Interactive
 * login opens TwitterLoginAct and keeps the callback for notifyCallback.
 */
package app.scm.common.api.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.scm.R;
import app.scm.common.api.sns.prefs.TwitterPrefs;
import app.scm.common.api.sns.twitter.TwitterLoginAct;
import app.scm.common.image.DateFormatter;
import app.scm.main.ScmApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import twitter4j.GeoLocation;
import twitter4j.ResponseList;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterManager extends SnsManager {
	/**
	 * Keeps one shared instance and replaces it when none exists yet or when the static appContext
	 * has been cleared; the context argument is only used when a new instance is built.
	 */
	public static TwitterManager setAppContext(Context context) {
		if (instance == null || SnsManager.appContext == null)
			instance = new TwitterManager(context);
		return instance;
	}

	private static void setAppContext2(Context context) {
		SnsManager.appContext = context;
	}

	private static TwitterManager instance;
	public String token;
	public String tokenSecret;
	public AccessToken accessToken;

	/**
	 * Set by login and loginWithOrientation and fired by notifyCallback; nothing here clears it
	 * afterwards.
	 */
	public SnsCallback loginCallback = null;

	/**
	 * The shared appContext is the activity from ScmApplication's main activity holder, and any
	 * exception while fetching it falls back to parentContext. loadToken casts appContext to
	 * Activity, so that fallback must be an Activity for stored-token reads to work.
	 */
	public TwitterManager(Context parentContext) {
		ScmApplication app = (ScmApplication) parentContext
				.getApplicationContext();
		try {
			setAppContext2(app.getMainActivityHolder().getActivity());
		} catch (Exception e) {
			setAppContext2(parentContext);
		}
	}

	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		Bitmap bitmap2;
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data that is not an image; throwing here sends that case
			// down the same fallback path as a network failure.
			if (bitmap == null)
				throw new IOException("Undecodable image: " + url);
		} catch (Exception e) {
			e.printStackTrace();
			// fall back to the default avatar when the download fails
			bitmap2 = BitmapFactory.decodeResource(appContext
					.getResources(), R.drawable.phone_calllog_default);
			bitmap = Bitmap.createScaledBitmap(bitmap2, 79, 79, true);
			// The finally block still closes the stream after this early return.
			return bitmap;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Both paths return a 79x79 bitmap. The identity check keeps the source from being
		// recycled when createScaledBitmap hands back the source object itself.
		bitmap2 = Bitmap.createScaledBitmap(bitmap, 79, 79, true);
		if (bitmap2 != bitmap)
			bitmap.recycle();
		return bitmap2;
	}

	@Override
	public void onStateChange(int newState) {
		Twitter twitter;
		User user;

		// If no client could be built, the task ends without setting result.
		if ((twitter = createTwitter()) == null)
			return;

		switch (newState) {
		// Task 0 reads the signed-in user's own profile, and only the screen name reaches the
		// SnsItem.
		case 0:
			try {
				user = twitter.showUser(twitter.getId());
			} catch (Exception e) {
				// SnsWorker reports a thrown failure as RESULT_ERROR.
				throw new IllegalStateException(e);
			}
			Log.e("TwitterManager getName", user.getName());
			Log.e("TwitterManager getDescription", user.getDescription());
			Log.e("TwitterManager getId", user.getId() + "");
			Log.e("TwitterManager getLang", user.getLang());
			Log.e("TwitterManager getScreenName", user.getScreenName());
			Log.e("TwitterManager toString", user.toString());

			SnsItem item = new SnsItem(SnsItem.TYPE_FEED);

			item.userName = user.getScreenName();
			result = item;

			break;
		// Task 1 makes one TYPE_FEED item for each status on the default page of the home
		// timeline.
		case 1:
			ArrayList<SnsItem> items = new ArrayList<SnsItem>();
			ResponseList<twitter4j.Status> toBeProcessed;
			try {
				toBeProcessed = twitter.getHomeTimeline();
			} catch (TwitterException e1) {
				throw new IllegalStateException(e1);
			}

			for (twitter4j.Status status : toBeProcessed) {
				SnsItem snsItem = new SnsItem(SnsItem.TYPE_FEED);

				user = status.getUser();

				// user profile image url
				try {
					snsItem.avatarUrl = new URL(user.getProfileImageURL());
				} catch (MalformedURLException e) {
					snsItem.avatarUrl = null;
				}

				GeoLocation geoLocation = status.getGeoLocation();

				Log.v("TwitterManager", "getTwitterPhoto start");
				// Only the placeholder avatar is set here; the real image is reachable through
				// avatarUrl.
				snsItem.avatar = getDefaultAvatar();
				Log.v("TwitterManager", "getTwitterPhoto end");
				int latitude, longitude;

				// Coordinates are stored as integer microdegrees, truncated toward zero: a
				// latitude of 35.5 becomes 35500000. A missing location is marked by -1 in both
				// fields.
				if (geoLocation == null) {
					Log.d("Geo Test", "Geo is NULL!!!!!");
					latitude = -1;
					longitude = -1;
				} else {
					latitude = (int) (geoLocation.getLatitude() * 1E6);
					longitude = (int) (geoLocation.getLongitude() * 1E6);
				}
				snsItem.userName = user.getName();
				snsItem.message = status.getText();
				snsItem.createdTime = DateFormatter.formatKey(status
						.getCreatedAt());

				Log.v("TwitterManager", snsItem.createdTime);
				snsItem.latitude = latitude;
				snsItem.longitude = longitude;
				snsItem.placeName = "";
				// Here userId holds the status's numeric id as text and postId holds the author's
				// screen name.
				snsItem.userId = String.valueOf(status.getId());
                snsItem.postId = user.getScreenName();
				items.add(snsItem);
			}

			result = items;
			// result and items end up as separate lists that share the same SnsItem objects,
			// because ArrayList.clone is shallow.
			this.items = (ArrayList<SnsItem>) items.clone();
			break;
		}
	}

	/**
	 * Each call replaces the worker field with a fresh SnsWorker and starts it; an earlier worker
	 * is not stopped.
	 */
	public void startTask(int status, SnsCallback callback) {
		worker = new SnsWorker(this, status, callback, this);
		worker.start();
	}

	public void fetchData(int taskType, SnsCallback callback) {
		startTask(taskType, callback);
	}

	/**
	 * Clears the in-memory and saved credentials rather than signing in, so hasStoredToken is
	 * false afterwards. ctx must be an Activity because of the casts.
	 */
	public void authorize(Context ctx,SnsCallback callback) {
		accessToken = null;
		token = "";
		tokenSecret = "";

		TwitterPrefs.setValue((Activity) ctx, "YOUR_ACCESS_TOKEN", "");
		TwitterPrefs.setValue((Activity) ctx, "YOUR_ACCESS_TOKEN_SECRET", "");
		// Reports RESULT_OK with a null payload at once, without any network call.
		callback.onResult(SnsManager.RESULT_OK, null);
	}

	/** Removes the account, as authorize does. */
	public void login(Context ctx, SnsCallback callback) {
		authorize(ctx, callback);
	}

	/**
	 * Starts the interactive TwitterLoginAct flow, not the credential-clearing login(Context,
	 * SnsCallback) overload.
	 */
	public void reconnect(SnsCallback callback) {
		login(callback);
	}

	public boolean isLoggedIn() {
		return hasStoredToken();
	}

	/**
	 * Only status 3, a reply to statusId, is handled, and any other value does nothing and fires
	 * no callback. The request runs on the calling thread.
	 */
	public void postStatus(int status, String statusId, String item,
			SnsCallback callback) {

		switch (status) {
		case 3:
			StatusUpdate status_comment = new StatusUpdate(item);
			// Long.valueOf throws NumberFormatException for a non-numeric statusId, and nothing
			// here catches it.
			status_comment.inReplyToStatusId(Long.valueOf(statusId));
			try {
				Twitter twitter = createTwitter();
				twitter.updateStatus(status_comment);
				// The payload is the manager's current result field, left unchanged.
				callback.onResult(SnsManager.RESULT_OK, result);
			} catch (TwitterException e) {
				// On failure, result becomes the HTTP status code as text, such as "403", and that
				// is what the callback receives.
				result = Integer.toString(e.getStatusCode());
				callback.onResult(SnsManager.RESULT_ERROR, result);
				e.printStackTrace();
			}
			break;
		}
	}

	public void login(SnsCallback callback) {

		loginCallback = callback;
		Intent intent = new Intent(appContext, TwitterLoginAct.class);
		appContext.startActivity(intent);
	}

	/**
	 * Works like login(SnsCallback) but passes isLandscape to the activity as the boolean extra
	 * "orientation".
	 */
	public void loginWithOrientation(boolean isLandscape, SnsCallback callback) {

		loginCallback = callback;
		Intent intent = new Intent(appContext, TwitterLoginAct.class);
		intent.putExtra("orientation", isLandscape);
		appContext.startActivity(intent);

	}

	/**
	 * Reloads from prefs on every call, so an in-memory AccessToken that was never saved does not
	 * count. Both values must be non-null and non-empty.
	 */
	public boolean hasStoredToken() {
		loadToken();
		return token != null && !"".equals(token) && tokenSecret != null
				&& !"".equals(tokenSecret);
	}

	/**
	 * Overwrites token and tokenSecret with the saved values; appContext must be an Activity.
	 */
	public void loadToken() {
		token = TwitterPrefs.getValue((Activity) appContext, "YOUR_ACCESS_TOKEN");
		tokenSecret = TwitterPrefs.getValue((Activity) appContext,
				"YOUR_ACCESS_TOKEN_SECRET");
	}

	/**
	 * An in-memory AccessToken wins over the stored prefs and also overwrites the token fields.
	 * Without either one, empty credentials go into the configuration.
	 */
	public Twitter createTwitter() {
		Twitter twitter = null;
		ConfigurationBuilder builder = new ConfigurationBuilder();
		if (accessToken == null) {
			loadToken();
		} else {
			token = accessToken.getToken();
			tokenSecret = accessToken.getTokenSecret();
		}
		builder.setOAuthAccessToken(token);
		builder.setOAuthAccessTokenSecret(tokenSecret);
		builder.setOAuthConsumerKey("YOUR_CONSUMER_KEY");
		builder.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
		servers(builder);

		Configuration configuration = builder.build();
		try {
			// The OAuthAuthorization is built only as a check of the configuration. If that
			// throws, null is returned, so callers must handle a missing client.
			new OAuthAuthorization(configuration);
		} catch (Exception e) {
			return twitter;
		}
		twitter = new TwitterFactory(configuration).getInstance();
		return twitter;
	}

	/**
	 * Points twitter4j at the REST and OAuth servers named by the system properties
	 * scm.twitter.rest and scm.twitter.oauth; unset, twitter4j's own stay.
	 */
	public static ConfigurationBuilder servers(ConfigurationBuilder builder) {
		String rest = System.getProperty("scm.twitter.rest");
		String oauth = System.getProperty("scm.twitter.oauth");
		if (rest != null)
			builder.setRestBaseURL(rest);
		if (oauth != null) {
			// The endpoint names are appended directly, so the base must end with a slash: a base
			// ending in "/oauth/" gives ".../oauth/request_token".
			builder.setOAuthRequestTokenURL(oauth + "request_token");
			builder.setOAuthAuthorizationURL(oauth + "authorize");
			builder.setOAuthAccessTokenURL(oauth + "access_token");
			builder.setOAuthAuthenticationURL(oauth + "authenticate");
		}
		return builder;
	}

	/**
	 * Reports success with a new placeholder object to whichever callback login or
	 * loginWithOrientation stored last; repeated calls report again.
	 */
	public void notifyCallback() {
		if (loginCallback != null) {
			loginCallback.onResult(SnsManager.RESULT_OK, new Object());
		}
	}
}

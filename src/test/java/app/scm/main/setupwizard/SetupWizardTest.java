/*
 * Robolectric tests for the four-page setup wizard. The static currentPage decides which page
 * Launch.start opens, and both firstPage and signOut put it back to 1 so one test's page does not
 * carry into the next. press clicks a button, takes the next started intent and follows it with
 * Launch, so each step returns the page just started. OK on page four reaches ScmMain and saves
 * the typed name, and a later start no longer opens the wizard.
 */
package app.scm.main.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.api.sns.SnsManager;
import app.scm.data.SettingsList;
import app.scm.main.ScmMain;
import app.scm.main.music.MediaDevice;
import app.scm.testing.Launch;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void firstPage() {
		MediaDevice.install();
		// Every test starts on page 1 unless it sets another page itself.
		SetupWizardActivity.currentPage = 1;
	}

	/** Signs out of a social network a test logged in to, so the next test starts with no account. */
	@After
	public void signOut() throws Exception {
		Launch.signOutOfFacebook();
		// The page lives for the process too; a fresh process starts the wizard on page 1.
		SetupWizardActivity.currentPage = 1;
	}

	/** Presses a button of the page and shows the page it starts. */
	private Activity press(Activity page, int button) {
		page.findViewById(button).performClick();
		// Asserting non-null makes a button that starts nothing fail here instead of passing null
		// on.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		return Launch.follow(next);
	}

	@Test
	public void aNameTypedOnPageTwoAndOkOnPageFourLeadToScmMainAndTheNextStartSkipsTheWizard() {
		Activity page = Launch.start();
		assertTrue(page instanceof SetupWizardActivity);

		page = press(page, R.id.nextBtn);
		EditText name = page.findViewById(R.id.name);
		// With the name empty the button reads Skip; typing a name turns it into Next.
		assertEquals(app.getString(R.string.skip_button), ((Button) page.findViewById(R.id.nextBtn)).getText().toString());
		name.setText("Kim");
		assertEquals(app.getString(R.string.next_lite), ((Button) page.findViewById(R.id.nextBtn)).getText().toString());

		page = press(page, R.id.nextBtn);
		// Page three lists two social services.
		assertEquals(2, ((ListView) page.findViewById(R.id.sns_list)).getAdapter().getCount());
		page = press(page, R.id.nextBtn);
		assertEquals("4/4", ((TextView) page.findViewById(R.id.pageNumber)).getText().toString());

		Activity main = press(page, R.id.okBtn);
		assertTrue(main instanceof ScmMain);
		assertEquals("Kim", SettingsList.getUserName(app));

		// Starting again after finishing skips the wizard because the done flag was saved.
		assertFalse(Launch.start() instanceof SetupWizardActivity);
	}

	@Test
	public void theUserNameStartsAsTheFirstGoogleAccountAndBackLeavesWithoutTheFlag() {
		// With a Google account present, page 2 opens with its name already filled in.
		shadowOf(AccountManager.get(app)).addAccount(new Account("driver@example.com", "com.google"));
		SetupWizardActivity.currentPage = 2;
		Activity page = Launch.start();

		assertEquals("driver@example.com", ((EditText) page.findViewById(R.id.name)).getText().toString());
		// Back finishes the page without setting the done flag.
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertFalse(SettingsList.isSetupWizardDone(app));
	}

	@Test
	public void onPageThreeATappedServiceLogsInAndItsRowShowsTheProfileName() throws Exception {
		StubServer.start();
		SetupWizardActivity.currentPage = 3;
		// The social clients are process-wide; a fresh process starts them with no screen.
		ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
		SetupWizardActivity page = (SetupWizardActivity) Launch.start();
		ListView services = page.findViewById(R.id.sns_list);

		// Row 0 is Facebook. Confirming its dialog logs in against the stub server, and the loop
		// waits up to about 5 seconds for the name.
		services.performItemClick(null, 0, 0);
		Dialog logIn = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.you_need_to_log_in_to), ((TextView) logIn.findViewById(R.id.message)).getText().toString());
		logIn.findViewById(R.id.negativebtn).performClick();
		for (int i = 0; i < 500 && page.facebookUserName == null; i++) {
			Thread.sleep(10);
			Launch.idle(0);
		}

		View facebook = services.getAdapter().getView(0, null, services);
		// Here the first text holds the profile name and the second the service name.
		assertEquals("dana.park", ((TextView) facebook.findViewById(R.id.item_first_text)).getText().toString());
		assertEquals(app.getString(R.string.facebook), ((TextView) facebook.findViewById(R.id.item_second_text)).getText().toString());
	}
}

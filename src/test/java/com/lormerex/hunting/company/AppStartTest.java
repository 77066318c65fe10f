/*
 * Smoke tests that start the app as a user would: a first launch that fills the category table and
 * lands on the login screen, a newly approved company that logs in and visits all four main tabs,
 * and a sweep that builds every activity the manifest declares. They use the base class's launch,
 * next and click helpers, which pump the main looper until network replies have run.
 */
package com.lormerex.hunting.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.lormerex.hunting.company.database.homepage.CategoryDBHelper;
import com.lormerex.hunting.company.main.LoginActivity;
import com.lormerex.hunting.company.main.MainActivity;

/** The start: `./run.sh start` runs this class and prints the screen the app reached. */
public class AppStartTest extends AppTest {

	@Test
	public void firstLaunchLoadsCategoriesAndReachesLogin() {
		launch();
		LoginActivity login = next(LoginActivity.class);
		System.out.println("The app reached " + login.getClass().getSimpleName());
		// By now next has seen the login screen start and has waited for every pending request, so
		// the categories loaded since launch are expected to be stored.
		assertTrue(new CategoryDBHelper().hasData());
	}

	@Test
	public void newAccountLogsInToMainWithFourTabs() throws Exception {
		String phone = attestedCompany("abc123");
		MainActivity main = loginMain(phone, "abc123");
		System.out.println("The app reached " + main.getClass().getSimpleName());
		// Tab 1 is clicked last, so the assertions expect four fragments once every tab has been
		// visited, with the first one visible.
		for (int tab : new int[] { R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_1 }) {
			click(main, tab);
		}
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
		assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
	}

	@Test
	public void everyActivityInTheManifestOpens() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		// Guards against a short activity list, so the loop really walks the manifest.
		assertTrue(activities.length > 30);
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setComponent(new ComponentName(info.packageName, info.name));
			// Each activity is built from an explicit intent naming itself and taken through setup
			// (create, start, resume); any exception thrown there fails the test.
			Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class), intent)
					.setup().get();
		}
	}
}

/*
 * Checks the home screen under Robolectric: the list of favourites and recent attempts, opening a
 * favourite for review, clearing favourites, and the menu actions. Each test first seeds the
 * databases directly through the data sources and then builds MainActivity, so the activity reads
 * the seeded rows while it starts.
 */
package com.telteza.chestx_raytraining;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Flattens the adapter into strings and marks each header with a leading #, so a single list
	 * comparison checks both row order and row kind.
	 */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Item item = (Item) list.getAdapter().getItem(i);
			rows.add(item.isSection() ? "#" + ((SectionItem) item).title : ((EntryItem) item).title);
		}
		return rows;
	}

	@Test
	public void homeListsFavouritesThenRecentQuestionsWithReadableTitles() {
		FavouritesDataSource favourites = new FavouritesDataSource(RuntimeEnvironment.getApplication());
		favourites.open();
		favourites.createFavourite("left_lower_lobe");
		favourites.createFavourite("free_gas");
		QuestionsDataSource questions = new QuestionsDataSource(RuntimeEnvironment.getApplication());
		questions.open();
		// Adds twelve attempts, question_a to question_l, alternating wrong and right. Every
		// folder name is distinct, so each row can be told apart.
		for (int i = 0; i < 12; i++) {
			questions.createQuestion("2026-12-12 10:00:0" + i, i % 2, "question_" + (char) ('a' + i));
		}

		MainActivity home = Robolectric.setupActivity(MainActivity.class);

		assertNotNull(home.findViewById(R.id.ten_questions));
		assertNotNull(home.findViewById(R.id.twenty_questions));
		ListView list = (ListView) home.findViewById(android.R.id.list);
		List<String> expected = new ArrayList<String>();
		expected.add("#FAVOURITES");
		expected.add("Free gas");
		expected.add("Left lower lobe");
		expected.add("#RECENT QUESTIONS");
		// Favourites come in alphabetical order of their readable titles and recent attempts
		// newest first. Only ten of the twelve appear, question_l down to question_c, so the two
		// oldest are left out.
		for (int i = 11; i >= 2; i--) {
			expected.add("Question " + (char) ('a' + i));
		}
		assertEquals(expected, rows(list));
		// The header at position 0 takes no taps, while the entry under it does.
		assertFalse(list.getAdapter().isEnabled(0));
		assertTrue(list.getAdapter().isEnabled(1));
	}

	@Test
	public void tappingAFavouriteOpensItsReviewAndBackReturnsHome() {
		// Background loading is held back, so the review screen's loading runs only during
		// App.follow's idle.
		App.deferTasks();
		FavouritesDataSource favourites = new FavouritesDataSource(RuntimeEnvironment.getApplication());
		favourites.open();
		favourites.createFavourite("air_under_diaphragm");
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Position 1 is the single favourite, directly under the FAVOURITES header.
		list.performItemClick(null, 1, 1);
		assertTrue(home.isFinishing());
		ReviewQuestionActivity review = App.follow(home, ReviewQuestionActivity.class);
		assertEquals("air_under_diaphragm", review.currentQuestion);
		// answerText comes from the folder's own answer asset, not from the folder name.
		assertEquals("Pneumoperitoneum", review.answerText);
		review.onBackPressed();
		App.started(review, MainActivity.class);
	}

	@Test
	public void clearEmptiesTheFavourites() {
		FavouritesDataSource favourites = new FavouritesDataSource(RuntimeEnvironment.getApplication());
		favourites.open();
		favourites.createFavourite("free_gas");
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// Clearing empties the table and restarts home, which is left with the two headers and
		// nothing under them.
		shadowOf(home).clickMenuItem(R.id.action_clear);
		assertTrue(favourites.getAllFavourites().isEmpty());
		assertTrue(home.isFinishing());
		home = App.follow(home, MainActivity.class);
		assertEquals(Arrays.asList("#FAVOURITES", "#RECENT QUESTIONS"),
				rows((ListView) home.findViewById(android.R.id.list)));
	}

	@Test
	public void menuFollowContactRateAboutAndBack() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		shadowOf(home).clickMenuItem(R.id.action_follow);
		Intent follow = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, follow.getAction());
		assertEquals("http://twitter.com/example_account", follow.getDataString());

		shadowOf(home).clickMenuItem(R.id.action_contact);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("contact@app.example", email.getData().getSchemeSpecificPart());
		assertEquals("RE: Chest X-Ray Training", email.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(home).clickMenuItem(R.id.action_rate);
		assertEquals("market://details?id=com.telteza.chestx_raytraining",
				shadowOf(home).getNextStartedActivity().getDataString());
		// With activity checking on, no installed app resolves the market link, which forces the
		// toast fallback. Checking is switched off again so later starts are recorded without
		// needing a matching app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(home).clickMenuItem(R.id.action_rate);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		shadowOf(home).clickMenuItem(R.id.action_about);
		About about = App.follow(home, About.class);
		// The About TextView is the first child of the content frame because it is set directly as
		// the content view.
		assertEquals(about.getString(R.string.about_text),
				((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

		// Pressing back on home finishes the activity.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}

/*
 * Robolectric tests that drive the app's screens end to end and check what each one shows or
 * starts. A quiz is started and answered through QuizTest helpers, and App.follow, App.open and
 * App.started move between the quiz, summary, review, full-screen image and home screens. The
 * review helper opens a review screen directly, and read drains a stream so shared image bytes can
 * be compared with the bundled asset. Favourites are checked both through the options menu and
 * through a FavouritesDataSource on the same application context.
 */
package com.telteza.chestx_raytraining;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
	/**
	 * The Robolectric application, used for asset lookups, the content resolver and the favourites
	 * database.
	 */
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		App.deferTasks();
	}

	/**
	 * Opens the review screen without going through a quiz: currentQuestion is the folder name
	 * under xrays in the assets, and caller is passed through as given.
	 */
	static ReviewQuestionActivity review(String folder, String caller) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewQuestionActivity.class);
		intent.putExtra("currentQuestion", folder);
		intent.putExtra("caller", caller);
		return App.open(ReviewQuestionActivity.class, intent);
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Writes only the n bytes each read returned, so a short last chunk adds no stale buffer
		// bytes; an empty stream gives a zero-length array.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void backAfterAnswersShowsTheSummaryAndItsQuestionsOpenTheReview() throws Exception {
		// One right and one wrong answer, then back on the third question, should end the quiz
		// with two answered questions.
		QuestionActivity quiz = QuizTest.start(R.id.twenty_questions);
		QuizTest.answer(quiz, true);
		quiz.findViewById(R.id.next_question).performClick();
		quiz = App.follow(quiz, QuestionActivity.class);
		QuizTest.answer(quiz, false);
		quiz.findViewById(R.id.next_question).performClick();
		quiz = App.follow(quiz, QuestionActivity.class);
		quiz.onBackPressed();
		SummaryActivity summary = App.follow(quiz, SummaryActivity.class);

		// One correct out of two answered gives 50%.
		assertEquals("50%", ((TextView) summary.findViewById(R.id.percentage_correct)).getText().toString());
		assertEquals("You got 1/2 correct", ((TextView) summary.findViewById(R.id.number_correct)).getText().toString());
		ListView list = (ListView) summary.findViewById(android.R.id.list);
		// Index 1 of the session is the second question, the one answered wrongly and the one the
		// row click below must open.
		String second = QuizTest.session(context).get(1);
		// Row colours follow answer order: green for the correct first answer, red for the wrong
		// second one.
		int[] colours = { 0xFF54B02B, 0xFFFE0000 };
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals((i + 1) + ".", ((TextView) row.findViewById(R.id.question_number)).getText().toString());
			assertEquals(colours[i], ((TextView) row.findViewById(R.id.question)).getCurrentTextColor());
		}

		// Clicking position 1 opens the review for the second question.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ReviewQuestionActivity review = App.follow(summary, ReviewQuestionActivity.class);
		assertEquals("Review Question", review.getSupportActionBar().getTitle());
		assertEquals(second, review.currentQuestion);
		assertEquals(review.answerText, ((TextView) review.findViewById(2)).getText().toString());
		assertEquals(Arrays.asList("xrays/" + second + "/rad2.png"), QuizTest.images(review));
		assertEquals(QuizTest.asset(context, second, "notes"),
				((TextView) review.findViewById(R.id.explanation)).getText().toString().trim());
		// Reviews have no next button, and back returns to the summary that opened them.
		assertEquals(View.GONE, review.findViewById(R.id.next_question).getVisibility());
		review.onBackPressed();
		App.started(review, SummaryActivity.class);
	}

	@Test
	public void favouriteAndUnfavouriteFromAQuestionAndAReview() {
		QuestionActivity quiz = QuizTest.start(R.id.ten_questions);
		FavouritesDataSource favourites = new FavouritesDataSource(context);
		favourites.open();
		Menu menu = App.menu(quiz);
		assertTrue(menu.findItem(R.id.favourite).isVisible());
		assertFalse(menu.findItem(R.id.unfavourite).isVisible());
		// The menu is fetched again after each action, because its item visibility is read fresh
		// from the database state.
		menu.performIdentifierAction(R.id.favourite, 0);
		assertTrue(favourites.isQuestionFavourite(quiz.currentQuestion));
		menu = App.menu(quiz);
		assertFalse(menu.findItem(R.id.favourite).isVisible());
		assertTrue(menu.findItem(R.id.unfavourite).isVisible());

		// A review of the same folder must reflect the favourite saved from the quiz, and
		// unfavouriting there must clear it.
		ReviewQuestionActivity review = review(quiz.currentQuestion, "MainActivity");
		menu = App.menu(review);
		assertFalse(menu.findItem(R.id.favourite).isVisible());
		assertTrue(menu.findItem(R.id.unfavourite).isVisible());
		menu.performIdentifierAction(R.id.unfavourite, 0);
		assertFalse(favourites.isQuestionFavourite(quiz.currentQuestion));
		assertTrue(App.menu(review).findItem(R.id.favourite).isVisible());
		favourites.close();
	}

	/**
	 * Checks the share intent for one question: its subject is the answer asset with its first
	 * letter upper-cased, which needs a non-empty answer, and its text starts with the notes and
	 * ends with the disclaimer.
	 */
	void assertShares(Activity activity, String folder) throws Exception {
		App.menu(activity);
		Intent share = App.shared(activity);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String answer = QuizTest.asset(context, folder, "answer");
		assertEquals(answer.substring(0, 1).toUpperCase() + answer.substring(1),
				share.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(QuizTest.asset(context, folder, "notes")));
		assertTrue(text.endsWith("For education only, not for diagnosis."));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is shared as a content URI under the app's authority that mirrors the asset
		// path, and the resolver must give its type and the same bytes as the asset.
		assertEquals("content://com.telteza.chestx_raytraining/xrays/" + folder + "/rad2.png", image.toString());
		assertEquals("image/png", context.getContentResolver().getType(image));
		assertArrayEquals(read(context.getAssets().open("xrays/" + folder + "/rad2.png")),
				read(context.getContentResolver().openInputStream(image)));
	}

	@Test
	public void shareCarriesTheLoadedQuestionAndTheAppServesItsImage() throws Exception {
		// Shares from a live quiz and from a review opened directly, so both screens are covered.
		QuestionActivity quiz = QuizTest.start(R.id.ten_questions);
		assertShares(quiz, quiz.currentQuestion);
		assertShares(review("left_lower_lobe", "MainActivity"), "left_lower_lobe");
	}

	@Test
	public void tappingAnImageShowsItFullScreen() {
		ReviewQuestionActivity review = review("free_gas", "MainActivity");
		String path = QuizTest.images(review).get(0);
		Intent intent = new Intent(context, ImageViewActivity.class).putExtra("drawable", path);
		ImageViewActivity viewer = App.open(ImageViewActivity.class, intent);
		ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void upAndBackLeadHome() {
		// Back from a quiz goes home, and so does Up from a quiz or a review. Up also finishes the
		// screen it was pressed on.
		QuestionActivity quiz = QuizTest.start(R.id.ten_questions);
		quiz.onBackPressed();
		App.started(quiz, MainActivity.class);
		quiz = App.open(QuestionActivity.class, new Intent(context, QuestionActivity.class));
		shadowOf(quiz).clickMenuItem(android.R.id.home);
		App.started(quiz, MainActivity.class);
		assertTrue(quiz.isFinishing());
		ReviewQuestionActivity review = review("free_gas", "MainActivity");
		shadowOf(review).clickMenuItem(android.R.id.home);
		App.started(review, MainActivity.class);
		assertTrue(review.isFinishing());
	}
}

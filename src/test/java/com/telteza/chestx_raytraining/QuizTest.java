/*
 * Runs quiz sessions end to end under Robolectric: building a session from the home buttons, a
 * question and its answer, the move to the summary, answering before images load, and rotation.
 * Background tasks are deferred before each test, so the tests decide when loading finishes. The
 * session order is read back from shared preferences, and the folders under xrays supply the
 * expected answers and notes.
 */
package com.telteza.chestx_raytraining;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	static final int[] OPTIONS = { R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4,
			R.id.option_5 };
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		App.deferTasks();
	}

	List<String> folders() throws Exception {
		Set<String> folders = new HashSet<String>();
		// Gathers the distinct folder names under xrays. Splitting on / keeps only the first path
		// part of each listed name.
		for (String name : context.getAssets().list("xrays")) {
			folders.add(name.split("/")[0]);
		}
		return new ArrayList<String>(folders);
	}

	static String asset(Context context, String folder, String file) throws Exception {
		Scanner scanner = new Scanner(context.getAssets().open("xrays/" + folder + "/" + file), "UTF-8");
		// The \A delimiter matches only at the start of input, so next() returns the whole file,
		// and trim drops any trailing newline.
		return scanner.useDelimiter("\\A").next().trim();
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(MainActivity.PREFS, 0);
	}

	static List<String> session(Context context) {
		// The session is stored as a single comma-joined string of folder names. When the key is
		// absent, the empty default gives an empty list.
		return Arrays.asList(TextUtils.split(prefs(context).getString("commaSeparatedQuestions", ""), ","));
	}

	/** Starts a quiz from the home screen's button and returns its first question. */
	static QuestionActivity start(int button) {
		MainActivity home = App.open(MainActivity.class, null);
		home.findViewById(button).performClick();
		// The progress bar must already be visible before idling, which shows the session is built
		// in deferred background work after the tap.
		assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar1).getVisibility());
		App.idle();
		assertTrue(home.isFinishing());
		return App.follow(home, QuestionActivity.class);
	}

	static List<RadioButton> options(QuestionActivity quiz) {
		List<RadioButton> options = new ArrayList<RadioButton>();
		for (int id : OPTIONS) {
			options.add((RadioButton) quiz.findViewById(id));
		}
		return options;
	}

	/** Picks the option with this text (or any other one when right is false) and confirms. */
	static void answer(QuestionActivity quiz, boolean right) {
		for (RadioButton option : options(quiz)) {
			// Compares each option's text with answerText. When right is true this clicks the
			// matching option, and when it is false it clicks the first option that does not
			// match.
			if (option.getText().toString().equals(quiz.answerText) == right) {
				option.performClick();
				break;
			}
		}
		quiz.findViewById(R.id.confirm).performClick();
		// Idling runs the answered view's deferred image loading before the caller inspects it.
		App.idle();
	}

	/** The asset path that tapping each shown image would open. */
	static List<String> images(android.app.Activity activity) {
		// The image strip is found by view id 1 inside the images container. Each tap must start
		// ImageViewActivity, and the asset path in its drawable extra is collected.
		LinearLayout strip = (LinearLayout) activity.findViewById(R.id.images).findViewById(1);
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			ImageView image = (ImageView) strip.getChildAt(i);
			assertTrue(image.getDrawable() != null);
			image.performClick();
			paths.add(App.started(activity, ImageViewActivity.class).getStringExtra("drawable"));
		}
		return paths;
	}

	@Test
	public void startButtonsBuildSessionsOfDistinctFoldersSkippingTheFiftyMostRecent() throws Exception {
		List<String> all = folders();
		// Shuffling changes which folders fall on each side of the split from run to run. Index 60
		// is used, so at least 61 folders must exist.
		Collections.shuffle(all);
		QuestionsDataSource questions = new QuestionsDataSource(context);
		questions.open();
		// This folder sits at index 60, inside the part that becomes fresh, because fresh begins
		// at index 50.
		questions.createQuestion("2026-12-11 10:00:00", 1, all.get(60));
		for (String folder : all.subList(0, 50)) {
			questions.createQuestion("2026-12-12 10:00:00", 1, folder);
		}
		questions.close();
		// fresh holds every folder that has no attempt among the fifty newest, and a session may
		// draw only from these.
		List<String> fresh = all.subList(50, all.size());

		QuestionActivity quiz = start(R.id.ten_questions);
		assertEquals("Question 1", quiz.getSupportActionBar().getTitle());
		List<String> ten = session(context);
		// A set of size ten shows that no folder repeats within the session.
		assertEquals(10, new HashSet<String>(ten).size());
		assertTrue(fresh.containsAll(ten));

		quiz = start(R.id.twenty_questions);
		assertEquals("Question 1", quiz.getSupportActionBar().getTitle());
		// The attempt stored first stands 51st, so its folder may come again.
		assertEquals(new HashSet<String>(fresh), new HashSet<String>(session(context)));
	}

	@Test
	public void aQuestionShowsItsImageAndFiveOptionsThenTheAnswerAndStoresTheAttempt() throws Exception {
		QuestionActivity quiz = start(R.id.ten_questions);
		String folder = session(context).get(0);
		assertEquals(folder, quiz.currentQuestion);
		// Before answering only rad1.png is shown; rad2.png takes its place afterwards.
		assertEquals(Arrays.asList("xrays/" + folder + "/rad1.png"), images(quiz));

		List<String> texts = new ArrayList<String>();
		for (RadioButton option : options(quiz)) {
			texts.add(option.getText().toString());
		}
		String answer = asset(context, folder, "answer");
		// Capitalises only the first letter, so "free gas" becomes "Free gas", which is the form
		// the options show.
		answer = answer.substring(0, 1).toUpperCase() + answer.substring(1);
		// Exactly one option carries the answer, and all five option texts differ.
		assertEquals(1, Collections.frequency(texts, answer));
		assertEquals(5, new HashSet<String>(texts).size());

		quiz.findViewById(R.id.confirm).performClick();
		// Confirming with no option selected only shows a toast, and the empty query below proves
		// no attempt was stored.
		assertEquals("Select an option", ShadowToast.getTextOfLatestToast());
		QuestionsDataSource questions = new QuestionsDataSource(context);
		questions.open();
		assertTrue(questions.getNumberQuestions("5").isEmpty());

		answer(quiz, true);
		assertEquals("Correct!", quiz.getSupportActionBar().getTitle());
		// View id 2 holds the answer text once the question has been answered.
		assertEquals(answer, ((TextView) quiz.findViewById(2)).getText().toString());
		assertEquals(Arrays.asList("xrays/" + folder + "/rad2.png"), images(quiz));
		assertEquals(asset(context, folder, "notes"),
				((TextView) quiz.findViewById(R.id.explanation)).getText().toString().trim());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.next_question).getVisibility());
		List<Question> stored = questions.getNumberQuestions("5");
		assertEquals(1, stored.size());
		assertEquals(folder, stored.get(0).getPath());
		assertEquals(1, stored.get(0).getCorrect());

		quiz.findViewById(R.id.next_question).performClick();
		quiz = App.follow(quiz, QuestionActivity.class);
		assertEquals("Question 2", quiz.getSupportActionBar().getTitle());
		assertEquals(session(context).get(1), quiz.currentQuestion);
		answer(quiz, false);
		assertEquals("Wrong!", quiz.getSupportActionBar().getTitle());
		assertEquals(0, questions.getNumberQuestions("1").get(0).getCorrect());
		// One right and one wrong answer leave the correct count at 1. The default of -1 would
		// expose a missing key.
		assertEquals(1, prefs(context).getInt("sessionCorrectCount", -1));
		questions.close();
	}

	@Test
	public void afterTheLastQuestionNextShowsTheSummary() {
		QuestionActivity quiz = start(R.id.ten_questions);
		// Questions 1 to 9 alternate, with odd i answered wrong and even i answered right.
		// Question 10 is then answered right, and next leads to the summary instead of another
		// question.
		for (int i = 1; i < 10; i++) {
			answer(quiz, i % 2 == 0);
			quiz.findViewById(R.id.next_question).performClick();
			quiz = App.follow(quiz, QuestionActivity.class);
			assertEquals("Question " + (i + 1), quiz.getSupportActionBar().getTitle());
		}
		answer(quiz, true);
		quiz.findViewById(R.id.next_question).performClick();
		App.started(quiz, SummaryActivity.class);
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void answeringAndMovingOnBeforeTheImagesHaveLoaded() {
		MainActivity home = App.open(MainActivity.class, null);
		home.findViewById(R.id.ten_questions).performClick();
		App.idle();
		ActivityController<QuestionActivity> controller = Robolectric.buildActivity(
				QuestionActivity.class, App.started(home, QuestionActivity.class)).setup();
		// Runs only the first deferred task and leaves the remaining loading queued while the user
		// answers and moves on.
		App.pending.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		QuestionActivity quiz = controller.get();
		options(quiz).get(0).performClick();
		quiz.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		quiz.findViewById(R.id.next_question).performClick();
		// The activity is destroyed before App.idle runs the queued tasks, so they finish after it
		// is gone. The next question must still show exactly one image.
		controller.pause().stop().destroy();
		App.idle();
		quiz = App.follow(quiz, QuestionActivity.class);
		assertEquals("Question 2", quiz.getSupportActionBar().getTitle());
		assertEquals(1, images(quiz).size());
	}

	@Test
	public void rotationRedrawsTheSameQuestionAndThenTheSameAnswer() {
		start(R.id.ten_questions);
		ActivityController<QuestionActivity> controller = ActivityController.of(
				new QuestionActivity(), new Intent(context, QuestionActivity.class)).setup();
		App.idle();
		QuestionActivity quiz = controller.get();
		List<CharSequence> before = new ArrayList<CharSequence>();
		for (RadioButton option : options(quiz)) {
			before.add(option.getText());
		}
		// +land adds landscape to the current qualifiers, and configurationChange then delivers
		// the change to the running activity.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		App.idle();
		// assertSame proves the activity handles the change itself instead of being recreated. The
		// option texts must come back in the same order.
		assertSame(quiz, controller.get());
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, quiz.getResources().getConfiguration().orientation);
		List<CharSequence> after = new ArrayList<CharSequence>();
		for (RadioButton option : options(quiz)) {
			after.add(option.getText());
		}
		assertEquals(before, after);
		assertEquals(1, images(quiz).size());

		answer(quiz, true);
		String notes = ((TextView) quiz.findViewById(R.id.explanation)).getText().toString();
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		App.idle();
		assertSame(quiz, controller.get());
		assertEquals(notes, ((TextView) quiz.findViewById(R.id.explanation)).getText().toString());
		assertEquals(quiz.answerText, ((TextView) quiz.findViewById(2)).getText().toString());
		// After answering, confirm is gone and next is present, and both must stay that way
		// through the redraw.
		assertFalse(quiz.findViewById(R.id.confirm) != null);
		assertNotEquals(null, quiz.findViewById(R.id.next_question));

		ActivityController<ReviewQuestionActivity> review = ActivityController.of(new ReviewQuestionActivity(),
				new Intent(context, ReviewQuestionActivity.class).putExtra("currentQuestion", "free_gas")).setup();
		App.idle();
		RuntimeEnvironment.setQualifiers("+land");
		review.configurationChange();
		App.idle();
		assertEquals("Pneumoperitoneum", ((TextView) review.get().findViewById(2)).getText().toString());
		assertEquals(1, images(review.get()).size());
	}
}

package com.telteza.chestx_raytraining;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
		for (int i = 11; i >= 2; i--) {
			expected.add("Question " + (char) ('a' + i));
		}
		assertEquals(expected, rows(list));
		assertFalse(list.getAdapter().isEnabled(0));
		assertTrue(list.getAdapter().isEnabled(1));
	}
}

package com.telteza.chestx_raytraining;

/**
 * One answered attempt: when it was answered, 1 or 0 for correct, and the question's folder name.
 */
public class Question {
	private long id;
	private String time;
	private int correct;
	private String path;

	public void setId(long id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 1 for a correct attempt and 0 otherwise; SummaryActivity counts only 1 as correct.
	 */
	public int getCorrect() {
		return correct;
	}

	public void setCorrect(int correct) {
		this.correct = correct;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}

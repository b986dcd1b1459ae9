/*
 * Pairs a name with an int score; score defaults to 0 until it is set.
 */
package cn.lanmeto.god.bean;

import java.io.Serializable;

public class ScoreItemBean implements Serializable {

	private String name;
	private int score;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

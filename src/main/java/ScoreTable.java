/**
 * The Top Score table, kept while the MIDlet runs: five entries, best first. The screen shows
 * four; the fifth is where a new score comes in.
 */
public final class ScoreTable {

	static String[] names = { "-", "-", "-", "-", "-" };

	static int[] scores = new int[5];

	/** Sorts best first, each name moving with its score. */
	static synchronized void sort(String[] names, int[] scores) {
		for (int i = 1; i < scores.length; i++) {
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int score = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = score;
				String name = names[j];
				names[j] = names[j - 1];
				names[j - 1] = name;
			}
		}
	}

	/** Puts the score in place of the lowest entry when it is higher. */
	static synchronized void add(String name, int score) {
		sort(names, scores);
		int last = scores.length - 1;
		if (score > scores[last]) {
			names[last] = name;
			scores[last] = score;
			sort(names, scores);
		}
	}
}

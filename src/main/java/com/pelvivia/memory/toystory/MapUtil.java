/*
 * Builds a memory board as an array of drawable ids. It copies the type's face set, shuffles it,
 * and takes the first num/2 faces. It adds each face twice, shuffles the cards again, and copies
 * them into an int array of length num.
 */
package com.pelvivia.memory.toystory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deals the board for BitmapTouch: num/2 different faces chosen at random, each twice, in random
 * order. "hard" takes its faces from img1..img24, any other type from image1..image20.
 */
public class MapUtil {
	/**
	 * The face set for every type other than "hard": 20 faces, so at most 40 cards.
	 */
	private static final int[] IMAGES = { R.drawable.image1, R.drawable.image2, R.drawable.image3,
			R.drawable.image4, R.drawable.image5, R.drawable.image6, R.drawable.image7,
			R.drawable.image8, R.drawable.image9, R.drawable.image10, R.drawable.image11,
			R.drawable.image12, R.drawable.image13, R.drawable.image14, R.drawable.image15,
			R.drawable.image16, R.drawable.image17, R.drawable.image18, R.drawable.image19,
			R.drawable.image20 };
	/**
	 * The face set for "hard": 24 faces, of which the hard level's 42 cards use 21.
	 */
	private static final int[] IMGS = { R.drawable.img1, R.drawable.img2, R.drawable.img3,
			R.drawable.img4, R.drawable.img5, R.drawable.img6, R.drawable.img7, R.drawable.img8,
			R.drawable.img9, R.drawable.img10, R.drawable.img11, R.drawable.img12,
			R.drawable.img13, R.drawable.img14, R.drawable.img15, R.drawable.img16,
			R.drawable.img17, R.drawable.img18, R.drawable.img19, R.drawable.img20,
			R.drawable.img21, R.drawable.img22, R.drawable.img23, R.drawable.img24 };

	/**
	 * num must be even and num/2 no larger than the chosen set, or faces.get or cards.get throws;
	 * easy's 20 cards take 10 of 20 faces.
	 */
	public static int[] createMap(int num, String type) {
		List<Integer> faces = new ArrayList<Integer>();
		// A null type selects IMAGES, since the comparison is made on the literal.
		for (int face : "hard".equals(type) ? IMGS : IMAGES) {
			faces.add(face);
		}
		// Shuffling before picking varies which faces a round uses.
		Collections.shuffle(faces);
		List<Integer> cards = new ArrayList<Integer>();
		for (int i = 0; i < num / 2; i++) {
			cards.add(faces.get(i));
			cards.add(faces.get(i));
		}
		// Without this second shuffle the two cards of a pair would sit side by side.
		Collections.shuffle(cards);
		int[] map = new int[num];
		for (int i = 0; i < num; i++) {
			map[i] = cards.get(i);
		}
		return map;
	}
}

/*
 * Checks that createMap deals num cards with num/2 faces, each exactly twice, all from the type's
 * set, for easy and hard.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MapUtilTest {

	@Test
	public void eachChosenFaceOfTheTypesSetComesTwice() {
		// R numbers image1..image9 and img1..img9 in name order, so each set is one range of ids.
		assertPairsFrom(MapUtil.createMap(20, "easy"), 20, R.drawable.image1, R.drawable.image9);
		assertPairsFrom(MapUtil.createMap(42, "hard"), 42, R.drawable.img1, R.drawable.img9);
	}

	private static void assertPairsFrom(int[] map, int num, int firstFace, int lastFace) {
		assertEquals(num, map.length);
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (int face : map) {
			assertTrue(face >= firstFace && face <= lastFace);
			counts.merge(face, 1, Integer::sum);
		}
		// num/2 distinct faces, each counted twice, means no face fills two pairs.
		assertEquals(num / 2, counts.size());
		for (int count : counts.values()) {
			assertEquals(2, count);
		}
	}
}

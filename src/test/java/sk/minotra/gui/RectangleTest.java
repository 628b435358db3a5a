/*
 * Checks the rectangle arithmetic, which treats x + width and y + height as outside the rectangle.
 * Intersection returns the shared area, or null when the rectangles only touch, and merge grows a
 * rectangle to the union of both.
 */
package sk.minotra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectangleTest {

	@Test
	public void intersectionIsTheCommonPartOrNull() {
		Rectangle a = new Rectangle(0, 0, 100, 50);
		// x runs over 60 to 100 and y over 20 to 50 in both, giving 40 by 30 at (60, 20).
		assertEquals(new Rectangle(60, 20, 40, 30), a.getIntersectsRectangle(new Rectangle(60, 20, 100, 100)));
		assertEquals(new Rectangle(10, 10, 5, 5), a.getIntersectsRectangle(new Rectangle(10, 10, 5, 5)));
		assertNull(a.getIntersectsRectangle(new Rectangle(100, 0, 10, 10))); // edges only touch
		// The height of 50 covers y 0 to 49, so a rectangle starting at y 50 only touches the
		// bottom edge.
		assertFalse(a.intersects(new Rectangle(0, 50, 10, 10)));
		assertTrue(a.contains(99, 49));
		// x 100 is just past the right edge.
		assertFalse(a.contains(100, 49));
	}

	@Test
	public void mergeGrowsToTheUnion() {
		Rectangle r = new Rectangle(10, 10, 10, 10);
		r.merge(new Rectangle(0, 30, 5, 5));
		// x runs over 0 to 20 and y over 10 to 35, giving 20 by 25.
		assertEquals(new Rectangle(0, 10, 20, 25), r);
	}
}

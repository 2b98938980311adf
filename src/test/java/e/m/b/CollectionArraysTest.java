package e.m.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;

/** The Kotlin collection-to-array copy kept under its shrunk name. */
public class CollectionArraysTest {

    @Test
    public void copiesIntoANewArrayOrIntoTheCallersWithANullAfterTheLast() {
        assertArrayEquals(new Object[]{"a", "b"}, f.a(Arrays.asList("a", "b")));
        Object[] target = {"x", "x", "x"};
        assertSame(target, f.b(Arrays.asList("a", "b"), target));
        assertNull(target[2]);
        assertArrayEquals(new Object[]{"a", "b", "c"}, f.b(Arrays.asList("a", "b", "c"), new Object[1]));
    }
}

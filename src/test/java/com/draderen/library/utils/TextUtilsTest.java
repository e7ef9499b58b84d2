/*
 * Pure-JVM checks of the sorting and string helpers: in-place sorting, edit distance and
 * nearest-entry lookup, lenient number parsing, hex round trips, e-mail validation and HTML
 * stripping.
 */
package com.draderen.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextUtilsTest {

    @Test
    public void sortsByNaturalOrderAndByComparator() {
        // The list holds 3 twice; sorting keeps both copies.
        List<Integer> numbers = new ArrayList<Integer>(Arrays.asList(5, 3, 9, 1, 3, 7));
        SortingUtils.sort(numbers);
        assertEquals(Arrays.asList(1, 3, 3, 5, 7, 9), numbers);
        SortingUtils.sortWithComparator(numbers, Collections.reverseOrder());
        assertEquals(Arrays.asList(9, 7, 5, 3, 3, 1), numbers);
    }

    @Test
    public void findsTheClosestSimilarEntryAllRoundTheList() {
        // Kitten to sitting takes two substitutions and one insertion, so the distance is 3.
        assertEquals(3, StringUtils.levenshteinDistance("kitten", "sitting"));
        // "pollos" differs from "pollo" by one added letter, and the index of that entry, 1, is
        // returned.
        assertEquals(1, StringUtils.findSimilarIndex("pollo", Arrays.asList("arroz", "pollos", "pasta")));
        // The only entry, and the entry just before the scan's start, are compared too.
        assertEquals(0, StringUtils.findSimilarIndex("arroz", Collections.singletonList("arroz")));
        assertEquals(1, StringUtils.findSimilarIndex("xebra", Arrays.asList("apple", "zebra")));
        // Neither entry counts as similar to "queso", so -1 comes back.
        assertEquals(-1, StringUtils.findSimilarIndex("queso", Arrays.asList("arroz", "pasta")));
    }

    @Test
    public void parsesLenientlyAndConvertsHex() {
        // "1.234,56 kg" yields 1.234, not 1234.56. The dot is taken as the decimal point and what
        // follows the comma is dropped.
        assertEquals(1.234, StringUtils.parseDoubleLenient("1.234,56 kg"), 1e-9);
        assertEquals(3, StringUtils.parseIntLenient("3,7"));
        assertEquals(7, StringUtils.parseIntOrDefault("x", 7));
        // Hex decoded and encoded again comes back in upper case.
        assertEquals("00FF7F", StringUtils.bytesToHex(StringUtils.hexToBytes("00ff7f")));
        assertTrue(StringUtils.isValidEmail("ana@cocina.example"));
        assertFalse(StringUtils.isValidEmail("ana@cocina"));
        // The closing paragraph tag turns into two line breaks before "mundo".
        assertEquals("Hola\n\nmundo", StringUtils.stripHtml("<p>Hola</p>mundo"));
    }
}

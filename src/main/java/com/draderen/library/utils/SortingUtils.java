package com.draderen.library.utils;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * In-place quicksorts, which are not stable: equal elements may change their relative order.
 */
public class SortingUtils {

    /**
     * Sorts list according the natural ordering of each object.
     */
    @SuppressWarnings("unchecked")
    public static void sort(List list) {
        // Every element must be Comparable, or toArray throws ArrayStoreException. Sorted values
        // are written back with ListIterator.set, so the same list instance is kept and it must
        // support set.
        Object[] array = list.toArray(new Comparable[list.size()]);
        // An empty list gives hi0 = -1, which the hi0 > lo0 check turns into no work.
        quickSort((Comparable[]) array, 0, list.size() - 1);
        ListIterator i = list.listIterator();
        for (int j = 0; j < array.length; j++) {
            i.next();
            i.set(array[j]);
        }
    }

    /**
     * Sorts elements of list according to the provided Comparator.
     */
    @SuppressWarnings("unchecked")
    public static void sortWithComparator(List list, Comparator comparator) {
        // The comparator must accept every pair of elements. Results are written back through
        // ListIterator.set, as in sort.
        Object[] array = list.toArray();
        quickSortWithComparator(array, comparator, 0, list.size() - 1);
        ListIterator i = list.listIterator();
        for (int j = 0; j < array.length; j++) {
            i.next();
            i.set(array[j]);
        }
    }

    /** Quick sort using Hoare partitioning around the middle element.
     * The parameters are the lowest and the highest index of the
     * partition to sort; the first call uses 0, array.length - 1.
     *
     * @param array   a Comparable[] array
     * @param lo0     left boundary of array partition
     * @param hi0     right boundary of array partition
     */
    private static void quickSort(Comparable[] array, int lo0, int hi0) {
        int lo = lo0 - 1;
        int hi = hi0 + 1;
        Comparable mid;

        // Ranges of zero or one element are already sorted, which ends the recursion.
        if (hi0 > lo0) {

            /* Arbitrarily establishing partition element as the midpoint of the array. */
            mid = array[(lo0 + hi0) / 2];

            // loop until indices cross
            while (true) {
                // find the first element that is greater than or equal to the partition
                // element starting from the left Index.
                do {
                    // Both scans stop on elements equal to mid, and mid lies inside the range, so
                    // neither scan can run past lo0 or hi0.
                    ++lo;
                } while (mid.compareTo(array[lo]) > 0);

                // find an element that is smaller than or equal to the partition element
                // starting from the right Index.
                do {
                    --hi;
                } while (array[hi].compareTo(mid) > 0);

                // if the indexes have not crossed, swap
                if (lo < hi) {
                    swap(array, lo, hi);
                } else {
                    break;
                }
            }

            /* Both indexes stopped on the same element: it is in its final position
            and is left out of both halves. */
            if (lo == hi) {
                quickSort(array, lo0, hi - 1);
                quickSort(array, lo + 1, hi0);
            } else {
                // After crossing, [lo0, hi] holds elements no greater than mid and [lo, hi0]
                // elements no smaller.
                quickSort(array, lo0, hi);
                quickSort(array, lo, hi0);
            }
        }
    }

    /**
     * Swaps x[first] with x[second].
     */
    private static void swap(Object x[], int first, int second) {
        Object t = x[first];
        x[first] = x[second];
        x[second] = t;
    }

    /**
     * Same as the other quicksort, but with the use of a Comparator.
     * Check <code>quickSort(Comparable[], int, int)</code> for details.
     *
     * @param array a Object[] array
     * @param c a comparator for the list
     * @param lo0 left boundary of array partition
     * @param hi0 right boundary of array partition
     */
    private static void quickSortWithComparator(Object[] array, Comparator c, int lo0, int hi0) {
        // The comparator must return 0 when comparing mid with itself; the scans rely on that to
        // stop inside the range.
        int i = lo0 - 1;
        int j = hi0 + 1;
        Object mid;

        if (hi0 > lo0) {

            /* Arbitrarily establishing partition element as the midpoint of the array. */
            mid = array[(lo0 + hi0) / 2];

            // loop until indices cross
            while (true) {
                // find the first element that is greater than or equal to the partition
                // element starting from the left Index.
                do {
                    ++i;
                } while (c.compare(mid, array[i]) > 0);

                // find an element that is smaller than or equal to the partition element
                // starting from the right Index.
                do {
                    --j;
                } while (c.compare(array[j], mid) > 0);

                // if the indexes have not crossed, swap
                if (i < j) {
                    swap(array, i, j);
                } else {
                    break;
                }
            }

            /* Both indexes stopped on the same element: it is in its final position
            and is left out of both halves. */
            if (i == j) {
                quickSortWithComparator(array, c, lo0, j - 1);
                quickSortWithComparator(array, c, i + 1, hi0);
            } else {
                quickSortWithComparator(array, c, lo0, j);
                quickSortWithComparator(array, c, i, hi0);
            }
        }
    }

}

/*
 * Builds the span list for the photo grid, one Item per photo: a 2x2 Item at indexes 0, 6, 12 and
 * so on once there are at least three photos, and 1x1 for all others.
 */
package com.rennonex.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the cells of the photo grid, which has at most three columns. With three photos or more,
 * each run of six starts with a large 2x2 cell; the others, and all cells of a smaller grid
 * (whose column count is the photo count), are 1x1.
 */
public class BatchGenerator {

    public List<Item> generate(int count) {
        List<Item> items = new ArrayList<Item>();
        for (int i = 0; i < count; i++) {
            // For example, a count of 8 gives 2x2 cells at 0 and 6 and 1x1 cells for the other
            // six, and a count of 2 gives two 1x1 cells.
            if (count >= 3 && i % 6 == 0)
                items.add(new Item(2, 2));
            else
                items.add(new Item(1, 1));
        }
        return items;
    }
}

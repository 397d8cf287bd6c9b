/*
 * Holds two process-wide statics: an initially empty Boolean list and a Random seeded from the
 * current time.
 */
package app.dortalia.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SharedState {
    public static List<Boolean> flags = new ArrayList<>();
    public static Random random = new Random(new java.util.Date().getTime());
}

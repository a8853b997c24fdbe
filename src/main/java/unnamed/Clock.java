/*
 * Keeps one Calendar instance, taken with the current time at class load.
 */
package unnamed;

import java.util.Calendar;

final class Clock {
    static Calendar date = Calendar.getInstance();
}

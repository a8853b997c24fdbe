/*
 * Declares one no-argument reset callback, inheriting everything from Dimensions.
 */
package unnamed;

interface ResetTask extends Dimensions {
    /* abstract */ void reset();
}

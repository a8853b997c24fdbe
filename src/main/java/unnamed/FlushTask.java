/*
 * Declares one no-argument flush callback, inheriting everything from Dimensions.
 */
package unnamed;

interface FlushTask extends Dimensions {
    /* abstract */ void flush();
}

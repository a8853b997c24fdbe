/*
 * Declares the width and height getters that implementing types must supply.
 */
package unnamed;

interface Dimensions {

   int getWidth();

   int getHeight();
}

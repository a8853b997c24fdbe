/*
 * Returns whether the string is at most length characters long; a null id throws
 * NullPointerException.
 */
package unnamed;

final class LengthCheck {

    static final boolean check(String id, boolean flag, int guard, int length) {
        return id.length() <= length;
    }
}

/*
 * Holds a shared archive record for models, null until assigned.
 */
package unnamed;

final class Archives {
    static Object[] models;
}

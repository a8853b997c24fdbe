/*
 * Holds a single static Validator reference, null until assigned.
 */
package unnamed;

final class ActorType {
    static Validator filter;
}

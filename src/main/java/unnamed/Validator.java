/*
 * validate ignores guard and returns false when ActorType.filter is null, otherwise that filter's
 * answer.
 */
package unnamed;

interface Validator {
   boolean accepts(Object[] values);

    static boolean validate(int guard, Object[] values) {
        return ActorType.filter != null && ActorType.filter.accepts(values);
    }
}

package unnamed;

interface Validator {
   boolean accepts(Object[] values);
}

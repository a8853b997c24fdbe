package unnamed;

final class VariantResolver {
    // def[15]: {index of the variable, the definition for each of its values}; loader [2] holds the variables
    static final Object[] resolve(Object[] def, boolean flag, Object[] loader) {
        int[] transforms = (int[]) def[15];
        int value = ((int[]) loader[2])[transforms[0]];
        // Out-of-range values and a stored -1 both give null. With {3, 10, 11}, value 1 gives id
        // 11 and value 2 gives null.
        int id = value >= 0 && value < transforms.length - 1 ? transforms[value + 1] : -1;
        return id == -1 ? null : Pool.get(id, loader, 0);
    }
}

package unnamed;

final class Validator2 {

    static final boolean check(String id, boolean flag, int guard, int length) {
        return id.length() <= length;
    }
}

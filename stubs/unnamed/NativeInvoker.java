// Stand-in for the maker's native library call that RequestWorker makes for a name and a number
// (request kind 22). The library can't be had: every call fails.
package unnamed;

final class NativeInvoker {

    static final Object invoke(int guard, Object[] args) throws InvokeException {
        throw new InvokeException();
    }
}

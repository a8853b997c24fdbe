// Stand-in for the failure the maker's native library reports through NativeInvoker.
package unnamed;

final class InvokeException extends Exception {
}

/*
 * Static send method taking an opcode, a target, a format, a slot and four masks; calling it has
 * no effect.
 */
package unnamed;

final class Sender {
    static final void send(int opcode, int target, byte guard, int format, boolean flag, int slot, int maskD, int maskA,
            int instance, int maskC, int maskB) {
    }
}

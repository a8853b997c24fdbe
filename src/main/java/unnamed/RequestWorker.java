/*
 * Runs a single daemon thread that takes request Nodes from a FIFO queue and performs each one by
 * its kind code. The codes cover sockets, threads, URL streams, reflection lookups, clipboard
 * access, DNS lookups, frames, file loading, component calls, a native call and a checked command
 * run. Callers enqueue a Node and the worker thread fills in its value and sets state to 1 on
 * success or 2 on failure, then notifies on that Node. The queue head and tail are guarded by the
 * worker's own monitor. Many branches choose between direct controller objects and reflective
 * calls on a target, depending on nativeMode.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

final class RequestWorker implements Runnable {

    /**
     * Checked each time the worker is about to take a request. Once true, run returns and the
     * thread ends.
     */
    private boolean stopped;
    /**
     * Receiver for the reflective calls made by kinds 5, 6 and 7 when nativeMode is false.
     */
    private Object target;
    /**
     * When true, kinds 5, 6 and 7 go through frameController and kinds 14 and 15 through
     * componentController. Reflection is used otherwise, and kind 17 is handled only in that case.
     */
    boolean nativeMode;
    /**
     * Gates the kinds after 19. Without it those kinds fail at once, and with it the reflective
     * lookups of kinds 8 and 9 refuse classes whose class loader is null.
     */
    boolean restricted;
    private static int mode;
    private ComponentController componentController;
    private FrameController frameController;
    /**
     * Singly linked FIFO. Both ends are null together when empty and change only while the
     * worker's monitor is held.
     */
    private Node queueHead;
    private Node queueTail;
    static Method invokeMethod;
    private static String searchDir;
    private static String allowedPrefix;
    private static String defaultPath;

    private static final String[] strings = new String[] {
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")) };
    /**
     * The socket, URL, DNS and native-call kinds fail with IOException while the current
     * SystemClock time is below this value. It starts at 0.
     */
    private static volatile long deadline;
    /**
     * Receiver for the reflective component calls of kinds 14, 15 and 17.
     */
    private Object clipboardTarget;

    /**
     * Builds one file name from baseDir, targetName and a suffix chosen by mode (33, 34 or any
     * other value). It then tries that name under each candidate directory in turn. The first
     * FileLoader.load that succeeds gives the result; failures are ignored and the search moves
     * on, and null is returned when no candidate works.
     */
    private static final Object[] loadPayload(String targetName, byte mod, int mode, String baseDir) {
        String filename;
        if (mode == 33)
            filename = strings[9] + baseDir + strings[6] + targetName + strings[11];
        else if (mode == 34)
            filename = strings[9] + baseDir + strings[6] + targetName + strings[4];
        else
            filename = strings[9] + baseDir + strings[6] + targetName + strings[8];
        // The final empty entry makes the last attempt use the file name with no parent directory.
        String[] dirs = new String[] { strings[5], strings[1], searchDir, strings[3],
                strings[10], strings[0], strings[7], "" };
        for (int i = 0; i < dirs.length; i++) {
            String dir = dirs[i];
            // An empty directory string is always tried. A non-empty one is tried only if it
            // exists on disk.
            if (dir.length() <= 0 || new File(dir).exists()) {
                java.io.File file = new File(dir, filename);
                try {
                    // Load errors are caught here, so one failing directory never stops the
                    // search.
                    return FileLoader.load(10000L, new Object[3], -24709, strings[2], file);
                } catch (Exception ex) { /* continue */
                }
            }
        }
        return null;
    }

    /**
     * Writes nothing and returns false when mod is 93 or less. Otherwise it writes every byte of
     * data and closes the stream through try-with-resources. An IOException becomes a
     * RuntimeException that carries no message or cause.
     */
    final boolean writeFile(java.io.File file, int mod, byte[] data) {
        if (mod <= 93)
            return false;
        try (java.io.FileOutputStream out = new FileOutputStream(file)) {
            out.write(data, 0, data.length);
            return true;
        } catch (IOException ioes1) {
            throw new RuntimeException();
        }
    }

    /**
     * A false flag queues nothing and returns null. Otherwise it queues kind 4, which opens the
     * URL as a DataInputStream on the worker thread.
     */
    final Node enqueueUrl(URL url, boolean flag) {
        if (!flag)
            return null;
        return enqueue(0, -20, url, 0, 4);
    }

    /**
     * Rejects any guard other than -20 by returning null. The kind code is kept in the Node's
     * refCount field, which run reads to dispatch.
     */
    private final Node enqueue(int index, int guard, Object data, int hash, int kind) {
        if (guard != -20)
            return null;
        Node req = new Node();
        req.data = data;
        req.index = index;
        req.refCount = kind;
        req.hash = hash;
        // The append and notify share one monitor with run, so the worker cannot miss a request
        // between its empty check and wait().
        synchronized (this) {
            if (this.queueTail != null) {
                this.queueTail.next = req;
                this.queueTail = req;
            } else {
                this.queueHead = req;
                this.queueTail = req;
            }
            notify();
        }
        return req;
    }

    /**
     * Each turn takes one Node while holding the monitor, waiting when the queue is empty. The
     * request then runs outside the lock so enqueue is never blocked by slow I/O. Any Throwable
     * except ThreadDeath marks the Node as failed instead of ending the loop, and every Node gets
     * a notify whether it succeeded or failed.
     */
    @Override
    public final void run() {
        while (true) {
            Node req;
            synchronized (this) {
                while (true) {
                    if (this.stopped)
                        return;
                    if (null != this.queueHead) {
                        req = this.queueHead;
                        this.queueHead = this.queueHead.next;
                        // Clearing the tail when the last Node is removed keeps head and tail null
                        // together, as enqueue expects.
                        if (this.queueHead == null)
                            this.queueTail = null;
                        break;
                    }
                    try {
                        // Interrupts are ignored. The loop checks stopped and the queue again
                        // after each wakeup.
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            try {
                int kind = req.refCount;
                // Kind 1 connects a Socket to the host name in data, using index as the port.
                if (1 == kind) {
                    if (SystemClock.now((byte) -76) < deadline)
                        throw new IOException();
                    req.value = new Socket(
                            InetAddress.getByName((String) req.data), req.index);
                } else if (kind != 22) {
                    if (kind == 2) {
                        // The priority is set only after the daemon thread has started, using the
                        // value in index.
                        Thread thread = new Thread((Runnable) req.data);
                        thread.setDaemon(true);
                        thread.start();
                        thread.setPriority(req.index);
                        req.value = thread;
                    } else if (kind == 4) {
                        if (SystemClock.now((byte) -76) < deadline)
                            throw new IOException();
                        req.value = new DataInputStream(((URL) req.data).openStream());
                    } else if (8 == kind) {
                        Object[] args = (Object[]) req.data;
                        // Kinds 8 and 9 expect data to be {Class, name, and for methods a Class[]
                        // of parameter types}.
                        if (this.restricted && ((Class<?>) args[0]).getClassLoader() == null)
                            throw new SecurityException();
                        req.value = ((Class<?>) args[0]).getDeclaredMethod((String) args[1],
                                (Class<?>[]) args[2]);
                    } else if (kind != 9) {
                        // Kinds 18 and 19 read and replace the system clipboard. Every kind
                        // handled after them requires restricted, or a plain Exception marks the
                        // Node failed.
                        if (kind == 18) {
                            req.value = Toolkit.getDefaultToolkit().getSystemClipboard()
                                    .getContents(null);
                        } else if (kind == 19) {
                            Transferable tab = (Transferable) req.data;
                            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(tab, null);
                        } else if (!this.restricted)
                            throw new Exception("");
                        else if (3 == kind) {
                            if (deadline > SystemClock.now((byte) -76))
                                throw new IOException();
                            // Java uses only the low five bits of a shift count, so these shifts
                            // are by 24, 16 and 8. The four terms are the bytes of index from most
                            // to least significant, joined as text and resolved to a host name.
                            req.value = InetAddress
                                    .getByName((0xff & req.index >> -1736786376) + ""
                                            + (0xff & req.index >> 1555753680) + ""
                                            + ((0xff33 & req.index) >> 784755080) + ""
                                            + (0xff & req.index))
                                    .getHostName();
                        } else if (kind == 21) {
                            if (SystemClock.now((byte) -76) < deadline)
                                throw new IOException();
                            req.value = InetAddress.getByName((String) req.data).getAddress();
                        } else if (5 == kind) {
                            if (!this.nativeMode)
                                req.value = Class.forName(strings[12])
                                        .getMethod(strings[13]).invoke(this.target);
                            else
                                req.value = this.frameController.fetchResult((byte) 61);
                        } else if (kind == 6) {
                            // index and hash each pack two 16-bit values, with the high half taken
                            // by a shift of 16 and the low half by the 0xffff mask. The reflective
                            // path passes index high, index low, hash high, hash low, while
                            // frameController gets hash low, hash high, index high, index low.
                            Frame frame = new Frame(strings[15]);
                            req.value = frame;
                            frame.setResizable(false);
                            if (!this.nativeMode)
                                Class.forName(strings[12]).getMethod(strings[19], new Class[] { Frame.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE })
                                        .invoke(this.target, new Object[] {
                                                frame,
                                                new Integer(req.index >>> 282172464),
                                                new Integer(0xffff & req.index),
                                                new Integer(req.hash >> -298629264),
                                                new Integer(0xffff & req.hash) });
                            else
                                this.frameController.showFrame(frame, -114, 0xffff
                                        & req.hash, req.hash >> -1180824368, req.index >>> 1382526544,
                                        req.index & 0xffff);
                        } else if (kind == 7) {
                            if (!this.nativeMode)
                                Class.forName(strings[12]).getMethod(strings[18])
                                        .invoke(this.target);
                            else
                                this.frameController.closeFrame((byte) 115, (Frame) req.data);
                        } else if (kind == 12) {
                            // Kind 12 searches under defaultPath and kind 13 with an empty base
                            // directory. Each stores element 1 of the loaded array, or null.
                            Object[] rs = loadPayload((String) req.data, (byte) -111, mode,
                                    defaultPath);
                            req.value = (null == rs) ? null : rs[1];
                        } else if (kind == 13) {
                            Object[] rs = loadPayload((String) req.data, (byte) -106, mode, "");
                            req.value = (null != rs) ? rs[1] : null;
                        } else if (this.restricted && kind == 14) {
                            // Kind 14 sends index and hash on. componentController receives them
                            // with hash first.
                            int index = req.index;
                            int hash = req.hash;
                            if (!this.nativeMode)
                                Class.forName(strings[14])
                                        .getDeclaredMethod(strings[23], new Class[] { Integer.TYPE, Integer.TYPE })
                                        .invoke(this.clipboardTarget,
                                                new Object[] { new Integer(index), new Integer(hash) });
                            else
                                this.componentController.setValues(hash, index, (byte) 96);
                        } else if (this.restricted && kind == 15) {
                            boolean flag = req.index != 0;
                            Component comp = (Component) req.data;
                            if (!this.nativeMode)
                                Class.forName(strings[14])
                                        .getDeclaredMethod(strings[21], new Class[] { Component.class, Boolean.TYPE })
                                        .invoke(this.clipboardTarget,
                                                new Object[] {
                                                        comp,
                                                        new Boolean(flag) });
                            else
                                this.componentController.setComponentFlag(113, flag, comp);
                        } else if (!this.nativeMode && kind == 17) {
                            Object[] args = (Object[]) req.data;
                            Class.forName(strings[14])
                                    .getDeclaredMethod(strings[24], new Class[] { Component.class, int[].class, Integer.TYPE, Integer.TYPE, Point.class })
                                    .invoke(
                                            this.clipboardTarget, new Object[] {
                                                    args[0],
                                                    args[1], new Integer(req.index), new Integer(req.hash), args[2] });
                        } else {
                            // Any kind not handled above, other than 16, fails here.
                            if (kind != 16)
                                throw new Exception("");
                            try {
                                // Kind 16 runs only when allowedPrefix starts with the expected
                                // text. The path must then begin with one of two prefixes and
                                // contain only characters from the allowed set before it is
                                // appended to the command and run.
                                if (!allowedPrefix.startsWith(strings[20]))
                                    throw new Exception();
                                String path = (String) req.data;
                                if (path.startsWith(strings[22]) || (path.startsWith(strings[16]))) {
                                    String allowed = strings[25];
                                    for (int idx = 0; idx < path.length(); idx++) {
                                        if (allowed.indexOf(path.charAt(idx)) == -1)
                                            throw new Exception();
                                    }
                                    Runtime.getRuntime().exec(strings[17] + path + "");
                                    req.value = null;
                                } else
                                    throw new Exception();
                            } catch (Exception ex) {
                                // Keeps the exception as the Node's value before rethrowing, so a
                                // waiting caller can see why the command was refused.
                                req.value = ex;
                                throw ex;
                            }
                        }
                    } else {
                        Object[] args = (Object[]) req.data;
                        if (this.restricted && null == ((Class<?>) args[0]).getClassLoader())
                            throw new SecurityException();
                        req.value = ((Class<?>) args[0]).getDeclaredField((String) args[1]);
                    }
                } else {
                    // Kind 22 puts the name in args[0] and the number in the int[] at args[1]
                    // before calling NativeInvoker. A failure leaves the InvokeException message
                    // in value.
                    if (deadline > SystemClock.now((byte) -76))
                        throw new IOException();
                    try {
                        String name = (String) req.data;
                        int number = req.index;
                        Object[] args = ArrayFactory3.create(21689, new Object[3]);
                        ((int[]) args[1])[0] = number;
                        args[0] = name;
                        req.value = NativeInvoker.invoke(-122, args);
                    } catch (InvokeException ex) {
                        req.value = ex.getMessage();
                        throw ex;
                    }
                }
                // Reached only when no branch threw. State 1 means value holds the result, which
                // is null for kinds that return nothing.
                req.state = 1;
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                req.state = 2;
            }
            // Waiters must synchronize on the Node itself, since that is the monitor notified
            // here.
            synchronized (req) {
                req.notify();
            }
        }
    }

    /**
     * Always throws, so instances can only come from the boolean constructor.
     */
    private RequestWorker() throws Throwable {
        throw new Error();
    }

    /**
     * The worker thread starts before this constructor returns. nativeMode, the controllers and
     * the targets are still at their defaults when it first runs.
     */
    RequestWorker(boolean restricted) {
        this.restricted = restricted;
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Only a one-character string is changed here, XORed with 0x41; longer strings pass through
     * unchanged into decodeString.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x41;
        return chars;
    }

    /**
     * XORs each char with one of five keys chosen by its position modulo 5. The result is
     * interned, so equal fragments share one instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; len > i; i++) {
            char c = chars[i];
            chars[i] = (char) (c ^ ((i % 5 == 0) ? 30 : (i % 5 == 1) ? 6 : (i % 5 == 2) ? 10 : (i % 5 == 3) ? 57 : 65));
        }
        return new String(chars).intern();
    }

    static {
        deadline = 0L;
    }
}

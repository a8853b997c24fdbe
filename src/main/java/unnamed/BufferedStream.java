/*
 * Mixes a list of child audio sources while firing scheduled tasks at exact sample offsets. nodes
 * holds the children, and delayed is a sentinel-headed list of AbstractTask kept sorted by
 * priority, which counts samples until each task is due. nextDelay caches the head task's
 * priority, or -1 when none is pending, and position counts samples consumed since the last
 * rebase. writeSamples and skip split each request at the next due point: samples before it are
 * mixed or skipped first, then the task is evaluated and either re-queued or finished.
 */
package unnamed;

final class BufferedStream extends AudioSource {
    private Object[] nodes;
    private Object[] delayed;
    private int nextDelay;
    private int position;

    @Override
    final AudioSource peekNext() {
        return (AudioSource) ListNext.next(0, this.nodes);
    }

    @Override
    final AudioSource peekFirst() {
        return (AudioSource) ListUtil.first(false, this.nodes);
    }

    @Override
    final synchronized void skip(int count) {
        while (true) {
            if (this.nextDelay < 0) {
                this.skipAll(count);
                return;
            }

            // Fast path when the whole request ends before the next task is due: position 30,
            // count 50 and nextDelay 100 just move position to 80.
            if (this.position + count < this.nextDelay) {
                this.position += count;
                this.skipAll(count);
                return;
            }

            // Otherwise only samples up to the due point are consumed: with position 30, nextDelay
            // 100 and count 200, step is 70 and 130 remain for the next pass.
            int step = this.nextDelay - this.position;
            this.skipAll(step);
            count -= step;
            this.position += step;
            // Rebasing leaves the head task's priority at 0, so that head is the task taken next.
            this.advanceTimers();
            AbstractTask task = (AbstractTask) ListUtil.first(false, this.delayed);
            synchronized (task) {
                // The task's lock is held while it picks its next delay; a negative result ends
                // it, any other value re-queues it that many samples ahead.
                int delay = task.evaluate(this);
                if (delay < 0) {
                    task.priority = 0;
                    this.finishNode(task);
                } else {
                    task.priority = delay;
                    // Searching from task.next is enough because task is the head and every other
                    // entry's priority is at least as large.
                    this.insertSorted(task.next, task);
                }
            }

            if (count == 0) {
                return;
            }
        }
    }

    private final void finishNode(AbstractTask task) {
        task.remove((byte) -45);
        task.run();
        // nextDelay is recomputed after run from whatever heads the list then; the sentinel at the
        // head means the list is empty.
        ModelBase first = ((ModelBase) this.delayed[1]).next;
        if (first == this.delayed[1]) {
            this.nextDelay = -1;
        } else {
            this.nextDelay = ((AbstractTask) first).priority;
        }

    }

    private final void fillAll(int[] buffer, int offset, int count) {
        // Every child mixes into the same buffer range, in nodes list order.
        for (AudioSource source = (AudioSource) ListUtil.first(false, this.nodes); source != null; source = (AudioSource) ListNext.next(0, this.nodes)) {
            source.mix(buffer, offset, count);
        }
    }

    final synchronized void addNode(AudioSource source) {
        ListAdder.add(this.nodes, source, 2048);
    }

    private final void advanceTimers() {
        // Subtracts the consumed samples from every pending task and from nextDelay, so priorities
        // stay relative to now and position restarts at 0; with position 0 nothing changes.
        if (this.position > 0) {
            for (AbstractTask task = (AbstractTask) ListUtil.first(false, this.delayed); task != null; task = (AbstractTask) ListNext.next(0, this.delayed)) {
                task.priority -= this.position;
            }

            this.nextDelay -= this.position;
            this.position = 0;
        }

    }

    @Override
    final synchronized void writeSamples(int[] buffer, int offset, int count) {
        while (true) {
            if (this.nextDelay < 0) {
                this.fillAll(buffer, offset, count);
                return;
            }

            if (this.position + count < this.nextDelay) {
                this.position += count;
                this.fillAll(buffer, offset, count);
                return;
            }

            // Same splitting as skip, but offset also advances so each slice lands in the right
            // part of the buffer.
            int step = this.nextDelay - this.position;
            this.fillAll(buffer, offset, step);
            offset += step;
            count -= step;
            this.position += step;
            this.advanceTimers();
            AbstractTask task = (AbstractTask) ListUtil.first(false, this.delayed);
            synchronized (task) {
                int delay = task.evaluate(this);
                if (delay < 0) {
                    task.priority = 0;
                    this.finishNode(task);
                } else {
                    task.priority = delay;
                    this.insertSorted(task.next, task);
                }
            }

            if (count == 0) {
                return;
            }
        }
    }

    @Override
    final int remaining() {
        return 0;
    }

    private final void skipAll(int count) {
        for (AudioSource source = (AudioSource) ListUtil.first(false, this.nodes); source != null; source = (AudioSource) ListNext.next(0, this.nodes)) {
            source.skip(count);
        }

    }

    private final void insertSorted(ModelBase node, AbstractTask task) {
        do {
            // Stops at the sentinel, which appends at the end, or at the first task due strictly
            // later, so a task with an equal priority goes after existing ones.
            if (node == this.delayed[1]) {
                break;
            }

            if (((AbstractTask) node).priority > task.priority) {
                break;
            }

            node = node.next;
        } while(true);

        ListInsert.insertBefore(node, 107, task);
        // nextDelay is reloaded from the head, which may be the task just inserted.
        this.nextDelay = ((AbstractTask) ((ModelBase) this.delayed[1]).next).priority;
    }

    final synchronized void process(AudioSource source) {
        // Unlinks the source under this object's lock, the same lock held while mixing or
        // skipping.
        source.remove((byte) -45);
    }

    public BufferedStream() {
        this.nodes = ArrayCreator.create(-102, new Object[2]);
        this.delayed = ArrayCreator.create(-124, new Object[2]);
        // -1 marks no pending task, so the first writeSamples mixes the full request in one pass.
        this.nextDelay = -1;
        this.position = 0;
    }
}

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
    final synchronized void skip(int var1) {
        while (true) {
            if (this.nextDelay < 0) {
                this.skipAll(var1);
                return;
            }

            if (this.position + var1 < this.nextDelay) {
                this.position += var1;
                this.skipAll(var1);
                return;
            }

            int var2 = this.nextDelay - this.position;
            this.skipAll(var2);
            var1 -= var2;
            this.position += var2;
            this.advanceTimers();
            AbstractTask var3 = (AbstractTask) ListUtil.first(false, this.delayed);
            synchronized (var3) {
                int var4 = var3.evaluate(this);
                if (var4 < 0) {
                    var3.priority = 0;
                    this.finishNode(var3);
                } else {
                    var3.priority = var4;
                    this.insertSorted(var3.next, var3);
                }
            }

            if (var1 == 0) {
                return;
            }
        }
    }

    private final void finishNode(AbstractTask var1) {
        var1.remove((byte) -45);
        var1.run();
        ModelBase var2 = ((ModelBase) this.delayed[1]).next;
        if (var2 == this.delayed[1]) {
            this.nextDelay = -1;
        } else {
            this.nextDelay = ((AbstractTask) var2).priority;
        }

    }

    private final void fillAll(int[] var1, int var2, int var3) {
        for (AudioSource var4 = (AudioSource) ListUtil.first(false, this.nodes); var4 != null; var4 = (AudioSource) ListNext.next(0, this.nodes)) {
            var4.mix(var1, var2, var3);
        }
    }

    final synchronized void addNode(AudioSource var1) {
        ListAdder.add(this.nodes, var1, 2048);
    }

    private final void advanceTimers() {
        if (this.position > 0) {
            for (AbstractTask var1 = (AbstractTask) ListUtil.first(false, this.delayed); var1 != null; var1 = (AbstractTask) ListNext.next(0, this.delayed)) {
                var1.priority -= this.position;
            }

            this.nextDelay -= this.position;
            this.position = 0;
        }

    }

    @Override
    final synchronized void writeSamples(int[] var1, int var2, int var3) {
        while (true) {
            if (this.nextDelay < 0) {
                this.fillAll(var1, var2, var3);
                return;
            }

            if (this.position + var3 < this.nextDelay) {
                this.position += var3;
                this.fillAll(var1, var2, var3);
                return;
            }

            int var4 = this.nextDelay - this.position;
            this.fillAll(var1, var2, var4);
            var2 += var4;
            var3 -= var4;
            this.position += var4;
            this.advanceTimers();
            AbstractTask var5 = (AbstractTask) ListUtil.first(false, this.delayed);
            synchronized (var5) {
                int var6 = var5.evaluate(this);
                if (var6 < 0) {
                    var5.priority = 0;
                    this.finishNode(var5);
                } else {
                    var5.priority = var6;
                    this.insertSorted(var5.next, var5);
                }
            }

            if (var3 == 0) {
                return;
            }
        }
    }

    @Override
    final int remaining() {
        return 0;
    }

    private final void skipAll(int var1) {
        for (AudioSource var2 = (AudioSource) ListUtil.first(false, this.nodes); var2 != null; var2 = (AudioSource) ListNext.next(0, this.nodes)) {
            var2.skip(var1);
        }

    }

    private final void insertSorted(ModelBase var1, AbstractTask var2) {
        do {
            if (var1 == this.delayed[1]) {
                break;
            }

            if (((AbstractTask) var1).priority > var2.priority) {
                break;
            }

            var1 = var1.next;
        } while(true);

        ListInsert.insertBefore(var1, 107, var2);
        this.nextDelay = ((AbstractTask) ((ModelBase) this.delayed[1]).next).priority;
    }

    final synchronized void process(AudioSource var1) {
        var1.remove((byte) -45);
    }

    public BufferedStream() {
        this.nodes = ArrayCreator.create(-102, new Object[2]);
        this.delayed = ArrayCreator.create(-124, new Object[2]);
        this.nextDelay = -1;
        this.position = 0;
    }
}

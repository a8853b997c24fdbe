/*
 * Keeps one native buffer filled from byte arrays. The second constructor and upload both allocate
 * it from the NativeHeap held at context slot 19.
 */
package unnamed;

import jaclib.memory.Buffer;
import jaclib.memory.heap.NativeHeap;

class NativeBufferHolder {

	private Object[]			context;
	Buffer						buffer;

	final void upload(byte[] buffer, int size) {
		// A new buffer is allocated only when none exists or its a() value is below size;
		// otherwise the current one is reused.
		if (this.buffer == null || this.buffer.a() < size) {
			this.buffer = ((NativeHeap) this.context[19])
					.a(
							size,
							false);
		}

		this.buffer.a(
				buffer,
				0,
				0,
				size);

	}

	NativeBufferHolder(Object[] ctx, Buffer buffer) {
		this.context = ctx;
		this.buffer = buffer;
	}

	NativeBufferHolder(Object[] ctx, byte[] data, int size) {
		this.context = ctx;
		buffer = ((NativeHeap) this.context[19]).a(
				size,
				false);
		if (data != null) {
			buffer.a(data, 0, 0, size);
		}

	}

}

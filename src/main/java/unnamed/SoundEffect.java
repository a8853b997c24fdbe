/*
 * Builds a sound from up to ten synthesizer tracks and mixes them into signed 8-bit PCM at 22050
 * samples per second, with times in milliseconds. load wraps the block data, the constructor reads
 * the tracks and two 13-bit values, and toSoundSample renders the mix and turns those values into
 * sample offsets.
 */
package unnamed;

final class SoundEffect {

	private SoundEffect(Object[] settings) {
		// Each of the ten slots is preceded by a flag byte, and a zero byte leaves that slot null.
		for (int i = 0; i < 10; i++)
			if (Flags.readUnsignedByte(-23260, settings) != 0) {
				((int[]) settings[1])[0]--;
				tracks[i] = new Synthesizer();
				tracks[i].readSettings(settings);
			}

		loopEnd = BitReader.read(13, settings);
		loopStart = BitReader.read(13, settings);
	}

	final ByteSegment toSoundSample() {
		byte[] pcm = renderPcm();
		// Milliseconds become sample counts here: 500 ms gives 11025.
		return new ByteSegment(22050, pcm, 22050 * loopEnd / 1000, 22050 * loopStart / 1000); 
	}

	final int alignStart() {
		// 9999999 stands for no candidate, and the result is in 20 ms units. Tracks starting at
		// 100 and 250 give 5, are shifted to 0 and 150, and 5 is returned.
		int minStart = 9999999;
		for (int t = 0; t < 10; t++)
			if (tracks[t] != null && tracks[t].loopStart / 20 < minStart)
				minStart = tracks[t].loopStart / 20;

		if (loopEnd < loopStart && loopEnd / 20 < minStart)
			minStart = loopEnd / 20;

		if (minStart == 9999999 || minStart == 0)
			return 0;

		for (int t = 0; t < 10; t++)
			if (tracks[t] != null)
				tracks[t].loopStart -= minStart * 20;

		if (loopEnd < loopStart) {
			loopEnd -= minStart * 20;
			loopStart -= minStart * 20;
		}
		return minStart;
	}

	private final byte[] renderPcm() {
		int maxLength = 0;
		for (int t = 0; t < 10; t++)
			if (tracks[t] != null && tracks[t].duration + tracks[t].loopStart > maxLength)
				maxLength = tracks[t].duration + tracks[t].loopStart;

		if (maxLength == 0)
			return new byte[0];

		// The buffer is sized to the latest end point over all tracks.
		byte[] pcm = new byte[22050 * maxLength / 1000];

		for (int t = 0; t < 10; t++) {
			if (tracks[t] == null)
				continue;

			int trackSamples = tracks[t].duration * 22050 / 1000;
			int trackOffset = tracks[t].loopStart * 22050 / 1000;

			int[] trackBuffer = tracks[t].synthesize(trackSamples, tracks[t].duration);
			for (int s = 0; s < trackSamples; s++) {
				// Each track's ints are shifted right by 8 before mixing; for example 100 plus 60
				// gives 160, which clamps to 127.
				int sample = pcm[s + trackOffset] + (trackBuffer[s] >> 8);
				// Clamp the mixed sample to the signed byte range.
				if ((sample + 128 & -256) != 0)
					sample = (sample >> 31 ^ 0x7f);

				pcm[s + trackOffset] = (byte) sample;
			}
		}
		return pcm;
	}

	static final SoundEffect load(Object[] store, int id, int command) {
		byte[] data = BlockReader.read(command, store, id, 0);
		if (data == null)
			return null;
		
		return new SoundEffect(ArrayDecoder.wrap(data, 
				new Object[3], 1));
	}

	private Synthesizer[] tracks = new Synthesizer[10];
	private int loopStart;
	private int loopEnd;
}

/*
 * Produces a block of samples clamped to the 16-bit range from settings that readSettings must
 * load first. synthesize mixes five voice slots driven by a main pitch and volume envelope pair.
 * Optional pairs add to the pitch input, scale the volume and gate the output on and off. It then
 * adds echo, runs an IIR filter whose coefficients are refreshed every 128 samples, and clamps.
 * Output lands in a static buffer shared by every instance, so each call overwrites the last
 * result.
 */
package unnamed;

import java.util.Random;

/**
 * Synthesizes audio from an instrument definition.
 */
final class Synthesizer {
	private Envelope mainEnv;
	private Envelope mainVolEnv;
	private Envelope panEnv;
	private Envelope panVolEnv;
	private Envelope filterEnv;
	private Envelope filterVolEnv;
	private Envelope tremoloEnv;
	private Envelope tremoloVolEnv;
	private int echoDelay = 0;
	/**
	 * Percent of the delayed sample added back during echo.
	 */
	private int echoFeedback = 100;
	private IirFilter filter;
	private Envelope lfo;
	int duration = 500;
	int loopStart = 0;
	/**
	 * Index-aligned per-voice settings; a non-zero level marks an active voice.
	 */
	private int[] voiceDelays = {0, 0, 0, 0, 0};
	private int[] voiceLevels = {0, 0, 0, 0, 0};
	private int[] voicePitches = {0, 0, 0, 0, 0};
	/**
	 * Each entry is -1 or 1, drawn from a Random seeded with 0, so the noise pattern is identical
	 * on every run.
	 */
	private static int[] noiseTable = new int[32768];
	private static int[] sineTable;
	private static int[] mixBuffer;
	/**
	 * Scratch per-voice state shared across instances and reinitialised for active voices at the
	 * start of each synthesize.
	 */
	private static int[] voiceDrift;
	private static int[] voiceVolume;
	private static int[] voiceOffset;
	private static int[] voicePhase;
	private static int[] voicePhaseStep;

	static {
		Random random = new Random(0L);
		for (int idx = 0; idx < 32768; idx++) {
			noiseTable[idx] = (random.nextInt() & 2) - 1;
		}
		sineTable = new int[32768];
		for (int idx = 0; idx < 32768; idx++) {
			// 32768 / 5215.1903 is about 6.2832 (2π), so the table holds exactly one sine period
			// scaled to ±16384.
			sineTable[idx] = (int) (Math.sin(idx / 5215.1903D) * 16384.0D);
		}
		// sampleCount must not exceed this size, since every pass indexes up to sampleCount - 1.
		mixBuffer = new int[220500];
		voiceDrift = new int[5];
		voiceVolume = new int[5];
		voiceOffset = new int[5];
		voicePhase = new int[5];
		voicePhaseStep = new int[5];
	}

	/**
	 * A phase of 32768 units is one wave cycle. For example, sampleCount 22050 and sampleRate 1000
	 * give ratio 22.05, and loopEnd 440 then gives a base step of 440*32.768/22.05 ≈ 653 units per
	 * sample, about one cycle every 50 samples.
	 */
	final int[] synthesize(int sampleCount, int sampleRate) {
		ArrayUtil.clearInts(mixBuffer, 0, sampleCount);
		// Returns the cleared buffer, all zero for the first sampleCount entries.
		if (sampleRate < 10)
			return mixBuffer;
		double ratio = sampleCount / (sampleRate + 0.0D);
		mainEnv.reset();
		mainVolEnv.reset();
		int panStep = 0;
		int panBase = 0;
		int panPos = 0;
		if (panEnv != null) {
			panEnv.reset();
			panVolEnv.reset();
			// Per sample, phase advances by base + (envelopeSample*step >> 16), spanning loopEnd
			// to loopStart.
			panStep = (int) ((panEnv.loopStart - panEnv.loopEnd) * 32.768D / ratio);
			panBase = (int) (panEnv.loopEnd * 32.768D / ratio);
		}
		int filterStep = 0;
		int filterBase = 0;
		int filterPos = 0;
		if (filterEnv != null) {
			filterEnv.reset();
			filterVolEnv.reset();
			filterStep = (int) ((filterEnv.loopStart - filterEnv.loopEnd) * 32.768D / ratio);
			filterBase = (int) (filterEnv.loopEnd * 32.768D / ratio);
		}

		for (int voice = 0; voice < 5; voice++)
			if (voiceLevels[voice] != 0) {
				voicePhase[voice] = 0;
				voiceOffset[voice] = (int) (voiceDelays[voice] * ratio);
				// Level percent becomes Q14 gain: level 50 gives (50<<14)/100 = 8192.
				voiceVolume[voice] = (voiceLevels[voice] << 14) / 100;
				voiceDrift[voice] = (int) (32.768D * (mainEnv.loopStart - mainEnv.loopEnd)
					* Math.pow(1.0057929410678534D, voicePitches[voice]) / ratio);
				voicePhaseStep[voice] = (int) (mainEnv.loopEnd * 32.768D / ratio);
			}

		for (int sample = 0; sample < sampleCount; sample++) {
			int mainSample = mainEnv.nextSample(sampleCount);
			int vol = mainVolEnv.nextSample(sampleCount);
			if (panEnv != null) {
				int panSample = panEnv.nextSample(sampleCount);
				int panGain = panVolEnv.nextSample(sampleCount);
				// Halving the modulating wave keeps its effect on the pitch input small.
				int modulation = waveValue(panPos, panGain, panEnv.length) >> 1;
				mainSample += modulation;
				panPos += (panSample * panStep >> 16) + panBase;
			}
			if (filterEnv != null) {
				int filterSample = filterEnv.nextSample(sampleCount);
				int filterGain = filterVolEnv.nextSample(sampleCount);
				int modulation = waveValue(filterPos, filterGain, filterEnv.length) >> 1;
				// modulation 0 leaves vol unchanged because vol*32768 >> 15 == vol.
				vol = vol * (modulation + 32768) >> 15;
				filterPos += (filterSample * filterStep >> 16) + filterBase;
			}
			for (int slot = 0; slot < 5; slot++)
				if (voiceLevels[slot] != 0) {
					int target = sample + voiceOffset[slot];
					// Samples delayed past the end are dropped, and that voice's phase stops
					// advancing.
					if (target < sampleCount) {
						mixBuffer[target] += waveValue(voicePhase[slot], vol * voiceVolume[slot] >> 15,
							mainEnv.length);
						voicePhase[slot] += (mainSample * voiceDrift[slot] >> 16) + voicePhaseStep[slot];
					}
				}
		}
		// Gate: stepAcc rises 256 per sample and flips phaseFlag on reaching levelNow. Samples are
		// zeroed while the flag is 1, starting muted. With levelNow 1024, the flag flips every
		// fourth sample.
		if (tremoloEnv != null) {
			tremoloEnv.reset();
			tremoloVolEnv.reset();
			int stepAcc = 0;
			int spare = 0;
			int phaseFlag = 1;
			for (int sample = 0; sample < sampleCount; sample++) {
				int tremA = tremoloEnv.nextSample(sampleCount);
				int tremB = tremoloVolEnv.nextSample(sampleCount);
				int levelNow;
				if (phaseFlag != 0)
					levelNow = tremoloEnv.loopEnd + ((tremoloEnv.loopStart - tremoloEnv.loopEnd) * tremA >> 8);
				else
					levelNow = tremoloEnv.loopEnd + ((tremoloEnv.loopStart - tremoloEnv.loopEnd) * tremB >> 8);
				stepAcc += 256;
				if (stepAcc >= levelNow) {
					stepAcc = 0;
					phaseFlag = phaseFlag == 0 ? 1 : 0;
				}
				if (phaseFlag != 0)
					mixBuffer[sample] = 0;
			}
		}
		// Reads earlier entries that may already hold echo, so repeats feed back and decay by
		// echoFeedback percent each pass.
		if (echoDelay > 0 && echoFeedback > 0) {
			int delay = (int) (echoDelay * ratio);
			for (int idx = delay; idx < sampleCount; idx++) {
				mixBuffer[idx] += mixBuffer[idx - delay] * echoFeedback / 100;
			}
		}

		// Filters in place. Inputs come from indices at or above done, still unfiltered, and
		// feedback from indices below done, already filtered. Coefficients are derived from the
		// lfo value divided by 65536.
		if (filter.order[0] > 0 || filter.order[1] > 0) {
			lfo.reset();
			int lfoValue = lfo.nextSample(sampleCount + 1);
			int taps0 = filter.computeCoefficients(0, lfoValue / 65536.0F);
			int taps1 = filter.computeCoefficients(1, lfoValue / 65536.0F);
			// Filtering is skipped when the buffer is shorter than both tap counts together.
			if (sampleCount >= taps0 + taps1) {
				int done = 0;
				int limit = taps1;
				if (limit > sampleCount - taps0)
					limit = sampleCount - taps0;
				// Warm-up: the first outputs use only as many past outputs as exist, since k stops
				// at done.
				for (; done < limit; done++) {
					int acc = (int) ((long) mixBuffer[done + taps0] * IirFilter.gainQ16 >> 16);
					for (int k = 0; k < taps0; k++) {
						acc += (int) ((long) mixBuffer[done + taps0 - 1 - k] * IirFilter.outCoefs[0][k] >> 16);
					}
					for (int k = 0; k < done; k++) {
						acc -= (int) ((long) mixBuffer[done - 1 - k] * IirFilter.outCoefs[1][k] >> 16);
					}
					mixBuffer[done] = acc;
					lfoValue = lfo.nextSample(sampleCount + 1);
				}

				// Coefficients are recomputed from the newest lfo value every 128 outputs, and lfo
				// is stepped once per sample to stay aligned.
				int chunkEnd = 128;
				while (true) {
					if (chunkEnd > sampleCount - taps0)
						chunkEnd = sampleCount - taps0;
					for (; done < chunkEnd; done++) {
						int acc2 = (int) ((long) mixBuffer[done + taps0] * IirFilter.gainQ16 >> 16);
						for (int k = 0; k < taps0; k++) {
							acc2 += (int) ((long) mixBuffer[done + taps0 - 1 - k] * IirFilter.outCoefs[0][k] >> 16);
						}
						for (int m = 0; m < taps1; m++) {
							acc2 -= (int) ((long) mixBuffer[done - 1 - m] * IirFilter.outCoefs[1][m] >> 16);
						}
						mixBuffer[done] = acc2;
						lfoValue = lfo.nextSample(sampleCount + 1);
					}
					if (done >= sampleCount - taps0) {
						break;
					}
					taps0 = filter.computeCoefficients(0, lfoValue / 65536.0F);
					taps1 = filter.computeCoefficients(1, lfoValue / 65536.0F);
					chunkEnd += 128;
				}
				// Tail: starting k at done+taps0-sampleCount treats inputs past the end as zero,
				// and the gain term is omitted because its index is out of range.
				for (; done < sampleCount; done++) {
					int acc3 = 0;
					for (int k = done + taps0 - sampleCount; k < taps0; k++) {
						acc3 += (int) ((long) mixBuffer[done + taps0 - 1 - k] * IirFilter.outCoefs[0][k] >> 16);
					}
					for (int m = 0; m < taps1; m++) {
						acc3 -= (int) ((long) mixBuffer[done - 1 - m] * IirFilter.outCoefs[1][m] >> 16);
					}
					mixBuffer[done] = acc3;
					lfo.nextSample(sampleCount + 1);
				}

			}
		}
		// Clamps to the signed 16-bit range.
		for (int sample = 0; sample < sampleCount; sample++) {
			if (mixBuffer[sample] < -32768)
				mixBuffer[sample] = -32768;
			if (mixBuffer[sample] > 32767)
				mixBuffer[sample] = 32767;
		}
		return mixBuffer;
	}

	/**
	 * Reads, in order, the main pair, three optional pairs each gated by a flag byte, the voices,
	 * echo, two 13-bit values and the filter parameters.
	 */
	final void readSettings(Object[] buffer) {
		mainEnv = new Envelope();
		mainEnv.readHeader(buffer);
		mainVolEnv = new Envelope();
		mainVolEnv.readHeader(buffer);
		if (Flags.readUnsignedByte(-23260, buffer) != 0) {
			((int[]) buffer[1])[0]--;
			panEnv = new Envelope();
			panEnv.readHeader(buffer);
			panVolEnv = new Envelope();
			panVolEnv.readHeader(buffer);
		}
		if (Flags.readUnsignedByte(-23260, buffer) != 0) {
			((int[]) buffer[1])[0]--;
			filterEnv = new Envelope();
			filterEnv.readHeader(buffer);
			filterVolEnv = new Envelope();
			filterVolEnv.readHeader(buffer);
		}
		if (Flags.readUnsignedByte(-23260, buffer) != 0) {
			((int[]) buffer[1])[0]--;
			tremoloEnv = new Envelope();
			tremoloEnv.readHeader(buffer);
			tremoloVolEnv = new Envelope();
			tremoloVolEnv.readHeader(buffer);
		}
		for (int voice = 0; voice < 10; voice++) {
			int level = ByteReader.readSmart(buffer, (byte) 41);
			// A zero level ends the voice list early.
			if (level == 0)
				break;
			voiceLevels[voice] = level;
			voicePitches[voice] = PitchReader.read((byte) -113, buffer);
			voiceDelays[voice] = ByteReader.readSmart(buffer, (byte) -114);
		}
		echoDelay = ByteReader.readSmart(buffer, (byte) -110);
		echoFeedback = ByteReader.readSmart(buffer, (byte) 71);
		duration = BitReader.read(13, buffer);
		loopStart = BitReader.read(13, buffer);
		filter = new IirFilter();
		lfo = new Envelope();
		// The filter reads its parameters and fills lfo, which synthesize steps to vary the
		// coefficients.
		filter.readParams(buffer, lfo);
	}

	/**
	 * Phase wraps at 32768. Wave 1 is a square of ±amp, 2 a sine, 3 a sawtooth from -amp up to
	 * about +amp, 4 noise holding each value for 2607 phase units; any other value is silence.
	 */
	private int waveValue(int phase, int amp, int wave) {
		if (wave == 1)
			if ((phase & 0x7fff) < 16384)
				return amp;
			else
				return -amp;
		if (wave == 2)
			return sineTable[phase & 0x7fff] * amp >> 14;
		if (wave == 3)
			return ((phase & 0x7fff) * amp >> 14) - amp;
		if (wave == 4)
			return noiseTable[phase / 2607 & 0x7fff] * amp;
		else
			return 0;
	}
}

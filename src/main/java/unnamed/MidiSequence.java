/*
 * Rebuilds a standard MIDI file from a compact encoding in which each kind of event field sits in
 * its own byte stream, then scans that file for the notes each program plays. decode reads a raw
 * block and passes a cursor-wrapped buffer to the private constructor. The constructor counts
 * events to size the output, finds where each value stream starts, and writes header and track
 * chunks into data while undoing the delta coding of values. prepare walks data in time order and
 * fills channels once, until reset clears it. Every Object[] buffer here holds a one-slot int[]
 * cursor at index 1 and its bytes at index 2.
 */
package unnamed;

final class MidiSequence extends ModelBase {

	/**
	 * Complete MIDI file bytes built by the constructor; prepare reads them and they are never
	 * rewritten.
	 */
	byte[] data;
	/**
	 * Lazily built note tables keyed by bank-packed program number; null means prepare has not run
	 * since construction or the last reset.
	 */
	Object[] channels;

	/**
	 * Returns null when BlockReader finds no data for the block; otherwise the whole raw block is
	 * parsed eagerly by the constructor.
	 */
	static final MidiSequence decode(Object[] args, int blockId, int clientId) throws RuntimeException {
		try {
			final byte[] raw = BlockReader.read(clientId, args, blockId, 0);
			if (raw == null) {
				return null;
			}
			return new MidiSequence(ArrayDecoder.wrap(raw, new Object[3], 1));
		} catch (RuntimeException e) {
			throw e;
		}
	}

	/**
	 * Records, for every program that plays a note-on with nonzero velocity, which of the 128 note
	 * numbers it uses. A call is a no-op while channels is already built.
	 */
	final void prepare() throws RuntimeException {
		if (this.channels != null) {
			return;
		}

		this.channels = ArrayFactory3.create(1, new Object[5], 16);
		final int[] scanBankMsb = new int[16];
		final int[] activeProgram = new int[16];
		int[] scanBankLsb = scanBankMsb;
		activeProgram[9] = 128;
		scanBankLsb[9] = 128;

		final TrackReader decoder = new TrackReader(data);
		final int size = decoder.getTrackCount();

		// Primes every track with its first delta time so nextTrackIndex can compare the tracks'
		// times.
		for (int o = 0; o < size; o++) {
			decoder.seekTrack(o);
			decoder.readDeltaTime(o);
			decoder.markTrack(o);
		}

		while (true) {
			int o = decoder.nextTrackIndex();
			int time = decoder.trackTimes[o];

			// Handles every message of the chosen track that falls at the same tick before another
			// track is picked.
			while (decoder.trackTimes[o] == time) {
				decoder.seekTrack(o);
				// The message comes back packed: status byte in bits 0-7, first data byte in bits
				// 8-15, second in bits 16-23; a result of 1 marks the end of the track.
				int cmd = decoder.readMessage(o);

				if (cmd == 1) {
					decoder.finishTrack();
					decoder.markTrack(o);
					// The scan ends only once allTracksFinished reports true; otherwise control
					// returns to the outer loop to pick the next track.
					if (!decoder.allTracksFinished()) {
						break;
					}
					return;
				}

				// 176, 192 and 144 are the standard MIDI status nibbles for control change,
				// program change and note-on.
				int type = cmd & 240;
				if (type == 176) {
					int channel = cmd & 15;
					int controller = cmd >> 8 & 127;
					int value = cmd >> 16 & 127;

					// bank select MSB and LSB are packed above the program number
					if (controller == 0) {
						// Bank MSB (controller 0) occupies bits 14-20 and LSB (controller 32) bits
						// 7-13; the masks 2080768 and 16256 are 127 shifted into those fields, so
						// each write replaces only its own field.
						scanBankMsb[channel] = (scanBankMsb[channel] & ~2080768) + (value << 14);
					}

					if (controller == 32) {
						scanBankMsb[channel] = (scanBankMsb[channel] & ~16256) + (value << 7);
					}
				}

				if (type == 192) {
					int channel = cmd & 15;
					int program = cmd >> 8 & 127;
					// Example: bank MSB 1, LSB 0 and program 5 give 16384 + 5 = 16389, so each
					// bank and program pair gets a separate key.
					activeProgram[channel] = scanBankMsb[channel] + program;
				}

				if (type == 144) {
					int channel = cmd & 15;
					int note = cmd >> 8 & 127;
					int velocity = cmd >> 16 & 127;
					// A note-on with velocity 0 is a note-off in MIDI, so it marks nothing.
					if (velocity > 0) {
						int program = activeProgram[channel];
						PatchEntry patch = (PatchEntry) DefRegistry.get(-77, channels, program);
						Object[] noteTable = patch == null ? null : patch.notes;
						// When no note table is registered for the program yet, one is built
						// around a fresh 128-byte array and stored in channels under that program,
						// so later notes of the same program reuse it.
						if (noteTable == null) {
							noteTable = PatchFactory.create(new Object[2], true, new byte[128]);
							Dispatcher.put(28148, noteTable == null ? null : (ModelBase) noteTable[0], program, channels);
						}

						((byte[]) noteTable[1])[note] = (byte) 1;
					}
				}

				// Reading the next delta time advances trackTimes[o]; once it moves past time, the
				// inner loop exits.
				decoder.readDeltaTime(o);
				decoder.markTrack(o);
			}
		}
	}

	/**
	 * Clearing channels makes the next prepare call rebuild the note tables from data.
	 */
	final void reset() {
		channels = null;
	}

	/**
	 * The input is read in three passes: the trailer, the status stream plus the delta times and
	 * controller numbers that it counts, and then every stream together while the output is
	 * written.
	 */
	private MidiSequence(Object[] bytes) {

		((int[]) bytes[1])[0] = ((byte[]) bytes[2]).length - 3;
		// The last three bytes of the block hold the track count and the division; the cursor is
		// then rewound to 0, where the status stream begins.
		final int trackCount = Flags.readUnsignedByte(-23260, bytes);
		int division = BitReader.read(13, bytes);
		// 14 bytes of file header; each track needs 10 more: the 8-byte chunk header plus the two
		// bytes after the end-of-track status byte.
		int midiSize = 14 + trackCount * 10;
		((int[]) bytes[1])[0] = 0;

		int tempoCount = 0;
		int controllerCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int pitchBendCount = 0;
		int channelPressureCount = 0;
		int keyPressureCount = 0;
		int programChangeCount = 0;

		// Each status byte holds an event type in its low nibble and a channel change in its high
		// nibble; 7 ends a track and 23 is a tempo event.
		for (int track = 0; track < trackCount; track++) {
			int previousType = -1;
			do {
				int status = Flags.readUnsignedByte(-23260, bytes);
				// A status byte equal to the previous type has no channel change and the same
				// type, so the output relies on MIDI running status and writes no status byte;
				// end-of-track always needs one.
				if (status != previousType || status == 7) {
					midiSize++;
				}
				previousType = status & 15;

				if (status == 7) {
					break;
				}

				if (status == 23) {
					tempoCount++;
					continue;
				}
				if (previousType == 0) {
					noteOnCount++;
					continue;
				}
				if (previousType == 1) {
					noteOffCount++;
					continue;
				}
				if (previousType == 2) {
					controllerCount++;
					continue;
				}
				if (previousType == 3) {
					pitchBendCount++;
					continue;
				}
				if (previousType == 4) {
					channelPressureCount++;
					continue;
				}
				if (previousType == 5) {
					keyPressureCount++;
					continue;
				}
				if (previousType == 6) {
					programChangeCount++;
					continue;
				}
				// Any other status value, such as a low nibble from 8 to 15, makes the data
				// invalid.
				throw new RuntimeException();
			} while (true);
		}

		// Adds the data bytes per event: 5 for a tempo meta event (type, length and three bytes),
		// 2 for note, controller, pitch bend and key-pressure events, and 1 for channel pressure
		// and program change.
		midiSize += 5 * tempoCount + 2 * (noteOnCount + noteOffCount + controllerCount + pitchBendCount + keyPressureCount) + (channelPressureCount + programChangeCount);
		int deltaTimePos = ((int[]) bytes[1])[0];
		// One delta time exists for every event, including each track's end marker.
		int total = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + keyPressureCount + programChangeCount;

		// skip the delta times of all events to learn how many bytes they take
		for (int i = 0; i < total; i++) {
			VarIntReader.read(104, bytes);
		}
		// The output counts each delta time at the same byte length it has in the input.
		midiSize += ((int[]) bytes[1])[0] - deltaTimePos;
		int controllerNumberPos = ((int[]) bytes[1])[0];

		int modulationCount = 0;
		int modulationLsbCount = 0;
		int volumeCount = 0;
		int volumeLsbCount = 0;
		int panCount = 0;
		int panLsbCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int switchCount = 0;
		int otherControllerCount = 0;

		// Controller numbers are delta coded modulo 128; these counts set only the length of each
		// value stream.
		int controller = 0;
		for (int i = 0; i < controllerCount; i++) {
			controller += Flags.readUnsignedByte(-23260, bytes);
			controller &= 127;
			// bank select values share the program change stream
			if (controller == 0) {
				// This increment happens after midiSize is final, so it widens the program stream
				// without changing the output size.
				programChangeCount++;
				continue;
			}
			if (controller == 32) {
				programChangeCount++;
				continue;
			}
			if (controller == 1) {
				modulationCount++;
				continue;
			}
			if (controller == 33) {
				modulationLsbCount++;
				continue;
			}
			if (controller == 7) {
				volumeCount++;
				continue;
			}
			if (controller == 39) {
				volumeLsbCount++;
				continue;
			}
			if (controller == 10) {
				panCount++;
				continue;
			}
			if (controller == 42) {
				panLsbCount++;
				continue;
			}
			if (controller == 99) {
				nrpnMsbCount++;
				continue;
			}
			if (controller == 98) {
				nrpnLsbCount++;
				continue;
			}
			if (controller == 101) {
				rpnMsbCount++;
				continue;
			}
			if (controller == 100) {
				rpnLsbCount++;
				continue;
			}
			if (controller == 64 || controller == 65 || controller == 120 || controller == 121 || controller == 123) {
				switchCount++;
				continue;
			}
			otherControllerCount++;
		}

		// The status stream starts at byte 0; the value streams follow the controller numbers back
		// to back in this fixed order, which has to match the encoded layout.
		int statusPos = 0;
		int switchPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += switchCount;
		int keyPressurePos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += keyPressureCount;
		int channelPressurePos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += channelPressureCount;
		int pitchBendMsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += pitchBendCount;
		int modulationPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += modulationCount;
		int volumePos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += volumeCount;
		int panPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += panCount;
		// Note-on, note-off and key-pressure events share one stream of note deltas.
		int notePos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += noteOnCount + noteOffCount + keyPressureCount;
		int noteOnVelocityPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += noteOnCount;
		int otherControllerPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += otherControllerCount;
		int noteOffVelocityPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += noteOffCount;
		int modulationLsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += modulationLsbCount;
		int volumeLsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += volumeLsbCount;
		int panLsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += panLsbCount;
		int programPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += programChangeCount;
		int pitchBendLsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += pitchBendCount;
		int nrpnMsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += nrpnMsbCount;
		int nrpnLsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += nrpnLsbCount;
		int rpnMsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += rpnMsbCount;
		int rpnLsbPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += rpnLsbCount;
		// Each tempo takes three raw bytes.
		int tempoPos = ((int[]) bytes[1])[0];
		((int[]) bytes[1])[0] += tempoCount * 3;

		this.data = new byte[midiSize];
		Object[] result = ArrayDecoder.wrap(data, new Object[3], 1);
		// "MThd" header chunk
		IntWriter.write(1297377380, result, (byte) 69);
		IntWriter.write(6, result, (byte) -103);
		// Format 1 is used for several tracks and format 0 for a single track.
		ShortWriter.write(trackCount > 1 ? 1 : 0, result, 2);
		ShortWriter.write(trackCount, result, 2);
		ShortWriter.write(division, result, 2);
		((int[]) bytes[1])[0] = deltaTimePos;

		// These running values are decoded as deltas and persist across tracks; only runningType
		// resets for each track.
		int channel = 0;
		int note = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int keyPressure = 0;
		// Keeps the last value of each controller number, shared by all channels.
		int[] controllerValues = new int[128];
		int currentController = 0;

		for (int track = 0; track < trackCount; track++) {
			// "MTrk" chunk; its length is filled in once the track ends
			IntWriter.write(1297379947, result, (byte) -93);
			((int[]) result[1])[0] += 4;
			// Four bytes are reserved before trackStart for the chunk length, which is written
			// once the end marker is reached.
			int trackStart = ((int[]) result[1])[0];
			int runningType = -1;
			do {
				// delta time as a variable-length quantity
				int deltaTime = VarIntReader.read(108, bytes);
				// Writes a standard variable-length quantity with seven bits per byte and the high
				// bit set on all but the last; 200 becomes 0x81 then 0x48.
				if ((deltaTime & -128) == 0) {
					ByteWriter.write(deltaTime & 127, result, -24254);
				} else if ((deltaTime & -16384) == 0) {
					ByteWriter.write(deltaTime >>> 7 | 128, result, -24254);
					ByteWriter.write(deltaTime & 127, result, -24254);
				} else if ((deltaTime & -2097152) == 0) {
					ByteWriter.write(deltaTime >>> 14 | 128, result, -24254);
					ByteWriter.write(deltaTime >>> 7 | 128, result, -24254);
					ByteWriter.write(deltaTime & 127, result, -24254);
				} else if ((deltaTime & -268435456) == 0) {
					ByteWriter.write(deltaTime >>> 21 | 128, result, -24254);
					ByteWriter.write(deltaTime >>> 14 | 128, result, -24254);
					ByteWriter.write(deltaTime >>> 7 | 128, result, -24254);
					ByteWriter.write(deltaTime & 127, result, -24254);
				} else {
					ByteWriter.write(128 | deltaTime >>> 28, result, -24254);
					ByteWriter.write(deltaTime >>> 21 | 128, result, -24254);
					ByteWriter.write(deltaTime >>> 14 | 128, result, -24254);
					ByteWriter.write(deltaTime >>> 7 | 128, result, -24254);
					ByteWriter.write(deltaTime & 127, result, -24254);
				}

				int status = ((byte[]) bytes[2])[statusPos++] & 255;
				// Resetting runningType to -1 at the start of each track forces the track's first
				// event to write a status byte.
				boolean statusChanged = status != runningType;
				runningType = status & 15;
				if (status == 7) {
					ByteWriter.write(255, result, -24254);
					ByteWriter.write(47, result, -24254);
					ByteWriter.write(0, result, -24254);
					// Example: trackStart 22 and cursor 30 give a length of 8, written big-endian
					// into bytes 18 to 21.
					int trackLength = ((int[]) result[1])[0] - trackStart;
					((byte[]) result[2])[((int[]) result[1])[0] - trackLength - 4] = (byte) (trackLength >> 24);
					((byte[]) result[2])[((int[]) result[1])[0] - trackLength - 3] = (byte) (trackLength >> 16);
					((byte[]) result[2])[((int[]) result[1])[0] - trackLength - 2] = (byte) (trackLength >> 8);
					((byte[]) result[2])[((int[]) result[1])[0] - trackLength - 1] = (byte) trackLength;
					break;
				}

				if (status == 23) {
					if (statusChanged) {
						ByteWriter.write(255, result, -24254);
					}

					ByteWriter.write(81, result, -24254);
					ByteWriter.write(3, result, -24254);
					ByteWriter.write(((byte[]) bytes[2])[tempoPos++], result, -24254);
					ByteWriter.write(((byte[]) bytes[2])[tempoPos++], result, -24254);
					ByteWriter.write(((byte[]) bytes[2])[tempoPos++], result, -24254);
				} else {
					// The high nibble toggles channel bits: channel 3 with status 0x50 becomes a
					// note-on on channel 6.
					channel ^= status >> 4;
					if (runningType == 0) {
						if (statusChanged) {
							ByteWriter.write(144 + channel, result, -24254);
						}

						// The delta is a signed byte; masking the sum with 127 keeps the note
						// within 0-127.
						note += ((byte[]) bytes[2])[notePos++];
						noteOnVelocity += ((byte[]) bytes[2])[noteOnVelocityPos++];
						ByteWriter.write(note & 127, result, -24254);
						ByteWriter.write(noteOnVelocity & 127, result, -24254);
					} else if (runningType == 1) {
						if (statusChanged) {
							ByteWriter.write(128 + channel, result, -24254);
						}

						note += ((byte[]) bytes[2])[notePos++];
						noteOffVelocity += ((byte[]) bytes[2])[noteOffVelocityPos++];
						ByteWriter.write(note & 127, result, -24254);
						ByteWriter.write(noteOffVelocity & 127, result, -24254);
					} else if (runningType == 2) {
						if (statusChanged) {
							ByteWriter.write(176 + channel, result, -24254);
						}

						// Addition binds tighter than &, so the sum wraps modulo 128 just as in
						// the counting pass.
						currentController = currentController + ((byte[]) bytes[2])[controllerNumberPos++] & 127;
						ByteWriter.write(currentController, result, -24254);
						byte value;
						// The choice of stream must mirror the counting pass exactly, or later
						// reads drift into the wrong stream.
						if (currentController == 0 || currentController == 32) {
							value = ((byte[]) bytes[2])[programPos++];
						} else if (currentController == 1) {
							value = ((byte[]) bytes[2])[modulationPos++];
						} else if (currentController == 33) {
							value = ((byte[]) bytes[2])[modulationLsbPos++];
						} else if (currentController == 7) {
							value = ((byte[]) bytes[2])[volumePos++];
						} else if (currentController == 39) {
							value = ((byte[]) bytes[2])[volumeLsbPos++];
						} else if (currentController == 10) {
							value = ((byte[]) bytes[2])[panPos++];
						} else if (currentController == 42) {
							value = ((byte[]) bytes[2])[panLsbPos++];
						} else if (currentController == 99) {
							value = ((byte[]) bytes[2])[nrpnMsbPos++];
						} else if (currentController == 98) {
							value = ((byte[]) bytes[2])[nrpnLsbPos++];
						} else if (currentController == 101) {
							value = ((byte[]) bytes[2])[rpnMsbPos++];
						} else if (currentController == 100) {
							value = ((byte[]) bytes[2])[rpnLsbPos++];
						} else if (currentController != 64 && currentController != 65 && currentController != 120 && currentController != 121 && currentController != 123) {
							value = ((byte[]) bytes[2])[otherControllerPos++];
						} else {
							value = ((byte[]) bytes[2])[switchPos++];
						}

						int controllerValue = value + controllerValues[currentController];
						controllerValues[currentController] = controllerValue;
						ByteWriter.write(controllerValue & 127, result, -24254);
					} else if (runningType == 3) {
						if (statusChanged) {
							ByteWriter.write(224 + channel, result, -24254);
						}
						// Example: a running value of 0 with LSB 0 and MSB 64 gives 8192, written
						// as 0 then 64, low seven bits first.
						pitchBend = pitchBend + ((byte[]) bytes[2])[pitchBendLsbPos++] + (((byte[]) bytes[2])[pitchBendMsbPos++] << 7);
						ByteWriter.write(pitchBend & 127, result, -24254);
						ByteWriter.write(pitchBend >> 7 & 127, result, -24254);
					} else if (runningType == 4) {
						if (statusChanged) {
							ByteWriter.write(208 + channel, result, -24254);
						}
						channelPressure += ((byte[]) bytes[2])[channelPressurePos++];
						ByteWriter.write(channelPressure & 127, result, -24254);
					} else if (runningType == 5) {
						if (statusChanged) {
							ByteWriter.write(160 + channel, result, -24254);
						}
						note += ((byte[]) bytes[2])[notePos++];
						keyPressure += ((byte[]) bytes[2])[keyPressurePos++];
						ByteWriter.write(note & 127, result, -24254);
						ByteWriter.write(keyPressure & 127, result, -24254);
					} else if (runningType == 6) {
						if (statusChanged) {
							ByteWriter.write(192 + channel, result, -24254);
						}
						// Program numbers are written as stored, with no delta decoding.
						ByteWriter.write(((byte[]) bytes[2])[programPos++], result, -24254);
					} else {
						throw new RuntimeException();
					}
				}
			} while (true);
		}
	}
}

/*
 * Walks the tracks of a Standard MIDI File held in bytes. The constructor records where each
 * track's events begin. A caller then picks the track with the earliest pending time, seeks to it,
 * reads its delta time and one message, and marks its new position. trackTimes hold each track's
 * running tick count, and a position of -1 marks a finished track. Every track shares one buffer
 * cursor, so seekTrack must come before any read and markTrack must follow it.
 */
package unnamed;

final class TrackReader {
    int[] trackTimes;
    private final Object[] buffer;
    private final int[] positions;
    private final int[] runningStatus;

    TrackReader(byte[] data) {
        buffer = ArrayDecoder.wrap(data, new Object[3], 1);
        ((int[]) buffer[1])[0] = 10;
        // Offset 10 of the header chunk holds the 16-bit track count.
        int count = BitReader.read(13, buffer);
        positions = new int[count];
        trackTimes = new int[count];
        runningStatus = new int[count];
        ((int[]) buffer[1])[0] = 14;
        for (int track = 0; track < count; track++) {
            ((int[]) buffer[1])[0] += 4;
            int length = IntReader.readInt(buffer, true);
            positions[track] = ((int[]) buffer[1])[0];
            ((int[]) buffer[1])[0] += length;
        }
    }

    final int getTrackCount() {
        return positions.length;
    }

    final void seekTrack(int track) {
        ((int[]) buffer[1])[0] = positions[track];
    }

    final void markTrack(int track) {
        positions[track] = ((int[]) buffer[1])[0];
    }

    /**
     * Once markTrack stores this -1, the track is retired.
     */
    final void finishTrack() {
        ((int[]) buffer[1])[0] = -1;
    }

    final void readDeltaTime(int track) {
        trackTimes[track] += VarIntReader.read(104, buffer);
    }

    final int readMessage(int track) {
        int status = Flags.readUnsignedByte(-23260, buffer);
        // A data byte here means running status: the track's last status is reused and the cursor
        // steps back so that this byte is read as data.
        if (status < 128) {
            status = runningStatus[track];
            ((int[]) buffer[1])[0]--;
        }
        if (status == 255) {
            int type = Flags.readUnsignedByte(-23260, buffer);
            int length = VarIntReader.read(104, buffer);
            // Type 47 (end of track) returns 1; other meta events skip their body and return 255 |
            // type << 8, and none of them changes the running status.
            if (type == 47) {
                return 1;
            }
            ((int[]) buffer[1])[0] += length;
            return status | type << 8;
        }
        runningStatus[track] = status;
        int data1 = Flags.readUnsignedByte(-23260, buffer);
        // Statuses 0xC0 to 0xDF carry one data byte; the others carry two, packed as status | d1
        // << 8 | d2 << 16, so 0x90, 60, 100 gives 0x643C90.
        if ((status & 224) == 192) {
            return status | data1 << 8;
        }
        return status | data1 << 8 | Flags.readUnsignedByte(-23260, buffer) << 16;
    }

    final int nextTrackIndex() {
        int next = -1;
        for (int track = 0; track < positions.length; track++) {
            // Finished tracks are skipped, a tie keeps the lower index, and the result is -1 once
            // every track has finished.
            if (positions[track] >= 0 && (next < 0 || trackTimes[track] < trackTimes[next])) {
                next = track;
            }
        }
        return next;
    }

    final boolean allTracksFinished() {
        for (int position : positions) {
            if (position >= 0) {
                return false;
            }
        }
        return true;
    }
}

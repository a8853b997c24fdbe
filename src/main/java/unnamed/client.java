package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

final class client {

    public static void main(String[] args) throws IOException {
        if (args.length == 5 && args[0].equals("unpack")) {
            Object[] archive = {new File(args[1])};
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), archive, Integer.parseInt(args[2]), 0);
            if (data == null) {
                System.err.println("no file " + args[3] + " in group " + args[2] + " of " + args[1]);
                System.exit(1);
            }
            Files.write(new File(args[4]).toPath(), data);
            return;
        }
        if (args.length == 5 && args[0].equals("effect")) {
            SoundEffect effect = SoundEffect.load(new Object[] {new File(args[1])}, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            if (effect == null) {
                System.err.println("no file " + args[3] + " in group " + args[2] + " of " + args[1]);
                System.exit(1);
            }
            ByteSegment sample = effect.toSoundSample();
            writeWav(sample.data, sample.position, args[4]);
            return;
        }
        System.err.println("usage: client unpack <archive> <group> <file> <out>");
        System.err.println("       client effect <archive> <group> <file> <out.wav>");
        System.exit(1);
    }

    static final void writeWav(byte[] pcm, int rate, String path) throws IOException {
        AudioFormat format = new AudioFormat(rate, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
                AudioFileFormat.Type.WAVE, new File(path));
    }
}

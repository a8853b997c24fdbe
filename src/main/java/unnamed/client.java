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
    static boolean flag;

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
            ByteSegment sample = loadEffect(args, 1).toSoundSample();
            writeWav(sample.data, sample.position, args[4]);
            return;
        }
        if (args.length >= 6 && args.length % 3 == 0 && args[0].equals("mix")) {
            BufferedStream mixer = new BufferedStream();
            Mixer.channels = new Channel[args.length / 3 - 1];
            for (int i = 0; i < Mixer.channels.length; i++) {
                Mixer.channels[i] = new Channel();
                mixer.addNode(Mixer.channels[i]);
                Mixer.channels[i].play(loadEffect(args, 3 + 3 * i).toSoundSample());
            }
            int[] samples = new int[(int) (Double.parseDouble(args[2]) * Mixer.sampleRate)];
            mixer.writeSamples(samples, 0, samples.length);
            byte[] pcm = new byte[samples.length];
            for (int i = 0; i < pcm.length; i++)
                pcm[i] = (byte) Math.max(-128, Math.min(127, samples[i]));
            writeWav(pcm, Mixer.sampleRate, args[1]);
            return;
        }
        System.err.println("usage: client unpack <archive> <group> <file> <out>");
        System.err.println("       client effect <archive> <group> <file> <out.wav>");
        System.err.println("       client mix <out.wav> <seconds> <archive> <group> <file> [<archive> <group> <file> ...]");
        System.exit(1);
    }

    private static SoundEffect loadEffect(String[] args, int at) {
        SoundEffect effect = SoundEffect.load(new Object[] {new File(args[at])}, Integer.parseInt(args[at + 1]), Integer.parseInt(args[at + 2]));
        if (effect == null) {
            System.err.println("no file " + args[at + 2] + " in group " + args[at + 1] + " of " + args[at]);
            System.exit(1);
        }
        return effect;
    }

    static final void writeWav(byte[] pcm, int rate, String path) throws IOException {
        AudioFormat format = new AudioFormat(rate, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
                AudioFileFormat.Type.WAVE, new File(path));
    }
}

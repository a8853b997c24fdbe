package unnamed;

import java.awt.Canvas;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

final class client {
    static boolean flag;
    static boolean breakFlag;
    static boolean fallThrough;
    static boolean singlePass;

    public static void main(String[] args) throws IOException {
        if (args.length == 5 && args[0].equals("unpack")) {
            Object[] archive = {new File(args[1])};
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), archive, Integer.parseInt(args[2]), 0);
            check(data, args, 1);
            Files.write(new File(args[4]).toPath(), data);
            return;
        }
        if (args.length == 5 && args[0].equals("song")) {
            MidiSequence song = MidiSequence.decode(new Object[] {new File(args[1])}, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(song, args, 1);
            Files.write(new File(args[4]).toPath(), song.data);
            song.prepare();
            for (ModelBase patch = ListHeads.first((byte) -61, song.channels); patch != null; patch = ListSuccessor.next(song.channels, 1773)) {
                StringBuilder line = new StringBuilder("patch " + patch.key + ":");
                byte[] notes = (byte[]) ((PatchEntry) patch).notes[1];
                for (int note = 0; note < notes.length; note++) {
                    if (notes[note] != 0) {
                        line.append(" ").append(note);
                    }
                }
                System.out.println(line);
            }
            return;
        }
        if (args.length >= 5 && args[0].equals("sprite")) {
            SpriteFrame frame = SpriteFrame.loadFrame(new Object[] {new File(args[1])}, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(frame, args, 1);
            for (int i = 5; i < args.length; i++) {
                String step = args[i];
                String value = step.substring(step.indexOf(':') + 1);
                if (step.equals("flipx")) {
                    frame.flipHorizontal();
                } else if (step.equals("flipy")) {
                    frame.flipVertical();
                } else if (step.equals("rotate")) {
                    frame.rotate();
                } else if (step.equals("expand")) {
                    frame.expandToFullSize();
                } else if (step.startsWith("border:")) {
                    frame.addBorder(Integer.parseInt(value));
                } else if (step.startsWith("outline:")) {
                    frame.mapColorToPalette(Integer.parseInt(value, 16));
                } else if (step.startsWith("shade:")) {
                    frame.mapColorToPaletteEdges(Integer.parseInt(value, 16));
                } else {
                    System.err.println("unknown step " + step);
                    System.exit(1);
                }
            }
            writePng(frame.toArgb(), frame.getFullWidth(), frame.getFullHeight(), args[4]);
            return;
        }
        if (args.length == 5 && args[0].equals("sample")) {
            SoundDecoder decoder = SoundDecoder.createFromTrack(new Object[] {new File(args[1])},
                    Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(decoder, args, 1);
            ByteSegment sample = decoder.decodeChunk(null);
            writeWav(sample.data, sample.position, args[4]);
            return;
        }
        if (args.length == 3 && args[0].equals("fetch")) {
            RequestWorker worker = new RequestWorker(false);
            Node request = worker.enqueueUrl(new URL(args[1]), true);
            synchronized (request) {
                while (request.state == 0) {
                    try {
                        request.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            if (request.state == 2) {
                System.err.println("can't open " + args[1]);
                System.exit(1);
            }
            try (DataInputStream in = (DataInputStream) request.value) {
                worker.writeFile(new File(args[2]), 94, in.readAllBytes());
            }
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
        if (args.length >= 7 && args[0].equals("draw") && args[5].matches("\\d+x\\d+")) {
            SpriteFrame frame = SpriteFrame.loadFrame(new Object[] {new File(args[1])}, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(frame, args, 1);
            String[] size = args[5].split("x");
            SoftwareToolkit toolkit = new SoftwareToolkit(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            if (draw(toolkit, toolkit.createSprite(frame), args)) {
                writePng(toolkit.pixels(), Integer.parseInt(size[0]), Integer.parseInt(size[1]), args[4]);
                return;
            }
        }
        if (args.length == 4 && args[0].equals("lights")) {
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), new Object[] {new File(args[1])}, Integer.parseInt(args[2]), 0);
            check(data, args, 1);
            loadLights(ArrayDecoder.decode(data, new Object[3], 1));
            ShadowRenderer.renderShadows();
            for (int i = 0; i < StateHolder.saveCount; i++) {
                Object[] entry = ModelStore.entries[i];
                int level = ((int[]) entry[1])[2];
                System.out.println("light " + i + " level " + level);
                for (Object[] got : ((SoftwareGround) HeightLayers.layers[level]).masks) {
                    int[] mask = (int[]) got[1];
                    int size = (int) Math.sqrt(mask.length);
                    for (int row = 0; got[0] == entry[3] && row < size; row++) {
                        StringBuilder line = new StringBuilder();
                        for (int x = 0; x < size; x++) {
                            line.append(mask[row * size + x]);
                        }
                        System.out.println(line);
                    }
                }
            }
            return;
        }
        if (args.length >= 4 && args[0].equals("toolkit")) {
            Object[] archive = {new File(args[1])};
            SpriteFrame[] frames = SpriteFrame.loadFrameArray(archive, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(frames, args, 1);
            if (toolkit(new Context(), frames, args)) {
                return;
            }
        }
        if ((args.length == 4 || args.length == 5) && args[0].equals("map") || (args.length == 2 || args.length == 4) && args[0].equals("regions")) {
            if (!new File(args[1]).isDirectory()) {
                System.err.println("no cache " + args[1]);
                System.exit(1);
            }
            loadMap(new File(args[1]));
            if (args[0].equals("regions")) {
                regions(args);
                return;
            }
            SoftwareToolkit toolkit = map(Integer.parseInt(args[2]), args.length == 5 ? Integer.parseInt(args[4]) : 4);
            if (toolkit == null) {
                System.err.println("no region " + args[2] + " in " + args[1]);
                System.exit(1);
            }
            int[] size = (int[]) toolkit.state[1];
            writePng(toolkit.pixels(), size[6], size[1], args[3]);
            int[] bounds = (int[]) SceneRenderer.activeRegion[0];
            System.out.println("region " + bounds[0] + " " + SceneRenderer.activeRegion[5] + " " + bounds[2] + " " + bounds[6] + " " + bounds[7] + " " + bounds[4]);
            Object[] markers = SceneRenderer.getSceneFrame(toolkit);
            for (RequestBuffer node = (RequestBuffer) ListUtil.first(false, markers); node != null; node = (RequestBuffer) ListNext.next(0, markers)) {
                int[] marker = (int[]) node.buffer[0];
                System.out.println("marker " + marker[0] + " " + (marker[5] + SceneRenderer.baseX) + " " + (marker[3] + SceneRenderer.baseY) + " " + marker[4] + " " + marker[2]);
            }
            return;
        }
        if (args.length == 4 && args[0].equals("env")) {
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), new Object[] {new File(args[1])}, Integer.parseInt(args[2]), 0);
            check(data, args, 1);
            Config.table = new Object[30];
            Config.table[29] = new Object[] {new int[] {1}};
            Engine.stream = new SoftwareToolkit(1, 1);
            environment(data);
            return;
        }
        System.err.println("usage: client unpack <archive> <group> <file> <out>");
        System.err.println("       client song <archive> <group> <file> <out.mid>");
        System.err.println("       client sprite <archive> <group> <file> <out.png> [<step> ...]");
        System.err.println("         steps: flipx flipy rotate expand border:N outline:RRGGBB shade:RRGGBB");
        System.err.println("       client sample <archive> <group> <file> <out.wav>");
        System.err.println("       client fetch <url> <out>");
        System.err.println("       client effect <archive> <group> <file> <out.wav>");
        System.err.println("       client mix <out.wav> <seconds> <archive> <group> <file> [<archive> <group> <file> ...]");
        System.err.println("       client draw <archive> <group> <file> <out.png> <W>x<H> <op> ...");
        System.err.println("         ops: at:X,Y tile:X,Y,W,H scale:X,Y,W,H tint:X,Y,W,H,AARRGGBB turn:X,Y,ZOOM,ANGLE");
        System.err.println("              quad:X1,Y1,X2,Y2,X3,Y3 masked:X,Y,ZOOM,ANGLE clip:L,T,R,B");
        System.err.println("       client lights <archive> <group> <file>");
        System.err.println("       client toolkit <archive> <group> <file> [<op> ...]");
        System.err.println("         ops: those of draw, text:X,Y,<text> layer:W,H");
        System.err.println("       client map <cache> <region> <out.png> [<pixels per tile>]");
        System.err.println("       client regions <cache> [<x> <y>]");
        System.err.println("       client env <archive> <group> <file>");
        System.exit(1);
    }

    // Runs the ops from args[4] on with the native toolkit on the first frame; false for an op it doesn't know.
    static final boolean toolkit(Context context, SpriteFrame[] frames, String[] args) {
        NativeRaster sprite = context.createSprite(frames[0]);
        SpriteFrame[] glyphs = new SpriteFrame[256];
        int[] advances = new int[256];
        for (int i = 0; i < 256; i++) {
            glyphs[i] = frames[i % frames.length];
            advances[i] = glyphs[i].offsetLeft + glyphs[i].width + glyphs[i].offsetRight;
        }
        NativeRenderer font = new NativeRenderer(context, null, new Object[] {advances}, glyphs, null);
        for (int i = 4; i < args.length; i++) {
            String[] values = args[i].split("[:,]", 4);
            if (values[0].equals("text") && values.length == 4) {
                font.drawString(values[3], Integer.parseInt(values[1]), Integer.parseInt(values[2]), -1, false, null, 0, 0);
            } else if (values[0].equals("layer") && values.length == 3) {
                int width = Integer.parseInt(values[1]);
                int height = Integer.parseInt(values[2]);
                Canvas canvas = new Canvas();
                canvas.setSize(width, height);
                CanvasRenderTarget window = new CanvasRenderTarget(context, canvas, width, height);
                window.bind();
                SurfaceLayer layer = new SurfaceLayer(context);
                layer.setSurface(0, new NativeRaster(context, width, height, false));
                layer.setOverlay(new NativeSurface(width, height));
                context.bindLayer(layer);
                sprite.drawPixel(0, 0);
                window.bind();
                layer.blitRegion(0, 0, width, height, 0, 0, true, true);
                window.present();
            } else if (!draw(context, sprite, new String[] {null, null, null, null, null, null, args[i]})) {
                return false;
            }
        }
        return true;
    }

    // Runs the draw ops from args[6] on; false for an op it doesn't know.
    static final boolean draw(Stream toolkit, CacheEntry sprite, String[] args) {
        for (int i = 6; i < args.length; i++) {
            String op = args[i].substring(0, Math.max(0, args[i].indexOf(':')));
            String[] values = args[i].substring(op.length() + 1).split(",");
            float[] f = new float[values.length];
            int[] n = new int[values.length];
            for (int j = 0; j < n.length; j++) {
                f[j] = op.equals("tint") && j == 4 ? 0 : Float.parseFloat(values[j]);
                n[j] = op.equals("tint") && j == 4 ? (int) Long.parseLong(values[j], 16) : (int) f[j];
            }
            if (op.equals("at") && n.length == 2) {
                sprite.drawPixel(n[0], n[1]);
            } else if (op.equals("tile") && n.length == 4) {
                sprite.drawBox(n[0], n[1], n[2], n[3]);
            } else if (op.equals("scale") && n.length == 4) {
                sprite.fillRectangle(n[0], n[1], n[2], n[3]);
            } else if (op.equals("tint") && n.length == 5) {
                sprite.drawSpanDefault(n[0], n[1], n[2], n[3], 0, n[4], 1);
            } else if (op.equals("turn") && n.length == 4) {
                sprite.drawSpriteCentered(f[0], f[1], n[2], n[3]);
            } else if (op.equals("quad") && n.length == 6) {
                sprite.drawRotatedPolygon(f[0], f[1], f[2], f[3], f[4], f[5], 1, 0, 1);
            } else if (op.equals("masked") && n.length == 4) {
                int width = sprite.getWidth2();
                int height = sprite.getHeight2();
                int[] starts = new int[height];
                int[] widths = new int[height];
                for (int row = 0; row < height; row++) {
                    double dy = (row + 0.5) * 2 / height - 1;
                    widths[row] = (int) Math.round(width * Math.sqrt(1 - dy * dy));
                    starts[row] = (width - widths[row]) / 2;
                }
                Sink mask = toolkit instanceof Context ? new NativeModelBuffer((Context) toolkit, null, width, height, starts, widths) : new Texture(starts, widths);
                sprite.drawSpriteWithTexture(f[0], f[1], n[2], n[3], mask, n[0] - width / 2, n[1] - height / 2);
            } else if (op.equals("clip") && n.length == 4) {
                toolkit.JA(n[0], n[1], n[2], n[3]);
            } else {
                return false;
            }
        }
        return true;
    }

    // Sets the scene up from a light set (README): the map, its split tiles on 4 levels, a software ground a level
    // and the lights, none drawn yet.
    private static void loadLights(Object[] buffer) {
        MapWidth.width = BitReader.read(13, buffer);
        MapHeight.height = BitReader.read(13, buffer);
        MapWidth.max = MapWidth.width - 1;
        MapHeight.max = MapHeight.height - 1;
        FixedPoint.shift = Flags.readUnsignedByte(-23260, buffer);
        SlotTable.tiles = new Object[4][MapWidth.width][MapHeight.height][];
        HeightLayers.layers = new TileGrid[4];
        for (int level = 0; level < 4; level++) {
            HeightLayers.layers[level] = new SoftwareGround(MapWidth.width, MapHeight.height, FixedPoint.shift,
                    new int[MapWidth.width + 1][MapHeight.height + 1]);
        }
        for (int n = BitReader.read(13, buffer); n > 0; n--) {
            Object[] tile = new Object[10];
            int level = Flags.readUnsignedByte(-23260, buffer);
            int x = BitReader.read(13, buffer);
            SlotTable.tiles[level][x][BitReader.read(13, buffer)] = tile;
            tile[9] = new byte[] {0, 0, ByteReader.read(buffer, 0)};
        }
        StateHolder.saveCount = BitReader.read(13, buffer);
        ModelStore.entries = new Object[StateHolder.saveCount][];
        RenderFlags.rendered = new boolean[StateHolder.saveCount];
        for (int i = 0; i < StateHolder.saveCount; i++) {
            int level = Flags.readUnsignedByte(-23260, buffer);
            int[] light = {BitReader.read(13, buffer), BitReader.read(13, buffer), BitReader.read(13, buffer)};
            short[] spans = new short[1 + (2 * (light[2] - ViewConfig.radius) >> FixedPoint.shift)];
            for (int row = 0; row < spans.length; row++) {
                spans[row] = (short) BitReader.read(13, buffer);
            }
            ModelStore.entries[i] = new Object[] {null, new int[] {0, 0, level}, spans, new Object[] {light}};
        }
    }

    // the light record: [0] int[] {x, y, radius}
    static final int getExtent(byte guard, Object[] light) {
        return ((int[]) light[0])[2];
    }

    // Hands SceneRenderer the map's archives, folders of the cache (README, "The world map").
    static final void loadMap(File cache) {
        Object[] floors = {new File(cache, "floors")};
        int[] ids = IndexReader.getFileIds(floors, 0, 0);
        Object[] objects = {new File(cache, "objects")};
        SceneRenderer.loadSceneData(new Object[] {new File(cache, "regions")},
                new Object[] {new int[] {-1, ids == null ? 0 : ids[ids.length - 1] + 1}, table(), floors},
                new Object[] {table(), new Object[] {new File(cache, "underlays")}}, new Object[] {table(), objects}, null,
                new Object[] {table(), new Object[] {new File(cache, "icons")}, new Object[] {new File(cache, "sprites")}},
                new Object[] {table(), objects, new int[64]});
        SceneRenderer.archive = new Object[] {new File(cache, "tiles")};
        TextureStore.instance = new TextureStore(new Object[] {new File(cache, "textures")});
    }

    private static Object[] table() {
        return ArrayFactory3.create(0, new Object[2], 64);
    }

    // Draws a region at scale pixels a tile, north up, as an opaque picture; null for no such region.
    static final SoftwareToolkit map(int id, int scale) {
        SceneRenderer.selectRegion(id);
        if (SceneRenderer.activeRegion == null) {
            return null;
        }
        int[] bounds = (int[]) SceneRenderer.activeRegion[0];
        SceneRenderer.baseX = bounds[2] & ~63;
        SceneRenderer.baseY = bounds[6] & ~63;
        SceneRenderer.sizeX = (bounds[7] | 63) + 1 - SceneRenderer.baseX;
        SceneRenderer.sizeY = (bounds[4] | 63) + 1 - SceneRenderer.baseY;
        SceneRenderer.drawQueue = ArrayCreator.create(0, new Object[2]);
        SceneRenderer.allocateTileArrays();
        SceneRenderer.computeOverlayColors(TextureStore.instance, 0, 0);
        int width = (bounds[7] + 1 - bounds[2]) * scale;
        int height = (bounds[4] + 1 - bounds[6]) * scale;
        SoftwareToolkit toolkit = new SoftwareToolkit(width, height);
        SceneRenderer.decodeRegionData(toolkit, 0, 0);
        SceneRenderer.setViewBounds(bounds[2], bounds[4] + 1, bounds[7] + 1, bounds[6], 0, 0, width, height);
        SceneRenderer.shadeTables = shapes(16);
        SceneRenderer.brightness = 16;
        SceneRenderer.drawScene(toolkit);
        int[] pixels = toolkit.pixels();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] |= 0xff000000;
        }
        return toolkit;
    }

    // The masks of the eight tile shapes (README), side by side pixels, each turned clockwise 0 to 3 quarter turns.
    static final byte[][][] shapes(int side) {
        byte[][][] masks = new byte[8][4][side * side];
        int half = side / 2;
        for (int shape = 0; shape < 8; shape++) {
            for (int row = 0; row < side; row++) {
                for (int col = 0; col < side; col++) {
                    boolean[] in = {col <= row, col + side - 1 - row < half, side - 1 - col + row >= half, col < half,
                            col < half && row >= half, col < half || row >= half, col < side / 4, Math.abs(2 * col - side + 1) <= row};
                    for (int turn = 0; turn < 4; turn++) {
                        int r = row;
                        int c = col;
                        for (int i = 0; i < turn; i++) {
                            int t = r;
                            r = c;
                            c = side - 1 - t;
                        }
                        masks[shape][turn][r * side + c] = (byte) (in[shape] ? 1 : 0);
                    }
                }
            }
        }
        return masks;
    }

    // Lists every region; with a tile, the first visible region there and all regions there, and whether
    // the region table still finds each of those.
    private static void regions(String[] args) {
        int[] ids = IndexReader.getFileIds(new Object[] {new File(args[1], "regions")}, 0, 0);
        for (int i = 0; ids != null && i < ids.length; i++) {
            Object[] region = SceneRenderer.getRegionAt(ids[i]);
            int[] bounds = (int[]) region[0];
            System.out.println("region " + bounds[0] + " " + region[2] + " " + region[5] + " " + ((boolean[]) region[4])[0]
                    + " " + bounds[2] + " " + bounds[6] + " " + bounds[7] + " " + bounds[4]);
        }
        if (args.length == 4) {
            int x = Integer.parseInt(args[2]);
            int y = Integer.parseInt(args[3]);
            Object[] visible = SceneRenderer.findVisibleRegion(x, y);
            System.out.println("visible " + (visible == null ? "none" : ((int[]) visible[0])[0]));
            Object[] list = SceneRenderer.collectRegionsAt(x, y);
            for (Base node = ListAdder.first(list); node != null; node = ListAdder.next(list)) {
                int id = ((int[]) ((ThreadState) node).value[0])[0];
                System.out.println("at " + id + (SceneRenderer.getRegionAt(id) != null ? " found" : " lost"));
            }
        }
    }

    // Decodes an environment record (README) and prints its flags and fields, "default" after those not taken from it.
    static final void environment(byte[] data) {
        Object[] env = {null, new int[6], new float[4], null};
        EnvelopeDecoder.loadEnvelope(env, (byte) -128, ArrayDecoder.decode(data, new Object[3], 1));
        int flags = data[0] & 255;
        boolean on = Lookup.find((Object[]) Config.table[29], 25) == 1 && Engine.stream.remaining() > 0;
        int[] ints = (int[]) env[1];
        float[] floats = (float[]) env[2];
        System.out.println("flags " + flags);
        Object[][] fields = {{1, "[1][4]", ints[4]}, {2, "[2][3]", floats[3]}, {4, "[2][0]", floats[0]}, {8, "[2][2]", floats[2]},
                {16, "[1][1]", ints[1]}, {16, "[1][3]", ints[3]}, {16, "[1][0]", ints[0]}, {32, "[1][2]", ints[2]}, {64, "[1][5]", ints[5]},
                {128, "[3]", env[3] == null ? "none" : java.util.Arrays.toString((int[]) ((Object[]) env[3])[0])}};
        for (Object[] field : fields) {
            int bit = (Integer) field[0];
            boolean taken = (flags & bit) != 0 && (bit > 8 || on);
            System.out.println(field[1] + " " + field[2] + (taken ? "" : " default"));
        }
    }

    static final void update(Object[] state, byte guard) {
    }

    // a configuration's state bytes, its [40]
    static final byte[] getState(Object[] config) {
        return (byte[]) config[40];
    }

    static final void writePng(int[] argb, int width, int height, String path) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        ImageIO.write(image, "png", new File(path));
    }

    private static SoundEffect loadEffect(String[] args, int at) {
        SoundEffect effect = SoundEffect.load(new Object[] {new File(args[at])}, Integer.parseInt(args[at + 1]), Integer.parseInt(args[at + 2]));
        check(effect, args, at);
        return effect;
    }

    private static void check(Object loaded, String[] args, int at) {
        if (loaded == null) {
            System.err.println("no file " + args[at + 2] + " in group " + args[at + 1] + " of " + args[at]);
            System.exit(1);
        }
    }

    static final void writeWav(byte[] pcm, int rate, String path) throws IOException {
        AudioFormat format = new AudioFormat(rate, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
                AudioFileFormat.Type.WAVE, new File(path));
    }
}

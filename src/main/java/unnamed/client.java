/*
 * A command-line tool that chooses one mode from its first argument and the argument count, runs
 * it, then returns or exits. Most modes load one archive file by group and file number, exit 1
 * through check when it is absent, and write a PNG, WAV or raw file or print text. Several modes
 * fill static fields of other classes before calling code that reads them, so those assignments
 * come first. When draw or toolkit meets an unknown op, main falls through to the later checks and
 * ends at the usage text.
 */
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
    static boolean flowFlag;
    static boolean fallThrough;
    static boolean singlePass;

    /**
     * Branches are tried in order; each needs its mode name and an exact or minimum argument
     * count, and only draw and toolkit can continue past a matched branch.
     */
    public static void main(String[] args) throws IOException {
        // unpack: BlockReader.read takes the file number first, the archive second and the group
        // third; the bytes are written as read.
        if (args.length == 5 && args[0].equals("unpack")) {
            Object[] archive = {new File(args[1])};
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), archive, Integer.parseInt(args[2]), 0);
            check(data, args, 1);
            Files.write(new File(args[4]).toPath(), data);
            return;
        }
        if (args.length == 5 && args[0].equals("song")) {
            // song: the decoded sequence's data bytes are written out first, then prepare runs
            // before the patches in song.channels are listed.
            MidiSequence song = MidiSequence.decode(new Object[] {new File(args[1])}, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(song, args, 1);
            Files.write(new File(args[4]).toPath(), song.data);
            song.prepare();
            // next is given the list rather than the current patch, so the list itself carries the
            // walk's position.
            for (ModelBase patch = ListHeads.first((byte) -61, song.channels); patch != null; patch = ListSuccessor.next(song.channels, 1773)) {
                StringBuilder line = new StringBuilder("patch " + patch.key + ":");
                // Slot 1 of a patch's notes holds a byte per note number; a patch with non-zero
                // bytes at 60 and 64 prints as patch K: 60 64.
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
            // Steps run left to right from args[5], each changing the same frame in turn.
            for (int i = 5; i < args.length; i++) {
                String step = args[i];
                // value is the text after the first colon; a step with no colon has indexOf -1, so
                // value is the whole step and goes unused.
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
                    // outline and shade take a hex colour: ff8000 parses to 16744448.
                    frame.mapColorToPalette(Integer.parseInt(value, 16));
                } else if (step.startsWith("shade:")) {
                    frame.mapColorToPaletteEdges(Integer.parseInt(value, 16));
                } else {
                    // An unknown step stops the run before any PNG is written.
                    System.err.println("unknown step " + step);
                    System.exit(1);
                }
            }
            // The PNG is written at the frame's full size once every step has run.
            writePng(frame.toArgb(), frame.getFullWidth(), frame.getFullHeight(), args[4]);
            return;
        }
        if (args.length == 5 && args[0].equals("sample")) {
            SoundDecoder decoder = SoundDecoder.createFromTrack(new Object[] {new File(args[1])},
                    Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(decoder, args, 1);
            // sample: one decodeChunk call supplies the whole sound; the segment's position field
            // is passed as the WAV rate.
            ByteSegment sample = decoder.decodeChunk(null);
            writeWav(sample.data, sample.position, args[4]);
            return;
        }
        if (args.length == 3 && args[0].equals("fetch")) {
            RequestWorker worker = new RequestWorker(false);
            Node request = worker.enqueueUrl(new URL(args[1]), true);
            // wait needs the request's monitor held; the loop re-checks state after each wake, so
            // interrupts and spurious wakeups only wait again while state is 0.
            synchronized (request) {
                while (request.state == 0) {
                    try {
                        request.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            // State 2 ends the run with exit 1; any other non-zero state is read as a
            // DataInputStream in value.
            if (request.state == 2) {
                System.err.println("can't open " + args[1]);
                System.exit(1);
            }
            // try-with-resources closes the stream once all its bytes are written.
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
        // mix: args are out, seconds, then one archive, group and file triple per channel; 9 args
        // give 9 / 3 - 1 = 2 channels, read from index 3 and 6.
        if (args.length >= 6 && args.length % 3 == 0 && args[0].equals("mix")) {
            BufferedStream mixer = new BufferedStream();
            // Mixer.channels is static and filled before mixing; each channel joins the stream and
            // starts its effect's sample.
            Mixer.channels = new Channel[args.length / 3 - 1];
            for (int i = 0; i < Mixer.channels.length; i++) {
                Mixer.channels[i] = new Channel();
                mixer.addNode(Mixer.channels[i]);
                Mixer.channels[i].play(loadEffect(args, 3 + 3 * i).toSoundSample());
            }
            // The buffer holds seconds times Mixer.sampleRate ints, truncated: 1.5 seconds at a
            // rate of 1000 gives 1500.
            int[] samples = new int[(int) (Double.parseDouble(args[2]) * Mixer.sampleRate)];
            mixer.writeSamples(samples, 0, samples.length);
            byte[] pcm = new byte[samples.length];
            for (int i = 0; i < pcm.length; i++)
                pcm[i] = (byte) Math.max(-128, Math.min(127, samples[i]));
            // The WAV is written at Mixer.sampleRate, the rate the sample count was based on.
            writeWav(pcm, Mixer.sampleRate, args[1]);
            return;
        }
        // draw: W and H must be positive without leading zeros; ops start at args[6], and a false
        // from draw writes nothing and lets main go on to the later checks.
        if (args.length >= 7 && args[0].equals("draw") && args[5].matches("[1-9]\\d*x[1-9]\\d*")) {
            SpriteFrame frame = SpriteFrame.loadFrame(new Object[] {new File(args[1])}, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(frame, args, 1);
            String[] size = args[5].split("x");
            SoftwareToolkit toolkit = new SoftwareToolkit(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            if (draw(toolkit, toolkit.createSprite(frame), args)) {
                writePng(toolkit.pixels(), Integer.parseInt(size[0]), Integer.parseInt(size[1]), args[4]);
                return;
            }
        }
        // lights: loadLights puts the data into the static scene state before renderShadows reads
        // it.
        if (args.length == 4 && args[0].equals("lights")) {
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), new Object[] {new File(args[1])}, Integer.parseInt(args[2]), 0);
            check(data, args, 1);
            loadLights(ArrayDecoder.wrap(data, new Object[3], 1));
            ShadowRenderer.renderShadows();
            for (int i = 0; i < StateHolder.saveCount; i++) {
                Object[] entry = ModelStore.entries[i];
                // A light's level, slot [2] of its ints, picks which ground's masks are printed.
                int level = ((int[]) entry[1])[2];
                System.out.println("light " + i + " level " + level);
                for (Object[] got : ((SoftwareGround) HeightLayers.layers[level]).masks) {
                    int[] mask = (int[]) got[1];
                    // Masks are square, so the side is the root of the length: 256 entries print
                    // as 16 rows of 16 digits.
                    int size = (int) Math.sqrt(mask.length);
                    // The identity test in the row condition skips masks whose owner is not this
                    // light's entry[3], printing nothing for them.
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
        // toolkit: ops start at args[4]; an unknown op returns false and main continues to the
        // later checks.
        if (args.length >= 4 && args[0].equals("toolkit")) {
            Object[] archive = {new File(args[1])};
            SpriteFrame[] frames = SpriteFrame.loadFrameArray(archive, Integer.parseInt(args[2]), Integer.parseInt(args[3]));
            check(frames, args, 1);
            if (toolkit(new Context(), frames, args)) {
                return;
            }
        }
        if (args.length >= 5 && args[0].equals("particles")) {
            particles(args);
            return;
        }
        // && binds tighter than ||, so this accepts map with 4 or 5 args and regions with 2 or 4.
        if ((args.length == 4 || args.length == 5) && args[0].equals("map") || (args.length == 2 || args.length == 4) && args[0].equals("regions")) {
            // The cache must be a folder, since loadMap opens named folders inside it.
            if (!new File(args[1]).isDirectory()) {
                System.err.println("no cache " + args[1]);
                System.exit(1);
            }
            loadMap(new File(args[1]));
            if (args[0].equals("regions")) {
                regions(args);
                return;
            }
            // Pixels per tile default to 4 when args[4] is absent.
            SoftwareToolkit toolkit = map(Integer.parseInt(args[2]), args.length == 5 ? Integer.parseInt(args[4]) : 4);
            if (toolkit == null) {
                System.err.println("no region " + args[2] + " in " + args[1]);
                System.exit(1);
            }
            // The toolkit's state[1] holds its size, width at [6] and height at [1].
            int[] size = (int[]) toolkit.state[1];
            writePng(toolkit.pixels(), size[6], size[1], args[3]);
            int[] bounds = (int[]) SceneRenderer.activeRegion[0];
            // Prints the region id, slot [5], then bounds [2], [6], [7] and [4], the min x, min y,
            // max x and max y tiles that map sized the picture from.
            System.out.println("region " + bounds[0] + " " + SceneRenderer.activeRegion[5] + " " + bounds[2] + " " + bounds[6] + " " + bounds[7] + " " + bounds[4]);
            Object[] markers = SceneRenderer.getSceneFrame(toolkit);
            // Markers come from the drawn scene's frame and are walked with first and next on the
            // same list.
            for (RequestBuffer node = (RequestBuffer) ListUtil.first(false, markers); node != null; node = (RequestBuffer) ListNext.next(0, markers)) {
                int[] marker = (int[]) node.buffer[0];
                // Marker [5] and [3] are offsets from SceneRenderer.baseX and baseY, which map set
                // to the region's corner rounded down to 64.
                System.out.println("marker " + marker[0] + " " + (marker[5] + SceneRenderer.baseX) + " " + (marker[3] + SceneRenderer.baseY) + " " + marker[4] + " " + marker[2]);
            }
            return;
        }
        // sky: 12 to 14 args with the size as digits x digits; zero is accepted here, unlike in
        // draw.
        if (args.length >= 12 && args.length <= 14 && args[0].equals("sky") && args[3].matches("\\d+x\\d+")) {
            sky(args);
            return;
        }
        // device: width and height are 1 to 9999 without a leading zero, and the joined text
        // allows only npot or rect after the first four args, in any order or repeated.
        if (args.length >= 4 && args.length <= 6 && args[0].equals("device") && args[1].matches("d3d|gl") && args[2].matches("[1-9]\\d{0,3}")
                && args[3].matches("[1-9]\\d{0,3}") && String.join(" ", args).matches("[^ ]+( [^ ]+){3}( npot| rect)*")) {
            String options = String.join(" ", args);
            // For device gl 64 32 rect this passes d3d false, width 64, height 32, npot false and
            // rect true.
            device(args[1].equals("d3d"), Integer.parseInt(args[2]), Integer.parseInt(args[3]), options.contains(" npot"), options.contains(" rect"));
            return;
        }
        if (args.length == 4 && args[0].equals("env")) {
            byte[] data = BlockReader.read(Integer.parseInt(args[3]), new Object[] {new File(args[1])}, Integer.parseInt(args[2]), 0);
            check(data, args, 1);
            // env: environment reads Config.table slot 29 and Engine.stream, so both are set
            // before it runs.
            Config.table = new Object[30];
            Config.table[29] = new Object[] {new int[] {1}};
            Engine.stream = new SoftwareToolkit(1, 1);
            environment(data);
            return;
        }
        // Reached when no branch matched or draw or toolkit met an unknown op.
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
        System.err.println("       client particles <cache> <out.png> <ms per frame> <frame> [<frame> ...]");
        System.err.println("         frame: e<emitter id>,f<effector id>,... or - (not drawn) or gap:<ms>");
        System.err.println("       client sky <cache> <out.png> <W>x<H> <view distance> <type> <id> <x> <y> <z> <size> <RRGGBB> [fixed] [light:<x>,<y>,<z>]");
        System.err.println("       client device <d3d|gl> <W> <H> [npot] [rect]");
        System.err.println("       client env <archive> <group> <file>");
        System.exit(1);
    }

    // The device toolkit's record (README): its sampler count, heap, fog, planes and what the device offers.
    static final Object[] deviceRecord(boolean npot, boolean rect) {
        // Slots: [1] ints with [33] = 2, [19] a NativeHeap given 1 << 16 = 65536, [23] a record of
        // ints, [39] floats with [2] = 100 and [11] = 900, [44] flags with [16] = npot and [0] =
        // rect; device fills [27] and [35] later.
        Object[] toolkit = new Object[86];
        toolkit[1] = new int[34];
        ((int[]) toolkit[1])[33] = 2;
        toolkit[19] = new jaclib.memory.heap.NativeHeap(1 << 16);
        toolkit[23] = new Object[] {new int[] {0, 0, 0, 0, 51, 1024, 7}};
        toolkit[39] = new float[12];
        ((float[]) toolkit[39])[2] = 100;
        ((float[]) toolkit[39])[11] = 900;
        toolkit[44] = new boolean[17];
        ((boolean[]) toolkit[44])[16] = npot;
        ((boolean[]) toolkit[44])[0] = rect;
        return toolkit;
    }

    // Sets a device up on the stand-ins with a width by height target and runs its texture, framebuffer, fog, ground,
    // read-back, buffer and video frame through it.
    private static void device(boolean d3d, int width, int height, boolean npot, boolean rect) {
        Context context = new Context();
        Object[] toolkit = deviceRecord(npot, rect);
        int[] target = new int[width * height];
        byte[] rgba = new byte[4 * target.length];
        // Each target pixel is opaque with its index as colour, pixel 5 being 0xff000005, so the
        // read-back can tell if pixels moved; rgba gets only its alpha bytes, 255 stored as -1.
        for (int i = 0; i < target.length; i++) {
            target[i] = 0xff000000 | i;
            rgba[4 * i + 3] = -1;
        }
        // The texture handle wraps the target pixels together with their width and height.
        long texture = jaclib.StandIn.handle(new int[][] {target, {width, height}});
        java.nio.ByteBuffer memory = java.nio.ByteBuffer.allocate(4 * target.length);
        // The ByteBuffer in [35] is the same one whose handle opens [27], four bytes a pixel.
        toolkit[35] = memory;
        toolkit[27] = new long[] {jaclib.StandIn.handle(memory), jaclib.StandIn.handle("light"), 0, jaclib.StandIn.handle("device"),
            jaclib.StandIn.handle("light"), jaclib.StandIn.handle("light")};
        if (d3d) {
            // Only the d3d pass sets state and samplers and resets the device, in that order,
            // before the frame is decoded.
            DeviceState.configureState(toolkit, 0, width);
            DeviceState.setupSamplers(toolkit, true);
            DeviceState.resetDevice((byte) 18, toolkit);
        }
        Object[] made = FrameCodec.decodeFrame(rgba, width, height, false, null, (byte) 100, null, toolkit, null);
        // info [0] is printed as the texture and [1], [2] as its size; a size other than the
        // target's prints as a resample.
        int[] info = (int[]) made[0];
        System.out.println(info[1] == width && info[2] == height ? "texture " + info[0] + " " + width + "x" + height
                : "resample " + width + "x" + height + " -> " + info[1] + "x" + info[2]);
        // The framebuffer record's [2] holds three keys, printed once after attaching made and
        // once after detaching with null.
        Object[] framebuffer = {null, null, new int[3], null, new boolean[] {true}, new Object[4][], null};
        RegionLoader.updateTileFlags(-100, new ArrayTask(made), 0, framebuffer);
        System.out.println("framebuffer keys " + java.util.Arrays.toString((int[]) framebuffer[2]));
        RegionLoader.updateTileFlags(-100, null, 0, framebuffer);
        System.out.println("framebuffer keys " + java.util.Arrays.toString((int[]) framebuffer[2]));
        ShaderParams.applyLightParams(new Object[] {toolkit, new boolean[] {false, false, false, true}}, (byte) 119);
        ModelRenderer ground = new ModelRenderer(context, null, 2, 2, new int[3][3], new int[3][3], 7, 0, 0);
        Object[] light = {new int[] {64, 64, 128, 32, 0xffee88}, null, new float[] {0.5F}};
        // The light record's node is built after the array so it can refer back to the record.
        light[1] = new ObjectNode(light);
        ground.applyState(light, new int[] {1, 1, 1, 1});
        ground.markTiles(1, 1, 1, new boolean[][] {{true, false}, {false, true}}, false, 0);
        // one tile of 4 corners, as two triangles: x, height, y, lightness a vertex; colour and version a triangle
        ground.rebuildBatch(0, 1, new int[] {0, 128, 128, 0}, new int[] {10, 20, 30, 40}, new int[] {0, 0, 128, 128},
                new int[] {100, 110, 120, 130}, new int[] {0, 0}, new int[] {1, 2}, new int[] {2, 3}, new int[] {-1, -1},
                new int[] {1000, 2000}, new int[] {1, 2}, new int[] {0, 0}, new Object[] {new int[] {0, 0, 0, 0, 4, 5, 6}}, false);
        if (d3d) {
            int[] pixels = new int[target.length];
            // Read back only in the d3d pass, from the texture holding target; arrays still equal
            // print as drawn.
            SurfaceUtil.readRenderTarget(width, height, pixels, 0, 0, height, 0, new Object[] {null, null, new long[] {texture}, null, toolkit});
            System.out.println("read back " + width + "x" + height + (java.util.Arrays.equals(pixels, target) ? " as drawn" : " changed"));
        }
        Object[] block = FrameDecoder.createBuffer(5);
        new NativeBufferHolder(toolkit, (byte[]) block[2], ((int[]) block[1])[0]);
        jagtheora.theora.Frame frame = new jagtheora.theora.Frame(width, height);
        // The video frame gets a copy of the target pixels, then the video record's [3], [5] and
        // [11] hold the texture, flags and frame for getFrameImage.
        System.arraycopy(target, 0, frame.pixels, 0, target.length);
        Object[] video = new Object[12];
        video[3] = new long[] {texture};
        video[5] = new boolean[3];
        video[11] = frame;
        FrameDecoder.getFrameImage(video, 11, context);
        if (d3d) {
            // The texture is released only in the d3d pass.
            FrameDecoder.releaseTexture(video, 11);
        }
    }

    // Runs the ops from args[4] on with the native toolkit on the first frame; false for an op it doesn't know.
    static final boolean toolkit(Context context, SpriteFrame[] frames, String[] args) {
        NativeRaster sprite = context.createSprite(frames[0]);
        // The font has 256 glyphs cycling through the frames, so with 3 frames glyph 4 is
        // frames[1]; each advance is offsetLeft + width + offsetRight, for instance 2 + 10 + 1 =
        // 13.
        SpriteFrame[] glyphs = new SpriteFrame[256];
        int[] advances = new int[256];
        for (int i = 0; i < 256; i++) {
            glyphs[i] = frames[i % frames.length];
            advances[i] = glyphs[i].offsetLeft + glyphs[i].width + glyphs[i].offsetRight;
        }
        // glyphs of several colours are drawn in their own (NativeStream), those of one in the text's (NativeRenderer)
        NativeBase font = frames[0].palette.length > 2 ? new NativeStream(context, null, new Object[] {advances}, glyphs, null)
                : new NativeRenderer(context, null, new Object[] {advances}, glyphs, null);
        for (int i = 4; i < args.length; i++) {
            // A split limit of 4 keeps the text whole: text:5,9,a,b gives text, 5, 9 and a,b.
            String[] values = args[i].split("[:,]", 4);
            if (args[i].matches("text:-?\\d{1,9},-?\\d{1,9},.*")) {
                font.drawString(values[3], Integer.parseInt(values[1]), Integer.parseInt(values[2]), -1, false, null, 0, 0);
            } else if (args[i].matches("layer:\\d{1,4},\\d{1,4}")) {
                int width = Integer.parseInt(values[1]);
                int height = Integer.parseInt(values[2]);
                Canvas canvas = new Canvas();
                canvas.setSize(width, height);
                // The layer op draws the sprite at 0,0 into an offscreen layer bound on the
                // context, then rebinds the window before blitting the whole layer to it and
                // presenting.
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

    // Runs one placed object (object 0) whose model holds the slots of each frame; draws its particles.
    static final void particles(String[] args) throws IOException {
        // The objects loader is shared by RenderMode.active, ThreadState.primary and
        // Frames.fallback; emitters and effectors get their own loaders from their cache folders.
        RenderMode.active = new Object[] {ArrayFactory3.create(0, new Object[2], 64), new Object[] {new File(args[1], "objects")}, new int[1]};
        ThreadState.primary = Frames.fallback = RenderMode.active;
        ConfigVariant.loader = new Object[] {ArrayFactory3.create(0, new Object[2], 64), new Object[] {new File(args[1], "emitters")}};
        ConfigLookup.loader = new Object[] {ArrayFactory3.create(0, new Object[2], 64), new Object[] {new File(args[1], "effectors")}};
        // Object 0 must exist, or definition exits before anything is drawn.
        definition(0, RenderMode.active, "object");
        SoftwareToolkit toolkit = new SoftwareToolkit(256, 256);
        SoftwareModel model = (SoftwareModel) toolkit.buildModel(new CacheEntryMeshHolder(0, 0, 0), 0, 0, 64, 768);
        // placed[7] is read back after each frame as the object's EntityPool.
        Object[] placed = {null, new int[7], null, null, null, null, null, null, new byte[2]};
        // a flat ground of level 0 at height 0, 64 tiles of 128 units a side, the object placed in its middle
        FixedPoint.shift = 7;
        HeightLayers.layers = new TileGrid[] {new SoftwareGround(64, 64, 7, new int[65][65])};
        Object[] matrix = {new float[12], new float[16]};
        ((float[]) matrix[0])[5] = ((float[]) matrix[0])[9] = 4096;
        // Slots are kept by key across frames, so an emitter listed again in a later frame reuses
        // its slot array.
        java.util.Map<String, Object[]> slots = new java.util.HashMap<>();
        for (int i = 4; i < args.length; i++) {
            boolean gap = args[i].startsWith("gap:");
            // The clock advances by the gap's ms, or by args[3] for any other frame; a - frame
            // advances time without setting slots.
            RenderContext.current += Integer.parseInt(gap ? args[i].substring(4) : args[3]);
            if (!gap && !args[i].equals("-")) {
                java.util.List<Object[]> emitters = new java.util.ArrayList<>();
                java.util.List<Object[]> effectors = new java.util.ArrayList<>();
                for (String token : args[i].split(",")) {
                    // Empty tokens, as from a doubled comma, are skipped.
                    if (token.isEmpty()) {
                        continue;
                    }
                    int id = Integer.parseInt(token.substring(1));
                    // A token starting with e names an emitter; any other first letter is read as
                    // an effector.
                    boolean emitter = token.charAt(0) == 'e';
                    Object[] def = definition(id, emitter ? ConfigVariant.loader : ConfigLookup.loader, emitter ? "emitter" : "effector");
                    // An emitter whose [1][47] is not -1 also needs that emitter's definition, or
                    // the run exits.
                    if (emitter && ((int[]) def[1])[47] != -1) {
                        definition(((int[]) def[1])[47], ConfigVariant.loader, "emitter");
                    }
                    java.util.List<Object[]> list = emitter ? emitters : effectors;
                    // The key counts earlier slots of the same id in this frame, so e3,e3 uses
                    // keys e3#0 and e3#1.
                    String key = token + "#" + list.stream().filter(s -> ((int[]) s[1])[2] == id).count();
                    list.add(slots.computeIfAbsent(key, k -> new Object[] {null, new int[] {0, 0, id, 0}, null}));
                }
                // The model's slot arrays are replaced on each drawn frame before renderChunk.
                model.emitterSlots = emitters.toArray(new Object[0][]);
                model.effectorSlots = effectors.toArray(new Object[0][]);
                SlotRenderer.renderChunk(true, matrix, 0, model, 0, toolkit, (byte) -90, 0, 0, placed);
            }
            // Every tracked pool is ticked at the current time, including on frames that set no
            // slots.
            for (ModelBase pool = ListUtil.first(false, ListFirst.tracked); pool != null; pool = ListNext.next(0, ListFirst.tracked)) {
                ((EntityPool) pool).tick(toolkit, RenderContext.current);
            }
            EntityPool pool = (EntityPool) placed[7];
            int[] counts = new int[3];
            if (pool != null && !pool.stopped) {
                for (ModelBase node = ListUtil.first(false, pool.activeList); node != null; node = ListNext.next(0, pool.activeList)) {
                    Object[] emitter = ((OnDemand) node).entry;
                    // Emitters with flag [7][1] count as dying and the others as live; [1][6] of
                    // each adds to the particle total.
                    ++counts[((boolean[]) emitter[7])[1] ? 1 : 0];
                    counts[2] += ((int[]) emitter[1])[6];
                }
            }
            int effectors = 0;
            // Effectors are counted from the pool's pending list; with no pool the count stays 0.
            for (ModelBase node = pool == null ? null : ListUtil.first(false, pool.pending); node != null; node = ListNext.next(0, pool.pending)) {
                ++effectors;
            }
            System.out.println("t=" + RenderContext.current + " emitters=" + counts[0] + " dying=" + counts[1] + " effectors=" + effectors
                    + " global=" + StateSetup.linkedCount + " particles=" + counts[2] + " alive=" + (pool != null && !pool.stopped));
        }
        toolkit.r(0, 0, 256, 256, 0xff000000, 0);
        EntityPool pool = (EntityPool) placed[7];
        if (pool != null && !pool.stopped) {
            pool.drainQueue(toolkit);
            // Only a present, running pool is drained and its particles listed.
            Object[] list = (Object[]) pool.getRoot()[0];
            for (ModelBase node = ListUtil.first(false, list); node != null; node = ListNext.next(0, list)) {
                int[] particle = (int[]) ((SlotHolder) node).slotData[0];
                // The values passed are 127 + [0] - 4096 and 127 + [1], so a particle at 4100, 10
                // gives 131, 137.
                toolkit.r(127 + particle[0] - 4096, 127 + particle[1], 3, 3, particle[3], 1);
            }
        }
        writePng(toolkit.pixels(), 256, 256, args[2]);
    }

    // The definition of the id, or a message and exit 1 when it isn't there.
    private static Object[] definition(int id, Object[] loader, String kind) {
        Object[] def = Pool.get(id, loader, 0);
        if (def == null) {
            System.err.println("no " + kind + " definition " + id);
            System.exit(1);
        }
        return def;
    }

    // Runs the draw ops from args[6] on; false for an op it doesn't know.
    static final boolean draw(Stream toolkit, CacheEntry sprite, String[] args) {
        for (int i = 6; i < args.length; i++) {
            // op is the text before the first colon; with no colon, max(0, -1) gives an empty op,
            // which matches nothing and returns false.
            String op = args[i].substring(0, Math.max(0, args[i].indexOf(':')));
            // Values follow the first colon, or are the whole arg when there is none.
            String[] values = args[i].substring(args[i].indexOf(':') + 1).split(",");
            float[] f = new float[values.length];
            int[] n = new int[values.length];
            try {
                for (int j = 0; j < n.length; j++) {
                    // tint's fifth value is hex AARRGGBB parsed as a long and cast, so 80ff0000
                    // becomes -2130771968; its float stays 0.
                    f[j] = op.equals("tint") && j == 4 ? 0 : Float.parseFloat(values[j]);
                    // Other ints truncate the parsed float toward zero: 2.7 gives 2.
                    n[j] = op.equals("tint") && j == 4 ? (int) Long.parseLong(values[j], 16) : (int) f[j];
                }
            } catch (NumberFormatException e) {
                return false;
            }
            // Each op needs an exact value count; a wrong count falls to the final else and
            // returns false.
            if (op.equals("at") && n.length == 2) {
                sprite.drawPixel(n[0], n[1]);
            } else if (op.equals("tile") && n.length == 4) {
                sprite.drawBox(n[0], n[1], n[2], n[3]);
            } else if (op.equals("scale") && n.length == 4) {
                sprite.fillRectangle(n[0], n[1], n[2], n[3]);
            } else if (op.equals("tint") && n.length == 5) {
                sprite.drawSpanDefault(n[0], n[1], n[2], n[3], 0, n[4], 1);
            } else if (op.equals("turn") && n.length == 4) {
                // turn and quad pass positions as floats, keeping the fractions that the int
                // copies drop.
                sprite.drawSpriteCentered(f[0], f[1], n[2], n[3]);
            } else if (op.equals("quad") && n.length == 6) {
                sprite.drawRotatedPolygon(f[0], f[1], f[2], f[3], f[4], f[5], 1, 0, 1);
            } else if (op.equals("masked") && n.length == 4) {
                int width = sprite.getWidth2();
                int height = sprite.getHeight2();
                int[] starts = new int[height];
                int[] widths = new int[height];
                // The mask is a disc: each row's centre maps to dy in -1..1, its width is width *
                // sqrt(1 - dy²), centred. For width 10, height 4: dy is -0.75, -0.25, 0.25, 0.75,
                // widths 7, 10, 10, 7, starts 1, 0, 0, 1.
                for (int row = 0; row < height; row++) {
                    double dy = (row + 0.5) * 2 / height - 1;
                    widths[row] = (int) Math.round(width * Math.sqrt(1 - dy * dy));
                    starts[row] = (width - widths[row]) / 2;
                }
                // A Context toolkit gets a native mask buffer, any other a Texture, both from the
                // same starts and widths.
                Sink mask = toolkit instanceof Context ? new NativeModelBuffer((Context) toolkit, null, width, height, starts, widths) : new Texture(starts, widths);
                // The last two arguments are X and Y less half the sprite's width and height.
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
        // Fields are read in a fixed order: width, height, the shift byte, then tiles and lights;
        // each max is size - 1.
        MapWidth.width = BitReader.read(13, buffer);
        MapHeight.height = BitReader.read(13, buffer);
        MapWidth.max = MapWidth.width - 1;
        MapHeight.max = MapHeight.height - 1;
        FixedPoint.shift = Flags.readUnsignedByte(-23260, buffer);
        // Tiles are indexed [level][x][y] over 4 levels, each level with a ground one height wider
        // and taller than its tiles.
        SlotTable.tiles = new Object[4][MapWidth.width][MapHeight.height][];
        HeightLayers.layers = new TileGrid[4];
        for (int level = 0; level < 4; level++) {
            HeightLayers.layers[level] = new SoftwareGround(MapWidth.width, MapHeight.height, FixedPoint.shift,
                    new int[MapWidth.width + 1][MapHeight.height + 1]);
        }
        // Each tile record is a level byte, x, y and one byte stored at [9][2]; x is read before
        // y.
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
            // Rows = 1 + ((2 * (radius - ViewConfig.radius)) >> shift): radius 640,
            // ViewConfig.radius 0 and shift 7 give 1 + (1280 >> 7) = 11.
            short[] spans = new short[1 + (2 * (light[2] - ViewConfig.radius) >> FixedPoint.shift)];
            for (int row = 0; row < spans.length; row++) {
                spans[row] = (short) BitReader.read(13, buffer);
            }
            // Entry: [1] ints with the level at [2], [2] the spans, [3] a holder whose [0] is the
            // x, y, radius ints; lights mode matches masks by this [3].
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
        // The floor table's size is one past the last listed id, or 0 when there is none: ids 0,
        // 1, 5 give 6.
        int[] ids = IndexReader.getFileIds(floors, 0, 0);
        Object[] objects = {new File(cache, "objects")};
        // The objects archive serves two of the records; each record gets its own fresh table.
        SceneRenderer.loadSceneData(new Object[] {new File(cache, "regions")},
                new Object[] {new int[] {-1, ids == null ? 0 : ids[ids.length - 1] + 1}, table(), floors},
                new Object[] {table(), new Object[] {new File(cache, "underlays")}}, new Object[] {table(), objects}, null,
                new Object[] {table(), new Object[] {new File(cache, "icons")}, new Object[] {new File(cache, "sprites")}},
                new Object[] {table(), objects, new int[64]});
        // The tiles archive and texture store are set after loadSceneData, ahead of any map draw.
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
        // The scene grid spans whole 64-tile blocks: bounds 130 to 200 give base 128 and size (200
        // | 63) + 1 - 128 = 128.
        SceneRenderer.baseX = bounds[2] & ~63;
        SceneRenderer.baseY = bounds[6] & ~63;
        SceneRenderer.sizeX = (bounds[7] | 63) + 1 - SceneRenderer.baseX;
        SceneRenderer.sizeY = (bounds[4] | 63) + 1 - SceneRenderer.baseY;
        // The draw queue and tile arrays are made only after the base and size are set.
        SceneRenderer.drawQueue = ArrayCreator.create(0, new Object[2]);
        SceneRenderer.allocateTileArrays();
        SceneRenderer.computeOverlayColors(TextureStore.instance, 0, 0);
        // The picture covers only the region's tiles: 130 to 200 at 4 pixels a tile is 71 * 4 =
        // 284 pixels wide.
        int width = (bounds[7] + 1 - bounds[2]) * scale;
        int height = (bounds[4] + 1 - bounds[6]) * scale;
        SoftwareToolkit toolkit = new SoftwareToolkit(width, height);
        SceneRenderer.decodeRegionData(toolkit, 0, 0);
        SceneRenderer.setViewBounds(bounds[2], bounds[4] + 1, bounds[7] + 1, bounds[6], 0, 0, width, height);
        SceneRenderer.shadeTables = shapes(16);
        SceneRenderer.brightness = 16;
        SceneRenderer.drawScene(toolkit);
        int[] pixels = toolkit.pixels();
        // Every pixel gets full alpha, so the PNG is opaque.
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
                    // in[shape] tests the pixel against each shape; for side 16, half is 8, so
                    // shape 3 takes columns under 8 and shape 6 columns under 4.
                    boolean[] in = {col <= row, col + side - 1 - row < half, side - 1 - col + row >= half, col < half,
                            col < half && row >= half, col < half || row >= half, col < side / 4, Math.abs(2 * col - side + 1) <= row};
                    for (int turn = 0; turn < 4; turn++) {
                        int r = row;
                        int c = col;
                        // Each quarter turn maps (r, c) to (c, side - 1 - r): for side 16, (0, 0)
                        // goes to (0, 15), then (15, 15), then (15, 0).
                        for (int i = 0; i < turn; i++) {
                            int t = r;
                            r = c;
                            c = side - 1 - t;
                        }
                        // Each source pixel lands at its turned place, so each turn fills every
                        // pixel once.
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
        // A cache with no region ids prints no region lines.
        for (int i = 0; ids != null && i < ids.length; i++) {
            Object[] region = SceneRenderer.getRegionAt(ids[i]);
            int[] bounds = (int[]) region[0];
            // Each line: id, slots [2] and [5], the flag [4][0], then bounds [2], [6], [7], [4].
            System.out.println("region " + bounds[0] + " " + region[2] + " " + region[5] + " " + ((boolean[]) region[4])[0]
                    + " " + bounds[2] + " " + bounds[6] + " " + bounds[7] + " " + bounds[4]);
        }
        if (args.length == 4) {
            int x = Integer.parseInt(args[2]);
            int y = Integer.parseInt(args[3]);
            Object[] visible = SceneRenderer.findVisibleRegion(x, y);
            System.out.println("visible " + (visible == null ? "none" : ((int[]) visible[0])[0]));
            // Each region listed at the tile is looked up again by id through getRegionAt and
            // printed as found or lost.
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
        // loadEnvelope fills env from the data; the flags byte is then read again from data[0].
        EnvelopeDecoder.loadEnvelope(env, (byte) -128, ArrayDecoder.wrap(data, new Object[3], 1));
        int flags = data[0] & 255;
        // on needs Config.table[29] to give 1 at 25 and Engine.stream to have bytes remaining.
        boolean on = Lookup.find((Object[]) Config.table[29], 25) == 1 && Engine.stream.remaining() > 0;
        int[] ints = (int[]) env[1];
        float[] floats = (float[]) env[2];
        System.out.println("flags " + flags);
        Object[][] fields = {{1, "[1][4]", ints[4]}, {2, "[2][3]", floats[3]}, {4, "[2][0]", floats[0]}, {8, "[2][2]", floats[2]},
                {16, "[1][1]", ints[1]}, {16, "[1][3]", ints[3]}, {16, "[1][0]", ints[0]}, {32, "[1][2]", ints[2]}, {64, "[1][5]", ints[5]},
                {128, "[3]", env[3] == null ? "none" : java.util.Arrays.toString((int[]) ((Object[]) env[3])[0])}};
        for (Object[] field : fields) {
            int bit = (Integer) field[0];
            // Bits 1, 2, 4 and 8 count as taken only when on holds; higher bits need only be set.
            // Flags 18 with on false mark [1][1], [1][3] and [1][0] taken and every other field
            // default.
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
        // argb is row-major with a stride of width, so it needs width * height entries.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        ImageIO.write(image, "png", new File(path));
    }

    private static SoundEffect loadEffect(String[] args, int at) {
        // Reads archive, group and file from args at, at + 1 and at + 2.
        SoundEffect effect = SoundEffect.load(new Object[] {new File(args[at])}, Integer.parseInt(args[at + 1]), Integer.parseInt(args[at + 2]));
        check(effect, args, at);
        return effect;
    }

    private static void check(Object loaded, String[] args, int at) {
        if (loaded == null) {
            // The message names the file, group and archive from the same three args.
            System.err.println("no file " + args[at + 2] + " in group " + args[at + 1] + " of " + args[at]);
            System.exit(1);
        }
    }

    static final void writeWav(byte[] pcm, int rate, String path) throws IOException {
        // 8-bit signed mono little-endian PCM at the given rate, one frame a byte.
        AudioFormat format = new AudioFormat(rate, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
                AudioFileFormat.Type.WAVE, new File(path));
    }

    // A body of the sky (ShadowedModel) seen from a camera at the origin, drawn on a black W by H target.
    private static void sky(String[] args) throws IOException {
        File cache = new File(args[1]);
        Archives.models = new Object[] {new File(cache, "models")};
        TextureStore.instance = new TextureStore(new Object[] {new File(cache, "textures")});
        String[] size = args[3].split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        int viewDistance = Integer.parseInt(args[4]);
        int type = Integer.parseInt(args[5]);
        // fixed is only read at args[12]; with a light there, the body is not fixed.
        boolean fixed = args.length > 12 && args[12].equals("fixed");
        ShadowedModel body = new ShadowedModel(type, Integer.parseInt(args[6]), Integer.parseInt(args[7]), Integer.parseInt(args[8]),
                Integer.parseInt(args[9]), Integer.parseInt(args[10]), Integer.parseInt(args[11], 16), fixed, 0, 0, 0);
        ShadowedModel light = null;
        // A light body is made only when the last arg starts with light:.
        if (args[args.length - 1].startsWith("light:")) {
            String[] at = args[args.length - 1].substring(6).split(",");
            light = new ShadowedModel(1, 0, Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2]), 0, 0, fixed, 0, 0, 0);
        }
        // The type is checked after both bodies are built, ahead of any drawing.
        if (type < 0 || type > 2) {
            System.err.println("no body of type " + type);
            System.exit(1);
        }
        // When updateAngles is false, a note is printed and no PNG is written.
        if (!body.updateAngles(0, 0, 0, viewDistance)) {
            System.out.println("body too small to draw (radius under 8)");
            return;
        }
        // the body's sprite is rendered into the top left of the toolkit's target, so that target holds it whole
        SoftwareToolkit toolkit = new SoftwareToolkit(Math.max(width, body.sizePixels), Math.max(height, body.sizePixels));
        Object[] projection = toolkit.createProjection();
        // The centre is half the requested picture's size, while the toolkit's own width and
        // height are passed too.
        Projection.build(width / 2, viewDistance, viewDistance, height / 2, 50000.0f, toolkit.getWidth(), 50.0f, projection, 0, toolkit.getHeight(), 1.0f);
        toolkit.setProjection(projection);
        // isReady false exits 1, naming a texture for type 0 and a model otherwise.
        if (!body.isReady(toolkit, light)) {
            System.err.println("no " + (type == 0 ? "texture " : "model ") + args[6] + " in " + cache);
            System.exit(1);
        }
        toolkit.JA(0, 0, width, height);
        toolkit.r(0, 0, width, height, 0xff000000, 0);
        body.drawShadowSprite(toolkit, 0, 0, width, height, 0, 0, 0, 0, 0, 255);
        int[] pixels = new int[width * height];
        // Rows are copied at the toolkit's stride, which exceeds width when the body's sprite is
        // wider than the picture.
        for (int row = 0; row < height; row++) {
            System.arraycopy(toolkit.pixels(), row * toolkit.getWidth(), pixels, row * width, width);
        }
        writePng(pixels, width, height, args[2]);
        // Prints the body's shadow radius, sprite size and angles after drawing.
        System.out.println("radius " + body.shadowRadius + " sprite " + body.sizePixels + " angles " + body.angleX + " " + body.angleY);
    }
}

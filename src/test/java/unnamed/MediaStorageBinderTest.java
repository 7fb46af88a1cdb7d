/*
 * Exercises a mix of helpers: a seekable byte stream, a protobuf list capacity helper reached
 * through Unsafe field offsets, small value types, a result filter, a ByteBuffer bitmap decoder
 * with rotation and mirroring, HEIF rotation read from MediaExtractor tracks, file-system error
 * helpers and a binder proxy and stub pair. The Enclosed runner runs the nested Plain class as
 * plain JUnit and OnAndroid under Robolectric, so only the latter gets shadowed Android classes.
 * Each test builds its own inputs; the only shared state is the temporary folder rule, which JUnit
 * recreates for every test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Media, storage, binder and small types. */
@RunWith(Enclosed.class)
public class MediaStorageBinderTest {

    /** Jobs that need no Android. */
    public static class Plain {
        /**
         * Bytes 0 to 39 hold their own index, so each read returns the offset it was taken from.
         * After reading index 10 the stream sits at 11, so seeking to 25 moves forward 14 bytes
         * and bufferPos must then read 25; seeking back to 5 lies behind the current position and
         * must still land exactly on byte 5. The byte-array constructor is checked separately with
         * a backward seek from 30 to 12.
         */
        @Test
        public void seekGoesForwardByTheDifferenceAndBackFromTheStart() throws IOException {
            byte[] bytes = new byte[40];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) i;
            }
            SeekableByteOrderedDataInputStream in =
                    new SeekableByteOrderedDataInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)));
            in.seek(10);
            assertEquals(10, in.read());
            in.seek(25);
            assertEquals(25, in.bufferPos);
            assertEquals(25, in.read());
            in.seek(5);
            assertEquals(5, in.bufferPos);
            assertEquals(5, in.read());
            SeekableByteOrderedDataInputStream fromBytes = new SeekableByteOrderedDataInputStream(bytes);
            fromBytes.seek(30);
            fromBytes.seek(12);
            assertEquals(12, fromBytes.read());
        }

        /**
         * FileInputStream does not support mark, so the constructor must reject it; opening it on
         * standard input reads nothing, so the test never blocks.
         */
        @Test
        public void seekableStreamRefusesAStreamWithoutMark() {
            InputStream noMark = new java.io.FileInputStream(java.io.FileDescriptor.in);
            assertThrows(IllegalArgumentException.class, () -> new SeekableByteOrderedDataInputStream(noMark));
        }

        /**
         * Gives ensureListCapacity a public field whose Unsafe offset the test can take.
         */
        public static final class Holder {
            public Object list;
        }

        /**
         * The helper reads the list through the field offset and, when the list is not mutable,
         * writes a mutable copy back into that same field. An empty list grows to 10 slots; a full
         * list of three grows to 6, twice its size, and keeps its elements in order.
         */
        @Test
        public void ensureListCapacityGivesAnImmutableListAMutableCopyOf10ThenDouble() throws Exception {
            Holder holder = new Holder();
            long offset = UnsafeUtil.unsafe.objectFieldOffset(Holder.class.getField("list"));
            holder.list = new ArrayProtobufList(new Object[0], 0, false);
            ArrayProtobufList grown = (ArrayProtobufList) ProtoListUtil.ensureListCapacity(offset, holder);
            assertSame(grown, holder.list);
            assertTrue(grown.isMutable);
            assertEquals(10, grown.elements.length);

            // Size 3 equals the array length here, so the list is full when it grows.
            holder.list = new ArrayProtobufList(new Object[] {"a", "b", "c"}, 3, false);
            grown = (ArrayProtobufList) ProtoListUtil.ensureListCapacity(offset, holder);
            assertSame(grown, holder.list);
            assertEquals(6, grown.elements.length);
            assertEquals(Arrays.asList("a", "b", "c"), grown);
            // A list that is already mutable is kept as it is.
            assertSame(grown, ProtoListUtil.ensureListCapacity(offset, holder));
        }

        /**
         * The file is never created: close touches only the closed flag, and a second close
         * neither throws nor clears it.
         */
        @Test
        public void fileResourceCloseOnlySetsItsFlag() {
            FileResource resource = new FileResource(new File("unused.bin"));
            assertFalse(resource.closed.get());
            resource.close();
            resource.close();
            assertTrue(resource.closed.get());
        }

        /**
         * Checks constructors and accessors of the small types, then the value equality, hash and
         * toString of UnderlyingCandidate.
         */
        @Test
        public void smallTypesAndCandidateEquality() {
            EntryList list = new EntryList();
            DelegatingSource source = new DelegatingSource(list);
            assertSame(list, source.getList());
            assertFalse(source.isActive());
            Base wrapper = new IntArgWrapper(7);
            assertEquals(7, ((IntArgWrapper) wrapper).value);
            Marker marker = new NoOpListener();
            assertTrue(marker instanceof NoOpListener);
            // UnderlyingCandidate: equal by all five flags; wifi alone moves the hash by 6.
            UnderlyingCandidate cell = new UnderlyingCandidate(true, false, true, true, false);
            UnderlyingCandidate wifi = new UnderlyingCandidate(true, false, true, true, true);
            assertEquals(cell, new UnderlyingCandidate(true, false, true, true, false));
            assertNotEquals(cell, wifi);
            assertEquals(6, cell.hashCode() - wifi.hashCode());
            assertEquals("UnderlyingCandidate(physical=true, transportVpn=false, hasInternet=true, validated=true,"
                    + " wifi=false)", cell.toString());
        }
    }

    /** Jobs on Android classes (ResultFilter logs its rejections). */
    @RunWith(RobolectricTestRunner.class)
    public static class OnAndroid {
        /**
         * A fresh folder for each test, deleted afterwards by JUnit, for the file-system helpers.
         */
        @Rule
        public TemporaryFolder tmp = new TemporaryFolder();

        /**
         * Builds a host whose items list is a mutable copy of items and whose stack holds two
         * entries: an empty one at index 0 and, at index 1, one holding a FilterItem for each
         * value. The tests expect the filter to take index 1 as its current entry.
         */
        private static FilterHost host(List items, Object... values) {
            ArrayList<FilterItem> entries = new ArrayList<>();
            for (Object value : values) {
                entries.add(new FilterItem(value));
            }
            FilterEntry top = new FilterEntry(entries);
            return new FilterHost(new ArrayList(items),
                    new ArrayList(Arrays.asList(new FilterEntry(new ArrayList<>()), top)));
        }

        /**
         * With no items the filter returns true, sets current to the top entry, and adds that
         * entry to out and true to matches, one element each.
         */
        @Test
        public void resultFilterKeepsTheHostResultOnlyWhenNoItemObjects() {
            ArrayList out = new ArrayList();
            ArrayList matches = new ArrayList();
            FilterHost noItems = host(Collections.emptyList(), "a");
            assertTrue(new ResultFilter(noItems).apply(out, matches));
            assertSame(noItems.stack.get(1), noItems.current);
            assertEquals(Collections.singletonList(noItems.current), out);
            assertEquals(Collections.singletonList(true), matches);
            // A null item stands while the output accepted nothing, and fails once it accepted a value.
            assertTrue(new ResultFilter(host(Collections.singletonList(null), (Object) null))
                    .apply(new ArrayList(), new ArrayList()));
            assertFalse(new ResultFilter(host(Collections.singletonList(null), "a"))
                    .apply(new ArrayList(), new ArrayList()));
            // A non-null item always fails.
            assertFalse(new ResultFilter(host(Collections.singletonList("x"), (Object) null))
                    .apply(new ArrayList(), new ArrayList()));
        }

        /**
         * Encodes a blank ARGB image of the given size as PNG, so BitmapFactory has real bytes to
         * fall back on.
         */
        private static byte[] png(int width, int height) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
            return out.toByteArray();
        }

        /**
         * The failing source drains the whole buffer before throwing, like a decoder that read
         * everything and gave up. Mode 0 then decodes the same bytes with BitmapFactory and
         * rotates by 90 degrees, turning 4x2 into 2x4. The buffer's position is 0 again
         * afterwards, which is what lets the same buffer be decoded a second time further down.
         */
        @Test
        public void decoderMode0FallsBackToBitmapFactoryRotatingWhenAsked() throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(png(4, 2));
            DecoderSource failing = (bytes, options) -> {
                bytes.get(new byte[bytes.remaining()]);
                throw new IOException("not an image this source reads");
            };
            DecodeOptions options = new DecodeOptions();
            options.rotationDegrees = 90;
            Bitmap rotated = new ByteBufferBitmapDecoder(failing, 0).decode(buffer, options);
            assertEquals(2, rotated.getWidth());
            assertEquals(4, rotated.getHeight());
            assertEquals(0, buffer.position());
            // Bytes that BitmapFactory cannot read either give null, rotated or not.
            org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
            assertNull(new ByteBufferBitmapDecoder(failing, 0).decode(ByteBuffer.wrap(new byte[] {1, 2, 3}), options));

            // Rotation 0 keeps the fallback bitmap at its decoded 4x2 size.
            options.rotationDegrees = 0;
            Bitmap plain = new ByteBufferBitmapDecoder(failing, 0).decode(buffer, options);
            assertEquals(4, plain.getWidth());
            assertEquals(2, plain.getHeight());
            // Other modes never fall back.
            assertNull(new ByteBufferBitmapDecoder(failing, 1).decode(buffer, options));
        }

        /**
         * With default orientation flags the decoder hands back the source's own bitmap; with
         * flags set it returns a new bitmap created from it through a scaling matrix.
         */
        @Test
        public void decoderAppliesOrientationFlagsToTheSourceBitmap() {
            Bitmap decoded = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
            DecodeOptions options = new DecodeOptions();
            ByteBufferBitmapDecoder decoder = new ByteBufferBitmapDecoder((bytes, o) -> decoded, 1);
            assertSame(decoded, decoder.decode(ByteBuffer.allocate(1), options));
            // Flag 1 mirrors left-right, 2 top-bottom (Robolectric's bitmaps keep the matrix, not pixels).
            options.orientationFlags = 1;
            assertArrayEquals(new float[] {-1f, 1f}, scales(decoder.decode(ByteBuffer.allocate(1), options), decoded), 0f);
            // Flags 3 sets both bits, so both axes are mirrored.
            options.orientationFlags = 3;
            assertArrayEquals(new float[] {-1f, -1f}, scales(decoder.decode(ByteBuffer.allocate(1), options), decoded), 0f);
            // Mode 0 flips what its source decodes too, not only its fallback.
            ByteBufferBitmapDecoder mode0 = new ByteBufferBitmapDecoder((bytes, o) -> decoded, 0);
            assertArrayEquals(new float[] {-1f, -1f}, scales(mode0.decode(ByteBuffer.allocate(1), options), decoded), 0f);
        }

        /**
         * Confirms result was made from source and returns its matrix's x and y scale, where -1
         * marks a mirrored axis.
         */
        private static float[] scales(Bitmap result, Bitmap source) {
            ShadowBitmap shadow = Shadows.shadowOf(result);
            assertSame(source, shadow.getCreatedFromBitmap());
            float[] values = new float[9];
            shadow.getCreatedFromMatrix().getValues(values);
            return new float[] {values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
        }

        /**
         * Registers each track with the Robolectric extractor shadow under the given name, in
         * argument order, then opens an extractor on that name; each call below uses a distinct
         * name.
         */
        private static MediaExtractor extractor(String name, MediaFormat... tracks) throws IOException {
            for (MediaFormat track : tracks) {
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(name), track, new byte[0]);
            }
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(name);
            return extractor;
        }

        /**
         * Builds a track format with a MIME type and, when rotation is non-null, a rotation key;
         * null leaves the key out entirely.
         */
        private static MediaFormat format(String mime, Integer rotation) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            if (rotation != null) {
                format.setInteger(MediaFormat.KEY_ROTATION, rotation);
            }
            return format;
        }

        /**
         * The audio track's 180 and the second HEIC track's 180 are both ignored: only the first
         * image track counts, and its 90 degrees swaps 400x300 into an out size of 300x400. The
         * same options are reused for the AVIF case, so rotation dropping back to 0 shows the call
         * writes 0 when a track has no rotation key. With no image track nothing is written, and
         * outWidth keeps its default 0.
         */
        @Test
        public void readHeifRotationTakesTheFirstImageTrack() throws IOException {
            DecodeOptions options = new DecodeOptions();
            options.width = 400;
            options.height = 300;
            SystemCompat.readHeifRotation(options, extractor("quarter", format("audio/mp4a-latm", 180),
                    format("image/vnd.android.heic", 90), format("image/vnd.android.heic", 180)));
            assertEquals(300, options.outWidth);
            assertEquals(400, options.outHeight);
            assertEquals(90, options.rotationDegrees);

            SystemCompat.readHeifRotation(options, extractor("plain", format("image/avif", null)));
            assertEquals(400, options.outWidth);
            assertEquals(300, options.outHeight);
            assertEquals(0, options.rotationDegrees);

            DecodeOptions untouched = new DecodeOptions();
            untouched.width = 400;
            SystemCompat.readHeifRotation(untouched, extractor("sound", format("audio/mp4a-latm", 90)));
            assertEquals(0, untouched.outWidth);
        }

        /**
         * A null path gives the original exception back. For an existing directory the original is
         * returned and the probe leaves no siblingTestFile.txt behind; a directory that does not
         * exist gives a SiblingAccessException whose cause is the original.
         */
        @Test
        public void checkSiblingFileCreatableProbesTheSiblingDirectory() throws IOException {
            FileNotFoundException original = new FileNotFoundException("data.bin");
            assertSame(original, SystemCompat.checkSiblingFileCreatable(null, original));
            File dir = tmp.newFolder("sibling");
            assertSame(original, SystemCompat.checkSiblingFileCreatable(dir.getPath(), original));
            assertFalse(new File(dir, "siblingTestFile.txt").exists());
            Exception failed = SystemCompat.checkSiblingFileCreatable(new File(dir, "missing").getPath(), original);
            assertTrue(failed instanceof SiblingAccessException);
            assertSame(original, failed.getCause());
        }

        /**
         * Both helpers describe the file in one message with its canonical path and free space,
         * wrapping the original as cause. File.getFreeSpace returns 0 for a path that does not
         * exist, so the missing file's message ends in freeSpace[0]; for a real file only digits
         * are required, since free space varies between machines.
         */
        @Test
        public void ensureAccessibleAndHandleErrorHybridDescribeTheFile() throws IOException {
            IOException original = new IOException("write failed");
            File missing = new File(tmp.getRoot(), "gone/data.bin");
            String expected = "Inoperable file: canonical[" + missing.getCanonicalPath() + "] freeSpace[0]";
            IOException described = SystemCompat.ensureAccessible(missing, original);
            assertEquals(expected, described.getMessage());
            assertSame(original, described.getCause());
            IOException hybrid = SystemCompat.handleErrorHybrid(missing, original);
            assertEquals(expected, hybrid.getMessage());
            assertSame(original, hybrid.getCause());

            File present = tmp.newFile("present.bin");
            hybrid = SystemCompat.handleErrorHybrid(present, original);
            assertTrue(hybrid.getMessage().matches(
                    "Inoperable file: canonical\\[" + java.util.regex.Pattern.quote(present.getCanonicalPath())
                            + "\\] freeSpace\\[\\d+\\]"));
            assertSame(original, hybrid.getCause());
        }

        /**
         * Builds a three-level tree with a file on each level; deleteRecursively must report
         * success and remove all three. A plain file is deleted too and also reports true.
         */
        @Test
        public void deleteRecursivelyDeletesEveryFileBelow() throws IOException {
            File root = tmp.newFolder("tree");
            File deep = new File(root, "a/b");
            assertTrue(deep.mkdirs());
            File[] files = {new File(root, "top.txt"), new File(root, "a/mid.txt"), new File(deep, "low.txt")};
            for (File file : files) {
                assertTrue(file.createNewFile());
            }
            assertTrue(SystemCompat.deleteRecursively(root));
            for (File file : files) {
                assertFalse(file.exists());
            }
            File single = tmp.newFile("single.txt");
            assertTrue(SystemCompat.deleteRecursively(single));
            assertFalse(single.exists());
        }

        /** Records each call it serves, answering true and false by turns. */
        static final class RecordingStub extends BinderStub {
            /**
             * Every call served, in arrival order, ping included.
             */
            final ArrayList<String> calls = new ArrayList<>();
            /**
             * The binder each Session callback should carry; any other gets the wrong-callback
             * suffix.
             */
            final IBinder expectedCallback;

            RecordingStub(IBinder expectedCallback) {
                this.expectedCallback = expectedCallback;
            }

            /**
             * Records the call and answers by the new size of calls, true when it is even. Since
             * ping also adds an entry, ping takes entry 1, stop makes 2 and answers true, the
             * first start makes 3 and answers false, and so on down the list.
             */
            private boolean record(String call, Session callback) {
                calls.add(call + (callback.asBinder() == expectedCallback ? "" : " wrong-callback"));
                return calls.size() % 2 == 0;
            }

            /**
             * Shows a bundle by its k string, or null when the bundle itself is null.
             */
            private static String b(Bundle bundle) { return bundle == null ? "null" : bundle.getString("k"); }

            @Override public boolean ping() { calls.add("ping"); return true; }
            @Override public boolean stopConnection(Session c) { return record("stop", c); }
            @Override public boolean startConnection(Session c, Uri uri, Bundle bundle, List list) {
                // A null list prints null; otherwise each bundle item prints followed by a
                // semicolon, so an empty list prints nothing and leaves a trailing space after the
                // bundle.
                StringBuilder items = new StringBuilder(list == null ? "null" : "");
                if (list != null) for (Object item : list) items.append(b((Bundle) item)).append(';');
                return record("start " + uri + " " + b(bundle) + " " + items, c);
            }
            @Override public boolean setOptions(Session c, Bundle bundle) { return record("options " + b(bundle), c); }
            @Override public boolean prepareUri(Session c, Uri uri) { return record("prepare " + uri, c); }
            /**
             * Records like the others but always answers 42, so the test can see an int return
             * travel back.
             */
            @Override public int getStatusCode(Session c, String str, Bundle bundle) {
                record("status " + str + " " + b(bundle), c);
                return 42;
            }
            @Override public boolean dispatchEvent(Session c, int i, Uri uri, Bundle bundle) {
                return record("event " + i + " " + uri + " " + b(bundle), c);
            }
            @Override public boolean updateConfig(Session c, Uri uri, Bundle bundle) {
                return record("config " + uri + " " + b(bundle), c);
            }
            @Override public boolean runCommand(Session c, Bundle bundle) { return record("command " + b(bundle), c); }
            @Override public boolean bindCallback(Session c, CallbackBinder binder, Bundle bundle) {
                return record("bind " + (binder != null) + " " + b(bundle), c);
            }
        }

        /**
         * A bundle carrying one string under k, which the stub prints back.
         */
        private static Bundle bundle(String value) {
            Bundle bundle = new Bundle();
            bundle.putString("k", value);
            return bundle;
        }

        /**
         * The proxy is given the stub itself as its remote, so the calls stay in this process. No
         * expected entry carries the wrong-callback suffix, which shows each Session's binder
         * arrives as callbackBinder. Answers follow the stub's even-size rule from entry 2 (true)
         * to entry 12 (true), while getStatusCode's 42 and the null and empty list cases check
         * values that must survive the trip intact.
         */
        @Test
        public void proxyCallsReachTheStubInOrderUnderTheirCodes() throws Exception {
            Binder callbackBinder = new Binder();
            Session callback = () -> callbackBinder;
            RecordingStub stub = new RecordingStub(callbackBinder);
            // A stub asked for its own descriptor returns itself, as a local binder does.
            assertSame(stub, stub.queryLocalInterface(AidlInterface.DESCRIPTOR));
            VpnServiceProxy proxy = new VpnServiceProxy();
            proxy.mRemote = stub;
            assertSame(stub, proxy.asBinder());
            Uri uri = Uri.parse("https://example.org/a");

            assertTrue(proxy.ping());
            assertTrue(proxy.stopConnection(callback));
            assertFalse(proxy.startConnection(callback, uri, bundle("s"), Arrays.asList(bundle("x"), bundle("y"))));
            assertTrue(proxy.startConnection(callback, null, null, null));
            assertFalse(proxy.startConnection(callback, null, null, Collections.emptyList()));
            assertTrue(proxy.setOptions(callback, bundle("o")));
            assertFalse(proxy.prepareUri(callback, uri));
            assertEquals(42, proxy.getStatusCode(callback, "msg", bundle("p")));
            assertFalse(proxy.dispatchEvent(callback, 5, uri, bundle("e")));
            assertTrue(proxy.updateConfig(callback, uri, bundle("u")));
            assertFalse(proxy.runCommand(callback, bundle("c")));
            assertTrue(proxy.bindCallback(callback, new CallbackBinder(), bundle("b")));

            assertEquals(Arrays.asList(
                    "ping",
                    "stop",
                    "start https://example.org/a s x;y;",
                    "start null null null",
                    "start null null ",
                    "options o",
                    "prepare https://example.org/a",
                    "status msg p",
                    "event 5 https://example.org/a e",
                    "config https://example.org/a u",
                    "command c",
                    "bind true b"), stub.calls);
        }
    }
}

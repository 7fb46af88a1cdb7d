/*
 * Merged class behind one kind int. Kind 24 (target: a DecoderSource) is the bitmap decoder that
 * ByteBufferBitmapDecoder extends: it asks the source for the bitmap of a buffer's bytes. Kind 27
 * (target: the VpnPlugin) is the stream handler of the jumper_engine/events channel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapDecoderBase implements EventChannel.StreamHandler {
    public final int kind;
    public final Object target;

    public BitmapDecoderBase(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 24: the source decodes a view of the buffer, so the buffer's own position stays where it
     * was for a caller that falls back to another decoder; a source that fails gives null.
     */
    public Bitmap decode(ByteBuffer buffer, DecodeOptions options) {
        try {
            return ((DecoderSource) this.target).decode(buffer.duplicate(), options);
        } catch (IOException e) {
            Log.w("BitmapDecoderBase", "source failed to decode", e);
            return null;
        }
    }

    /**
     * Kind 27: a listener of jumper_engine/events hands its sink to the plug-in, which asks the
     * engine for a snapshot so a running engine is announced with a restored event (BundleCallback
     * mode 2 checks that this sink is still the attached one).
     */
    @Override
    public void onListen(Object arguments, EngineSession events) {
        VpnPlugin plugin = (VpnPlugin) this.target;
        plugin.engine = events;
        VpnEngineClient client = plugin.engineClient;
        if (client != null) {
            VpnEngineClient.sendCommand(client, "snapshot", new BundleCallback(plugin, 2, events));
        }
    }

    /** Kind 27: the listener left, so engine events have no sink until the next listen. */
    @Override
    public void onCancel(Object arguments) {
        ((VpnPlugin) this.target).engine = null;
    }
}

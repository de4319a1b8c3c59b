package standin.engine;

import com.meltadex.mek.wrapperByteBuffer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native speech synthesiser (libTtsEngine). It is not a synthesiser: each text
 * becomes silence of a length that follows the text (a tenth of a second a character), written as
 * the wave file the engine is expected to leave. The texts are kept in the order they were spoken.
 */
@Implements(className = "com.meltadex.tts.TtsEngine")
public class ShadowTtsEngine {

    private static final int RATE = 16000;

    /** What was spoken, oldest first. */
    public static final List<String> spoken = new ArrayList<>();

    private static String dataDir;

    @Implementation
    protected static void __staticInitializer__() {
        // the library is not loaded: this class answers its calls
    }

    @Implementation
    protected static int ivTTS_Create(String modelPath, String searchPath, String dir) {
        dataDir = dir;
        return 0;
    }

    @Implementation
    protected static int ivTTS_SetParam(int id, int value) {
        return 0;
    }

    @Implementation
    protected static int ivTTS_Destroy() {
        return 0;
    }

    private static byte[] pcm(String text) {
        return new byte[text.length() * RATE / 10 * 2];
    }

    @Implementation
    protected static int ivTTS_SynthText(byte[] text) {
        String s = ShadowMapEngine.text(text);
        byte[] pcm = pcm(s);
        String file = dataDir + "xmgdnavi.wav";
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        } catch (IOException e) {
            // The device's data folder (/data/data/...) is not on this machine.
        }
        spoken.add(s);
        return 0;
    }

    @Implementation
    protected static int getPcmStream(byte[] text, wrapperByteBuffer out) {
        String s = ShadowMapEngine.text(text);
        out.buffer = pcm(s);
        spoken.add(s);
        return out.buffer.length;
    }
}

// Stand-in for the handset's AMR playback, which MicroEmulator lacks (its own Manager answers
// null for audio/amr): a Player on the stream that keeps state and loop count and plays nothing.
// It is on the test classpath only, before MicroEmulator's Manager; the program's jar leaves it out.
package javax.microedition.media;

import java.io.InputStream;

import org.microemu.midp.media.BasicPlayer;

public final class Manager {
    public static Player createPlayer(final InputStream stream, final String type) {
        return new BasicPlayer() {
            public void close() {
                setState(CLOSED);
                try {
                    stream.close();
                }
                catch (Exception e) {
                }
            }

            public String getContentType() {
                return type;
            }

            public Control getControl(String name) {
                return null;
            }

            public Control[] getControls() {
                return new Control[0];
            }
        };
    }
}

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// The sound player. Each call answers 1 where the player took it and 0 where it refused it.
public class P {
    // Opens a player on resource name with content type type, realized and prefetched.
    public static int a(String name, String type) {
        try {
            player = Manager.createPlayer(S.r(name), type);
            player.realize();
            player.prefetch();
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    // Sets the loop count; -1 loops forever.
    public static int a(int n) {
        try {
            player.setLoopCount(n);
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static int a() {
        try {
            player.start();
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    // Stops and closes the player; the next a(name, type) opens it anew.
    public static int b() {
        try {
            player.stop();
            player.close();
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static Player player;
}

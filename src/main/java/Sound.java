import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// The sound player. Each call answers 1 where the player took it and 0 where it refused it.
public class Sound {
    // Opens a player on resource name with content type type, realized and prefetched.
    public static int open(String name, String type) {
        try {
            player = Manager.createPlayer(Resources.stream(name), type);
            player.realize();
            player.prefetch();
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    // Sets the loop count; -1 loops forever.
    public static int setLoopCount(int n) {
        try {
            player.setLoopCount(n);
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static int start() {
        try {
            player.start();
            return 1;
        }
        catch (Exception e) {
            return 0;
        }
    }

    // Stops and closes the player; the next open(name, type) opens it anew.
    public static int stop() {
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

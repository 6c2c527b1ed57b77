import java.io.InputStream;

// Resources of the jar.
public class Resources {
    // The resource's stream, null where there is none.
    public static InputStream stream(String name) {
        return Resources.class.getResourceAsStream(name);
    }
}

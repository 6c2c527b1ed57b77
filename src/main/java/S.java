import java.io.InputStream;

// Resources of the jar.
public class S {
    // The resource's stream, null where there is none.
    public static InputStream r(String name) {
        return S.class.getResourceAsStream(name);
    }
}

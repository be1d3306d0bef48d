package input;

/** What text input goes to: the framework's client or a platform view, with its id. */
public final class InputTarget {
    public final io.flutter.plugin.editing.l_2 type;
    public final int id;
    public final int kind;

    public InputTarget(io.flutter.plugin.editing.l_2 type, int id, int kind) {
        this.type = type;
        this.id = id;
        this.kind = kind;
    }
}

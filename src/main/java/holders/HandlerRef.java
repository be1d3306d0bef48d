package holders;

/** Spell-check channel state: the handler calls are forwarded to, null until one is set. */
public class HandlerRef {
    public io.flutter.plugin.editing.SpellCheckPlugin handler;
}

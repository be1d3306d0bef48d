package modules;

/** Holds the value a module provides. */
public final class ModuleHolder {
    public Object value;

    public ModuleHolder(Object value) {
        this.value = value;
    }
}

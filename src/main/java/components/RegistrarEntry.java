package components;

/** A component registrar found by class name, not yet loaded. */
public final class RegistrarEntry {
   public final String className;
   public final int kind;

   public RegistrarEntry(String className, int kind) {
      this.className = className;
      this.kind = kind;
   }
}

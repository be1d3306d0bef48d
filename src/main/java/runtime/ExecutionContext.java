package runtime;

/** Context a block is dispatched with; the dispatchers here ignore it. */
public interface ExecutionContext {
}

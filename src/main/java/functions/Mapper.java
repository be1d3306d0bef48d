package functions;

/** A one-argument function. */
public interface Mapper {
    Object apply(Object input);
}

package app.protobuf;

import com.google.protobuf.J_2;
import com.google.protobuf.K_2;
import com.google.protobuf.z0_2;

import n3.i_2;

/**
 * Holds a default message instance and the {@link z0_2} parser obtained from it.
 */
public final class ParserCache {

    public final K_2 defaultInstance;
    public final z0_2 parser;
    public final int memoizedHashCode;

    public static final ThreadLocal localCache =
            new ThreadLocal<>();

    public ParserCache(K_2 defaultInstance) {
        i_2.checkNotNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        // The parser is taken from the default instance once, at construction.
        parser = ((z0_2) defaultInstance.n(
                J_2.GET_PARSER));
        memoizedHashCode = -1;
    }
}

/*
 * Keeps a protobuf default message instance together with the Parser taken from it once at
 * construction. A null instance is rejected by the check before any field is set. memoizedHashCode
 * is fixed at -1.
 */
package app.protobuf;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import n3.i_2;

/**
 * Holds a default message instance and the {@link Parser} parser obtained from it.
 */
public final class ParserCache {

    public final GeneratedMessageLite defaultInstance;
    public final Parser parser;
    public final int memoizedHashCode;

    public static final ThreadLocal localCache =
            new ThreadLocal<>();

    public ParserCache(GeneratedMessageLite defaultInstance) {
        i_2.checkNotNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        parser = defaultInstance.getParserForType();
        memoizedHashCode = -1;
    }
}

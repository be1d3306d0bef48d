// Stand-in for the Flutter embedding's EventChannel.StreamHandler.
package l8;

public interface i_2 {
    /** onListen */
    void c(Object arguments, h_2 events);

    /** onCancel */
    void a(Object arguments);
}

// Stand-in for the Flutter embedding's FlutterPlugin interface.
package h8;

public interface c_2 {
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);
}

// Stand-in for the Flutter embedding's ActivityPluginBinding interface.
package i8;

public interface b_2 {
}

// Stand-in for the Flutter embedding's display-metrics receiver (obfuscated name); the engine is one.
package D8;

public interface b_2 {
}

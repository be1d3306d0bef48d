// Stand-in for the core library's WindowInsetsCompat builder for API 30 (obfuscated name).
package n0;

public class X_2 extends W_2 {
}

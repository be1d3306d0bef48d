// Stand-in for the core library's WindowInsetsCompat builder for API 29 (obfuscated name).
package n0;

public class W_2 extends U_2 {
}

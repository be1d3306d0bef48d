// Stand-in for a library state holder (obfuscated name): a flag and a value, set together.
package o9;

public class e_2 {
    public boolean flag;
    public Object value;

    public void i(boolean flag, Object value) {
        this.flag = flag;
        this.value = value;
    }
}

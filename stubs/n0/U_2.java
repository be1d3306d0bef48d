// Stand-in for the core library's WindowInsetsCompat builder (obfuscated name).
package n0;

import android.view.WindowInsets;

public class U_2 {
    private final WindowInsets.Builder builder = new WindowInsets.Builder();

    public f0_2 b() {
        return new f0_2(builder.build());
    }
}

// Stand-in for the Flutter embedding's view visitor (obfuscated name).
package D8;

import android.view.View;

public interface c_2 {
    boolean c(View view);
}

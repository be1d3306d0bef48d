// Stand-in for a listenable future, cancelled by DispatchTask kind 22.
package f5;

import java.util.concurrent.Future;

public interface b_2<V> extends Future<V> {
}

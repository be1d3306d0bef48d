package playlist;

import java.util.ArrayList;
import java.util.List;
import source.PeriodId;

/** One media source in the playlist: its uid, first window index, and the periods made from it. */
public final class SourceHolder {
   public final Object uid = new Object();
   public final List<PeriodId> periodIds = new ArrayList<>();
   public int windowOffset;
}

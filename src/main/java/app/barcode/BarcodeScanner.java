/*
 * Holds scanner settings fixed in the constructor, two atomic fields, and a Loader whose zzb only
 * clears its loaded flag.
 */
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared barcode scanner state: open count, model loader, close-event logger. */
public final class BarcodeScanner {
   public static boolean init;
   public final AtomicInteger view = new AtomicInteger();
   public final AtomicBoolean result = new AtomicBoolean();
   public final Loader errors = new Loader();
   public final boolean modify;
   public final zzwp style;
   public final int it;

   public BarcodeScanner(int formats, boolean thick, zzwp logger) {
      // it takes the formats mask, modify the thick flag and style the logger passed in.
      this.it = formats;
      this.modify = thick;
      this.style = logger;
   }

   /** The detector model; zzb releases it. */
   public static final class Loader {
      public boolean loaded;

      public void zzb() {
         loaded = false;
      }
   }
}

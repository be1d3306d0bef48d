package app.barcode;

import java.util.ArrayList;
import java.util.List;

/** Splits a barcode format bit mask into its single formats. */
public final class OptionsMapper {
   public static List<Integer> map(int formats) {
      ArrayList<Integer> out = new ArrayList<>();
      for (int bit = 1; bit != 0 && bit <= formats; bit <<= 1) {
         if ((formats & bit) != 0) out.add(bit);
      }
      return out;
   }
}

/*
 * Holds a table from device model to distance curve and the curve chosen for this device. The
 * constructor calls reloadModels, which parses the saved JSON file when present and picks a curve
 * with findCalculator; calculateDistance then applies it, giving -1 when none was chosen.
 * requestModelUpdate only starts a background download and saveJson only writes the file, so the
 * table in memory changes when reloadModels runs again.
 */
package app.async.tasks;

import android.content.Context;
import android.os.Build;
import callback.CalculatorHolder;
import fetch.FetchResult;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Distance from rssi by device model: each model has a curve (c1 * (rssi/txPower)^c2 + c3). The
 * model table comes from JSON, can be updated online (BackgroundTask kind 0) and is saved to a file.
 */
public final class DistanceModelCalculator {
   static final String FILE = "model-distance-calculations.json";
   public final Context context;
   public final String remoteUrl;
   /**
    * Held across reloadModels so the table rebuild and the curve choice happen as one step.
    */
   public final ReentrantLock modelLock = new ReentrantLock();
   public final HashMap<Model, Curve> models = new HashMap<>();
   public Model defaultModel;
   public final Model model = new Model(Build.VERSION.RELEASE, Build.ID, Build.MODEL, Build.MANUFACTURER);
   /**
    * Null until a matching or default curve is found; while null, calculateDistance returns -1.
    */
   public Curve calculator;

   public DistanceModelCalculator(Context context, String remoteUrl) {
      this.context = context;
      this.remoteUrl = remoteUrl;
      reloadModels();
   }

   /** Downloads the model table in the background. */
   public void requestModelUpdate(String userAgent) {
      BackgroundTask task = new BackgroundTask();
      task.payload = new FetchResult(userAgent);
      task.target = new CalculatorHolder(this);
      task.execute();
   }

   public void buildModels(String json) throws JSONException {
      JSONArray array = new JSONObject(json).getJSONArray("models");
      // Builds into a fresh map and swaps only after the whole array parsed, so a JSONException,
      // such as a missing coefficient that getDouble rejects, leaves the old table and default in
      // place. Duplicate models keep the last entry, the last entry marked default wins, and with
      // none marked the default becomes null.
      HashMap<Model, Curve> built = new HashMap<>();
      Model def = null;
      for (int i = 0; i < array.length(); i++) {
         JSONObject o = array.getJSONObject(i);
         Model m = new Model(o.optString("version"), o.optString("build_number"), o.optString("model"), o.optString("manufacturer"));
         built.put(m, new Curve(o.getDouble("coefficient1"), o.getDouble("coefficient2"), o.getDouble("coefficient3")));
         if (o.optBoolean("default")) def = m;
      }
      models.clear();
      models.putAll(built);
      defaultModel = def;
   }

   public static boolean saveJson(DistanceModelCalculator calc, String json) {
      // MODE_PRIVATE replaces any earlier file; any write error returns false instead of throwing.
      try (FileOutputStream out = calc.context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
         out.write(json.getBytes(StandardCharsets.UTF_8));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /** Loads the saved table, if any, and selects the calculator for this device. */
   public void reloadModels() {
      File file = new File(context.getFilesDir(), FILE);
      modelLock.lock();
      try {
         // With no saved file the table stays as it was, which at construction is empty, so
         // calculator becomes null. If reading or parsing throws, calculator is not reassigned and
         // the exception is dropped.
         if (file.exists()) buildModels(readFile(file));
         calculator = findCalculator(model);
      } catch (Exception ignored) {
      } finally {
         modelLock.unlock();
      }
   }

   private static String readFile(File file) throws java.io.IOException {
      try (FileInputStream in = new FileInputStream(file)) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         // Decodes only after all bytes are read, so a UTF-8 character split across 4096-byte
         // chunks stays whole.
         for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
         return new String(out.toByteArray(), StandardCharsets.UTF_8);
      }
   }

   /** Same model and manufacturer wins, else the default curve. */
   public Curve findCalculator(Model wanted) {
      Curve best = null;
      for (Model m : models.keySet()) {
         if (m.model.equalsIgnoreCase(wanted.model) && m.manufacturer.equalsIgnoreCase(wanted.manufacturer)) {
            best = models.get(m);
            // Model and manufacturer match ignoring case; an exact version match stops the search,
            // otherwise the last match in the map's unspecified iteration order is kept.
            if (m.version.equals(wanted.version)) break;
         }
      }
      return best != null ? best : defaultModel == null ? null : models.get(defaultModel);
   }

   public double calculateDistance(int txPower, double rssi) {
      return calculator == null ? -1.0 : calculator.distance(txPower, rssi);
   }

   public static final class Model {
      public final String version, buildNumber, model, manufacturer;

      public Model(String version, String buildNumber, String model, String manufacturer) {
         this.version = version;
         this.buildNumber = buildNumber;
         this.model = model;
         this.manufacturer = manufacturer;
      }

      @Override
      public boolean equals(Object o) {
         // Equality and hash use the four fields joined by "/", so lookups by Model are
         // case-sensitive, unlike findCalculator.
         return o instanceof Model && toString().equals(o.toString());
      }

      @Override
      public int hashCode() {
         return toString().hashCode();
      }

      @Override
      public String toString() {
         return version + "/" + buildNumber + "/" + model + "/" + manufacturer;
      }
   }

   /** The standard curve, for a device without a model. */
   public static final Curve STANDARD = new Curve(0.89976, 7.7095, 0.111);

   public static final class Curve {
      public final double c1, c2, c3;

      public Curve(double c1, double c2, double c3) {
         this.c1 = c1;
         this.c2 = c2;
         this.c3 = c3;
      }

      public double distance(int txPower, double rssi) {
         if (rssi == 0 || txPower == 0) return -1.0;
         double ratio = rssi / txPower;
         // A ratio below 1 uses ratio^10 whatever the curve. Example with STANDARD: txPower -59
         // and rssi -70 give ratio 1.186 and 0.89976 * 1.186^7.7095 + 0.111 ≈ 3.47; rssi -50 gives
         // 0.847^10 ≈ 0.19. A zero rssi or txPower returns -1.
         return ratio < 1.0 ? Math.pow(ratio, 10) : c1 * Math.pow(ratio, c2) + c3;
      }
   }
}

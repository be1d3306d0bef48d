// Stand-in for the Adjust SDK's session failure report.
package com.adjust.sdk;

import org.json.JSONObject;

public class AdjustSessionFailure {
   public String message;
   public String timestamp;
   public String adid;
   public boolean willRetry;
   public JSONObject jsonResponse;
}

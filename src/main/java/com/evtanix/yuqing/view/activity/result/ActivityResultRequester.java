/*
 * Callback contract for launching a request and getting its outcome back as the activity, request
 * code, result code and returned Intent.
 */
package com.evtanix.yuqing.view.activity.result;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultRequester {
   void startForResult(int resultCode, ActivityResultCallback callback);
   void startForResultArray(Integer[] requestCode, ActivityResultCallback callback);
   interface ActivityResultCallback {
      void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
   }
}

/*
 * Supplies the SparseArray of activity-result handlers that IFindChatActivity registers into and
 * dispatches from. It does this through one shared INSTANCE whose invoke returns a new empty
 * SparseArray.
 */
package com.evtanix.yuqing.view.aime;

import android.util.SparseArray;

import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;

final class HandlerMapFactory extends kotlin.jvm.internal.Lambda<SparseArray<ActivityResultRequester.ActivityResultCallback>> implements kotlin.jvm.functions.Function0<SparseArray<ActivityResultRequester.ActivityResultCallback>> {
  public static final HandlerMapFactory INSTANCE = new HandlerMapFactory();

  HandlerMapFactory() {
    super(0);
  }

  @Override
  public final SparseArray<ActivityResultRequester.ActivityResultCallback> invoke() {
    return new SparseArray<>();
  }
}

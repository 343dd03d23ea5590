/*
 * Supplies the SparseArray of activity-result handlers that IFindChatActivity registers into and
 * dispatches from. It does this through one shared INSTANCE whose invoke returns a new empty
 * SparseArray.
 */
package com.evtanix.yuqing.view.aime;

import android.util.SparseArray;

import com.evtanix.yuqing.view.activity.result.ActivityResultDispatcher;

final class HandlerMapFactory extends f.h0.d.o<SparseArray<ActivityResultDispatcher.ResultHandler>> implements f.h0.c.a<SparseArray<ActivityResultDispatcher.ResultHandler>> {
  public static final HandlerMapFactory INSTANCE = new HandlerMapFactory();

  HandlerMapFactory() {
    super(0);
  }

  @Override
  public final SparseArray<ActivityResultDispatcher.ResultHandler> invoke() {
    return new SparseArray<>();
  }
}

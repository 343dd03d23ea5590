/*
 * Supplies one shared Kotlin Function0 that does nothing and returns Unit, passed to
 * EmptyMemberData as its action when the member list is empty.
 */
package com.evtanix.yuqing.view.activity.attention;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
   public static final NoOpAction INSTANCE = new NoOpAction();

   NoOpAction() {
      super(0);
   }

   public final void doNothing() {
   }

   @Override
   public Object invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }
}

/*
 * Base for queued tracking requests: each carries the type of the processor it belongs to, a kind
 * code, and an immediate flag that is false unless a subclass overrides it.
 */
package cbas.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseParamModel {
   public static final Companion Companion = new Companion(null);
   private int type;

   public boolean isImmediate() {
      return false;
   }

   /**
    * Reads the clock on each call, so the value is the time of reading, not of construction.
    */
   public final long getTimestamp() {
      return System.currentTimeMillis();
   }

   public final int getType() {
      return this.type;
   }

   public abstract int getModelKind();

   public BaseParamModel(int type) {
      this.type = type;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}

/*
 * Event request of kind 2 whose isImmediate stays false.
 */
package cbas.model;

public final class EventParamModel extends BaseParamModel {
   @Override
   public int getModelKind() {
      return 2;
   }

   public EventParamModel(int type) {
      super(type);
   }
}

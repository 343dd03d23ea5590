/*
 * Kind 1 request marked immediate; it carries only the processor type.
 */
package cbas.model;

public final class ShowParamModel extends BaseParamModel {
   public ShowParamModel(int type) {
      super(type);
   }

   @Override
   public boolean isImmediate() {
      return true;
   }

   @Override
   public int getModelKind() {
      return 1;
   }
}

/*
 * Kind 0 request, flagged immediate, that ProcessorManager submits to each newly registered
 * processor.
 */
package cbas.model;

public final class InitParamModel extends BaseParamModel {
   @Override
   public int getModelKind() {
      return 0;
   }

   @Override
   public boolean isImmediate() {
      return true;
   }

   public InitParamModel(int type) {
      super(type);
   }
}

/*
 * Kind 4 request holding a content string; its only constructor fixes the type at 0.
 */
package cbas.model;

public final class SimpleParamModel extends BaseParamModel {
   private String content;

   public final String getContent() {
      return this.content;
   }

   @Override
   public int getModelKind() {
      return 4;
   }

   protected SimpleParamModel() {
      super(0);
   }
}

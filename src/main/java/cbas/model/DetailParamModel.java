/*
 * Request with a detail name and map, kind 3, built only with type 0; TrackModelBuilder turns it
 * into a DawnInfoDetailModel.
 */
package cbas.model;

import java.util.Map;

public final class DetailParamModel extends BaseParamModel {
   private String detailName;
   private Map<String, Object> detailMap;

   public final String getDetailName() {
      return this.detailName;
   }

   public final Map<String, Object> getDetailMap() {
      return this.detailMap;
   }

   @Override
   public int getModelKind() {
      return 3;
   }

   protected DetailParamModel() {
      super(0);
   }
}

/*
 * A plain mutable holder for a list of ConstData and two strings, subTitleKey and title. Setters
 * store references as given, so the list is shared with the caller and nothing is validated.
 */
package com.evtanix.yuqing.bean.attention;

import java.util.List;

public class ResolveData {
   private List<ConstData> constData;
   private String subTitleKey;
   private String title;

   public List<ConstData> getConstData() {
      return constData;
   }

   public String getSubTitleKey() {
      return subTitleKey;
   }

   public String getTitle() {
      return title;
   }

   public void setConstData(List<ConstData> constData) {
      this.constData = constData;
   }

   public void setSubTitleKey(String subTitleKey) {
      this.subTitleKey = subTitleKey;
   }

   public void setTitle(String title) {
      this.title = title;
   }
}

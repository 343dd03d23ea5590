/*
 * Fills rows of enterprise search results from a plain list: the item at each position is read as
 * a SearchEnterpriseInfo.ListDTO, and its logo, highlighted name, former name, legal person,
 * capital and founding date go into a BatchQueryViewHolder. Fields whose value is missing fall
 * back to placeholders such as "-", so a null entry or an item of another type still yields a row.
 * Tapping the row or the name opens the enterprise detail page for the item's org_id, through
 * click wrappers that capture the model bound at that moment.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.widget.YqRoundHeadView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class BatchQueryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Held by reference and may be null; setData only swaps the reference, so a caller must notify
    * the adapter before rows refresh.
    */
   private List<Object> data;
   private final Context context;

   public BatchQueryAdapter(Context mContext, List<? extends Object> data) {
      super();
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      this.context = mContext;
      this.data = (List)data;
   }

   public final List<Object> getData() {
      return this.data;
   }

   public final Context getContext() {
      return this.context;
   }

   public final void setData(List<? extends Object> data) {
      this.data = (List)data;
   }

   @Override
   public int getItemCount() {
      // A null list counts as empty, so no rows are created until data is set.
      List<Object> list = this.data;
      int count;
      if (list == null) {
         count = 0;
      } else {
         count = list.size();
      }

      return count;
   }


   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because the RecyclerView adds the row itself; parent is still passed
      // so the layout's params resolve against it.
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.item_batch_query_enterprise,parent,false);
      return new BatchQueryViewHolder(view);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      List<Object> list = this.data;
      Object item;
      if (list == null) {
         item = null;
      } else {
         item = list.get(position);
      }

      // Any item that is not a ListDTO, including null, leaves model null, and each field below
      // then shows its fallback.
      SearchEnterpriseInfo.ListDTO model = null;
      if (item instanceof SearchEnterpriseInfo.ListDTO) {
         model = (SearchEnterpriseInfo.ListDTO) item;
      }

      BatchQueryViewHolder vh = null;
      if (holder instanceof BatchQueryViewHolder){
         vh = (BatchQueryViewHolder) holder;
      }

      if (vh != null) {
         YqRoundHeadView avatarView = vh.getAvatar();
         if (avatarView != null) {
            // Passes the logo URL after appendScheme and the company name, with
            // bg_defalut_search_name_icon as the default drawable.
            YqRoundHeadView.setAvatarDefaults(avatarView, CommonUtils2.appendScheme(model == null? null: model.getLogo()), model == null ? null : model.getName(), Boolean.FALSE, R.drawable.bg_defalut_search_name_icon, 0, null, 48, null);
         }

         TextView nameView = vh.getName();
         if (nameView != null) {
            // The name with search highlights comes from SearchParamHelper and is turned into a
            // Spannable for display.
            nameView.setText(SpanUtils.toSpannable(SearchParamHelper.getHighlightName(model, "--")));
         }

         View fullNameView = vh.getFullName();
         if (fullNameView != null) {
            // The line shows only when before_used_name is non-empty.
            fullNameView.setVisibility(!CommonUtils2.isEmpty(model == null ? null: model.getBefore_used_name()) ? View.VISIBLE : View.GONE);
         }

         // This is the same f_name view whose visibility was just set; it gets the former-name
         // string resource formatted with before_used_name.
         TextView formerNameView = vh.getFullName();
         if (formerNameView != null) {
            formerNameView.setText(ResourceUtils.getFormattedString(R.string.formar_name, model == null ? null : model.getBefore_used_name()));
         }

         // Long-press copies the name, and a tap on it opens the same detail page as a tap on the
         // whole row.
         CommonUtils2.enableCopyOnLongClick(vh.getName());
         AppCompatTextView nameClickView = vh.getName();
         if (nameClickView != null) {
            SafeClickUtil.setSafeClickListener(nameClickView, new BatchQueryAdapter.NameClickListener(model));
         }

         TextView titleLabelView = vh.getTitleLabel();
         if (titleLabelView != null) {
            String legalPersonDesc = model == null ? null : model.getLegal_person_desc();
            // Only null falls back to the default legal-person label; an empty string is shown as
            // is.
            titleLabelView.setText(legalPersonDesc == null ? ResourceUtils.getString2(R.string.str_company_legal_person2) : legalPersonDesc);
         }

         TextView titleView = vh.getTitle();
         if (titleView != null) {
            String legalPerson = model == null ? null : model.getLegal_person();
            // Legal person and capital each show "-" when null.
            titleView.setText(legalPerson == null ? "-" : legalPerson);
         }

         TextView priceView = vh.getPrice();
         if (priceView != null) {
            String capital = model == null ? null : model.getCapital();
            priceView.setText(capital == null ? "-" : capital);
         }

         TextView dateView = vh.getDate();
         if (dateView != null) {
            long establishTime;
            if (model == null) {
                establishTime = 0L;
            } else {
                establishTime = model.getEstablish_time();
            }

            // A time of zero or below counts as unknown: a null model, or one with establish_time
            // 0, shows "-" instead of a formatted date.
            dateView.setText(establishTime > 0L ? DateUtils.formatDate(model == null ? 0L : model.getEstablish_time()) : "-");
         }

         View itemView = vh.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         // The listener captures this bind's model, so a recycled holder opens the company it
         // shows now.
         SafeClickUtil.setSafeClickListener(itemView, new BatchQueryAdapter.ItemClickListener(model));
      }

   }


   /**
    * Kotlin Function1 for the row click; invoke(Object) casts its argument to View, runs the typed
    * invoke and returns Unit, and a null model sends a null org_id.
    */
   private final class ItemClickListener extends Lambda implements Function1 {
      final SearchEnterpriseInfo.ListDTO model;

      public void invoke(View it) {
         Intrinsics.checkNotNullParameter(it, "it");
         AppNavigator.openEnterpriseDetail(BatchQueryAdapter.this.getContext(), this.model == null ? null : this.model.getOrg_id());
      }

      ItemClickListener(SearchEnterpriseInfo.ListDTO model) {
         super(1);
         this.model = model;
      }

      @Override
      public Object invoke(Object value) {
         this.invoke((View)value);
         return Unit.INSTANCE;
      }
   }

   /**
    * Same behaviour as ItemClickListener, attached to the name text instead of the whole row.
    */
   private final class NameClickListener extends Lambda implements Function1 {
      final SearchEnterpriseInfo.ListDTO model;

      public void invoke(View it) {
         Intrinsics.checkNotNullParameter(it, "it");
         AppNavigator.openEnterpriseDetail(BatchQueryAdapter.this.getContext(), this.model == null ? null : this.model.getOrg_id());
      }

      NameClickListener(SearchEnterpriseInfo.ListDTO model) {
         super(1);
         this.model = model;
      }

      @Override
      public Object invoke(Object value) {
         this.invoke((View)value);
         return Unit.INSTANCE;
      }
   }
}

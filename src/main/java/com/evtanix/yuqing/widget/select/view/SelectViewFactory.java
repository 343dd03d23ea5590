/*
 * Maps an integer filter type to a newly built BaseFilterView subclass. The factory passes the
 * context, the result callback and the type itself to the constructor, then loads the given
 * FilterBean list with setData. Some types share a class: 2 and 13 build ProjectSelectView, 9 and
 * 10 build DateSelectView, and 3 and 14 build MixSelectExpandView with different no-show key
 * lists. Any other value makes the method return null, so callers must check the result before
 * using it.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;

import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤弹框控件
 */
public class SelectViewFactory {

    /**
     * 根据不同的类型，获取不同的过滤弹框
     *
     * @param context 上下文
     * @param data    显示数据
     * @param type    弹框类型
     * @return 过滤弹框
     */
    public static BaseFilterView createFilterView(Context context, List<FilterBean> data, int type, FilterResultListener resultCallback) {
        // Stays null for any type not handled below, such as 0 or 15, and that null is what the
        // method returns.
        BaseFilterView filterView = null;
        switch (type) {
            case 1:
                filterView = new AreaSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 2:
            // Types 2 and 13 fall through to the same view class, and the view still receives
            // which of the two types it was built for.
            case 13:
                filterView = new ProjectSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 3:
                // Type 3 passes a no-show list of three keys (keyword, area and industry), and it
                // is set before the data is loaded.
                List<String> keyword = new ArrayList<>();
                keyword.add("keyword");
                keyword.add("area");
                keyword.add("industry");
                filterView = new MixSelectExpandView(context, resultCallback, type);
                filterView.setNoShowList(keyword);
                filterView.setData(data);
                break;
            case 4:
                filterView = new TimeSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 5:
                filterView = new TypeSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 6:
                filterView = new DistanceSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 7:
                filterView = new MoreThreeSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 8:
                filterView = new StatusSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 9:
            case 10:
                filterView = new DateSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 11:
                filterView = new AreaTwoSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 12:
                filterView = new MixSelectView(context, resultCallback, type);
                filterView.setData(data);
                break;
            case 14:
                // This reuses the list variable declared under case 3, since a switch body is one
                // scope in Java. A fresh list is built, so type 14 does not share case 3's list,
                // and it leaves out keyword.
                keyword = new ArrayList<>();
                keyword.add("area");
                keyword.add("industry");
                filterView = new MixSelectExpandView(context, resultCallback, type);
                filterView.setNoShowList(keyword);
                filterView.setData(data);
                break;
            default:
                break;
        }
        return filterView;
    }
}

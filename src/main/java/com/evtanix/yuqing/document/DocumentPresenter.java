/*
 * Loads the list of document-drafting functions from the server into a list the presenter owns,
 * then asks the attached DocumentActivity to redraw it. The activity reads the data through the
 * getters, which return the live lists rather than copies.
 */
package com.evtanix.yuqing.document;

import com.evtanix.yuqing.api.ListDataCallback;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.bean.DocumentFunctionData;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.view.activity.DocumentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文書撰写
 *
 */
public final class DocumentPresenter extends BasePresenter<DocumentActivity> {
    private final List<DocumentFunctionData> documentFunctions = new ArrayList<>();
    private final List<HxFile> hxFiles = new ArrayList<>();

    public final void loadDocumentFunctions() {
        RequestApi.getInstance().requestLawDraftingQuery(new ListDataCallback<DocumentFunctionData>() {
            @Override
            protected void onListParsed(JSONObject responseJson, List<DocumentFunctionData> data) {
                // A null or empty reply leaves the earlier entries in place, so a blank response
                // never wipes a list already on screen.
                if (data != null && !data.isEmpty()) {
                    documentFunctions.clear();
                    documentFunctions.addAll(data);
                    // The view is held weakly and may be gone by the time the reply arrives, so it
                    // is checked before the redraw.
                    DocumentActivity activity = getView();
                    if (activity != null) {
                        activity.refreshFunctionList();
                    }
                }
            }
        });
    }

    public final List<DocumentFunctionData> getDocumentFunctions() {
        return documentFunctions;
    }

    public final List<HxFile> getHxFiles() {
        return hxFiles;
    }
}

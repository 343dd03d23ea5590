/*
 * Mutable holder for one message's settings: an operation string, a type string, a page type, a
 * home-tab flag and optional extras held as bzJson text and an entryScene JSONObject. Operation is
 * the only field checked for null: the one-argument constructor and setOperation both throw on
 * null, and it otherwise starts as an empty string.
 */
package com.evtanix.yuqing.view.aime.bean;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Keep
public final class VAMessageBean {

    private String bzJson;
    private JSONObject entryScene;
    private String forceEnableAime;
    private int pageType;
    /**
     * Starts true, so a bean that never calls setHomeTab reports isHomeTab() as true.
     */
    private boolean isHomeTab = true;
    private String type;
    private String operation = "";

    public VAMessageBean(String operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        this.operation = operation;
    }

    /**
     * Leaves operation as the empty string, isHomeTab true, pageType 0 and bzJson, entryScene,
     * forceEnableAime and type null.
     */
    public VAMessageBean() {
    }

    public final String getBzJson() {
        return this.bzJson;
    }

    public final JSONObject getEntryScene() {
        return this.entryScene;
    }

    public final String getForceEnableAime() {
        return this.forceEnableAime;
    }

    public final String getOperation() {
        return this.operation;
    }

    public final int getPageType() {
        return this.pageType;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isHomeTab() {
        return this.isHomeTab;
    }

    public final void setBzJson(String bzJson) {
        this.bzJson = bzJson;
    }

    public final void setEntryScene(JSONObject entryScene) {
        this.entryScene = entryScene;
    }

    public final void setForceEnableAime(String forceEnableAime) {
        this.forceEnableAime = forceEnableAime;
    }

    public final void setHomeTab(boolean isHomeTab) {
        this.isHomeTab = isHomeTab;
    }

    public final void setOperation(String operation) {
        Intrinsics.checkNotNullParameter(operation, "<set-?>");
        this.operation = operation;
    }

    public final void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public final void setType(String type) {
        this.type = type;
    }
}

/*
 * Times app launch stages and reports them as one event. Each stage is a CostStageBean in an
 * insertion-ordered map keyed by tag; start and finish stamp System.currentTimeMillis, and the
 * cost is end minus start. The built-in stages must run in order: a LogoPage or HomePage call
 * whose predecessor has not finished clears every stage. postLaunchCost gathers the per-stage
 * costs, a total derived from the built-in stages and any recorded errors, sends them through
 * HXEventMonitor, and then resets all state. Stage operations lock on the stage map.
 */
package com.evtanix.android.monitor.launch.monitor;

import static com.evtanix.android.monitor.launch.monitor.ConstantKt.CONST_INVALIDATE_STAGE;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.CONST_NO_STAGE;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.DEFAULT_NAME;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.EVENT_ID_LAUNCH;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.EVENT_ID_LAUNCH_ERROR;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.LAUNCH_MODULE;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.STAGE_APPLICATION;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.STAGE_HOME_PAGE;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.STAGE_LOGO_PAGE;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.STAGE_TOTAL_COST;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.T1;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.T2;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.T3;
import static com.evtanix.android.monitor.launch.monitor.ConstantKt.TC;

import android.text.TextUtils;

import com.evtanix.android.monitor.customize.HXEventMonitor;
import com.evtanix.android.monitor.launch.bean.CostStageBean;
import com.evtanix.android.monitor.launch.monitor.interface_.ILaunchCollectAction;
import com.evtanix.android.monitor.launch.monitor.interface_.ILaunchCostAction;
import com.evtanix.android.monitor.launch.monitor.interface_.IStageEventAction;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LaunchCostMonitor implements ILaunchCollectAction, ILaunchCostAction, IStageEventAction {

    /**
     * Keyed by caller tag (null becomes "default"); its insertion order sets the order of keys in
     * the posted data, and it doubles as the lock object.
     */
    private final Map<String, CostStageBean> mStageMap;

    /**
     * Extra key-value pairs appended to the posted event; stays null until the first
     * onAdditionInfo and is reset to null by release.
     */
    private Map<String, Object> mAddition;
    /**
     * Replaces "launch" as the event id when non-empty, unless errors force "launchError".
     */
    private String mCustomEventId;

    public LaunchCostMonitor() {
        mStageMap = new LinkedHashMap();
    }

    @Override
    public void onApplicationStart() {
        // Full reset first, so leftovers from an earlier launch cannot mix into this one.
        release();
        onStageStart(STAGE_APPLICATION);
    }

    @Override
    public void onApplicationFinished() {
        onStageFinished(STAGE_APPLICATION);
    }


    @Override
    public void onLogoPageStart() {
        // Needs a finished Application stage. If it is missing, every stage is cleared, and later
        // LogoPage and HomePage calls also fail, because Application no longer exists.
        if (!isPreStageCompleted(STAGE_APPLICATION)) {
            setDirtyAndClear();
            return;
        }
        onStageStart(STAGE_LOGO_PAGE);
    }

    @Override
    public void onLogoPageFinished() {
        // Checks Application, not LogoPage's own start; a finish with no start still records a
        // zero-cost LogoPage stage.
        if (!isPreStageCompleted(STAGE_APPLICATION)) {
            setDirtyAndClear();
            return;
        }
        onStageFinished(STAGE_LOGO_PAGE);
    }

    @Override
    public void onHomePageStart() {
        // Needs LogoPage finished, not just started.
        if (!isPreStageCompleted(STAGE_LOGO_PAGE)) {
            setDirtyAndClear();
            return;
        }
        onStageStart(STAGE_HOME_PAGE);
    }

    @Override
    public void onHomePageFinished() {
        if (!isPreStageCompleted(STAGE_LOGO_PAGE)) {
            setDirtyAndClear();
            return;
        }
        onStageFinished(STAGE_HOME_PAGE);
    }

    /**
     * Null input is ignored; the map is created lazily, and later keys overwrite earlier ones.
     */
    public void onAdditionInfo(Map<String, ? extends Object> extraInfo) {
        if (extraInfo != null) {
            if (mAddition == null) {
                mAddition = new LinkedHashMap();
            }
            Map addition = mAddition;
            if (addition != null) {
                addition.putAll(extraInfo);
            }
        }
    }

    @Override
    public void postLaunchCost() {
        synchronized (mStageMap) {
            Map<String, Object> data = new LinkedHashMap();

            // Merge order matters: stage costs, then total, then errors, then extra info, so an
            // extra-info key such as "t1" would replace the measured cost.
            data.putAll(getStageCostData());
            data.putAll(getTotalCostData());
            Map<String, Object> errorData = getStageErrorData();

            String eventId;
            // Any recorded error switches the id to "launchError", even when a custom id is set.
            if (this.mCustomEventId == null || this.mCustomEventId.length() == 0) {
                eventId = EVENT_ID_LAUNCH;
            } else {
                eventId = this.mCustomEventId;
            }

            if (!errorData.isEmpty()) {
                data.putAll(errorData);
                eventId = EVENT_ID_LAUNCH_ERROR;
            }

            // Empty only when no stage and no total exist; extra info alone never triggers an
            // event.
            if (!data.isEmpty()) {
                Map addition = mAddition;
                if (addition != null) {
                    data.putAll(addition);
                }
                HXMonitorLogger.d(LAUNCH_MODULE, eventId + ": " + new JSONObject(data));
                HXEventMonitor.INSTANCE.onEvent(LAUNCH_MODULE, eventId, data);
            }

            // Runs whether or not an event was sent, so every post starts the next launch empty.
            release();
        }
    }


    /**
     * Unlike setDirtyAndClear, this also drops the extra info and the custom event id.
     */
    private void release() {
        setDirtyAndClear();
        mAddition = null;
        mCustomEventId = null;
    }


    @Override
    public void onStageStart(String stageName) {
        synchronized (mStageMap) {
            long startTime = System.currentTimeMillis();
            String tag = stageName != null ? stageName : DEFAULT_NAME;
            // Restarting an existing stage only moves its start: end, cost and the finished flag
            // stay, so getStageCost keeps returning the old cost until the stage finishes again.
            if (mStageMap.get(tag) == null) {
                mStageMap.put(tag, new CostStageBean(getStageInnerName(tag)));
            }
            CostStageBean stageBean = mStageMap.get(tag);
            stageBean.setStart(startTime);
        }
    }

    @Override
    public void onStageFinished(String stageName) {
        synchronized (mStageMap) {
            long endTime = System.currentTimeMillis();
            String tag = stageName != null ? stageName : DEFAULT_NAME;
            // Finishing an unknown stage creates it with start equal to end, so its cost is 0.
            if (mStageMap.get(tag) == null) {
                CostStageBean newStage = new CostStageBean(getStageInnerName(tag));
                newStage.setStart(endTime);
                mStageMap.put(tag, newStage);
            }
            CostStageBean stageBean = mStageMap.get(tag);
            stageBean.setEnd(endTime);
            // E.g. start 1000 and end 1450 give a cost of 450.
            stageBean.setCost(stageBean.getEnd() - stageBean.getStart());
            stageBean.setFinish(true);
        }
    }

    @Override
    public void onStageError(String tag, String errorType, String errorMessage) {
        synchronized (mStageMap) {
        String stageName = tag != null ? tag : DEFAULT_NAME;
        Object tmpStateBean = mStageMap.get(stageName);

        // Errors for an unknown stage, or with an empty type, are only logged; the message itself
        // may be null.
        if (tmpStateBean == null || (errorType == null || errorType.length() == 0)) {
            HXMonitorLogger.e(LAUNCH_MODULE, "onStageError(){" + tag + " may not exist, errorType is " + errorType + "}");
            return;
        }

        CostStageBean stageBean = mStageMap.get(stageName);

        if (stageBean != null) {
            // The first error is stored as is; later ones are appended after "|", e.g. types "net"
            // then "io" become "net|io", and the messages join the same way.
            if (stageBean.getErrorType() == null || stageBean.getErrorType().length() == 0) {
                stageBean.setErrorType(errorType);
                stageBean.setError(errorMessage);
            } else {
                stageBean.setErrorType(stageBean.getErrorType() + '|' + errorType);
                StringBuilder builder = new StringBuilder();
                String error = stageBean.getError();
                // A null earlier message is treated as empty, giving "|msg".
                stageBean.setError(builder.append(error != null ? error : "").append('|').append(errorMessage).toString());
            }
        }
        }

    }

    /**
     * Reports each stage under its short key. TotalCost is skipped here because getTotalCostData
     * adds it. A stage that was started but never finished reports its current cost, 0 if none was
     * set.
     */
    private Map<String, Object> getStageCostData() {
        Map<String, Object> data = new LinkedHashMap();
        for (Map.Entry<String, CostStageBean> entry : mStageMap.entrySet()) {
            String key = entry.getKey();
            CostStageBean value = entry.getValue();
            if (!TextUtils.equals(key, STAGE_TOTAL_COST) && value != null) {
                data.put(value.getName(), value.getCost());
            }
        }

        return data;
    }

    /**
     * Keys take the form "error_type_t1" and "error_t1", built from the short stage key.
     */
    private Map<String, Object> getStageErrorData() {
        Map<String, Object> errorData = new LinkedHashMap();

        for (Map.Entry<String, CostStageBean> entry : mStageMap.entrySet()) {
            CostStageBean value = entry.getValue();
            if (value != null) {
                if (!(value.getErrorType() == null || value.getErrorType().length() == 0)) {
                    String name = value.getName();
                    errorData.put("error_type_" + name, value.getErrorType());
                    errorData.put("error_" + name, value.getError());
                }
            }
        }

        return errorData;
    }

    /**
     * A TotalCost stage already present (from setStageCost or start/finish calls) wins over the
     * derived one; a derived total is stored in the map too.
     */
    private Map<String, Object> getTotalCostData() {
        Map<String, Object> totalCostData = new LinkedHashMap();
        CostStageBean costStage;

        if (this.mStageMap.get(STAGE_TOTAL_COST) == null) {
            costStage = getTotalCostStageAutomatic();
            if (costStage != null) {
                mStageMap.put(STAGE_TOTAL_COST, costStage);
            }
        }

        costStage = mStageMap.get(STAGE_TOTAL_COST);
        if (costStage != null) {
            totalCostData.put(costStage.getName(), costStage.getCost());
        }

        return totalCostData;
    }

    /**
     * Requires Application and LogoPage both finished; the end comes from HomePage if it finished,
     * else from LogoPage. E.g. Application start 1000, LogoPage end 1800 and HomePage end 2600
     * give tc = 1600. Otherwise null, and no tc is reported.
     */
    private CostStageBean getTotalCostStageAutomatic() {
        CostStageBean costStage = null;
        CostStageBean applicationStage = mStageMap.get(STAGE_APPLICATION);

        if (applicationStage != null && applicationStage.isFinish()) {
            Object tmp = mStageMap.get(STAGE_APPLICATION);

            long applicationStart = ((CostStageBean)tmp).getStart();

            CostStageBean logoStage = mStageMap.get(STAGE_LOGO_PAGE);

            if (logoStage != null && logoStage.isFinish()) {
                long applicationEnd;

                CostStageBean homeStage = mStageMap.get(STAGE_HOME_PAGE);

                if (homeStage != null && homeStage.isFinish()) {
                    tmp = this.mStageMap.get(STAGE_HOME_PAGE);

                    applicationEnd = ((CostStageBean)tmp).getEnd();
                } else {
                    tmp = this.mStageMap.get(STAGE_LOGO_PAGE);
                    applicationEnd = ((CostStageBean)tmp).getEnd();
                }

                costStage = new CostStageBean(getStageInnerName(STAGE_TOTAL_COST));
                costStage.setStart(applicationStart);
                costStage.setEnd(applicationEnd);
                costStage.setCost(applicationEnd - applicationStart);
                costStage.setFinish(true);
            }
        }

        return costStage;
    }

    /**
     * Returns the stored bean itself, so changes made by the caller show up in later reports.
     */
    @Override
    public CostStageBean getStage(String tag) {
        synchronized (mStageMap) {
        String stageName = tag != null ? tag : DEFAULT_NAME;
        return mStageMap.get(stageName);
        }
    }

    @Override
    public long getStageCost(String tag) {
        synchronized (mStageMap) {
        String stageName = tag != null ? tag: DEFAULT_NAME;

        CostStageBean costStage = mStageMap.get(stageName);
        long stageCost = 0L;

        if (costStage != null) {
            stageCost = costStage.isFinish() ? costStage.getCost() : CONST_INVALIDATE_STAGE;
        } else {
            stageCost = CONST_NO_STAGE;
        }

        return stageCost;
        }
    }

    /**
     * Records an externally measured cost: creates the stage if needed and marks it finished,
     * leaving start and end untouched. setStageCost("TotalCost", 5000) makes tc 5000 and overrides
     * the derived total.
     */
    @Override
    public void setStageCost(String tag, long cost) {
        synchronized (mStageMap) {
            String stageName = tag != null ? tag : DEFAULT_NAME;
            if (mStageMap.get(stageName) == null) {
                mStageMap.put(stageName, new CostStageBean(getStageInnerName(stageName)));
            }
            CostStageBean stageBean = mStageMap.get(stageName);
            stageBean.setCost(cost);
            stageBean.setFinish(true);
        }
    }

    /**
     * Callers replace null with "default" before this, since a switch on a null String throws.
     * Custom tags pass through unchanged.
     */
    private String getStageInnerName(String name) {
        switch (name) {
            case STAGE_TOTAL_COST: return TC;
            case STAGE_APPLICATION: return T1;
            case STAGE_HOME_PAGE: return T3;
            case STAGE_LOGO_PAGE: return T2;
            default:
                return name;
        }
    }

    /**
     * Called outside the lock, and only the finished flag counts, not mere presence.
     */
    private boolean isPreStageCompleted(String tag) {
        String stageName = tag != null ? tag : DEFAULT_NAME;

        CostStageBean stageBean = mStageMap.get(stageName);

        return stageBean != null && stageBean.isFinish();
    }

    public void setCustomEventId(String eventId) {
        this.mCustomEventId = eventId;
    }


    @Override
    public void setDirtyAndClear() {
        synchronized (mStageMap) {
            this.mStageMap.clear();
        }
    }
}

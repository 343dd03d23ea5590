/*
 * Stores tracking records locally instead of sending them. Each call builds a track model from the
 * param model, the ConfigState and a rolling sequence number, and serializes it to JSON. It writes
 * the JSON to LogWriter and the info log, then inserts it into the database when a helper is
 * available.
 */
package app.config.request;

import androidx.annotation.NonNull;

import cbas.core.CbasInitializer;
import app.log.HxLog;
import app.config.model.ConfigState;
import cbas.model.BaseParamModel;
import cbas.model.TrackModelBuilder;
import app.config.processor.ConfigProcessor;
import sdk.core.GsonHelper;
import app.core.log.LogWriter;

import com.zenvivo.hxcbas.database.DatabaseManager;
import com.zenvivo.hxcbas.database.entity.CbasDataEntity;

/**
 * 类说明：存储请求
 */
public final class RecordController implements RequestHandler {
    /**
     * Per-instance counter that cycles from 1 to 10000; nextSequence is its only writer after
     * construction.
     */
    private int sequence;
    private final ConfigProcessor processor;

    public RecordController(@NonNull ConfigProcessor processor) {
        this.processor = processor;
        // 初始化序列号
        sequence = 1;
    }

    @Override
    public void handle(BaseParamModel paramModel) {
        // 将数据记录保存到存储介质中
        if (saveRecord(paramModel)) {
        }
    }

    public boolean saveRecord(BaseParamModel paramModel) {
        ConfigState configState = processor.getConfigState();
        Object trackModel = TrackModelBuilder.INSTANCE.build(paramModel, configState, nextSequence());
        String dataRecord = GsonHelper.INSTANCE.toJson(trackModel);
        LogWriter.INSTANCE.write(dataRecord);
        HxLog.logInfo("DataRecord : \n" + dataRecord);
        // 有合法数据时写入数据库
        if (dataRecord != null && dataRecord.length() != 0) {
            DatabaseManager dbHelper = CbasInitializer.INSTANCE.getDbHelper();
            if (dbHelper != null) {
                // Each row records the model's type, the JSON text and the current wall-clock time
                // in milliseconds.
                dbHelper.insertData(new CbasDataEntity(null, paramModel.getType(), dataRecord, System.currentTimeMillis()));
            }
        }
        return false;
    }

    /**
     * 获取下一个序列号
     *
     * @return 序列号
     */
    private int nextSequence() {
        // 保存当前序列号供返回使用
        int currentSequence = sequence;
        // 更新序列号
        sequence = sequence >= 10000 ? 1 : sequence + 1;
        // Returns the value before the step. Calls yield 1, 2 and so on up to 10000; then the
        // counter wraps, so the 10001st call yields 1 again.
        return currentSequence;
    }
}

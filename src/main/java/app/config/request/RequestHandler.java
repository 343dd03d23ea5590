package app.config.request;

import cbas.model.BaseParamModel;

/**
 * 类说明：请求接口
 */
public interface RequestHandler {
    /**
     * 处理传入的数据模型。
     *
     * @param paramModel 数据模型基类
     */
    void handle(BaseParamModel paramModel);
}

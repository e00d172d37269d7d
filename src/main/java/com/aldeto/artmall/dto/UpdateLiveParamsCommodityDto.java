/*
 * Request payload for changing a commodity's live configuration. It names a live log by id and
 * carries an operation, a publish type and the commodity configuration itself. All four are plain
 * fields with getters and setters that may be null. Applying the operation to the commodity is
 * left to the code that reads this object.
 */
package com.aldeto.artmall.dto;

public class UpdateLiveParamsCommodityDto {
    /**
     * 直播日志
     */
    private String liveLogId;

    /**
     * 操作
     */
    private OperationEnum operationEnum;

    /**
     * 发布类型
     */
    private PublishTypeEnum publishTypeEnum;

    /**
     * 直播配置商品
     */
    private LiveParamsCommodityDto liveParamsCommodityDto;

    /**
     * Refers to the live log by its String id rather than by a LiveLogDto object.
     */
    public String getLiveLogId() {
        return liveLogId;
    }

    public void setLiveLogId(String liveLogId) {
        this.liveLogId = liveLogId;
    }

    public OperationEnum getOperationEnum() {
        return operationEnum;
    }

    public void setOperationEnum(OperationEnum operationEnum) {
        this.operationEnum = operationEnum;
    }

    public PublishTypeEnum getPublishTypeEnum() {
        return publishTypeEnum;
    }

    public void setPublishTypeEnum(PublishTypeEnum publishTypeEnum) {
        this.publishTypeEnum = publishTypeEnum;
    }

    public LiveParamsCommodityDto getLiveParamsCommodityDto() {
        return liveParamsCommodityDto;
    }

    public void setLiveParamsCommodityDto(LiveParamsCommodityDto liveParamsCommodityDto) {
        this.liveParamsCommodityDto = liveParamsCommodityDto;
    }
}

/*
 * Response for viewing one commodity. It extends BaseResponse with the commodity, its store, a
 * list of commodity snapshots and a page of bid records. The constructor fills the first three,
 * while the bid-record page is set only through its setter. Declaring this constructor removes
 * Java's implicit no-argument one.
 */
package com.aldeto.artmall.dto;

import java.util.List;

public class SkimCommodityResponse extends BaseResponse {
    //商品
    SkimCommodityDto skimCommodityDto;

    //店铺
    SkimStoreDto skimStoreDto;

    //商品快照列表
    List<SkimCommoditySnapshotDto> skimCommoditySnapshotDtoList;

    //竞拍记录分页
    PageDto<BidRecordDto> bidRecordPageDto;

    /**
     * Stores the three arguments as given, with no null checks and without copying the list.
     */
    public SkimCommodityResponse(SkimCommodityDto skimCommodityDto, SkimStoreDto skimStoreDto,
                                 List<SkimCommoditySnapshotDto> skimCommoditySnapshotDtoList) {
        this.skimCommodityDto = skimCommodityDto;
        this.skimStoreDto = skimStoreDto;
        this.skimCommoditySnapshotDtoList = skimCommoditySnapshotDtoList;
    }

    public SkimCommodityDto getSkimCommodityDto() {
        return skimCommodityDto;
    }

    public void setSkimCommodityDto(SkimCommodityDto skimCommodityDto) {
        this.skimCommodityDto = skimCommodityDto;
    }

    public SkimStoreDto getSkimStoreDto() {
        return skimStoreDto;
    }

    public void setSkimStoreDto(SkimStoreDto skimStoreDto) {
        this.skimStoreDto = skimStoreDto;
    }

    public List<SkimCommoditySnapshotDto> getSkimCommoditySnapshotDtoList() {
        return skimCommoditySnapshotDtoList;
    }

    public void setSkimCommoditySnapshotDtoList(List<SkimCommoditySnapshotDto> skimCommoditySnapshotDtoList) {
        this.skimCommoditySnapshotDtoList = skimCommoditySnapshotDtoList;
    }

    /**
     * This stays null unless setBidRecordPageDto is called after construction.
     */
    public PageDto<BidRecordDto> getBidRecordPageDto() {
        return bidRecordPageDto;
    }

    public void setBidRecordPageDto(PageDto<BidRecordDto> bidRecordPageDto) {
        this.bidRecordPageDto = bidRecordPageDto;
    }
}

/*
 * Response for viewing a store. It extends BaseResponse with the store profile and one page of
 * that store's commodity snapshots, and both stay null until their setters run.
 */
package com.aldeto.artmall.dto;

public class SkimStoreResponse extends BaseResponse {
    /**
     * 店铺信息
     */
    SkimStoreDto skimStoreDto;

    /**
     * 店铺商品分页
     */
    PageDto<SkimCommoditySnapshotDto> skimCommoditySnapshotPageDto;

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * going through these accessors.
     */
    public SkimStoreDto getSkimStoreDto() {
        return skimStoreDto;
    }

    public void setSkimStoreDto(SkimStoreDto skimStoreDto) {
        this.skimStoreDto = skimStoreDto;
    }

    public PageDto<SkimCommoditySnapshotDto> getSkimCommoditySnapshotPageDto() {
        return skimCommoditySnapshotPageDto;
    }

    public void setSkimCommoditySnapshotPageDto(PageDto<SkimCommoditySnapshotDto> skimCommoditySnapshotPageDto) {
        this.skimCommoditySnapshotPageDto = skimCommoditySnapshotPageDto;
    }
}

/*
 * Bundles three separate commodity lists into one response object, one list each for the auction,
 * sale and shelved item DTOs.
 */
package com.aldeto.artmall.dto;

import java.util.List;

public class GroupCommodityResponse {
    /**
     * Each list is null until its setter runs; the setter keeps the caller's list reference, so
     * later changes to that list show through the getter.
     */
    private List<LiveAuctionCommodityDto> liveAuctionCommodityResponses;
    private List<LiveSaleCommodityDto> liveSaleCommodityResponses;
    private List<LiveShelvedCommodityDto> liveShelvedCommodityResponses;

    public List<LiveAuctionCommodityDto> getLiveAuctionCommodityResponses() {
        return liveAuctionCommodityResponses;
    }

    public void setLiveAuctionCommodityResponses(List<LiveAuctionCommodityDto> liveAuctionCommodityResponses) {
        this.liveAuctionCommodityResponses = liveAuctionCommodityResponses;
    }

    public List<LiveSaleCommodityDto> getLiveSaleCommodityResponses() {
        return liveSaleCommodityResponses;
    }

    public void setLiveSaleCommodityResponses(List<LiveSaleCommodityDto> liveSaleCommodityResponses) {
        this.liveSaleCommodityResponses = liveSaleCommodityResponses;
    }

    public List<LiveShelvedCommodityDto> getLiveShelvedCommodityResponses() {
        return liveShelvedCommodityResponses;
    }

    public void setLiveShelvedCommodityResponses(List<LiveShelvedCommodityDto> liveShelvedCommodityResponses) {
        this.liveShelvedCommodityResponses = liveShelvedCommodityResponses;
    }
}

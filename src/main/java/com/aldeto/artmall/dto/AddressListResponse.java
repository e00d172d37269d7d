/*
 * Answer of getAddresses: BaseResponse's code and message plus the list, null when the JSON has no
 * addresses key.
 */
package com.aldeto.artmall.dto;

import java.util.List;

/**
 * The buyer's addresses.
 */
public class AddressListResponse extends BaseResponse {

    private List<AddressDto> addresses;

    public List<AddressDto> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressDto> addresses) {
        this.addresses = addresses;
    }
}

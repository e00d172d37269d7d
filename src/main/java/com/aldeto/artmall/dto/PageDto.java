/*
 * One page of items of any type; dtoList is null when the JSON lacks it.
 */
package com.aldeto.artmall.dto;

import java.util.List;

/**
 * One page of a list.
 */
public class PageDto<T> {

    private List<T> dtoList;

    public List<T> getDtoList() {
        return dtoList;
    }

    public void setDtoList(List<T> dtoList) {
        this.dtoList = dtoList;
    }

}

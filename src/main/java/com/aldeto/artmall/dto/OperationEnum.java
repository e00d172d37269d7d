/*
 * Operation kinds; the only one marks taking goods off sale.
 */
package com.aldeto.artmall.dto;

public enum OperationEnum {
    COMMODITY_SHELVED_OPERATION//下架
}

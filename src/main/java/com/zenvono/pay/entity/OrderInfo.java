package com.zenvono.pay.entity;

/**
 * An order handed to the SDK's pay; amount is the price formatted as "0.00".
 */
public class OrderInfo {
    private final String orderId;
    private final String amount;
    private final String productName;
    private final String productDesc;

    public OrderInfo(String orderId, String amount, String productName, String productDesc) {
        this.orderId = orderId;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}

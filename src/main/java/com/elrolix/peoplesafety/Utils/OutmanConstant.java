package com.elrolix.peoplesafety.Utils;

/**
 * The locksmith orders' states as the screens show them: 10 waiting for the locksmith, 20
 * accepted, 30 waiting for payment, 40 paid, 50 finished, 60 cancelled.
 */
public class OutmanConstant {
    public static final int ORDER_WAIT_CONFIRM = 10;
    public static final int ORDER_ACCEPTED = 20;
    public static final int ORDER_WAIT_PAY = 30;
    public static final int ORDER_PAID = 40;
    public static final int ORDER_FINISHED = 50;
    public static final int ORDER_CANCELLED = 60;

    /**
     * The state of an order in the locksmith's list.
     */
    public static String getOrderStatus(int status) {
        switch (status) {
            case ORDER_WAIT_CONFIRM:
                return "待确认";
            case ORDER_ACCEPTED:
                return "已接单";
            case ORDER_WAIT_PAY:
                return "待支付";
            case ORDER_PAID:
                return "待结算";
            case ORDER_FINISHED:
                return "已结算";
            case ORDER_CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }

    /**
     * The state of an order as its asker sees it; a paid or finished order waits for the asker's
     * grade until it is graded.
     */
    public static String getUserOrderStatus(int status, boolean gradesStatus) {
        switch (status) {
            case ORDER_WAIT_CONFIRM:
                return "待确认";
            case ORDER_ACCEPTED:
                return "已接受";
            case ORDER_WAIT_PAY:
                return "待支付";
            case ORDER_PAID:
            case ORDER_FINISHED:
                return gradesStatus ? "已完成" : "待评价";
            case ORDER_CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }
}

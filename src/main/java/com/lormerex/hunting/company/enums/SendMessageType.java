package com.lormerex.hunting.company.enums;

/**
 * 发送短信的标识
 */
public enum SendMessageType {

    /**
     * 注册
     */
    REGISTER,
    /**
     * 修改手机号
     */
    UPDATE_PHONE,
    /**
     * 忘记密码
     */
    FORGOT_PASSWORD,
    /**
     * 重设支付宝账号
     */
    RESET_ALIPAY_ACCOUNT,
    /**
     * 交易密码
     */
    TRADE_PASSWORD


} // end SendMessageType

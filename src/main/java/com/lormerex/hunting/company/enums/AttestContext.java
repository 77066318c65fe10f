package com.lormerex.hunting.company.enums;

/**
 * 认证状态值
 * 
 */
public enum AttestContext {
    /**初始值**/
    INIT,
    /**企业资料审核中**/
    ENTERPRISE_AUDIT,
    /**企业资料完整**/
    ENTERPRISE_COMPLETE,
    /**企业资料审核未通过**/
    ENTERPRISE_RETREAT
}

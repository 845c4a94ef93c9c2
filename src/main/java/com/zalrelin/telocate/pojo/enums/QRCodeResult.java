/*
 * Holds the outcome of parsing scanned QR text: a type tag and a payload object.
 */
package com.zalrelin.telocate.pojo.enums;

/**
 * 二维码解析结果
 */
public class QRCodeResult {
    /**
     * 结果类型
     */
    private QRCodeType type;
    /**
     * 结果
     */
    private Object result;

    public QRCodeResult(QRCodeType type, Object result) {
        this.type = type;
        this.result = result;
    }

    public QRCodeType getType() {
        return type;
    }

    /**
     * Each typed getter returns the payload only when it is that class, and null otherwise. OTHER
     * results carry the raw scanned string, so both getters return null for them.
     */
    public QRGroupInfo getGroupInfoResult() {
        if (result instanceof QRGroupInfo) {
            return (QRGroupInfo) result;
        }
        return null;
    }
    public QRUserInfo getUserInfoResult() {
        if (result instanceof QRUserInfo) {
            return (QRUserInfo) result;
        }
        return null;
    }


    public Object getResult() {
        return result;
    }
}

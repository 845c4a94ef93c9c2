package com.zalrelin.telocate.lib.pojo.enums;

public enum PayType {
    WX,  //微信
    ALI2,//支付宝
    MM,  //移动MM
    IAP, //iOS内购
}

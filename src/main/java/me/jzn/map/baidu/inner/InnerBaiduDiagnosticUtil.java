/*
 * Looks up a Chinese hint text for a pair of location-result type and diagnostic type, returning
 * null for any pair not listed.
 */
package me.jzn.map.baidu.inner;

public class InnerBaiduDiagnosticUtil {
    public static final String getInfoString(int locType,int diagType) {
        String info=null;
        //按 定位类型*10+诊断类型 区分
        switch(locType*10+diagType) {
            case 62*10+4:
                info="定位失败，无法获取任何有效定位依据";
                break;
            case 62*10+5:
                info="定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位";
                break;
            case 62*10+6:
                info="定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试";
                break;
            case 62*10+7:
                info="定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试";
                break;
            // Diagnostic types 4 and 9 share the same text.
            case 62*10+9:
                info="定位失败，无法获取任何有效定位依据";
                break;
            case 67*10+3:
                info="定位失败，请您检查您的网络状态";
                break;
            case 161*10+1:
                info="定位成功，建议您打开GPS";
                break;
            case 161*10+2:
                info="定位成功，建议您打开Wi-Fi";
                break;
            case 167*10+8:
                info="定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限";
                break;
        }
        return info;
    }
}

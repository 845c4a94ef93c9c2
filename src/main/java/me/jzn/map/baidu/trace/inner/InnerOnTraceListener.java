/*
 * Receives the trace client's lifecycle callbacks and keeps a status that moves STOPED to STARTED
 * to GATHERING and back on success codes; BaiduTraceManager reads it to decide whether to start or
 * stop. A successful start also registers the power receiver and begins gathering, so the caller
 * never starts gathering itself. A successful stop unregisters the receiver. Push callbacks are
 * logged, and fence alarms are turned into a text message; the remaining callbacks only log.
 */
package me.jzn.map.baidu.trace.inner;

import android.os.Build;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.fence.FenceAlarmPushInfo;
import com.baidu.trace.api.fence.MonitoredAction;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;

import java.util.Date;

import me.jzn.core.utils.CommUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 轨迹服务监听器
 */
public class InnerOnTraceListener  implements OnTraceListener {
    private static final Logger log = LoggerFactory.getLogger(InnerOnTraceListener.class);

	/**
	 * 轨迹服务客户端
	 */
	private LBSTraceClient mClient;

	/**
	 * Track 状态
	 */
	private TraceStatus status = TraceStatus.STOPED;

	/**
	 * Not synchronized; it returns whatever the latest callback set.
	 */
	public TraceStatus getTraceStatus() {
		return status;
	}

	/**
	 * 构造函数
	 *
	 */
	public InnerOnTraceListener(LBSTraceClient traceClient) {

		this.mClient = traceClient;
	}

	/**
	 * 绑定服务回调接口
	 *
	 * @param errorNo
	 *            状态码
	 * @param message
	 *            消息
	 */
	@Override
	public void onBindServiceCallback(int errorNo, String message) {
		log.debug("onBindServiceCallback, errorNo:{}, message:{}", errorNo, message);
	}

	/**
	 * 开启轨迹服务回调接口
	 *
	 * @param errorNo
	 *            状态码
	 * @param message
	 *            消息
	 */
	@Override
	public void onStartTraceCallback(int errorNo, String message) {
		// Success is 0 or any errorNo of 10003 or more, so 10003 and 10004 both count as started
		// while 10002 does not.
		if (errorNo == 0 || 10003 <= errorNo) {
			status = TraceStatus.STARTED;

			// 注册广播
			PowerReceiver.registerReceiver();

			// 开启采集
			mClient.startGather(null);
		}
        log.debug("onStartTraceCallback, errorNo:{}, message:{}", errorNo, message);
	}

	/**
	 * 停止轨迹服务回调接口
	 *
	 * @param errorNo
	 *            状态码
	 * @param message
	 *            消息
	 */
	@Override
	public void onStopTraceCallback(int errorNo, String message) {
		// Only 0 or 11004 count as stopped; any other code leaves the status unchanged.
		if (errorNo == 0 || 11004 == errorNo) {
			status = TraceStatus.STOPED;

			// 注销广播
			PowerReceiver.unregisterPowerReceiver();
		}
        log.debug("onStopTraceCallback, errorNo:{}, message:{}", errorNo, message);
	}

	/**
	 * 开启服务采集回调接口
	 *
	 * @param errorNo
	 *            状态码
	 * @param message
	 *            消息
	 */
	@Override
	public void onStartGatherCallback(int errorNo, String message) {
		// 0 or 12003 moves the status to GATHERING.
		if (errorNo == 0 || 12003 == errorNo) {
			status = TraceStatus.GATHERING;
		}
        log.debug("onStartGatherCallback, errorNo:{}, message:{}", errorNo, message);

	}

	/**
	 * 停止服务采集回调接口
	 *
	 * @param errorNo
	 *            状态码
	 * @param message
	 *            消息
	 */
	@Override
	public void onStopGatherCallback(int errorNo, String message) {
		// Stopping gathering returns the status to STARTED, not STOPED, because the trace itself
		// is still running.
		if (errorNo == 0 || 13003 == errorNo) {
			status = TraceStatus.STARTED;

		}
        log.debug("onStopGatherCallback, errorNo:{}, message:{}", errorNo, message);

	}

	/**
	 * 推送消息回调接口
	 *
	 * @param pushType
	 *            消息类型, 3:云端围栏, 4:本地围栏, 其余为系统消息
	 * @param message
	 *            推送消息
	 */
	@Override
	public void onPushCallback(byte pushType, PushMessage message) {
		// Only push types 3 and 4 are fence messages; every other type is logged as a system
		// message.
		if (pushType < 0x03 || pushType > 0x04) {
			log.info("baidu push sys msg:{}", message.getMessage());
			return;
		}
		FenceAlarmPushInfo alarmPushInfo = message.getFenceAlarmPushInfo();
		if (alarmPushInfo == null) {
			log.info("baidu push fence noAlarm msg:{}", message.getMessage());
			return;
		}
		StringBuffer msg = new StringBuffer();
		// The alarm's location time is multiplied by 1000 to get milliseconds, for example 60
		// becomes 60000.
		msg.append("您于")
				.append(CommUtil.fmtDate(new Date(alarmPushInfo.getCurrentPoint().getLocTime()*1000L)))
				.append((alarmPushInfo.getMonitoredAction()== MonitoredAction.enter)?"进入":"离开")
				.append((pushType==0x03)?"云端":"本地").append("围栏：")
				.append(alarmPushInfo.getFenceName());
		if(Build.VERSION.SDK_INT> Build.VERSION_CODES.ECLAIR /*2.0*/){
		}


	}

	/**
	 * 初始化BOS回调接口
	 *
	 * @param errorNo
	 *            状态码
	 * @param message
	 *            消息
	 */
	@Override
	public void onInitBOSCallback(int errorNo, String message) {
		// Only logs the code and message; status is not changed.
		log.debug("onInitBOSCallback, errorNo:{}, message:{}", errorNo, message);
	}

}

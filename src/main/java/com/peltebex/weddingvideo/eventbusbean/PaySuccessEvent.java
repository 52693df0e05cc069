package com.peltebex.weddingvideo.eventbusbean;

import java.io.Serializable;

/**
 * 支付成功事件
 */
public class PaySuccessEvent implements Serializable {
}

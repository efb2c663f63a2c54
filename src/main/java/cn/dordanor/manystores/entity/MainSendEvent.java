/*
 * Subclass of SendEvent that passes the message string straight to the parent constructor and adds
 * nothing else.
 */
package cn.dordanor.manystores.entity;

import com.dordanor.fenxiao.utils.SendEvent;

/**
 * 列表适配器通过 EventBus 发给页面的消息，如收藏、关注列表勾选后的 "2"/"3"（店铺）、"4"/"5"（商品）：
 * 全部选中或没有全部选中。
 */
public class MainSendEvent extends SendEvent {

	public MainSendEvent(String strMsgData) {
		super(strMsgData);
	}
}

package cn.dordanor.manystores.entity;

/**
 * An EventBus message between screens, carrying one string: a payment result ("0" paid, "-1"
 * failed, "-2" cancelled) or a follow change ("2"/"3" shop, "4"/"5" goods).
 */
public class MainSendEvent {
	private String stringMsgData;

	public MainSendEvent(String stringMsgData) {
		this.stringMsgData = stringMsgData;
	}

	public String getStringMsgData() {
		return stringMsgData;
	}
}

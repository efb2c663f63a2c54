package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 首页推荐：秒杀块和类型块。
 */
public class ShouYe {
	private MiaoSha second;
	private List<LeixingTuijian> type;

	public MiaoSha getSecond() {
		return second;
	}

	public void setSecond(MiaoSha second) {
		this.second = second;
	}

	public List<LeixingTuijian> getType() {
		return type;
	}

	public void setType(List<LeixingTuijian> type) {
		this.type = type;
	}
}

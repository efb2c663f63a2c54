/*
 * Groups two lists of DpYijifenlei, oneLevel and twoLevel. Both start as empty ArrayLists, so the
 * getters return non-null unless a setter is given null.
 */
package cn.dordanor.manystores.entity;

import java.util.ArrayList;
import java.util.List;

public class DianpuFenlei {
	private List<DpYijifenlei> oneLevel=new ArrayList<DpYijifenlei>();
	private List<DpYijifenlei> twoLevel=new ArrayList<DpYijifenlei>();

	public List<DpYijifenlei> getOneLevel() {
		return oneLevel;
	}

	public void setOneLevel(List<DpYijifenlei> oneLevel) {
		this.oneLevel = oneLevel;
	}

	public List<DpYijifenlei> getTwoLevel() {
		return twoLevel;
	}

	public void setTwoLevel(List<DpYijifenlei> twoLevel) {
		this.twoLevel = twoLevel;
	}
	
	
}

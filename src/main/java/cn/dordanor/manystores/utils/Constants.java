/*
 * Integer codes telling a list whether it is refreshing or loading more.
 */
package cn.dordanor.manystores.utils;

public class Constants {
	public static class RefreshState{
		public static int STATE_REFRESH=0;
		public static int STATE_LOADMORE=1;
	}

	
}

package cn.dordanor.manystores;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 商城 Fragment 的基类，子类在 onCreateView 里把布局保存到 rootView。
 */
public class MyBaseFragment extends Fragment {

	/** onCreateView 里 inflate 的根布局 */
	protected View rootView;
}

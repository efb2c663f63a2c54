package cn.dordanor.manystores.fragment;

import android.support.v4.app.Fragment;

/**
 * 订单、购物车等页面 Fragment 的基类。
 */
public class BaseFragment extends Fragment {

}

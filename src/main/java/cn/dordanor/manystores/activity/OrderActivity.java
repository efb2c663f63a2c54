package cn.dordanor.manystores.activity;

import cn.dordanor.manystores.BaseActivity;

/** TEMPORARY placeholder (issue 8 builds the order list). */
public class OrderActivity extends BaseActivity {
}

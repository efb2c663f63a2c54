package com.dordanor.zgjky.entity;

import com.dordanor.zgjky.module.medic.ListBean;

/**
 * 首页健康视频/资讯的一条，字段同列表项 ListBean。
 */
public class HomeVideoBean extends ListBean {
}

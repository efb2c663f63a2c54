package cn.dordanor.manystores.entity;

/** 商品分类：名称与图标，与 Typeutil 相同 */
public class Type extends Typeutil {
}

package cn.dordanor.manystores.entity;

public class Brandutil {
}

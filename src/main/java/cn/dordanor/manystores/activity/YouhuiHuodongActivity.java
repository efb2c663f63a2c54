package cn.dordanor.manystores.activity;

public class YouhuiHuodongActivity extends android.app.Activity {
}

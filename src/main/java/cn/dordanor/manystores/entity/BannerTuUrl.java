/*
 * Each field matches a response key. info stays null until set, so it needs a null check before
 * iterating.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 轮播图接口的应答：{"result","message","info":[轮播项]} */
public class BannerTuUrl {

    private String result;
    private String message;
    private List<Banner> info;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Banner> getInfo() {
        return info;
    }

    public void setInfo(List<Banner> info) {
        this.info = info;
    }
}

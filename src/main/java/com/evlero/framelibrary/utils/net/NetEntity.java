/*
 * A plain holder for one parsed answer, with a getter and setter per field; the type argument T
 * decides what the data part is parsed into.
 */
package com.evlero.framelibrary.utils.net;

/**
 * 健康接口的应答：{"code":200,"message":"...","data":...}，code 为 200 表示成功，data 按泛型解析。
 */
public class NetEntity<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

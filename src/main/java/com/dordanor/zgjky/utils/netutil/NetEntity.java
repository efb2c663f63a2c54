/*
 * Holds one parsed response in either server format: result/message/info or code/message/data.
 * info and data are both parsed to the same T. The setters are package-private, so the object is
 * filled field by field by XUtil in this package. XUtil leaves missing string fields as "" and
 * missing info or data as null.
 */
package com.dordanor.zgjky.utils.netutil;

/**
 * 接口应答：{"result":"success","message":"...","info":...}，新接口用 {"code":"200","data":...}。
 * info / data 按 MyCallBack 的泛型解析成 T，由 XUtil 填充。
 */
public class NetEntity<T> {

    private String result;
    private String message;
    private String code;
    private T info;
    /**
     * Uses the same T as info; a response usually carries only one of the two.
     */
    private T data;

    /** "success" 表示成功 */
    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /** 新接口的状态码，"200" 表示成功 */
    public String getCode() {
        return code;
    }

    public T getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    void setResult(String result) {
        this.result = result;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setCode(String code) {
        this.code = code;
    }

    void setInfo(T info) {
        this.info = info;
    }

    void setData(T data) {
        this.data = data;
    }
}
